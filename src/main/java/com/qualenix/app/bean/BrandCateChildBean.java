/*
 * One brand in a brand-wall category: its id, name, big logo image, and the list of goods shown
 * under it.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 品牌墙分类-品牌及品牌活动
 */

public class BrandCateChildBean extends BaseBean {
    public int id;// 品牌id

    public String title;// 品牌名称

    @SerializedName("big_pic")
    public String bigPic;// 品牌logo

    public List<MainGoodsBean> goods;
}
