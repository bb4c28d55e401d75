/*
 * Groups an order id with its express details and a list of OrderLogisticsBean entries read from
 * express_data.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LogisticsInfoBean extends BaseBean {

    @SerializedName("express_info")
    public LogisticsExpressInfoBean expressInfo;
    @SerializedName("order_id")
    public String orderId;

    @SerializedName("express_data")
    public List<OrderLogisticsBean> expressData;
}
