/*
 * Result of placing an order, carrying only the sn string from the response.
 */
package com.qualenix.app.bean;

public class OrderResultBean extends BaseBean {
    public String sn;
}
