/*
 * Pairs a raw org.json JSONArray of filters with a search keyword for brand-wall queries.
 */
package com.qualenix.app.bean;

import org.json.JSONArray;

/**
 * 品牌墙添加筛选条件
 */

public class FiltersConditionBean {
    public JSONArray filters;// 筛选数据filters
    public String keyword;// 关键字
}
