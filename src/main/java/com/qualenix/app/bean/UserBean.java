/*
 * User profile returned by the server, combining identity fields, a token, and the flags need_bind
 * and is_new.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class UserBean extends BaseBean {

    public String id;
    @SerializedName("nickname")
    public String nickName;
    @SerializedName("tkio_id")
    public String tkioId;
    public String phone;
    public String unionid;
    public int age;
    public int gender;
    /**
     * headUrl is read from avatar_url, so the field name and the key differ.
     */
    @SerializedName("avatar_url")
    public String headUrl;
    public String signature;
    public String token;
    public String alias;

    @SerializedName("need_bind")
    public boolean needBind;
    @SerializedName("is_new")
    public boolean isNew;
    /**
     * is_update and jump_url use snake_case field names and need no annotation.
     */
    public boolean is_update;

    public String url;
    public String jump_url;
}
