/*
 * Describes one coupon read by Gson. NewOrderStatusCouponBean groups these into lists.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 新优惠券实体类
 */


public class NewCouponBean extends BaseBean {

    @SerializedName("active_id")
    public int activeId;
    @SerializedName("title")
    public String title;
    @SerializedName("yh_price")
    public int yhPrice;
    @SerializedName("min_price")
    public int minPrice;
    @SerializedName("coupon_id")
    public int couponId;
    @SerializedName("coupon_sn")
    public String couponSn;
    /**
     * add_date and use_e_date are longs, while money fields such as yh_price and min_price are
     * ints.
     */
    @SerializedName("add_date")
    public long addDate;
    @SerializedName("use_e_date")
    public long useEDate;
    @SerializedName("use_id")
    public String useId;
    @SerializedName("is_active")
    public int isActive;
    @SerializedName("not_use_reason")
    public String notUseReason;
    @SerializedName("actives")
    public String actives;
    /**
     * The JSON key is camel-case typeInfo and the field is snake-case type_info, the reverse of
     * every other mapping in this class.
     */
    @SerializedName("typeInfo")
    public int type_info;
}
