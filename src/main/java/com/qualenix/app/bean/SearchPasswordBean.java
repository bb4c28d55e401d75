/*
 * Jump target with a url and an int jump_type; does not extend BaseBean.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class SearchPasswordBean {
    public String url;
    @SerializedName("jump_type")
    public int jumpType;
}
