/*
 * Timeline section of an order detail response: a free-text info string plus long timestamps that
 * Gson reads from snake_case keys.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class OrderDetailOrderInfoBean extends BaseBean {
    public String info;
    @SerializedName("add_date")
    public long addDate;
    @SerializedName("pay_date")
    public long payDate;
    @SerializedName("confirm_date")
    public long confirmDate;
    /**
     * Both refund timestamps stay 0 when the response omits their keys, because Gson leaves absent
     * primitive fields at their default.
     */
    @SerializedName("begin_refund_date")
    public long beginRefundDate;
    @SerializedName("finish_refund_date")
    public long finishRefundDate;
}
