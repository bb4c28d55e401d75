/*
 * Describes one goods item listed by MainTodayGoodsBean and MainTopicBean. Every price field is an
 * int.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class MainGoodsBean extends BaseBean {

    public int id;
    public String pic;
    public int price;
    @SerializedName("promotion_price")
    public int promotionPrice;
    @SerializedName("markey_price")
    public int markeyPrice;
    public int sales;
}
