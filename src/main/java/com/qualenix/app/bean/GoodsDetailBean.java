/*
 * Product detail payload mapped by Gson: price, stock and sales fields, a spec list for choosing
 * options, SKU rows in spec, tag labels in active, shop data and customer-service settings. Prices
 * are strings while stock and sales are ints, so any price arithmetic must parse them first. The
 * inner classes are non-static, so each instance keeps a reference to an enclosing
 * GoodsDetailBean.
 */
package com.qualenix.app.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 商品详情
 */
public class GoodsDetailBean extends BaseBean {

    public int id;

    public String title; //商品标题

    public String pic; //商品主图

    /**
     * The JSON key is spelled markey_price, so the annotation must keep that spelling for the
     * value to load.
     */
    @SerializedName("markey_price")
    public String markeyPrice; //市场价

    public String price; //售价

    @SerializedName("promotion_price")
    public String promotionPrice;

    public int sales; //销量

    public int stock; //库存

    public String slide; //活动slide

    public String info; //原商品详情

    @SerializedName("spec_list")
    public List<SpectItemBean> specList;// 规格

    /**
     * Read from spec_count rather than computed from specList, so the two can differ.
     */
    @SerializedName("spec_count")
    public int specCount;// 更多规格

    public String notice; //限时折扣公告

    @SerializedName("is_remind")
    public boolean isRemind; //是否已经提醒

    @SerializedName("customer_config")
    public CustomerConfigBean customerConfig;//第三方config信息参数

    public List<ActiveBean> active; //标签数据

    /**
     * An int, not a boolean: 0 means off sale and 1 on sale.
     */
    @SerializedName("is_sale")
    public int isSale; //商品是否下架 0是下架 1是上架，iOS很多没用

    @SerializedName("info_arr")
    public List<String> infoArr; // 原商品详情

    public List<GetspecBean> spec; //sku数据

    @SerializedName("avatar_url")
    public String avatarUrl; //店铺头像

    public ShopInfoBean shop; // 购买的店铺信息

    @SerializedName("can_add_cart")
    public boolean canAddCart; //是否可以加入购物车

    /**
     * Per the field note, 0 selects native rendering and 1 an H5 page.
     */
    @SerializedName("detail_type")
    public int detailType;// 详情类型，0原生，1H5 注意：iOS未添加，但iOS也不使用

    @SerializedName("has_shop_info")
    public boolean hasShopInfo;//商品是否有店铺

    @SerializedName("supplier_cs_id")
    public String supplierCsId;//KF5云客服专用id

    @SerializedName("is_promotion")
    public int isPromotion;// 是否是促销商品，0否 1是，iOS未添加，但iOS有其他逻辑保证促销商品

    @SerializedName("next_limit_time")
    public long nextLimitTime;//商详活动时间倒计时，iOS用来判断是否采用android专题，话述和时间预约

    /**
     * Stays 0 when the key is absent, since long fields start at zero.
     */
    @SerializedName("active_e_date")
    public long activeEdate;// 商品详情结束时间用于拆分状态时间时间戳，默认为 0

    @SerializedName("show_market_price")
    public boolean showMarketPrice;// 是否展示市场价值，true 是

    /**
     * Tag attached to the product; goodsId has no SerializedName, so it is filled only from a key
     * literally named goodsId.
     */
    public class ActiveBean extends BaseBean {

        public int id;

        public String code; //标签名字

        @SerializedName("e_date")
        public long eDate; //标签结束时间

        public String type; //标签类型

        public int goodsId; //商品id

    }

    /**
     * One SKU row: key holds the chosen spec combination and keyName its readable label, with the
     * price fields as strings.
     */
    public class GetspecBean extends BaseBean {

        public int id; //商品id

        @SerializedName("goods_id")
        public int goodsId;//商品id

        @SerializedName("key_name")
        public String keyName;//sku的名字

        public String key; //sku

        public String pic; //sku图片

        public String price;        // 库存单价

        /**
         * The Java name costOrice differs from the key cost_price, so search by the key when
         * tracing this value.
         */
        @SerializedName("cost_price")
        public String costOrice;       // 成本单价

        public int stock;             //库存数量

        public int sales;             //销售量

        @SerializedName("sku_id")
        public String skuId;

        @SerializedName("promotion_price")
        public String promotionPrice;// 外链日限时折扣专享单价

        @SerializedName("cost_activity_price")
        public String costActivityPrice; // 预约出货价

    }

    /**
     * One spec group: a title with its selectable GoodsSizeBean options.
     */
    public class SpectItemBean extends BaseBean {

        public String title;

        public List<GoodsSizeBean> list;
    }


    public class GoodsSizeBean extends BaseBean {

        @SerializedName("item_id")
        public int itemId;

        public String item;

        /**
         * Client-side selection flag that the server normally does not set.
         */
        public boolean isCheck;
    }

    /**
     * Chat settings for the customer-service screen. All of them are strings, including
     * waitPageTextState, whose 0/1 switch is compared as text.
     */
    public class CustomerConfigBean extends BaseBean {

        @SerializedName("faq_group_id")
        public String faqGroupId;// 商品详情-聊天窗口转人工，技能组id

        @SerializedName("group_id")
        public String groupId;// 商品详情-首页右下角-聊天窗口转人工，技能组id

        @SerializedName("wait_page_text")
        public String waitPageText;// 七鱼-排队页==基础版-文字内容

        @SerializedName("title")
        public String title;// 聊天标题

        @SerializedName("wait_page_text_state")
        public String waitPageTextState;// 七鱼-排队页==基础版-文字状态开关0关闭 1打开

        @SerializedName("wait_page_src")
        public String waitPageSrc;// 七鱼-排队页==基础版-图片地址

        @SerializedName("robot_welcome_msg_id")
        public String robotWelcomeMsgId;// 机器人欢迎语id
    }

}
