/*
 * Carries the Alipay order parameter string read from the request_param key.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class AliPayResultBean extends BaseBean {
    @SerializedName("request_param")
    public String requestParam;// 支付宝订单参数
}
