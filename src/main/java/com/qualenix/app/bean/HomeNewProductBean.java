/*
 * Wraps a new-goods section read by Gson, holding a banner, title, home picture and a list of
 * NewHotProductBean items.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 新品推荐实体类
 */

public class HomeNewProductBean extends BaseBean {

    @SerializedName("new_goods")
    public NewGoods newGoods;

    public class NewGoods {
        @SerializedName("banner_pic")
        public String bannerPic;
        public String title;
        /**
         * With no annotation, this field is read from a key spelled exactly descripiton.
         */
        public String descripiton;
        public List<NewHotProductBean> goods;
        @SerializedName("home_pic")
        public String homePic;
    }
}
