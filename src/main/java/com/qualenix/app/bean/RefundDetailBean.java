/*
 * Refund detail response built from a header, refund order info, contact data, the goods and
 * several enable flags, each mapped from a snake_case key.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

public class RefundDetailBean extends BaseBean {
    public OrderDetailHeaderbean header;
    public String context;
    @SerializedName("order_info")
    public RefundOrderBean orderInfo;
    /**
     * userInfo is filled from supplier_express_info rather than a key named after the field,
     * reusing OrderDetailUserBean for name, tel and address.
     */
    @SerializedName("supplier_express_info")
    public OrderDetailUserBean userInfo;
    @SerializedName("order_id")
    public int orderId;
    @SerializedName("goods_info")
    public OrderChildBean goodsInfo;
    @SerializedName("has_content")
    public boolean hasContent;
    /**
     * Each enable flag reads as false when its key is missing.
     */
    @SerializedName("enable_hurry")
    public boolean enableHurry;
    @SerializedName("enable_write_express")
    public boolean enableWriteExpress;
    @SerializedName("enable_canal")
    public boolean enableCanal;
    @SerializedName("enable_supplier_express_info")
    public boolean enableSupplierExpressInfo;
    @SerializedName("enable_customer")
    public boolean enableCustomer;
}
