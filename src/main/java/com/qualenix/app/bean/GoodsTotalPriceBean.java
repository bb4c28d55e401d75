/*
 * Order totals as doubles: goods total, amount to pay and the full-reduction discount, each read
 * from a snake_case key.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class GoodsTotalPriceBean extends BaseBean {

    @SerializedName("total_price") public double totalPrice; //商品总价格

    @SerializedName("pay_price") public double payPrice; //支付总价格

    @SerializedName("topic_sub_price") public double topicSubPrice; //满减优惠的价格
}
