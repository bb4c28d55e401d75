/*
 * Shows the order center screen: six order-list tabs in a ViewPager linked to a tab layout,
 * opening on the tab index passed in the launching Intent. onCreate fills the fragment list before
 * it attaches the lazily built adapter, then selects the starting tab and adds a page listener. On
 * each page change the listener records a screen view, reports a tab click from the previous tab
 * code to the new one, reports exposure of all six tabs, and then updates mLastPageName. The page
 * attribute added to tracking properties comes from the ViewPager's current item.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.listener.OnPageChangeListenerImp
import com.qualenix.app.presenter.EmptyPresenter
import com.qualenix.app.ui.adapter.CateGoryPageAdapter
import com.qualenix.app.ui.fragment.MyOrderListFragment
import com.qualenix.app.viewImp.EmptyView
import kotlinx.android.synthetic.main.activity_my_order_center.*

import org.json.JSONObject

/**
 * 我的订单中心
 */
class MyOrderCenterActivity : BaseActivity<EmptyPresenter>(), EmptyView {

    //标识上次的位置
    private lateinit var mLastPageName: String

    //前一页面切换到该页的索引
    private var mPageIndex: Int = 0
    //初始化适配器
    private val mCateGoryPageAdapter by lazy {
        // Built lazily, so it is created only when onCreate assigns it, after mPageList has been
        // filled; title order must match fragment indices 0 to 5.
        CateGoryPageAdapter(
            supportFragmentManager, mutableListOf(
                getString(R.string.all),
                getString(R.string.wait_pay),
                getString(R.string.wait_send_goods),
                getString(R.string.wait_get_goods),
                getString(R.string.wait_comment),
                getString(R.string.refund)
            ), mPageList
        )
    }

    //初始化页面列表
    private val mPageList by lazy {
        mutableListOf<Fragment>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.my_order))
        // A missing extra yields 0, the first tab; mLastPageName is derived from it so the first
        // tab change can report where the user came from.
        mPageIndex = intent.getIntExtra("pageIndex", 0)
        mLastPageName = getCardType(mPageIndex)
        // Fragment index i matches title i and the code getCardType(i) returns.
        mPageList.add(MyOrderListFragment.getInstance(0))
        mPageList.add(MyOrderListFragment.getInstance(1))
        mPageList.add(MyOrderListFragment.getInstance(2))
        mPageList.add(MyOrderListFragment.getInstance(3))
        mPageList.add(MyOrderListFragment.getInstance(4))
        mPageList.add(MyOrderListFragment.getInstance(5))
        // The adapter is set before currentItem and setupWithViewPager so the tabs are built from
        // its titles and the start page exists.
        mVpOrderPage?.adapter = mCateGoryPageAdapter
        // Keeps one neighbouring page on each side alive.
        mVpOrderPage?.offscreenPageLimit = 1
        mVpOrderPage.currentItem = mPageIndex
        mTlTabLayout.setupWithViewPager(mVpOrderPage)
        mVpOrderPage.addOnPageChangeListener(object : OnPageChangeListenerImp() {
            override fun onPageSelected(position: Int) {
                // Example: moving from tab 0 to tab 2 reports a click with pageAttr "all" and
                // materId "paid", then six exposures with pageAttr "paid", and mLastPageName
                // becomes "paid".
                trackDetailEvent()
                //上报tab点击事件
                trackClickEvent(true, mLastPageName, "top_tab", "", getCardType(position), "tab", "", -1)
                trackViewMate(false, getCardType(position))
                mLastPageName = getCardType(position)
            }
        })
        //进入页面时上报所有tab的曝光
        trackViewMate(false, "all")
    }

    fun getCurrentPageName(): String {
        return getCardType(mVpOrderPage.currentItem)
    }

    //对所有tab逐个进行上报
    private fun trackViewMate(isClick: Boolean, currentStatus: String) {
        // Each call reports one tab code under the given page attribute, with an empty link and
        // position -1.
        trackClickEvent(isClick, currentStatus, "top_tab", "", "all", "tab", "", -1)
        trackClickEvent(isClick, currentStatus, "top_tab", "", "new", "tab", "", -1)
        trackClickEvent(isClick, currentStatus, "top_tab", "", "paid", "tab", "", -1)
        trackClickEvent(isClick, currentStatus, "top_tab", "", "received", "tab", "", -1)
        trackClickEvent(isClick, currentStatus, "top_tab", "", "finished", "tab", "", -1)
        trackClickEvent(isClick, currentStatus, "top_tab", "", "refund", "tab", "", -1)
    }

    private fun trackDetailEvent() {
        SensorsDataAPI.sharedInstance().trackViewScreen(this)
    }

    override fun getTrackProperties(): JSONObject {
        val properties = super.getTrackProperties()
        // Adds the current tab's code so screen views carry which order list is shown.
        properties.put("page_attr", getOrderType())
        return properties
    }

    private fun getOrderType(): String {
        // Unlike getCardType, an unknown index gives an empty string here rather than "all".
        return when (mVpOrderPage.currentItem) {
            0 -> "all"
            1 -> "new"
            2 -> "paid"
            3 -> "received"
            4 -> "finished"
            5 -> "refund"
            else -> ""
        }
    }

    override fun getScreenUrl(): String {
        return "order_list"
    }

    override fun onResume() {
        super.onResume()
        // Reports a screen view each time the activity resumes, in addition to those sent on page
        // changes.
        trackDetailEvent()
    }


    override fun onLeftBack() {
        finish()
    }


    fun trackClickEvent(
        isClick: Boolean, pageAttr: String, cardType: String, cardId: String, materId: String,
        materType: String, link: String, position: Int, mateName: String = "", mateAttr: String = ""
    ) {
        // Forwards with the fixed screen name "order_list", empty strings for two fields, -1 for a
        // card position, and mateAttr passed by name.
        trackViewAndClickEvent(
            isClick,
            "order_list",
            pageAttr,
            "",
            "",
            cardId,
            cardType,
            -1,
            materId,
            materType,
            position,
            link,
            mateName,
            mateAttr = mateAttr
        )
    }


    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }

    override fun getPresenter(): EmptyPresenter {
        return EmptyPresenter(this, this)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_my_order_center
    }

    override fun getAllClassName(): String {
        return "MyOrderCenterActivity"
    }

    companion object {

        fun startActivity(activity: Activity, pageIndex: Int) {
            val intent = Intent(activity, MyOrderCenterActivity::class.java)
            // Read back in onCreate under the same "pageIndex" key.
            intent.putExtra("pageIndex", pageIndex)
            activity.startActivity(intent)
        }

    }

     fun getCardType(position: Int): String {
        // Any index outside 0 to 5 falls back to "all".
        return when (position) {
            0 -> "all"
            1 -> "new"
            2 -> "paid"
            3 -> "received"
            4 -> "finished"
            5 -> "refund"
            else -> "all"
        }
    }

}
