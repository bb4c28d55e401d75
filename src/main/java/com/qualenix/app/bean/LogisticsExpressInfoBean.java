/*
 * Carries express details for one shipment, nested in LogisticsInfoBean as expressInfo, with every
 * field read as a string.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class LogisticsExpressInfoBean extends BaseBean {

    /**
     * The key keeps the spelling telphone, which matches the field name.
     */
    @SerializedName("telphone")
    public String telphone;
    @SerializedName("express_state")
    public String expressState;
    @SerializedName("pic")
    public String pic;
    @SerializedName("express_sn")
    public String expressSn;
    @SerializedName("express_title")
    public String expressTitle;
    @SerializedName("express_code")
    public String expressCode;
}
