/*
 * Response to a coupon-claim action. The type value picks where the client goes next, and coupon
 * carries the granted coupon's details.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 活动领取优惠券返回体
 */

public class ActiveGiftBean extends BaseBean {
    public int type;// 类型：1：跳转领券中心，2跳转其它页面
    @SerializedName("link_url")
    public String linkUrl;//跳转链接

    public ActiveCouponBean coupon;// 优惠券信息

    /**
     * As a non-static inner class it holds a reference to an enclosing ActiveGiftBean, so code
     * that constructs it directly needs one.
     */
    public class ActiveCouponBean extends BaseBean {
        public int id;// 优惠券id
        public String name;// 优惠券名称
        public int value;// 优惠券金额
        @SerializedName("mini_cost")
        public int miniCost;// 优惠券限制金额
        @SerializedName("expire_time")
        public long expireTime;//优惠券过期时间
    }

}
