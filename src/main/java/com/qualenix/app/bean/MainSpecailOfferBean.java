/*
 * Holds a title, a picture, an int category id read from cat_id, and an href link.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 主会场品牌特供实体类
 */

public class MainSpecailOfferBean extends BaseBean {

    public String title;
    public String pic;
    @SerializedName("cat_id")
    public int catId;
    public String href;
}
