/*
 * Saved address with its region parts as separate strings; is_default is read as an int flag, not
 * a boolean.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class UserAddressBean extends BaseBean {
    public int id;
    @SerializedName("user_id")
    public int userId;
    public String name;
    public String tel;
    public String province;
    public String city;
    public String county;
    public String address;
    @SerializedName("is_default")
    public int isDefault;
}
