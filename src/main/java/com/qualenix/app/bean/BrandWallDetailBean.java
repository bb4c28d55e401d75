/*
 * Paged brand-wall response in which page counters and a total sit beside a list of DataBean
 * sections. Each section holds ListBean cards and FiltersBean filters. Unlike most beans in this
 * package, none of these classes extends BaseBean, so they are not Serializable.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BrandWallDetailBean {


    /**
     * current_page : 1
     * last_page : 1
     * per_page : 2
     * total : 2
     */

    @SerializedName("current_page")
    public int currentPage;
    @SerializedName("last_page")
    public int lastPage;
    @SerializedName("per_page")
    public int perPage;
    @SerializedName("total")
    public int total;
    @SerializedName("data")
    public List<DataBean> data;
    /**
     * An int flag rather than a boolean; Gson's int reading fails on a JSON true or false here.
     */
    @SerializedName("has_more")
    public int hasMore;

    /**
     * A section of the brand wall. type and cardType are strings even where the sample shows a
     * number such as 1, since Gson reads a numeric token into a String field as text.
     */
    public static class DataBean {
        /**
         * type : 1
         * title : 品牌
         * show_all_text : 全部品牌
         * list : [{"material_type":1,"material_position":1,"type":"tag","id":4,"title":"萌娃服饰","filters":[{"type":"tag","value":"4"}]},{"material_type":1,"material_position":1,"type":"tag","id":5,"title":"萌娃亲子","filters":[{"type":"tag","value":"5"}]}]
         * card_type : tag
         * filters : [{"type":"brand","value":"1"},{"type":"brand","value":"2"},{"type":"brand","value":"3"},{"type":"brand","value":"4"},{"type":"brand","value":"5"}]
         */

        @SerializedName("type")
        public String type;
        @SerializedName("title")
        public String title;
        @SerializedName("show_all_text")
        public String showAllText;
        @SerializedName("card_type")
        public String cardType;
        @SerializedName("list")
        public List<ListBean> list;
        @SerializedName("filters")
        public List<FiltersBean> filters;
        /**
         * Defaults to an empty string, not null, and has no SerializedName, so it changes only if
         * the JSON has a key named id.
         */
        public String id = "";
        /**
         * Client-side flag that Gson leaves false unless the JSON carries an isShow key.
         */
        public boolean isShow;
    }

    /**
     * One card in a section; its filters list uses the same FiltersBean type as the section's
     * filters, and materialType is a String that also accepts the numeric 1 shown in the sample.
     */
    public static class ListBean {
        /**
         * material_type : 1
         * material_position : 1
         * type : tag
         * id : 4
         * title : 萌娃服饰
         * filters : [{"type":"tag","value":"4"}]
         */

        @SerializedName("material_type")
        public String materialType;
        @SerializedName("material_position")
        public int materialPosition;
        @SerializedName("type")
        public String type;
        @SerializedName("id")
        public int id;
        @SerializedName("title")
        public String title;
        @SerializedName("pic")
        public String pic;
        @SerializedName("filters")
        public List<FiltersBean> filters;
        /**
         * Selection flag kept on the client, like DataBean.isShow.
         */
        public boolean isShow;
    }
}
