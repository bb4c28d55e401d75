/*
 * Payment fields read under their own names, all held as strings, timestamp included.
 */
package com.qualenix.app.bean;

public class WxPayBean extends BaseBean {
    public String appid;
    public String noncestr;
    public String partnerid;
    public String prepayid;
    public String sign;
    public String timestamp;
}
