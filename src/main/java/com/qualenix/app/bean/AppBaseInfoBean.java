/*
 * Holds one server flag, ab, that switches between two app variants.
 */
package com.qualenix.app.bean;

/**
 * 获取app版本标识
 */

public class AppBaseInfoBean extends BaseBean {
    public String ab;// a表示没有预约按钮，b表示有预约按钮
}
