/*
 * Goods item on a topic page; prices are ints, rebate is a float and benefit nests a BenefitBean,
 * all read from the response.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class SpecialPerformanceListBean extends BaseBean {

    public int id;
    public String pic;
    public String title;
    public String subtitle;
    public float rebate;
    public int price;
    public int stock;
    public int sales;
    @SerializedName("sale_rate")
    public int saleRate;
    @SerializedName("markey_price")
    public int markeyPrice;
    @SerializedName("promotion_price")
    public int promotionPrice;
    public BenefitBean benefit;
}
