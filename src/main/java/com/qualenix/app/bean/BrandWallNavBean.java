/*
 * Navigation data for the brand wall: an int isWall flag and the nav list. Its id-and-title
 * entries map onto BrandCateBean, whose type field stays null when absent.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandWallNavBean {


    /**
     * is_wall : 1
     * nav_list : [{"id":3,"title":"宝妈优选"},{"id":4,"title":"品牌限时"},{"id":5,"title":"家居用品"},{"id":6,"title":"母婴用品"}]
     */

    @SerializedName("is_wall")
    public int isWall;
    @SerializedName("nav_list")
    public List<BrandCateBean> navList;


}
