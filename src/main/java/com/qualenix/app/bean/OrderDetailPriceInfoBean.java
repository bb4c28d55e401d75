/*
 * Price breakdown of an order detail response, with every amount held as a double and read from a
 * snake_case key.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class OrderDetailPriceInfoBean extends BaseBean {
    /**
     * An amount missing from the JSON reads as 0.0, so a zero cannot be told apart from an absent
     * key.
     */
    @SerializedName("total_price")
    public double totalPrice;
    @SerializedName("send_price")
    public double sendPrice;
    @SerializedName("topic_sub_price")
    public double topicSubPrice;
    @SerializedName("coupon_price")
    public double couponPrice;
    @SerializedName("pay_price")
    public double payPrice;
}
