/*
 * User profile fields read by exact name, with sex as an int and location split into city,
 * province and country.
 */
package com.qualenix.app.bean;

public class WxUserInfoBean extends BaseBean {
    public String openid;
    public String nickname;
    public String headimgurl;
    public int sex;
    public String language;
    public String city;
    public String province;
    public String country;
    public String unionid;
}
