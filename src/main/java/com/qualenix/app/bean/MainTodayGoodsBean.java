/*
 * Describes one activity block: text, link, activity id and its MainGoodsBean list.
 * MainTodayHaveGoodsBean holds two of these blocks.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 主会场分区今日活动实体类
 */

public class MainTodayGoodsBean extends BaseBean {

    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    @SerializedName("link")
    public String link;
    /**
     * A string, while other ids in these beans are ints.
     */
    @SerializedName("spec_active_id")
    public String specActiveId;

    @SerializedName("goods")
    public List<MainGoodsBean> goods;
}
