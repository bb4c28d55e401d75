/*
 * Carries order counts per state as ints, matched through annotations or, for all and change, by
 * field name. Each count is 0 when its key is absent.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 个人订单状态的实体类
 */

public class MineOrderStatusBean extends BaseBean {
    public int all;
    //待付款
    @SerializedName("waitpay")
    public int waitPay;
    //待发货
    @SerializedName("waitsend")
    public int waitSend;
    //待收货
    @SerializedName("waitreceive")
    public int waitReceive;
    //待评价
    @SerializedName("waitcomment")
    public int waitComment;
    //售后换货
    public int change;
}
