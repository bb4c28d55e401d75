/*
 * Shows the user's coupons in a scrolling list with pull-to-refresh. The presenter fetches pages,
 * and every request carries a status flag: 0 for the first page, 1 for the next. The presenter
 * then calls back through the view methods. showCouponList fills the shared list,
 * refreshOrDisLayout stops the matching indicator, and loadNorMoreData ends paging.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.CouponBean
import com.qualenix.app.presenter.MyCouponListPresenter
import com.qualenix.app.ui.adapter.MyCouponListAdapter
import com.qualenix.app.utils.CountDownUtil
import com.qualenix.app.viewImp.MyCouponListView
import com.qualenix.app.widget.RefreshConstantSet

import kotlinx.android.synthetic.main.activity_my_coupone.*

class MyCouponListActivity : BaseActivity<MyCouponListPresenter>(), MyCouponListView {
    override fun getResourceId(): Int = R.layout.activity_my_coupone

    override fun getScreenUrl(): String = "coupon_list"

    // The adapter holds this same list instance, so it must be changed in place rather than
    // reassigned.
    private val mCouponList by lazy {
        arrayListOf<CouponBean>()
    }

    private val mMyCouponAdapter by lazy {
        MyCouponListAdapter(this, mCouponList)
    }

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, MyCouponListActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initActivityTitle(getString(R.string.my_coupon))
        mRvCommonList.layoutManager = LinearLayoutManager(this)
        mRvCommonList.setHasFixedSize(true)
        mRvCommonList.adapter = mMyCouponAdapter
        mRvCommonList.setEmptyView(mEmptyView)
        mRvCommonList.setEmptyView(mEmptyView)
        RefreshConstantSet.setSpace(mRvCommonList, 15, 0, 15, 10, false)
        // 0 loads the first page, 1 loads the next page
        mIPresenter.getCouponeList(0)
        // Pull-to-refresh asks for page 0, which showCouponList treats as a full replacement.
        mSRFreshList.setOnRefreshListener {
            mIPresenter.getCouponeList(0)
        }
        mSRFreshList.setOnLoadMoreListener {
            mIPresenter.getCouponeList(1)
        }
        // Load-more starts disabled, so the listener above does not fire while this setting
        // stands.
        mSRFreshList.setEnableLoadMore(false)
    }

    override fun getPresenter(): MyCouponListPresenter {
        return MyCouponListPresenter(this, this)
    }

    // With status 0 the old items are cleared and the whole list redrawn; otherwise data is
    // appended. Example: 10 items plus 5 appended gives size 15, and notifyItemInserted is called
    // with position 14.
    override fun showCouponList(data: List<CouponBean>, status: Int) {
        if (status == 0) {
            mCouponList.clear()
        }
        mCouponList.addAll(data)
        if (status == 0) {
            mMyCouponAdapter.notifyDataSetChanged()
        } else {
            mMyCouponAdapter.notifyItemInserted(mCouponList.size - 1)
        }
    }

    // The status passed back matches the request, so only the indicator that was started gets
    // stopped.
    override fun refreshOrDisLayout(status: Int) {
        if (status == 0) {
            mSRFreshList.finishRefresh()
        } else {
            mSRFreshList.finishLoadMore()
        }
    }

    override fun loadNorMoreData() {
        mSRFreshList.finishLoadMoreWithNoMoreData()
    }

    override fun onDestroy() {
        super.onDestroy()
        CountDownUtil.onDestroy()
    }

    override fun onLeftBack() {
        finish()
    }

    override fun getAllClassName(): String {
        return "MyCouponListActivity"
    }

    // Fills the fixed screen and module labels, "coupon_list" and "coupon", and passes empty
    // strings and -1 for the other slots.
    fun trackClickEvent(isClick: Boolean, mateId: String, matePosition: Int, link: String) {
        trackViewAndClickEvent(
            isClick,
            "coupon_list",
            "",
            "",
            "",
            "",
            "coupon_list",
            -1,
            mateId,
            "coupon",
            matePosition,
            link,
            "")

    }
}
