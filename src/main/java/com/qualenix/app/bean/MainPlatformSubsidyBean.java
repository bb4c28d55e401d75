/*
 * Links a user coupon and a goods id with the coupon's end time, which is held as a long.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 主会场平台补贴实体类
 */

public class MainPlatformSubsidyBean extends BaseBean {

    @SerializedName("coupon_user_id")
    public int couponUserId;
    @SerializedName("coupon_end_time")
    public long couponEndTime;
    @SerializedName("goods_id")
    public int goodsId;
}
