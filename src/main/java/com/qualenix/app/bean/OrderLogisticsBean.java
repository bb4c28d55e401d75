/*
 * One logistics entry with an int img and three strings, each read under its own field name.
 */
package com.qualenix.app.bean;

public class OrderLogisticsBean extends BaseBean {
    public int img;
    public String time;
    public String status;
    public String context;
}
