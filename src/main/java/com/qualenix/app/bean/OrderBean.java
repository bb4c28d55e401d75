/*
 * Describes one order in a list, with its goods lines as OrderChildBean, read by Gson.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 订单实体类（父类）
 */

public class OrderBean extends BaseBean {

    public int id;
    @SerializedName("order_sn")
    public String orderSn;
    @SerializedName("is_comment")
    public int isComment;//是否已经评论了

    @SerializedName("order_state")
    public int orderState;

    /**
     * The paid price is a string, so it must be parsed before any arithmetic.
     */
    @SerializedName("pay_price")
    public String payPrice;
    @SerializedName("goods_res")
    public List<OrderChildBean> goodsRes;

    /**
     * The annotation sits before the trailing comment and still applies to thState.
     */
    @SerializedName("th_state")//退货状态
    public int thState;

    @SerializedName("th_type")
    public int thType;

}
