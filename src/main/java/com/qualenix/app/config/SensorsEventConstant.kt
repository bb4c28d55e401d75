/*
 * Collects a long list of string constants in a companion object, read as
 * SensorsEventConstant.NAME. Most names are upper case and most values are the lower-case form of
 * the name. As const vals they are inlined into the code that uses them, so changing a value means
 * rebuilding every caller. Many values match entries in NewSensorsEventConstant and EventConstant
 * character for character, so constants from different classes compare equal whenever their
 * strings do. Matching is exact, so case, underscores and spelling all count.
 */
package com.qualenix.app.config

/**
 * 神策常量
 */
class SensorsEventConstant {
    /**
     * There are no instance members, so constructing SensorsEventConstant gives nothing; every
     * value is reached through the companion.
     */
    companion object {


        const val REMIND = "remind"

        const val SET_UP = "set_up"
        const val EMPTY = "empty"
        const val NORMAL = "normal"

        const val HIGH_LIKE = "high_like"

        const val COMMENTED = "commented"
        /**
         * Same text as NewSensorsEventConstant.all, so either constant matches the same "all"
         * string.
         */
        const val ALL = "all"
//        未使用
        const val NOT_USED = "not_used"

        const val SOON = "soon"
        const val ORDER_INFO = "order_info"
        const val MATERIAL_ATTR = "material_attr"

        /**
         * MATERIAL_POSITION and MATERIAL_ID hold the same strings as the material_ constants in
         * NewSensorsEventConstant. So do MATERIAL_NAME, MATERIAL_LINK and MATERIAL_TYPE further
         * down.
         */
        const val MATERIAL_POSITION = "material_position"

        const val MATERIAL_ID = "material_id"


        const val TAB = "tab"

        const val SKU_NO = "sku_no"

        const val MUST_BUY = "must_buy"
        const val UID = "uid"

        //    品牌id
        const val BRAND_ID = "brand_id"

        //    分类id
        const val CAT_ID = "cat_id"

        //    feeds列表
        const val FEEDS_LIST = "feeds_list"

        const val CHANNEL = "channel"

        //    用户设备
        const val IMEI = "imei"

        const val UTDID = "utdid"

        const val TKIO_ID = "tkio_id"


        //    推荐商品列表
        const val RECOMMEND = "recommend"

        const val PROMOTION = "promotion"

        //    添加购物车
        const val ADD_SHOPCAR = "add_shopcar"

        const val PAID = "paid"

        const val RECEIVED = "received"

        const val REFERRER_PAGE_TYPE = "referrer_page_type"

        const val PRODUCT_SLIDE = "product_slide"

        /**
         * ITEM_ID equals the lower-case constant of the same name in NewSensorsEventConstant. The
         * same holds for PAGE_ATTR, ITEM_TYPE and PAGE_TYPE below.
         */
        const val ITEM_ID = "item_id"

        const val PAGE_ATTR = "page_attr"

        const val BOTTOM_BAR = "bottom_bar"

        //    品牌墙
        const val BRAND_WALL = "brand_wall"

        const val ITEM_TYPE = "item_type"

        //    关于
        const val ABOUT = "about"

        //    清除缓存
        const val CLEAR_CACHE = "clear_cache"

        /**
         * BRAND_TOP is its own value. It differs from the "brand_wall" string held by BRAND_WALL
         * above and by NewSensorsEventConstant.brand_wall.
         */
        const val BRAND_TOP = "brand_top"

        const val STORE = "store"

        const val OPERATION = "operation"

        const val ACTIVITY = "activity"

        const val MATERIAL_NAME = "material_name"

        const val MATERIAL_LINK = "material_link"

        const val VIEW_MATERIAL = "view_material"

        //    品牌查看所有
        const val VIEW_ALL = "view_all"

        const val INFO = "info"

        const val UP = "up"

        const val OAUTH = "oauth"

        //    用户协议
        const val USER_AGREEMENT = "user_agreement"

        //隐私政策
        const val PRIVACY_POLICY = "privacy_policy"

        //    更新
        const val UPDATE = "update"

        /**
         * Unlike most values here, this one is upper case, "ON", while OFF holds lower-case "off".
         * A case-sensitive comparison against "on" does not match it.
         */
        const val ON = "ON"

        //    获取验证码
        const val GET_TEL = "get_tel"

        //    商品详情页面
        const val GOODS_DETAIL = "goods_detail"

        const val OPEN = "open"

        const val CLOSE = "close"

        //    添加地址
        const val ADD_ADDRESS = "add_address"

        //    地址列表
        const val ADDRESS_LIST = "address_list"

        //    热词
        const val HOT_WORD = "hot_word"

        //    历史记录词
        const val HISTORY_WORD = "history_word"

        const val INSTALL_SOURCE = "install_source"

        const val TEL_CODE = "tel_code"

        //    协议
        const val AGREEMENT = "agreement"

        //    弹框
        const val POPUP = "popup"

        //    品牌列表
        const val BRAND_LIST = "brand_list"

        //    活动
        const val ACTIVITY_LIST = "activity_list"

        //    订单列表
        const val ORDER_LIST = "order_list"

        //    搜索列表
        const val SEARCH_LIST = "search_list"

        //    评论列表
        const val COMMENT_LIST = "comment_list"

        //    用户列表
        const val USER_LIST = "user_list"

        //    退出登录
        const val LOG_OUT = "log_out"

        //    换绑
        const val CHANGE_ACCOUNT = "change_account"

        //    新用户首登
        const val NEW_LOGIN = "new_login"

        //    删除
        const val DELETE = "delete"

        //    提交订单
        const val SUBMIT_ORDER = "submit_order"

        const val INSTALMENTS = "instalments"

        //    商品详情页
        const val PRODUCT = "product"

        const val CANCEL = "cancel"

        const val SUCCESS = "success"

        //    页面类型
        const val PAGE_TYPE = "page_type"

        const val FINISHED = "finished"
        /**
         * Holds "act_circular", which differs from NewSensorsEventConstant.act_circular
         * ("circular"). The constant here that equals that one is CIRCULAR further down.
         */
        const val ACT_CIRCULAR = "act_circular"
        const val AB_GROUP = "ab_group"
        /**
         * Same text as NewSensorsEventConstant.event.
         */
        const val EVENT = "event"
        /**
         * The four SELL_ values here are identical to the sell_ constants in
         * NewSensorsEventConstant.
         */
        const val SELL_LABEL = "sell_label"
        const val SELL_PARAMS = "sell_params"
        const val SELL_TYPE = "sell_type"
        const val SELL_FROM = "sell_from"


        const val FREE = "free"

        const val ENABLE = "enable"

        const val UENABLE = "uenable"

        /**
         * SHOPCAR, ADD_SHOPCAR and CLICK_ADD_SHOPCAR are three different strings, and none of them
         * equals EventConstant.CLICK_ADD_CART.
         */
        const val SHOPCAR = "shopcar"

        const val OFF = "off"

        const val CHANGE = "change"

        //    搜索页面
        const val SEARCH = "search"

        //    搜索词
        const val WORD = "word"

        const val COLLECT = "collect"
        const val PUSH_ID = "push_id"

        //    来源
        const val SOURCE = "source"

        const val SORT = "sort"

        const val CONDITION = "condition"

        //    点击跳过
        const val SKIP = "skip"

        const val SUBMIT = "submit"

        const val LAUNCH = "launch"

        const val COPY = "copy"

        const val NEXT = "next"

        const val CHOSE_INS = "chose_ins"

        //    赞
        const val LIKE = "like"

        //    头部
        const val HEAD = "head"

        //    账号
        const val ACCOUNT = "account"

        const val NEW_EXPRESS = "new_express"

        const val REFUND = "refund"

        //    支付宝
        const val ALIPAY = "alipay"

        //    微信
        const val WX = "wx"

        const val OFF_SHELVES = "off_shelves"

        //    商城主页
        const val HOME_MAIN = "home_main"

        //    前往付款
        const val TO_PAY = "to_pay"

        //    前往发货
        const val TO_DELIVE = "to_delive"

        //    前往收货
        const val TO_RECEIVE = "to_receive"

        //    前往评价
        const val TO_COMMENT = "to_comment"

        //    订单号
        const val ORDER_NO = "order_no"

        const val GROUP_ID = "group_id"

        const val COUPON = "coupon"

        const val SORT_TYPE = "sort_type"

        //    直接购买
        const val DIRECT_BUY = "direct_buy"

        const val BINDING_WX = "binding_wx"

        const val BIND_COUPON = "bind_coupon"

        //    选择优惠券
        const val CHOOSE_COUPON = "choose_coupon"

        const val NEW = "new"

        //    提醒
        const val CUT_REMIND = "cut_remind"

        //    进行中
        const val NOW = "now"

        const val TODAY = "today"

        //    参数
        const val PARAMS = "params"

        const val COLLECTION = "collection"

        const val COLLECTION_LIST = "collection_list"

        //    角标
        const val ICON = "icon"

        const val PUSH_RECOMMEND = "push_recommend"
        const val CUSTOMER_SERVICE = "customer_service"

        //    登陆方式
        const val METHOD = "method"

        const val TOOL_LIST = "tool_list"

        //    用户中心
        const val USER_CENTER = "user_center"

        //    营销位ID
        const val AD_ID = "ad_id"

        //    店铺id
        const val STORE_ID = "store_id"

        const val DETAIL = "detail"

        //    推送点击
        const val PUSH_CLICK = "push_click"

        //    推送
        const val PUSH = "push"

        //    登陆页
        const val LOGIN = "login"

        const val HISTORY_LIST = "history_list"

        //    销量排序
        const val SALES_DESC = "sales_desc"

        const val PRODUCT_LIST = "product_list"

        //    排序方式
        const val COMPREHENSIVE = "comprehensive"
        /**
         * Together with COMPREHENSIVE and SALES_DESC, these give four distinct sort values. Only
         * the _asc or _desc suffix tells the two price directions apart.
         */
        const val PRICE_ASC = "price_asc"
        const val PRICE_DESC = "price_desc"
        /**
         * This is the four-character text "null", not Kotlin's null. The constant itself is never
         * null, and comparing it with a real null reference gives false.
         */
        const val NULL = "null"

        const val CHARGE = "charge"

        const val NEW_CUSTOMER = "new_customer"
        const val NEW_YEAR = "new_year"
        const val NEW_YEAR_GOODS = "new_year_goods"
        const val CHRISTMAS = "christmas"
        const val GIFT = "gift"
        const val SECKILLING = "seckilling"
        const val HAVE = "have"
        const val DISCOUNT = "discount"
        const val INTEREST_FREE = "interest_free"
        const val EXCLUSIVE_SUBSIDY = "exclusive_subsidy"
        /**
         * Holds the same "exclusive_subsidy" text as EXCLUSIVE_SUBSIDY above. Both names produce
         * identical output, and equality checks treat them as one value.
         */
        const val EXCLUSIVE_SUBSID = "exclusive_subsidy"
        const val TOP_TAB = "top_tab"
        const val COUPON_LIST = "coupon_list"

        const val ACTIVITY_ID = "activity_id"
        const val AD = "ad"
        const val ADD = "add"
        const val ADDRESS = "address"
        const val AGREE = "agree"
        const val BINDING = "binding"
        const val BRAND_GOODS = "brand_goods"
        /**
         * CARD_ID, CARD_POSITION and CARD_TYPE equal the card_ constants in
         * NewSensorsEventConstant.
         */
        const val CARD_ID = "card_id"
        const val CARD_POSITION = "card_position"
        const val CARD_TYPE = "card_type"
        /**
         * Same value as NewSensorsEventConstant.act_circular.
         */
        const val CIRCULAR = "circular"
        const val CLICK = "click"
        const val CLICK_ADD_SHOPCAR = "click_add_shopcar"
        const val CLICK_MATERIAL = "click_material"
        const val CODE = "code"
        const val COMMENT = "comment"
        /**
         * Equals NewSensorsEventConstant.current_page_url.
         */
        const val CURRENT_PAGE_URL = "current_page_url"
        const val FAIL = "fail"
        const val FEEDBACK = "feedback"
        const val MATERIAL_TYPE = "material_type"
        const val ORDER_DETAIL = "order_detail"
        /**
         * Same "picture" text as both NewSensorsEventConstant.picture and
         * NewSensorsEventConstant.act_picture.
         */
        const val PICTURE = "picture"
        /**
         * The value puts the digits first, "618_pre", the same text as
         * NewSensorsEventConstant.pre_618.
         */
        const val PRE_618 = "618_pre"
        const val PRODUCT_ID = "product_id"
        const val REDUCE = "reduce"
        /**
         * Same text as EventConstant.SEARCH_WORD, so values from the two classes compare equal.
         */
        const val SEARCH_WORD = "search_word"
        const val SERVICE = "service"
        const val SHARE = "share"
        const val TOP = "top"
    }
}
