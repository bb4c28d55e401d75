/*
 * Shows the user-center screen: the avatar and nickname from UserUtil, plus order-status badges
 * and a function list that MinePresenter loads and returns through the MineView callbacks
 * showOrderStatus and getHomeIndexSuccess. setData starts all of this, and it runs from initView,
 * whenever the hidden fragment is shown again, and on two event-bus actions. Each order entry
 * opens MyOrderCenterActivity and records a click event. trackViewMate records the same six
 * entries as views, with isClick false. The adapter's banner follows the fragment lifecycle:
 * refresh on resume, stop on pause, destroy with the view.
 */
package com.qualenix.app.ui.fragment

import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualenix.app.R
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.GetHomeIndexBean
import com.qualenix.app.bean.LotteryStateBean
import com.qualenix.app.bean.MineOrderStatusBean
import com.qualenix.app.config.Constant
import com.qualenix.app.presenter.MinePresenter
import com.qualenix.app.ui.activity.MyOrderCenterActivity
import com.qualenix.app.ui.adapter.MineFunctionAdapter
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.StatusBarUtil
import com.qualenix.app.utils.UmengEventUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.viewImp.MineView
import com.qualenix.app.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseFragment<MinePresenter>(), MineView {

    companion object {
        fun getInstance(): MineFragment {
            return MineFragment()
        }
    }

    private var mGetHomeIndexBean: GetHomeIndexBean? = null

    private val mLoadingProgress by lazy { LoadingProgress(mActivity) }

    // Created on first use with an empty list, so mActivity must already be set at that point or
    // the non-null assertion throws; initView is the first place that touches it.
    private val mMineFunctionAdapter by lazy { MineFunctionAdapter(mActivity!!, mutableListOf()) }

    override fun getAllClassName() = "MineFragment"

    override fun getScreenUrl() = "user_center"

    override fun getPresenter(): MinePresenter {
        return MinePresenter(mActivity, this)
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_mine
    }

    override fun initView() {
        // Makes the placeholder view exactly as tall as the system status bar.
        DensityUtil.setViewHeight(mViewStatusBar, StatusBarUtil.getStatusBarHeight(mActivity!!))
        // Returning false from canScrollVertically stops the list from scrolling vertically by
        // itself.
        rv_function.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv_function.adapter = mMineFunctionAdapter
        setData()
        initListener()
    }

    private fun setData() {
        // A null head URL is passed on as an empty string rather than null.
        GlideUtil.showCircleNetImage(mActivity!!, UserUtil.getUser().headUrl ?: "", mIvUserHead)
        mTvUserName.text = UserUtil.getUser().nickName
        // Both requests answer asynchronously through showOrderStatus and getHomeIndexSuccess, not
        // through return values.
        mIPresenter.getMyOrderStatus()
        getHomeIndex()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only becoming visible refreshes data and re-records view events; becoming hidden does
        // nothing beyond the superclass call.
        if (!hidden) {
            setData()
            trackViewMate()
        }
    }

    private fun initListener() {
        // Each status entry passes its own integer to MyOrderCenterActivity and a matching
        // tracking label, for example waiting-for-payment gives 1 and "new", and refund gives 5
        // and "refund".
        mTvAllOrder.setOnClickListener {
            MyOrderCenterActivity.startActivity(mActivity!!, 0)
            trackClickEvent(true, "order_list", "all", Constant.APP_CLASS_NAME + "MyOrderCenterActivity")
        }
        mClWaitPay.setOnClickListener {
            MyOrderCenterActivity.startActivity(mActivity!!, 1)
            trackClickEvent(true, "order_list", "new", Constant.APP_CLASS_NAME + "MyOrderCenterActivity")
        }
        mClWaitSendGoods.setOnClickListener {
            MyOrderCenterActivity.startActivity(mActivity!!, 2)
            trackClickEvent(true, "order_list", "paid", Constant.APP_CLASS_NAME + "MyOrderCenterActivity")
        }
        mClWaitGetGoods.setOnClickListener {
            MyOrderCenterActivity.startActivity(mActivity!!, 3)
            trackClickEvent(true, "order_list", "received", Constant.APP_CLASS_NAME + "MyOrderCenterActivity")
        }
        mClWaitComment.setOnClickListener {
            MyOrderCenterActivity.startActivity(mActivity!!, 4)
            trackClickEvent(true, "order_list", "finished", Constant.APP_CLASS_NAME + "MyOrderCenterActivity")

        }
        mClRefund.setOnClickListener {
            MyOrderCenterActivity.startActivity(mActivity!!, 5)
            trackClickEvent(true, "order_list", "refund", Constant.APP_CLASS_NAME + "MyOrderCenterActivity")
        }
    }

    private fun getHomeIndex() {
        mIPresenter.getHomeIndex()
    }

    override fun getHomeIndexSuccess(data: GetHomeIndexBean) {
        mGetHomeIndexBean = data
        // A null item list leaves the adapter's current items in place instead of clearing them.
        data.items?.let { mMineFunctionAdapter.setNewData(data.items) }
    }

    override fun getLotterySuccess(data: LotteryStateBean?) {
    }

    // Maps a link URL to tracking events. For scheme "xny", the host picks the card: coupon,
    // settings and feedback also send an Umeng event with the user id when isClick is true, and
    // collection sends no Umeng event. An "xny" link with any other host records nothing, and any
    // other scheme is recorded as customer service. Exceptions are caught and only printed.
    private fun functionTrackClickEvent(isClick: Boolean, url: String) {
        try {
            val uri = Uri.parse(url)

            if (uri.scheme == "xny") {
                when (uri.host) {
                    "my_coupon" -> {
                        if (isClick) {
                            UmengEventUtil.eventParam(mActivity!!, "click_my_coupon", mapOf(Pair("user_id", UserUtil.getUserId())))
                        }
                        trackClickEvent(isClick, "coupon_list", "coupon_list", Constant.APP_CLASS_NAME + "MyCouponListActivity")

                    }
                    "mine_set" -> {
                        if (isClick) {

                            UmengEventUtil.eventParam(mActivity!!, "click_set", mapOf(Pair("user_id", UserUtil.getUserId())))
                        }
                        trackClickEvent(isClick, "set_up", "set_up", Constant.APP_CLASS_NAME + "SettingActivity")

                    }
                    "my_collect" -> {
                        trackClickEvent(isClick, "collection_list", "collection_list", Constant.APP_CLASS_NAME + "MyCollectListActivity")

                    }
                    "mine_feedback" -> {
                        if (isClick) {
                            UmengEventUtil.eventParam(mActivity!!, "click_feedback", mapOf(Pair("user_id", UserUtil.getUserId())))
                        }
                        trackClickEvent(isClick, "feedback", "feedback", Constant.APP_CLASS_NAME + "AdviceFeedbackActivity")

                    }
                }
            } else {
                trackClickEvent(isClick, "customer_service", "customer_service", Constant.APP_CLASS_NAME + "CustomActivity")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun showOrDisLoading(isShow: Boolean) {
        // Passes the lazily created LoadingProgress to the base class's setLoadingView.
        setLoadingView(isShow, mLoadingProgress)
    }

    override fun onEventMainThread(model: EventBusModel) {
        // Only the bind-WeChat-success and logout-success actions reload the user data, and every
        // other action is ignored.
        when (model.eventBusAction) {
            "KEY_BIND_WX_SUCCESS",
            "KEY_ACTION_LOGIN_OUT_SUCCESS" -> {
                setData()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        trackViewMate()
        // Runs on every resume as well as on un-hide, so view events can be recorded twice when
        // both happen.
        mMineFunctionAdapter.refresh()
    }

    override fun onPause() {
        super.onPause()
        // Stops the banner while the fragment is paused; onResume calls refresh on the adapter.
        mMineFunctionAdapter.bannerStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the adapter's banner when the view goes away, since the adapter itself lives as
        // long as the fragment.
        mMineFunctionAdapter.bannerDestroy()
    }

    // Five badges are set, one per order state, and the all-orders entry has no count.
    override fun showOrderStatus(data: MineOrderStatusBean) {
        setOrderCount(data.waitPay, mTvPayMsgCount)
        setOrderCount(data.waitSend, mTvSendGoodsMsgCount)
        setOrderCount(data.waitReceive, mTvGetGoodsMsgCount)
        setOrderCount(data.waitComment, mTvWaitCommentMsgCount)
        setOrderCount(data.change, mTvRefundMsgCount)
    }

    // A zero count hides the badge. Any other value, negatives included, shows the badge with its
    // number as text, so 3 shows "3".
    private fun setOrderCount(count: Int, textView: TextView) {
        when (count) {
            0 -> {
                textView.visibility = View.GONE
            }
            else -> {
                textView.visibility = View.VISIBLE
                textView.text = count.toString()
            }
        }
    }


    fun trackClickEvent(isClick: Boolean, cardType: String, materType: String, link: String) {
        // Always reports the screen "user_center", uses -1 for both numeric positions and empty
        // strings for the unused text fields, and varies only the click flag, card type, material
        // type and target link.
        trackViewAndClickEvent(isClick, "user_center", "", "", "", "", cardType, -1, "", materType, -1, link, "")
    }

    // Uses the same six labels and target as the order click listeners, so view and click records
    // for each entry line up.
    private fun trackViewMate() {
        //我的订单-订单中心
        trackClickEvent(false,"order_list","all",Constant.APP_CLASS_NAME + "MyOrderCenterActivity")
        trackClickEvent(false,"order_list","new",Constant.APP_CLASS_NAME + "MyOrderCenterActivity")
        trackClickEvent(false,"order_list","paid",Constant.APP_CLASS_NAME + "MyOrderCenterActivity")
        trackClickEvent(false,"order_list","received",Constant.APP_CLASS_NAME + "MyOrderCenterActivity")
        trackClickEvent(false,"order_list","finished",Constant.APP_CLASS_NAME + "MyOrderCenterActivity")
        trackClickEvent(false,"order_list","refund",Constant.APP_CLASS_NAME + "MyOrderCenterActivity")
    }
}
