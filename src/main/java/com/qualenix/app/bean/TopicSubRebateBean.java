/*
 * Tier pair of minNum and yhNum ints, read by exact field name.
 */
package com.qualenix.app.bean;

public class TopicSubRebateBean extends BaseBean {
    public int minNum;
    public int yhNum;
}
