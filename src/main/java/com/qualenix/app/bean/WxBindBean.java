/*
 * Binding result with avatar from avatar_url, nickName from nickname, and a url.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class WxBindBean extends BaseBean {
    @SerializedName("avatar_url")
    public String avatar;
    @SerializedName("nickname")
    public String nickName;
    public String url;
}
