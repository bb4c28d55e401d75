/*
 * Dated group with month, day and year as strings, holding a list of PrintBean items read from
 * print_list.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TrackBean extends BaseBean{
        public String month ;
        public String day ;
        public String year ;

        @SerializedName("print_list") public List<PrintBean> printList;

        /**
         * Static nested item that does not extend BaseBean; limitGoodsId is an int while goodsId
         * and id are strings, and isShow starts false.
         */
        public static class PrintBean {
                public String pic ;
                public String price ;
                @SerializedName("goods_id") public String goodsId ;
                public boolean isDelete ;

            public boolean isShow = false; //是否显示choose CheckBox
                @SerializedName("limit_goods_id") public int limitGoodsId ;
                public String id ;


        }

}
