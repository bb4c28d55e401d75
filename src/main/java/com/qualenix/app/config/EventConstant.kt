/*
 * Holds string constants in a companion object, read as EventConstant.NAME without creating an
 * instance. Each member is a const val, so the compiler copies the string into every place that
 * reads it, and a changed value only reaches callers that are rebuilt. Values are compared as
 * exact, case-sensitive text. Their spelling varies: most use underscores, some use hyphens, and a
 * few have capital letters inside the value.
 */
package com.qualenix.app.config

/**
 * 神策事件常量
 */
class EventConstant {
    companion object {
//        浏览首页
        const val COME_INDEX = "come_index"

        //        点击banner field:id
        const val CLICK_BANNER = "click_banner"

        //        浏览搜索页
        const val VIEW_SEARCH_PAGE = "view_search_page"
        //        搜索框
        const val CLICK_SEARCH = "click_search"
        //页面热词 点击搜索：物料id
        const val FROM_LIKE2 = "from_like2"
        //搜索热词
        const val SEARCH_WORD = "search_word"

        //浏览分类页
        const val VIEW_CATEGORY_PAGE2 = "view_category_page2"

        //点击品牌
        const val CLICK_BRAND = "click_brand"
        //        浏览品牌页
        const val VIEW_BRAND = "view_brand"


//        点击专题推荐 item_id 商品id
        const val CLICK_TOPIC = "click_topic"
        //from_page 物料id
        const val FROM_PAGE = "from_page"

        //点击专题推荐v1  选中的id
        const val CLICK_TOPIC_V1 = "click_topic_v1"
        //from_page 物料id
        const val FROM_PAGE2 = "from_page2"

        //        视为专题页 专题id
        const val VIEW_TOPIC_PAGE2 = "view_topic_page2"
        //视为专题页  物料id
        //from_page2
        const val VIEW_TOPIC_PAGE = "view_topic_page"


//        首码专区页 point_number point_money word
        const val VIEW_NEW_PAGE = "view_new_page"

        //        反馈 条目点击 field：type
        const val CLICK_FEEDBACK = "click_feedback"

        //        点击常用商品
        const val CLICK_COMMON_PORCELAIN = "click_common_porcelain"

//        点击客服
        const val CLICK_CUSTOMESERVICE = "click_customeService"


//        点击轮播 field：id
        const val CLICK_NWEPACKAGE = "click_nwePackage"

//        首码浏览限时专区 source def：物料id
        const val VIEW_LIMIT_PAGE = "view_limit_page"

//        领取首码礼包 point_number  point_money
        const val GET_NEW_PACKAGE = "get_new_package"

//        点击查看新手礼包获得 详情   right_money  animation  animation2
        const val CLICK_NEW_PACKAGE_KNOW = "click_new_package_know"

        //社区商品位置
        const val ORDER_SHOP = "order-shop"

        //点击商品位置
        const val CLICK_SHOP = "click-shop"
        /**
         * Uses hyphens, as do the two entries above it and the one below. Building these names by
         * joining words with underscores would not give a matching value.
         */
        const val VIEW_SHOP = "view-shop"

        //浏览个人页
        const val VIEW_LOGOUT = "view-logout"

        const val VIEW_ACTIVE_PAGE = "view_active_page"

        //进入品牌页
        const val VIEW_BRAND_PAGE = "view_brand_page"
        /**
         * There are three separate brand-page values: "view_brand", "view_brand_page" and this
         * one. They are different strings and cannot stand in for each other.
         */
        const val VIEW_BRAND_PAGE2 = "view_brand_page2"
        //进入专题页
        const val CLICK_TOPIC_RECOMMEND2 = "click_topic_recommend2"
        const val CLICK_TOPIC_RECOMMEND3 = "click_topic_recommend3"

        const val VIEW_MODEL_ACTIVE1_PAGE = "view_model_active1_page"
        const val VIEW_MODEL_ACTIVE2_PAGE = "view_model_active2_page"

        //进入购物车页面
        const val VIEW_CART_PAGE = "view_cart_page"
        /**
         * Its value is "click_add_cart". That is not the same text as
         * SensorsEventConstant.CLICK_ADD_SHOPCAR, so the two do not compare equal.
         */
        const val CLICK_ADD_CART = "click_add_cart"
        const val CLICK_CART = "click_cart"

        //进入商品详情#
        const val VIEW_GOODS_PAGE2 = "view_goods_page2"

        //点击收藏按钮
        const val CLICK_COLLECT = "click_collect"
        const val VIEW_COMMENT = "view_comment"


        //进入个人订单页面
        const val VIEW_ODER_DETAIL_PAGE = "view_oder_detail_page"
        const val VIEW_LOGIN = "view_login"
        const val CLICK_SET= "click_set"
        const val CLICK_LOGOUT= "click_logout"
        const val CLICK_COMMENT = "click_comment"

        //通用变量
        const val CLICK_MY_COUPON="click_my_coupon"
        const val CLICK_OTHER="click_other"
        const val CLICK_CANCEL_ORDER="click_cancel_order"

//支付成功 、支付失败
        const val VIEW_ZFCHENGGONG ="view_zfchenggong"
        /**
         * Pairs with VIEW_ZFCHENGGONG above. The two values share the "view_zf" prefix, so a
         * prefix check cannot tell them apart, and the full string has to be compared.
         */
        const val VIEW_ZFSHIBAI ="view_zfshibai"

        //待付款
        const val VIEW_DAIFUKUAN ="view_daifukuan"

        //确认下单
        const val VIEW_QRXIADAN ="view_qrxiadan"
    }
}
