/*
 * Request parameters pairing a goods id with an amount; when serialized, goodsId is written under
 * the goods_id key.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class PlatformCouponParamBean extends BaseBean {
    @SerializedName("goods_id")
    public int goodsId;
    public int amount;

    public PlatformCouponParamBean(int goodsId, int amount) {
        this.goodsId = goodsId;
        this.amount = amount;
    }
}
