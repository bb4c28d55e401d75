/*
 * Refund record inside a refund detail: serial number, reason, pictures and text, return shipment
 * data and two timestamps.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class RefundOrderBean extends BaseBean {
    @SerializedName("refund_sn")
    public String refundSn;
    /**
     * Gson reads this field from the key refun_reason exactly as spelled, so the annotation, not
     * the field name, decides the mapping.
     */
    @SerializedName("refun_reason")
    public String refunReason;
    @SerializedName("th_pic")
    public String thPic;
    @SerializedName("th_info")
    public String thInfo;


    @SerializedName("return_express_sn")
    public String returnExpressSn;
    @SerializedName("return_express_title")
    public String returnExpressTitle;
    /**
     * The timestamps are longs and stay 0 when their keys are absent.
     */
    @SerializedName("begin_refund_date")
    public long beginRefundDate;
    @SerializedName("success_refund_date")
    public long successRefundDate;
}
