/*
 * Request parameters naming a method and a mobile number, serialized under those field names.
 */
package com.qualenix.app.bean;

public class SmsRequestParamBean extends BaseBean {
    public String method;
    public String mobile;

    public SmsRequestParamBean(String method, String mobile) {
        this.method = method;
        this.mobile = mobile;
    }
}
