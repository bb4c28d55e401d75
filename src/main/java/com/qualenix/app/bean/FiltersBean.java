package com.qualenix.app.bean;

/**
 * 品牌墙-品牌
 */

public class FiltersBean {
    public int id;// 标签id

    public String title;// 标签标题

    public String pic;// 图片标题

    public String type;//  筛选条件

    /**
     * Client-side selection state that starts false.
     */
    public boolean isShow;//是否是选中状态
}
