/*
 * Activity data for a product page: per-SKU price lists, instalment plans, discount topics, two
 * instalment texts and a coupon list.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 商品详情活动数据
 */

public class GoodsDetailActiveBean extends BaseBean {
    @SerializedName("spot_price")
    public List<GoodsDetailPriceBean> spotPrice;//货到付款活动，用来获取sku数组

    /**
     * Per its note, one plan list applies to all SKUs and the first entry is the one used.
     */
    @SerializedName("hb_fq_group")
    public List<HuabeiStagingBean> hbFqGroup;//花呗分期免息商品+，所有sku共用此方案从中取第一个

    /**
     * Each entry describes one full-reduction topic the product belongs to.
     */
    @SerializedName("topic_discounts_list")
    public List<ManReduceActiveBean> topicDiscountsList;// 满减专题

    @SerializedName("fq_discounts_text")
    public String fqDiscountsText;// 花呗分期

    @SerializedName("fq_free_discounts_text")
    public String fqFreeDiscountsText;// 花呗免息

    @SerializedName("coupon_list")
    public List<CouponBean> couponList;// 券包
}
