/*
 * Routes links of the xny scheme to app screens. The URI's host picks the target activity, and its
 * query parameters become that activity's arguments. A msg_id parameter is stored in
 * AppApplication.mPushMsgId before routing. The order, logistics, coupon, customer service, cart,
 * collect and refund destinations first go through UserUtil.needLogin and open only when it
 * returns false. Numeric parameters are parsed with toInt, and any exception raised during routing
 * is caught and printed.
 */
package com.qualenix.app.utils

import android.app.Activity
import android.net.Uri
import android.text.TextUtils
import com.melvilia.task.openapi.DyAdApi
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.ui.activity.AdviceFeedbackActivity
import com.qualenix.app.ui.activity.CustomActivity
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.activity.GoodsListActivity
import com.qualenix.app.ui.activity.LimitSecondKillActivity
import com.qualenix.app.ui.activity.LogisticsActivity
import com.qualenix.app.ui.activity.MainActiveListActivity
import com.qualenix.app.ui.activity.MainActivity
import com.qualenix.app.ui.activity.MyAddressActivity
import com.qualenix.app.ui.activity.MyCollectListActivity
import com.qualenix.app.ui.activity.MyCouponListActivity
import com.qualenix.app.ui.activity.MyOrderCenterActivity
import com.qualenix.app.ui.activity.MyTrackListActivity
import com.qualenix.app.ui.activity.NewProductActivity
import com.qualenix.app.ui.activity.NewYorkerActivity
import com.qualenix.app.ui.activity.OrderDetailActivity
import com.qualenix.app.ui.activity.PlatformSubsidyActivity
import com.qualenix.app.ui.activity.RefundDetailActivity
import com.qualenix.app.ui.activity.SettingActivity
import com.qualenix.app.ui.activity.ShopDetailActivity
import com.qualenix.app.ui.activity.SpecialPerformanceActivity
import com.qualenix.app.utils.bus.EventBusModel

object UrlUtils{
    private val TAG: String = "UrlUtils"
    /**
     * Every xny link returns false, whether it opened a screen, matched no host, was skipped or
     * threw. Hosts are compared one by one, so a host that matches none of them does nothing.
     */
    fun processUrl(activity: Activity, url: String): Boolean {
        try {
            val uri : Uri = Uri.parse(url)
            EvtLog.d(TAG, "---" + uri)
            // 仅处理 xny 协议，其他协议返回 true
            if ("xny" != uri.scheme) {
                return true
            }
            val msgid: String? = uri.getQueryParameter("msg_id")
            // An absent or empty msg_id leaves the previously stored id in place.
            if (msgid != null && msgid.isNotEmpty()) {
                AppApplication.mPushMsgId = msgid
            }
            if ("limit_goods_list" == uri.host) {
                val day: String? = uri.getQueryParameter("day")
                // A missing day gives 0. A non-numeric day makes toInt throw, and the catch below
                // handles it, so nothing opens. For example, day=2 starts the screen with a null
                // second argument and 2.
                val day1: Int = day?.toInt() ?: 0
                LimitSecondKillActivity.startActivity(activity, null, day1)
            } else if ("wx_bindphone" == uri.host) {
                // Only MainActivity handles phone binding. From any other activity this host does
                // nothing.
                if (activity is MainActivity) {
                    activity.bindMobileNumber()
                }
            } else if ("shop_detail" == uri.host) {
                val goodsid: String? = uri.getQueryParameter("shop_id")
                val shopId: Int = goodsid?.toInt() ?: 0
                ShopDetailActivity.startActivity(activity, shopId)
            } else if ("new_goods_list" == uri.host) {
                // A stored user who is not new gets false and no screen. With no stored user info,
                // or with a new user, NewYorkerActivity opens.
                if (UserUtil.hasUserInfo() && !UserUtil.user.isNew) {
                    return false
                }
                NewYorkerActivity.startActivity(activity)
            } else if ("goods_detail" == uri.host) {
                val gsid: String? = uri.getQueryParameter("goods_id")
                val gsid1: Int = gsid?.toInt() ?: 0
                val gsformat: String = uri.getQueryParameter("m_class") ?: ""
                val gstype: String? = uri.getQueryParameter("sell_type")
                val glabelid: String? = uri.getQueryParameter("sell_label")
                val pageResource: String? = uri.getQueryParameter("page_source")
                val pageResource1: Int = pageResource?.toInt() ?: 0
                GoodsDetailActivity.startActivity(
                    activity,
                    gsformat,
                    gsid1,
                    0,
                    gstype,
                    glabelid,
                    0,
                    pageResource1
                )
            } else if ("spec_active_detail" == uri.host) {
                val val1: String? = uri.getQueryParameter("spec_active_id")
                val scid: Int = val1?.toInt() ?: 0
                val type: String? = uri.getQueryParameter("index")
                val newtype: Int = type?.toInt() ?: 0
                // spec_active_id is parsed to Int and then turned back into a string, so a
                // non-numeric id throws instead of being passed through. index defaults to 0.
                MainActiveListActivity.startActivity(activity, newtype, scid.toString())
            } else if ("topic_detail" == uri.host) {
                val tpCloumn: String? = uri.getQueryParameter("topic_id")
                // A missing topic_id falls back to the string "0", not to an empty string.
                SpecialPerformanceActivity.startActivity(activity, tpCloumn ?: "0")
            } else if ("topic_list" == uri.host) {
                val cid: String? = uri.getQueryParameter("cat_id")
                val title: String? = uri.getQueryParameter("title")
                // Both cat_id and title fall back to "0" when absent.
                GoodsListActivity.startActivity(activity, cid ?: "0", title ?: "0")
            } else if ("order_list" == uri.host) {
                val gstype: String? = uri.getQueryParameter("order_state")
                val gstype1: Int = gstype?.toInt() ?: 0
                // needLogin receives an event that carries the action key and the parsed state,
                // and the list opens here only when it returns false. The state is shifted by one
                // before it is passed, so order_state=0 opens tab 1 and order_state=2 opens tab 3.
                if (!UserUtil.needLogin(activity, EventBusModel("KEY_ACTION_URL_GO_2_ORDER_LIST", gstype1))) {
                    MyOrderCenterActivity.startActivity(activity, gstype1 + 1)
                }
            } else if ("order_detail" == uri.host) {
                val ordersn: String = uri.getQueryParameter("order_sn") ?: ""
                if (!UserUtil.needLogin(activity, EventBusModel("KEY_ACTION_URL_GO_2_ORDER_DETAIL", ordersn))) {
                    OrderDetailActivity.startActivity(activity, ordersn)
                }
            } else if ("express_detail" == uri.host) {
                val orderId: String = uri.getQueryParameter("order_id") ?: ""
                val gstype: String? = uri.getQueryParameter("type")
                val gstype1: Int = gstype?.toInt() ?: 0
                // The order id and type travel in the event as one comma-joined string, for
                // example "A1,2" for order_id=A1 and type=2.
                if (!UserUtil.needLogin(activity, EventBusModel("KEY_ACTION_URL_GO_2_LOGISTICS", "$orderId,$gstype1"))) {
                    LogisticsActivity.startActivity(activity, orderId, gstype1)
                }
            } else if ("my_coupon" == uri.host) {
                if (!UserUtil.needLogin(activity, EventBusModel("KEY_ACTION_URL_GO_2_MY_COUPON", activity.getString(R.string.my_coupon)))) {
                    MyCouponListActivity.startActivity(activity)
                }
            } else if ("customer_service" == uri.host) {
                val gstype: String? = uri.getQueryParameter("type")
                // The type defaults to 1, which selects the CustomActivity entry with fixed
                // arguments. Any other value opens the entry that takes no arguments.
                val gstype1: Int = gstype?.toInt() ?: 1
                if (!UserUtil.needLogin(activity, EventBusModel("KEY_ACTION_URL_GO_2_MY_COSTOM", gstype1))) {
                    if (gstype1 == 1) {
                        CustomActivity.startActivity(activity, 398080758, 2888740,
                            "339")
                    } else {
                        CustomActivity.startActivity(activity)
                    }
                }
            } else if ("my_cart" == uri.host) {
                if (!UserUtil.needLogin(activity, EventBusModel("KEY_ACTION_URL_GO_2_MY_SHOP_CAR", activity.getString(R.string.tab_three_shopping_car)))) {
                    // The cart has no screen of its own here and is reached by opening
                    // MainActivity with index 3.
                    MainActivity.startActivity(activity, 3)
                }
            } else if ("new_product" == uri.host) {
                val newclamn: String = uri.getQueryParameter("pic") ?: ""
                NewProductActivity.startActivity(activity, newclamn)
            } else if ("my_collect" == uri.host) {
                if (!UserUtil.needLogin(activity, EventBusModel("KEY_ACTION_URL_GO_2_MY_COLLECT", activity.getString(R.string.my_collect)))) {
                    MyCollectListActivity.startActivity(activity)
                }
            } else if ("return_goods_detail" == uri.host) {
                val orderId: String = uri.getQueryParameter("order_id") ?: ""
                if (!UserUtil.needLogin(activity, EventBusModel("KEY_ACTION_URL_GO_2_REFUND_DETAIL", orderId))) {
                    RefundDetailActivity.startActivity(activity, orderId)
                }
            } else if ("subsidy" == uri.host) {
                val gstype: String? = uri.getQueryParameter("push_type")
                // push_type defaults to 1 and sub_amount to 0. goods_id stays a string and
                // defaults to empty.
                val gstype1: Int = gstype?.toInt() ?: 1
                val goodsId: String = uri.getQueryParameter("goods_id") ?: ""
                val subAmount: String? =
                    uri.getQueryParameter("sub_amount")
                val subAmount1: Int = subAmount?.toInt() ?: 0
                PlatformSubsidyActivity.startActivity(activity, goodsId, gstype1, subAmount1)
            } else if ("mine_choose_address" == uri.host) {
                MyAddressActivity.startActivity(activity, 0)
            } else if ("mine_footprint" == uri.host) {
                MyTrackListActivity.startActivity(activity)
            } else if ("mine_feedback" == uri.host) {
                AdviceFeedbackActivity.startActivity(activity)
            } else if ("mine_set" == uri.host) {
                SettingActivity.startActivity(activity)
            } else if ("mine_game" == uri.host) {
                val advertId: String = uri.getQueryParameter("advertId") ?: ""
                // A non-empty advertId opens that ad's detail through DyAdApi with the current
                // user id. Otherwise the ad list opens with 0.
                if (!TextUtils.isEmpty(advertId)) {
                    DyAdApi.getDyAdApi().jumpAdDetail(activity, UserUtil.userId, advertId)
                } else {
                    DyAdApi.getDyAdApi().jumpAdList(activity, UserUtil.userId, 0)
                }
            }
        } catch (e: Exception) {
            // A failure, such as a non-numeric parameter, is only printed, and control falls
            // through to return false.
            e.printStackTrace()
        }
        return false
    }
}
