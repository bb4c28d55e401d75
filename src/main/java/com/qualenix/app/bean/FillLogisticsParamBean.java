/*
 * Request body for entering return-shipment details after an after-sales request is approved, with
 * all five string fields set once by the constructor.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 同意售后填写物流
 */
public class FillLogisticsParamBean extends BaseBean {
    @SerializedName("express_sn")
    public String expressSn;//物流单号;
    @SerializedName("express_code")
    public String expressCode;//物流编码
    @SerializedName("express_title")
    public String expressTitle;//物流名称
    @SerializedName("order_id")
    public String orderId; //售后id
    @SerializedName("express_tel")
    public String expressTel;//物流电话

    /**
     * The parameters follow field order: tracking number, carrier code, carrier name, after-sales
     * id and carrier phone. Because all are strings, a swapped pair still compiles.
     */
    public FillLogisticsParamBean(String expressSn, String expressCode, String expressTitle, String orderId, String expressTel) {
        this.expressSn = expressSn;
        this.expressCode = expressCode;
        this.expressTitle = expressTitle;
        this.orderId = orderId;
        this.expressTel = expressTel;
    }
}
