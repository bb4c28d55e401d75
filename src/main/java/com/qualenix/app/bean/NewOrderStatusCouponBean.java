/*
 * Groups NewCouponBean items under one int status, both matched by field name.
 */
package com.qualenix.app.bean;

import java.util.List;

/**
 * 新版本优惠券实体类
 */
public class NewOrderStatusCouponBean extends BaseBean {

    public int status;
    public List<NewCouponBean> list;
}
