/*
 * Models the checkout summary read by Gson: a list of topic groups, each with its TopicInfoBean
 * and goods items, plus one totals object. Prices are doubles everywhere except minPrice and
 * yhPrice, which are ints, and yhNum, which is a float.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 订单结算详情（实体类）
 */

public class OrderConfirmDetailBean extends BaseBean {


    public List<OrderGoodsBean> goods;
    public OrderTotalBean total;


    public class OrderGoodsBean extends BaseBean {
        @SerializedName("topic_id")
        public int topicId;
        @SerializedName("topic_info")
        public TopicInfoBean topicInfo;
        /**
         * This goods list holds OrderGoodsItemBean, unlike the outer goods field, which holds
         * OrderGoodsBean.
         */
        public List<OrderGoodsItemBean> goods;
    }

    public class OrderGoodsItemBean extends BaseBean {
        /**
         * topic_id appears both on the group and on each item.
         */
        @SerializedName("topic_id")
        public int topicId;
        public int id;
        public int amount;
        public String pic;
        public double price;
        public String title;
        @SerializedName("spec_key")
        public String specKey;
        @SerializedName("spec_name")
        public String specName;
    }


    public class TopicInfoBean extends BaseBean {
        public int id;
        public String title;
        public String type;
        @SerializedName("new_price")
        public double newPrice;
        @SerializedName("old_price")
        public double oldPrice;
        @SerializedName("sub_price")
        public double subPrice;
        @SerializedName("no_enough")
        public String noEnough;
        /**
         * minNum, minPrice, yhNum and yhPrice have no annotation, so Gson reads them by their
         * camel-case names.
         */
        public int minNum;
        public int minPrice;
        public float yhNum;
        public int yhPrice;

    }

    public class OrderTotalBean extends BaseBean {
        public String code;
        @SerializedName("total_price")
        public double totalPrice;
        @SerializedName("pay_price")
        public double payPrice;
        @SerializedName("topic_sub_price")
        public double topicSubPrice;


    }
}
