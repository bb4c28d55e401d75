/*
 * Search suggestion with a word, an attached icon and url, and an obj_type code read into objType.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class SearchContactBean extends BaseBean {
    public String word;
    @SerializedName("attach_icon")
    public String attachIcon;
    @SerializedName("attach_url")
    public String attachUrl;
    @SerializedName("obj_type")
    public int objType;
}
