/*
 * Customer-service routing data: an int type and a group id, both matched to identically named
 * keys.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 获取客服id
 */
public class CustomerServiceBean {
    @SerializedName("type")
    public int type;
    @SerializedName("groupId")
    public int groupId;
}
