/*
 * Holds a red-packet page link and whether the account is already bound.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class GetRedPackBean extends BaseBean {
    public String url;
    @SerializedName("has_bind")
    public boolean hasBind;
}
