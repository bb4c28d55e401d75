/*
 * Request body for binding or verifying an account, built through one of three constructors that
 * take progressively more fields. Fields a constructor does not take keep their defaults:
 * loginToken stays null and source_flag stays an empty string.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 用户账号绑定
 */

public class BindParamBean extends BaseBean {
    public String method;//绑定方式 sms/qq/weixin/withdraw/login
    @SerializedName("bind_method")
    public String bindMethod;//要绑定账号方式 qq/weixin
    public String mobile;// 手机号
    public String account;//老版本验证码
    @SerializedName("msg_code")
    public String msgCode;// 验证码
    public String loginToken;// 登陆的token
    /**
     * Starts as an empty string rather than null, so after either shorter constructor it still
     * holds a string value. Gson, which skips null fields by default, therefore writes it out.
     */
    public String source_flag = "";// 注册的渠道

    public BindParamBean(String method, String bindMethod, String mobile, String account, String msgCode) {
        this.method = method;
        this.bindMethod = bindMethod;
        this.mobile = mobile;
        this.account = account;
        this.msgCode = msgCode;
    }

    /**
     * The five-argument form plus the login token; source_flag keeps its empty default.
     */
    public BindParamBean(String method, String bindMethod, String mobile, String account, String msgCode, String loginToken) {
        this.method = method;
        this.bindMethod = bindMethod;
        this.mobile = mobile;
        this.account = account;
        this.msgCode = msgCode;
        this.loginToken = loginToken;
    }

    /**
     * The only constructor that sets source_flag; passing null here replaces the empty-string
     * default with null.
     */
    public BindParamBean(String method, String bindMethod, String mobile, String account, String msgCode, String loginToken, String source_flag) {
        this.method = method;
        this.bindMethod = bindMethod;
        this.mobile = mobile;
        this.account = account;
        this.msgCode = msgCode;
        this.loginToken = loginToken;
        this.source_flag = source_flag;
    }
}
