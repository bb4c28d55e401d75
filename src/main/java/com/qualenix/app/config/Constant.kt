/*
 * Collects the app's shared literals in one companion object: storage and cache key names, bundle
 * extra names, in-app link route and parameter names, event action names, login and payment method
 * codes, page sizes and image-selection limits. Only APP_CLASS_NAME is computed; every other entry
 * is a fixed literal. Wherever these strings are stored or compared, the literal text must match,
 * not the Kotlin identifier. Renaming an identifier therefore leaves stored data and string
 * comparisons untouched, while editing a literal changes the key or action that other code sees.
 */
package com.qualenix.app.config

import com.qualenix.app.utils.PackageUtil

class Constant {

    companion object {

        /**
         * Built once, when the companion is initialized, from PackageUtil.getPackageName() plus
         * ".ui.activity." with a trailing dot, so appending a simple class name gives a fully
         * qualified one: package com.example plus MainActivity yields
         * com.example.ui.activity.MainActivity. Because it is a var, any code may reassign it and
         * later readers see the new prefix; it is never recomputed on its own.
         */
        var APP_CLASS_NAME = PackageUtil.getPackageName() + ".ui.activity."

        /**
         * The leading dot matters: an endsWith check against this value accepts banner.gif but
         * rejects a name such as imagegif, and Kotlin's endsWith is case-sensitive by default, so
         * BANNER.GIF does not match.
         */
        @JvmField
        val GIF_END_WITH = ".gif"

        /**
         * From here on most keys hold a literal identical to their own name. The literal is what
         * gets stored, so editing the text leaves behind entries written under the old key.
         */
        @JvmField
        val PERMISSION_DIALOG_SHOW_TIME = "PERMISSION_DIALOG_SHOW_TIME"
        @JvmField
        val FLAG_UUID = "FLAG_UUID"
        @JvmField
        val DEVICE_INFO_DEFAULT = "default"
        @JvmField
        val FLAG_CLOSE_RED_PACKAGE = "FLAG_CLOSE_RED_PACKAGE"
        /**
         * A plain Int count per page: 25 items split at 10 need three pages, and the last one
         * holds 5.
         */
        @JvmField
        val COUNT_PAGE_SIZE = 10
        /**
         * This literal is Chinese text rather than an ASCII key, and the Kotlin compiler reads
         * sources as UTF-8, so the file must keep that encoding for the string to compile
         * unchanged.
         */
        @JvmField
        val HUABEI_STAGING = "花呗分期"
        /**
         * 全局标记  用于标记
         */
        @JvmField
        val GLOBAL_FLAG_FILE_NAME = "GLOBAL_FLAG_FILE_NAME"
        /**
         * Three keys, one per device identifier type, so each cached identifier is read and
         * written under its own name.
         */
        @JvmField
        val ANDROID_ID_CACHE = "ANDROID_ID_CACHE"
        @JvmField
        val IMEI_CACHE = "IMEI_CACHE"
        @JvmField
        val MAC_CACHE = "MAC_CACHE"
        @JvmField
        val RECYCLERVIEW_SLIDE_TOP = "RECYCLERVIEW_SLIDE_TOP"
        @JvmField
        val SELL_FROM_OR_PARAMS = "sell_from_or_params"
        @JvmField
        val REFRESH_HOME_STATE = "REFRESH_HOME_STATE"
        @JvmField
        val REFRESH_HOME = "REFRESH_HOME"
        @JvmField
        val FLAG_DEVICE = "FLAG_DEVICE"
        @JvmField
        val CLEAR_SEARCH_INPUT_BOX = "CLEAR_SEARCH_INPUT_BOX"
        @JvmField
        val REFRESH_SEARCH_KEY = "REFRESH_SEARCH_KEY"
        @JvmField
        val REFRESH_SEARCH = "REFRESH_SEARCH"
        @JvmField
        val NOTIFICATION_SWITCH = "NOTIFICATION_SWITCH"
        @JvmField
        val INDIVIDUATION_SWITCH = "INDIVIDUATION_SWITCH"
        /**
         * These four lowercase literals (extras, message, title, package) are not self-named like
         * the surrounding keys. A bundle lookup matches the exact text, so they must equal the
         * names the sender used.
         */
        @JvmField
        val KEY_EXTRAS = "extras"
        @JvmField
        val MESSAGE_RECEIVED_ACTION = "MESSAGE_RECEIVED_ACTION"
        @JvmField
        val KEY_MESSAGE = "message"
        @JvmField
        val KEY_TITLE = "title"
        @JvmField
        val KEY_PACKAGE = "package"
        @JvmField
        val PUSH_TYPE = "push_type"
        @JvmField
        val INIT_SDK = "INIT_SDK"
        @JvmField
        val MINE_CHOOSE_ADDRESS = "mine_choose_address"
        @JvmField
        val MINE_SET = "mine_set"
        @JvmField
        val MINE_FOOTPRINT = "mine_footprint"
        @JvmField
        val MINE_FEEDBACK = "mine_feedback"
        @JvmField
        val MINE_GAME = "mine_game"
        /**
         * Two separate upper bounds, 9 here and 4 in MAX_SELECT_ADVICE_IMG_COUNT, each an Int;
         * changing one leaves the other limit as it was.
         */
        @JvmField
        val MAX_SELECT_IMG_COUNT = 9
        @JvmField
        val MAX_SELECT_ADVICE_IMG_COUNT = 4
        /**
         * 最近添加
         */
        @JvmField
        val NEW_PRODUCT = "new_product"
        @JvmField
        val NEW_PRODUCT_PIC = "pic"
        /**
         * 支付方式
         */
        @JvmField
        val WX_PAY = "wx"
        @JvmField
        val ALI_PAY = "alipay"

        /**
         * PageSource 统计来源页面
         */
        @JvmField
        val PAGE_SOURCE = "page_source"
        /**
         * 协议参数区分
         */
        @JvmField
        val PRIVATE_PROTOCOL_PARAM_GOODS_ID = "goods_id"
        @JvmField
        val PRIVATE_PROTOCOL_PARAM_TOPIC_ID = "topic_id"
        @JvmField
        val PRIVATE_PROTOCOL_PARAM_SPEC_ACTIVE_ID = "spec_active_id"
        @JvmField
        val PRIVATE_PROTOCOL_PARAM_DATA = "data"
        @JvmField
        val PRIVATE_PROTOCOL_PARAM_CAT_ID = "cat_id"
        @JvmField
        val PRIVATE_PROTOCOL_PARAM_ORDER_ID = "order_id"
        @JvmField
        val PRIVATE_PROTOCOL_PARAM_ORDER_SN = "order_sn"
        @JvmField
        val PRIVATE_PROTOCOL_PARAM_ORDER_STATE = "order_state"
        @JvmField
        val PRIVATE_PROTOCOL_PARAM_TITLE = "title"
        @JvmField
        val PRIVATE_PROTOCOL_PARAM_TYPE = "type"
        @JvmField
        val PRIVATE_PROTOCOL_PARAM_MSG_ID = "msg_id"
        /**
         * 协议地址区分
         */
        @JvmField
        val PRIVATE_PROTOCOL_GOODS_DETAIL = "goods_detail"
        @JvmField
        val PRIVATE_RETURN_GOODS_DETAIL = "return_goods_detail"
        @JvmField
        val PRIVATE_PROTOCOL_TOPIC_LIST = "topic_list"
        @JvmField
        val PRIVATE_PROTOCOL_TOPIC_DETAIL = "topic_detail"
        @JvmField
        val PRIVATE_PROTOCOL_MY_CART = "my_cart"
        @JvmField
        val PRIVATE_PROTOCOL_MY_COLLECT = "my_collect"
        @JvmField
        val PRIVATE_PROTOCOL_MY_COUPON = "my_coupon"
        @JvmField
        val PRIVATE_PROTOCOL_ORDER_LIST = "order_list"
        @JvmField
        val PRIVATE_PROTOCOL_ORDER_DETAIL = "order_detail"
        @JvmField
        val PRIVATE_PROTOCOL_EXPRESS_DETAIL = "express_detail"
        @JvmField
        val PRIVATE_PROTOCOL_SPEC_ACTIVE_DETAIL = "spec_active_detail"
        @JvmField
        val PRIVATE_PROTOCOL_PARAM_M_CLASS = "m_class"
        @JvmField
        val PRIVATE_PROTOCOL_PARAM_DAY = "day"
        @JvmField
        val PRIVATE_PROTOCOL_PARAM_INDEX = "index"
        @JvmField
        val PRIVATE_PROTOCOL_LIMIT_GOODS_LIST = "limit_goods_list"
        @JvmField
        val PRIVATE_PROTOCOL_NEW_GOODS_LIST = "new_goods_list"
        @JvmField
        val PRIVATE_PROTOCOL_CUSTOMER_SERVICE = "customer_service"
        @JvmField
        val PRIVATE_MAIN_HOME = "main_home"
        @JvmField
        val PRIVATE_PROTOCOL_SCHEMA = "xny"
        /**
         * 必需
         * 客服相关参数
         */
        @JvmField
        val SHOP_CUSTOM_GROUP_ID = 398069347L
        @JvmField
        val SHOP_CUSTOM_QUESTION_TEMPLETE_ID = 2889602L
        @JvmField
        val SHOP_CUSTOM_WELLCOME_ID = "438"
        @JvmField
        val LEVEL_CUSTOM_GROUP_ID = 398080758L
        @JvmField
        val LEVEL_CUSTOM_QUESTION_TEMPLETE_ID = 2888740L
        @JvmField
        val LEVEL_CUSTOM_WELLCOME_ID = "339"
        /**
         * 花呗-appId
         */
        @JvmField
        val BANNER_MEDIA_ID = "YOUR_BANNER_MEDIA_ID"
        /**
         * 花呗-key
         */
        @JvmField
        val BANNER_APP_SECRET = "YOUR_BANNER_APP_SECRET"

        /**
         * 主页面srcarch
         */
        @JvmField
        val KEY_MAIN_TAB="KEY_MAIN_TAB"


        /**
         * 搜索历史
         */
        @JvmField
        val FILE_NAME_SEARCH_HOSTORY = "FILE_NAME_SEARCH_HOSTORY"

        /**
         * 二维码扫描协议地址
         */
        @JvmField
        val KEY_PROTOCOL_ADDRESS = "KEY_MAIN_TAB"

        /**
         * Eventbus消息区分
         */
        @JvmField
        val KEY_ACTION_WX_PAY_FAIL = "KEY_ACTION_WX_PAY_FAIL"
        /**
         * Action names must be compared as whole strings. KEY_ACTION_REMIND_EVENT is a prefix of
         * KEY_ACTION_REMIND_EVENT_NEED_LOGIN, and KEY_ACTION_LOGIN_OUT is a prefix of
         * KEY_ACTION_LOGIN_OUT_SUCCESS, so only an equality test, not startsWith, tells such pairs
         * apart. Every value from KEY_ACTION_WX_PAY_FAIL to KEY_ACTION_H5_IS_LOGIN is distinct.
         */
        @JvmField
        val KEY_ACTION_REMIND_LIMIT = "KEY_ACTION_REMIND_LIMIT"
        @JvmField
        val KEY_ACTION_CANCEL_REMIND_LIMIT = "KEY_ACTION_CANCEL_REMIND_LIMIT"
        /**
         * The literal is spelled SUCESS, unlike the identifier, so any match on the raw text must
         * use the literal as written.
         */
        @JvmField
        val KEY_ACTION_ALTER_ADDRESS_SUCCESS = "KEY_ACTION_ALTER_ADDRESS_SUCESS"
        @JvmField
        val KEY_ACTION_PAY_SUCCESS = "KEY_ACTION_PAY_SUCCESS"
        @JvmField
        val KEY_ACTION_PAY_FAIL = "KEY_ACTION_PAY_FAIL"
        @JvmField
        val KEY_ACTION_REFRESH_SEARCH_HISTORY = "KEY_ACTION_REFRESH_SEARCH_HISTORY"
        @JvmField
        val KEY_ACTION_ALTER_ORDER_STATUS_SUCCESS = "KEY_ACTION_ALTER_ORDER_STATUS_SUCCESS"
        @JvmField
        val KEY_ACTION_WX_PAY_REBACK_RESULT = "KEY_ACTION_WX_PAY_REBACK_RESULT"
        @JvmField
        val KEY_ACTION_PRICE_ORDER_TYPE = "KEY_ACTION_PRICE_ORDER_TYPE"
        @JvmField
        val KEY_ACTION_ADD_GOODS_INTO_SHOP_CAR = "KEY_ACTION_ADD_GOODS_INTO_SHOP_CAR"
        @JvmField
        val KEY_ACTION_CHOOSE_ADDRESS_SUCCESS = "KEY_ACTION_CHOOSE_ADDRESS_SUCCESS"
        @JvmField
        val KEY_ACTION_DELETE_ORDER_SUCCESS = "KEY_ACTION_DELETE_ORDER_SUCCESS"
        @JvmField
        val KEY_ACTION_CHOOSE_COUPONE_GO_USE = "KEY_ACTION_CHOOSE_COUPONE_GO_USE"
        @JvmField
        val KEY_ACTION_NO_CHOOSE_COUPONE_USE = "KEY_ACTION_NO_CHOOSE_COUPONE_USE"
        @JvmField
        val KEY_ACTION_DELETE_ADDRESS_SUCECSS = "KEY_ACTION_DELETE_ADDRESS_SUCECSS"
        @JvmField
        val KEY_ACTION_DELETE_SHOP_CAR_SUCECSS = "KEY_ACTION_DELETE_SHOP_CAR_SUCECSS"
        @JvmField
        val KEY_ACTION_REFRESH_SHOP_CAR = "KEY_ACTION_REFRESH_SHOP_CAR"
        @JvmField
        val KEY_ACTION_REDUCE_CAR_GOODS_AMOUNT = "KEY_ACTION_REDUCE_CAR_GOODS_AMOUNT"
        @JvmField
        val KEY_ACTION_ADD_CAR_GOODS_AMOUNT = "KEY_ACTION_ADD_CAR_GOODS_AMOUNT"
        @JvmField
        val KEY_ACTION_DELETE_SHOP_CAR_ITEM = "KEY_ACTION_DELETE_SHOP_CAR_ITEM"
        @JvmField
        val KEY_ACTION_CLOSE_SHOP_CAR = "KEY_ACTION_CLOSE_SHOP_CAR"
        @JvmField
        val KEY_ACTION_DELETE_MY_SHOP_CART = "KEY_ACTION_DELETE_MY_SHOP_CART"
        @JvmField
        val KEY_ACTION_OPEN_AUTH_SUCCESS = "KEY_ACTION_OPEN_AUTH_SUCCESS"
        @JvmField
        val KEY_ACTION_ONE_LEY_AUTH_SUCCESS = "KEY_ACTION_ONE_LEY_AUTH_SUCCESS"
        /**
         * The literal reads ONE_LEY, the same spelling as the success action's literal, so the two
         * still differ only in their final word, SUCCESS versus FAIL.
         */
        @JvmField
        val KEY_ACTION_ONE_KEY_AUTH_FAIL = "KEY_ACTION_ONE_LEY_AUTH_FAIL"
        @JvmField
        val KEY_ACTION_LOGIN_SUCCESS = "KEY_ACTION_LOGIN_SUCCESS"
        @JvmField
        val KEY_ACTION_NEW_YOURKER_CLICK_ROB_PACKAGE = "KEY_ACTION_NEW_YOURKER_CLICK_ROB_PACKAGE"
        @JvmField
        val KEY_ACTION_ROB_PACKAGE_LOGIN_EVENT = "KEY_ACTION_ROB_PACKAGE_LOGIN_EVENT"
        @JvmField
        val KEY_ACTION_ROB_PACKAGE_NEW_YORKER_LOGIN_EVENT = "KEY_ACTION_ROB_PACKAGE_NEW_YORKER_LOGIN_EVENT"
        @JvmField
        val KEY_ACTION_GET_GIFT_SUCCESS = "KEY_ACTION_GET_GIFT_SUCCESS"
        @JvmField
        val KEY_ACTION_ACTIVE_OVER_BACK_2_MAIN = "KEY_ACTION_ACTIVE_OVER_BACK_2_MAIN"
        @JvmField
        val KEY_ACTION_REMIND_EVENT_NEED_LOGIN = "KEY_ACTION_REMIND_EVENT_NEED_LOGIN"
        @JvmField
        val KEY_ACTION_REMIND_EVENT = "KEY_ACTION_REMIND_EVENT"
        @JvmField
        val KEY_ACTION_REMIND_LOGIN = "KEY_ACTION_REMIND_LOGIN"
        @JvmField
        val KEY_ACTION_GO_2_NEW_YORKER = "KEY_ACTION_GO_2_NEW_YORKER"
        @JvmField
        val KEY_ACTION_WX_REQ_LOGIN = "KEY_ACTION_WX_REQ_LOGIN"
        @JvmField
        val KEY_ACTION_TOKEN_ERROR = "KEY_ACTION_TOKEN_ERROR"
        @JvmField
        val KEY_ACTION_LOGIN_OUT_SUCCESS = "KEY_ACTION_LOGIN_OUT_SUCCESS"
        @JvmField
        val KEY_ACTION_LOGIN_OUT = "KEY_ACTION_LOGIN_OUT"
        /**
         * The literal omits the ACTION part of the identifier, so searching for the text
         * KEY_ACTION_BIND_WX_SUCCESS finds no stored or sent value.
         */
        @JvmField
        val KEY_ACTION_BIND_WX_SUCCESS = "KEY_BIND_WX_SUCCESS"
        @JvmField
        val KEY_ACTION_CHOOSE_COMPANY = "KEY_ACTION_CHOOSE_COMPANY"
        @JvmField
        val KEY_ACTION_SUBMIT_LOGISTICS_SUCCESS = "KEY_ACTION_SUBMIT_LOGISTICS_SUCCESS"
        @JvmField
        val KEY_ACTION_CANCEL_REFUND_DETAIL = "KEY_ACTION_CANCEL_REFUND_DETAIL"
        @JvmField
        val KEY_ACTION_DELETE_MY_COLLECT = "KEY_ACTION_DELETE_MY_COLLECT"
        @JvmField
        val KEY_ACTION_GO_SEARCH = "KEY_ACTION_GO_SEARCH"
        @JvmField
        val KEY_ACTION_GO_2_SEARCH_ACTION = "KEY_ACTION_GO_2_SEARCH_ACTION"
        @JvmField
        val KEY_ACTION_HIDE_SOFT_KEYBORD = "KEY_ACTION_HIDE_SOFT_KEYBORD"
        @JvmField
        val KEY_ACTION_APP_SWITCH_2_RECEPTION = "KEY_ACTION_APP_SWITCH_2_RECEPTION"
        @JvmField
        val KEY_ACTION_NO_NEED_HANDLE = "KEY_ACTION_NO_NEED_HANDLE"
        @JvmField
        val KEY_ACTION_CLOSE_EARCH_RESULT = "KEY_ACTION_CLOSE_EARCH_RESULT"
        @JvmField
        val KEY_ACTION_SEARCH_EMPTY = "KEY_ACTION_SEARCH_EMPTY"
        @JvmField
        val KEY_ACTION_CLOSE_LOGIN_ACTIVITY = "KEY_ACTION_CLOSE_LOGIN_ACTIVITY"
        @JvmField
        val KEY_ACTION_CLOSE_OTHER_LOGIN_ACTIVITY = "KEY_ACTION_CLOSE_OTHER_LOGIN_ACTIVITY"
        @JvmField
        val KEY_ACTION_MINE_2_LOGIN = "KEY_ACTION_MINE_2_LOGIN"
        @JvmField
        val KEY_ACTION_SHOP_CAR_2_LOGIN = "KEY_ACTION_SHOP_CAR_2_LOGIN"
        @JvmField
        val KEY_ACTION_SWITCH_ACCOUNT = "KEY_ACTION_SWITCH_ACCOUNT"
        @JvmField
        val KEY_ACTION_SWITCH_ENVIRONMENT_REFRESH_HOME = "KEY_ACTION_SWITCH_ENVIRONMENT_REFRESH_HOME"
        @JvmField
        val KEY_ACTION_WX_REQ_QX_LOGIN = "KEY_ACTION_WX_REQ_QX_LOGIN"
        @JvmField
        val KEY_ACTION_SET_SHOP_TITLE = "KEY_ACTION_SET_SHOP_TITLE"
        @JvmField
        val KEY_ACTION_SPECIAL_DATA = "KEY_ACTION_SPECIAL_DATA"
        @JvmField
        val KEY_ACTION_SET_SPECIAL_TITLE = "KEY_ACTION_SET_SPECIAL_TITLE"
        @JvmField
        val KEY_ACTION_UPDATE_SPECIAL_ACTIVE_TIME = "KEY_ACTION_UPDATE_SPECIAL_ACTIVE_TIME"
        @JvmField
        val KEY_ACTION_PUSH_MSG_FAIL = "KEY_ACTION_PUSH_MSG_FAIL"
        @JvmField
        val KEY_ACTION_SWITCH_USER_SUCCESS = "KEY_ACTION_SWITCH_USER_SUCCESS"
        @JvmField
        val KEY_ACTION_REFRESH_HOME_SUBSIDY_DATA = "KEY_ACTION_REFRESH_HOME_SUBSIDY_DATA"
        @JvmField
        val KEY_ACTION_COMMENT_PRISE_DATA = "KEY_ACTION_COMMENT_PRISE_DATA"
        @JvmField
        val KEY_ACTION_ORDER_COMMENT_SUCCESS = "KEY_ACTION_ORDER_COMMENT_SUCCESS"
        /**
         * Identifier and literal agree, both with no underscore after ACTION; a search for
         * KEY_ACTION_DELETE finds neither.
         */
        @JvmField
        val KEY_ACTIONDELETE_CHOOSE_IMG = "KEY_ACTIONDELETE_CHOOSE_IMG"

        /**
         * There are eight URL_GO_2 actions, one per destination. Their text differs from route
         * literals such as order_list, so the two sets never collide in a string comparison.
         */
        @JvmField
        val KEY_ACTION_URL_GO_2_ORDER_LIST = "KEY_ACTION_URL_GO_2_ORDER_LIST"
        @JvmField
        val KEY_ACTION_URL_GO_2_ORDER_DETAIL = "KEY_ACTION_URL_GO_2_ORDER_DETAIL"
        @JvmField
        val KEY_ACTION_URL_GO_2_LOGISTICS = "KEY_ACTION_URL_GO_2_LOGISTICS"
        @JvmField
        val KEY_ACTION_URL_GO_2_MY_COLLECT = "KEY_ACTION_URL_GO_2_MY_COLLECT"
        @JvmField
        val KEY_ACTION_URL_GO_2_MY_COSTOM = "KEY_ACTION_URL_GO_2_MY_COSTOM"
        @JvmField
        val KEY_ACTION_URL_GO_2_MY_SHOP_CAR = "KEY_ACTION_URL_GO_2_MY_SHOP_CAR"
        @JvmField
        val KEY_ACTION_URL_GO_2_MY_COUPON = "KEY_ACTION_URL_GO_2_MY_COUPON"
        @JvmField
        val KEY_ACTION_URL_GO_2_REFUND_DETAIL = "KEY_ACTION_URL_GO_2_REFUND_DETAIL"
        @JvmField
        val KEY_ACTION_CLICK_ROB_PACKAGE = "KEY_ACTION_CLICK_ROB_PACKAGE"
        @JvmField
        val KEY_ACTION_ADD_REDUCE_GOODS_NUMBER = "KEY_ACTION_ADD_REDUCE_GOODS_NUMBER"
        @JvmField
        val KEY_ACTION_H5_IS_LOGIN = "KEY_ACTION_H5_IS_LOGIN"
        /**
         * 消息ID
         */
        @JvmField
        val PRIVATE_PROTOCOL_MSG_ID = "msg_id"
        @JvmField
        val BIND_RESULT = "bind_result"
        @JvmField
        val SN_SAPI_USER_INFO = "snsapi_userinfo"
        @JvmField
        val BASE_CONFIG = "base_config"
        @JvmField
        val FLAG_AGREEMENT = "FLAG_AGREEMENT"
        @JvmField
        val DURABLE_CACHE = "DURABLE_CACHE"

        @JvmField
        val FLAG_ACTIVE_DEVICE = "FLAG_ACTIVE_DEVICE"
        /**
         * These share the sell_ prefix with SELL_FROM_OR_PARAMS, whose literal is
         * sell_from_or_params. That literal equals neither sell_from nor sell_params, so it
         * aliases neither key.
         */
        @JvmField
        val SELL_PARAMS = "sell_params"
        @JvmField
        val SELL_FROM = "sell_from"
        @JvmField
        val SELL_LABEL = "sell_label"
        @JvmField
        val SELL_TYPE = "sell_type"
        @JvmField
        val BIND = "bind"
        @JvmField
        val WX_BINDPHONE = "wx_bindphone"
        /**
         * Two distinct keys, color1 and color2, so the two title background values are stored and
         * read separately.
         */
        @JvmField
        val WEB_TITLE_BG_COLOR_1 = "color1"
        @JvmField
        val WEB_TITLE_BG_COLOR_2 = "color2"
        @JvmField
        val COUNT_PAGE_SIZE_20 = 10
        /**
         * Lowercase method codes (login, oneclick, weixin, mobile, sms), each distinct, so a when
         * over them can branch on plain equality.
         */
        @JvmField
        val LOGIN = "login"
        @JvmField
        val ONECLICK = "oneclick"
        @JvmField
        val WEIXIN = "weixin"
        @JvmField
        val MOBILE = "mobile"
        @JvmField
        val SMS = "sms"
        /**
         * Same text as FILE_NAME_SEARCH_HOSTORY, so both constants name one storage file; a change
         * to only one literal would make the two refer to different files.
         */
        @JvmField
        val SEARCH_HOSTORY = "FILE_NAME_SEARCH_HOSTORY"
        @JvmField
        val PLATFORM_SUBSIDY = "subsidy"
        @JvmField
        val SUB_AMOUNT = "sub_amount"
        @JvmField
        val KEY_ON_MENU_DELETE_STATUS = "KEY_ON_MENU_DELETE_STATUS"
        @JvmField
        val COLLECT_CARD_2020_1212 = "2021_1212"
        /**
         * The literal keeps the double underscore of its identifier, so KEY_CANCEL_COLLECT with
         * one underscore is a different key.
         */
        @JvmField
        val KEY__CANCEL_COLLECT = "KEY__CANCEL_COLLECT"
        /**
         * This is the only mixed-case literal in the file. String keys are case-sensitive, so
         * advertid or ADVERTID would miss it.
         */
        @JvmField
        val ADVERTID = "advertId"
        /**
         * shop_id and shop_detail are distinct lowercase literals that do not overlap any route
         * name above.
         */
        @JvmField
        val SHOP_ID = "shop_id"
        @JvmField
        val SHOP_DETAIL = "shop_detail"
        /**
         * A self-named key: identifier and literal match exactly.
         */
        @JvmField
        val QUALITY_ACCEPTANCE_SIGN = "QUALITY_ACCEPTANCE_SIGN"
        @JvmField
        val ACTIVITY_NAME = "2021_1212"
    }
}
