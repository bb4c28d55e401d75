/*
 * Describes one goods line of an order. OrderBean and OrderDetailBean both read these from
 * goods_res.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 订单实体类（子类）
 */

public class OrderChildBean extends BaseBean {

    @SerializedName("goods_id")
    public int goodsId;
    @SerializedName("goods_img")
    public String goodsImg;
    @SerializedName("goods_name")
    public String goodsName;
    public int amount;
    @SerializedName("spec_item")
    public String specItem;
    /**
     * price and total_price are strings while amount is an int, so any recomputed total needs
     * parsing first.
     */
    public String price;
    @SerializedName("total_price")
    public String totalPrice;
    public int id;
}
