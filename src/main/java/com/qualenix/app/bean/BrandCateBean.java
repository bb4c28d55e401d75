package com.qualenix.app.bean;

/**
 * 品牌墙分类列表
 */

public class BrandCateBean extends BaseBean {
    public int id; //ID
    public String title;//标题
    /**
     * An empty type string means all categories, and "1" means a category.
     */
    public String type;//类型 ‘’ 空值表示全部 1 表示分类
}
