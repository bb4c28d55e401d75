/*
 * Coupon record used both for server lists and on the order-confirmation page, where isCheck and
 * enable are changed on the client. The four-argument constructor fills only the title, amounts
 * and end date, leaving ids at zero and other strings null.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 优惠券
 */
public class CouponBean extends BaseBean {

    public String title;   //优惠券名称

    @SerializedName("use_id")
    public String useId;// 优惠券使用id，仅在订单确认界面使用到

    @SerializedName("use_e_date")
    public long useEDate;// 结束时间

    @SerializedName("min_price")
    public int minPrice;//最小使用金额

    @SerializedName("yh_price")
    public int yhPrice;// 优惠金额，专题已赚优惠

    public String href;// 活动跳转链接

    public String actives;// 活动标识

    public int id;

    @SerializedName("active_id")
    public int activeId;

    @SerializedName("coupon_sn")
    public String couponSn;

    @SerializedName("coupon_id")
    public int couponId;

    @SerializedName("type_info")
    public int typeInfo;

    @SerializedName("is_active")
    public int isActive;// 是否是说专门领取事件的券，1为是 0，左边没图标，1为领取后等待发放,2为立即发放

    @SerializedName("is_subsidy")
    public int isSubsidy;// 1是 0否

    @SerializedName("not_use_reason")
    public String notUseReason;

    public boolean isCheck;
    public boolean enable;// 当前券是否可用，在订单确认页面中做出改变

    /**
     * Declaring the four-argument constructor removes the implicit default one, so this restores
     * it for code and libraries that need an empty instance.
     */
    public CouponBean() {
    }

    /**
     * Takes yhPrice before minPrice: for example, (title, 10, 99, end) means 10 off with a 99
     * minimum, not the reverse.
     */
    public CouponBean(String title, int yhPrice, int minPrice, long useEDate) {
        this.title = title;
        this.yhPrice = yhPrice;
        this.minPrice = minPrice;
        this.useEDate = useEDate;
    }
}
