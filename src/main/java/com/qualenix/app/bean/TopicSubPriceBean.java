/*
 * Tier pair of minPrice and yhPrice ints, read by exact field name.
 */
package com.qualenix.app.bean;

public class TopicSubPriceBean extends BaseBean {
    public int minPrice;
    public int yhPrice;
}
