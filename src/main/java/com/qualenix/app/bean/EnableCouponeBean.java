/*
 * Tells whether usable coupons exist, using an int flag, and lists them as CouponBean entries.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EnableCouponeBean extends BaseBean {
    public int enable; // 是否有可用券1有0没有
    @SerializedName("coupon_list")
    public List<CouponBean> couponList;
}
