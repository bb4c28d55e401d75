/*
 * Bundles the login or registration parameters method, mobile, account and msg code, all strings,
 * set together by the constructor.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 登录注册参数实体类
 */

public class LoginParamBean extends BaseBean {
    public String method;
    public String mobile;
    public String account;
    /**
     * Gson maps this field to msg_code both when reading and when writing.
     */
    @SerializedName("msg_code")
    public String msgCode;

    public LoginParamBean(String method, String mobile, String account, String msgCode) {
        this.method = method;
        this.mobile = mobile;
        this.account = account;
        this.msgCode = msgCode;
    }
}
