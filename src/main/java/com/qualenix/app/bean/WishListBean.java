/*
 * Holds two strings, pic and link, read from JSON keys of the same names.
 */
package com.qualenix.app.bean;

/**
 * 心愿单实体
 */
public class WishListBean extends BaseBean {
    public String pic;
    public String link;
}
