package com.qualenix.app.bean;

/**
 * 品牌墙素材位
 */

public class BannerBean extends BaseBean {
    public String pic;

    public int sequence;// 排序

    public int id;// id

    /**
     * color1 starts the gradient and color2 ends it. Both are color strings.
     */
    public String color1;// 起始颜色

    public String color2;// 终结颜色

    public String title;// 标题

    public String url;// 跳转地址
}
