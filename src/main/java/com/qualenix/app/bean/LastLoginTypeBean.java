/*
 * Holds the last login type as an int read by Gson from last_login_type.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 判断上一次登录方式的实体类
 */

public class LastLoginTypeBean extends BaseBean {
    @SerializedName("last_login_type")
    public int lastLoginType;
}
