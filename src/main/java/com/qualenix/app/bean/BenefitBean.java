/*
 * Holds three optional promotion texts mapped from snake_case keys. Per the field notes, a null
 * text means that label is not shown.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 促销方式的model类,品牌商品商品列表分享商品信息,与品牌商品详情
 */

public class BenefitBean extends BaseBean {
    @SerializedName("rate_price_text")
    public String ratePriceText; // 返积分文案,值为null时不显示

    @SerializedName("full_reduction_text")
    public String fullReductionText; // 满减销售文案,值为null时不显示

    @SerializedName("coupon_price_text")
    public String couponPriceText; // 二重礼品文案,值为null时不显示
}
