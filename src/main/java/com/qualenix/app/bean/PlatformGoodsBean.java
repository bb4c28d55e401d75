/*
 * Goods entry whose prices are kept as strings, with promotion_price and sub_amount renamed for
 * Gson; it can be built empty or fully through a constructor.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class PlatformGoodsBean extends BaseBean {
    public String id;
    public String price;

    @SerializedName("promotion_price")
    public String promotionPrice;
    @SerializedName("sub_amount")
    public int subAmount;

    public String title;
    public String pic;
    public String channel;

    public long expired;

    /**
     * The empty constructor lets Gson create the object before filling its fields from JSON.
     */
    public PlatformGoodsBean() {
    }

    /**
     * channel is not among these parameters, so an instance built here keeps channel null.
     */
    public PlatformGoodsBean(String id, String price, String promotionPrice, int subAmount, String title, String pic,long expired) {
        this.id = id;
        this.price = price;
        this.promotionPrice = promotionPrice;
        this.subAmount = subAmount;
        this.title = title;
        this.pic = pic;
        this.expired = expired;
    }
}
