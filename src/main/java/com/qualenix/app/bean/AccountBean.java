/*
 * Gson-mapped account record. The SerializedName annotations bind snake_case JSON keys to
 * camelCase fields, while avatar has none and so must match its JSON key exactly.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 账户信息
 */

public class AccountBean extends BaseBean {
    public String avatar;//头像地址
    @SerializedName("nickname")
    public String nickName;//昵称

    @SerializedName("openid")
    public String openId;// 第三方账号id

    @SerializedName("last_order_time") public String lastOrderTime;//最近下单时间

    @SerializedName("last_login_time") public String lastLoginTime;//最近登陆时间

    @SerializedName("user_id") public String userId;// 用户id

    @SerializedName("oauth_flag") public String oAuthFlag;// 第三方类型
}
