/*
 * Models the order detail screen as read by Gson. Header, order info, prices, user logistics, shop
 * and goods lines each come from their own key, alongside flat order fields. CustomerConfigBean
 * nests the customer-service settings, all as strings.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 订单详情实体类
 */

public class OrderDetailBean extends BaseBean {

    @SerializedName("customer_config")
    public CustomerConfigBean customerConfig;
    /**
     * can_receive is an int flag while is_encourage is a boolean.
     */
    @SerializedName("can_receive")
    public int canReceive;
    @SerializedName("avatar_url")
    public String avatarUrl;
    @SerializedName("is_encourage")
    public boolean isEncourage;
    @SerializedName("supplier_cs_id")
    public String supplierCsId;

    @SerializedName("header")
    public OrderDetailHeaderbean header;
    @SerializedName("order_info")
    public OrderDetailOrderInfoBean orderInfo;
    @SerializedName("price_info")
    public OrderDetailPriceInfoBean priceInfo;
    @SerializedName("user_info")
    public OrderDetailUserBean userInfo;//用户物流信息
    @SerializedName("shop")
    public OrderDetailShopBean shop;//商店介绍
    /**
     * The JSON key is camel-case needShowFirstExpress, unlike the snake-case keys around it.
     */
    @SerializedName("needShowFirstExpress")
    public boolean needShowFirstExpress;
    @SerializedName("is_comment")
    public int isComment;
    @SerializedName("notice")
    public String notice;
    /**
     * The id key fills orderId, so code that looks for an id field will not find one here.
     */
    @SerializedName("id")
    public int orderId;
    @SerializedName("order_sn")
    public String orderSn;
    @SerializedName("order_state")
    public int orderState;
    @SerializedName("pay_type")
    public int payType;//0微信支付　１花呗支付
    @SerializedName("is_jump_index")
    public int isJumpIndex;//　是否显示倒计时中的按钮
    @SerializedName("th_type")
    public int thType;
    @SerializedName("th_state")
    public int thState;
    /**
     * Read from goods_res as in OrderBean, but named goodsInfo here.
     */
    @SerializedName("goods_res")
    public List<OrderChildBean> goodsInfo;

    public class CustomerConfigBean extends BaseBean {
        @SerializedName("title")
        public String title;
        @SerializedName("group_id")
        public String groupId;
        @SerializedName("faq_group_id")
        public String faqGroupId;
        @SerializedName("wait_page_text")
        public String waitPageText;
        @SerializedName("wait_page_src")
        public String waitPageSrc;
        /**
         * Read as a string, like every field in this nested class.
         */
        @SerializedName("wait_page_text_state")
        public String waitPageTextState;
        @SerializedName("robot_welcome_msg_id")
        public String robotWelcomeMsgId;
    }
}
