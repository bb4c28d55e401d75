/*
 * Home-page entry layout in which items is a list of rows and each row is a list of ItemsBean.
 * Each entry's type string holds one of the values kept in BANNER and ITEM, per the sample.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetHomeIndexBean {
    public final static String BANNER = "banner";
    public final static String ITEM = "item";


    /**
     * Nested lists: the outer index selects a group and the inner index an entry, so
     * items.get(0).get(1) is the second entry of the first group.
     */
    @SerializedName("items")
    public List<List<ItemsBean>> items;

    /**
     * One entry: url is where a tap leads, ico and tipIco are its images, and materialName is the
     * tracking name, kept apart from the display name.
     */
    public static class ItemsBean {
        /**
         * type : item/banner
         * name : 宝妈臻选
         * url : /pages/tab/index/index
         * material_name : 宝妈臻选
         */

        @SerializedName("tip_ico")
        public String tipIco;
        @SerializedName("ico")
        public String ico;
        @SerializedName("type")
        public String type;
        @SerializedName("name")
        public String name;// 无用名字
        @SerializedName("url")
        public String url;// 跳转链接地址
        @SerializedName("material_name")
        public String materialName;// 埋点名称
    }
}
