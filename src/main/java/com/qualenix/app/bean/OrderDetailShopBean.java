/*
 * Shop summary on an order detail; Gson maps shop_id, shop_name and logo_pic onto the camelCase
 * fields.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class OrderDetailShopBean extends BaseBean {
    @SerializedName("shop_id")
    public int shopId;
    @SerializedName("shop_name")
    public String shopName;
    @SerializedName("logo_pic")
    public String logoPic;
}
