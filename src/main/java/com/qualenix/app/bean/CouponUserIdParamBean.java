/*
 * Request body holding a single coupon-user id, sent under the coupon_user_id key to check whether
 * that coupon is usable.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 查询优惠券是否可用请求参数
 */
public class CouponUserIdParamBean extends BaseBean {
    @SerializedName("coupon_user_id")
    public int couponUserId;

    public CouponUserIdParamBean(int couponUserId) {
        this.couponUserId = couponUserId;
    }
}
