/*
 * Recommended goods item read by Gson, mixing string prices, int counters, a nested benefit
 * object, and lists of topic and activity entries.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendedBean extends BaseBean {
    public int id;
    public String pic;
    public String title;
    public String price;
    @SerializedName("markey_price")
    public String markeyPrice;
    @SerializedName("promotion_price")
    public String promotionPrice;
    @SerializedName("sale_rate")
    public int saleRate;
    public int sales;
    public BenefitBean benefit;
    @SerializedName("is_promotion")
    public boolean isPromotion;
    /**
     * Each entry is a RecommendTopicSubInfoBean, which has no annotations, so its keys inside
     * topic_sub_info must match that class's camelCase field names.
     */
    @SerializedName("topic_sub_info")
    public List<RecommendTopicSubInfoBean> topicSubInfo;
    public List<RecommendActiveBean> active;
    /**
     * subPrice is an int while the price fields are strings, so comparing them requires parsing
     * the strings first.
     */
    @SerializedName("sub_price")
    public int subPrice;
    public int stock;
}
