/*
 * Holds two activity blocks, which Gson reads from the keys active1 and active2.
 */
package com.qualenix.app.bean;

/**
 * 主会场今日活动（实体类）
 */

public class MainTodayHaveGoodsBean extends BaseBean {

    public MainTodayGoodsBean active1;
    public MainTodayGoodsBean active2;
}
