/*
 * Shows one order's logistics above a two-column grid of recommended goods. The grid supports
 * pull-to-refresh and load-more. onCreate reads the order id and type from the launch intent and
 * adds the header view to the recommended adapter. It then calls refreshNewData, which asks the
 * presenter for the logistics info and the first page of recommendations. The presenter answers
 * through showOrderLogistics and showRecommendList, and through refreshOrDisLayout and
 * loadNorMoreData to stop the spinners. In these callbacks a status of 0 means a refresh and any
 * other value means load-more.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.LogisticsInfoBean
import com.qualenix.app.bean.RecommendedBean
import com.qualenix.app.presenter.LogisticsPresenter
import com.qualenix.app.ui.adapter.LogisticsListAdapter
import com.qualenix.app.ui.adapter.RecommendedListAdapter
import com.qualenix.app.utils.SystemUtil
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.UmengEventUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.viewImp.LogisticsView

import com.qualenix.app.R
import kotlinx.android.synthetic.main.activity_refresh_common_title.*

class LogisticsActivity(

) : BaseActivity<LogisticsPresenter>(), LogisticsView {

    // Inflated once with no parent and reused as the adapter header; every header view lookup in
    // this class goes through this instance.
    private val mListLogisticsHeader by lazy {
        View.inflate(this, R.layout.view_logistics_header, null)
    }
    private var mOrderId: String? = null
    private var mType: Int = 0

    // The adapter keeps a reference to this list, so it is changed in place and never reassigned.
    private val mRecommendGoodsDataList: ArrayList<RecommendedBean> by lazy { arrayListOf() }

    private val mRecommendedListAdapter: RecommendedListAdapter by lazy {
        RecommendedListAdapter(this, mRecommendGoodsDataList)
    }

    companion object {
        /**
         * The extra keys used here must match the ones read in onCreate.
         */
        fun startActivity(
            activity: Activity,
            orderId: String,
            type: Int
        ) {
            val intent = Intent(activity, LogisticsActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_refresh_common_title
    }

    override fun getAllClassName(): String {
        return "LogisticsActivity"
    }

    override fun getPresenter(): LogisticsPresenter {
        return LogisticsPresenter(this, this)
    }

    override fun onLeftBack() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initActivityTitle(getString(R.string.logistics_detail))
        // A missing orderId stays null and is sent to the presenter as an empty string; a missing
        // type defaults to 0.
        mOrderId = intent.getStringExtra("orderId")
        mType = intent.getIntExtra("type", 0)

        mRvCommonList.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // Gives the inner tracking list its layout manager before showOrderLogistics gives it an
        // adapter.
        initHeaderData()

        mRvCommonList.setHasFixedSize(true)
        mRvCommonList.adapter = mRecommendedListAdapter
        //添加头布局
        mRecommendedListAdapter.addHeader(mListLogisticsHeader)
        // Loads data on open without waiting for a pull gesture.
        refreshNewData()

        //刷新和加载更多处理
        mSRFreshList.setOnRefreshListener {
            refreshNewData()
        }
        mSRFreshList.setOnLoadMoreListener {
            // Passes 1 so that showRecommendList appends the results instead of replacing the
            // list.
            mIPresenter.getRecommendGoods(1)
        }
        // Logs a page-visit event with the page name, user id and current time.
        UmengEventUtil.eventParam(
            this,
            "from_page",
            mapOf(
                Pair("page", javaClass.simpleName),
                Pair("user_id", UserUtil.getUserId()),
                Pair("date", TimeUtils.getFixCurrentTimeSecond())
            )
        )
    }

    /**
     * 初始化头数据
     */
    private fun initHeaderData() {
        mListLogisticsHeader.findViewById<RecyclerView>(R.id.mRvLogistics).layoutManager =
            LinearLayoutManager(this)

        // Copies the text currently shown in the number view. showOrderLogistics fills that view
        // with a formatted string built from both the company title and the number.
        mListLogisticsHeader.findViewById<TextView>(R.id.mTvCopyNum).setOnClickListener {
            //复制物流单号
            SystemUtil.setClipboard(
                this@LogisticsActivity,
                mListLogisticsHeader.findViewById<TextView>(R.id.mTvLogisticsNum).text.toString()
                    .trim()
            )
            ToastUtil.showToastShort(this@LogisticsActivity, getString(R.string.copy_success))
        }
    }

    /**
     * 显示订单物流信息
     */
    override fun showOrderLogistics(data: LogisticsInfoBean) {
        // A null picture URL falls back to an empty string. Each call also builds a new
        // LogisticsListAdapter for the tracking steps.
        GlideUtil.showNetImage(
            this@LogisticsActivity,
            data.expressInfo?.pic ?: "",
            mListLogisticsHeader.findViewById<ImageView>(R.id.mIbLogisticLogo),
            true
        )
        // 物流公司
        mListLogisticsHeader.findViewById<TextView>(R.id.mTvLogisticsName).text =
            data.expressInfo?.expressTitle ?: ""
        //物流单号
        mListLogisticsHeader.findViewById<TextView>(R.id.mTvLogisticsNum).text =
            getString(
                R.string.logistics_num,
                data.expressInfo?.expressTitle,
                data.expressInfo?.expressSn
            )

        //设置物流信息list
        mListLogisticsHeader.findViewById<RecyclerView>(R.id.mRvLogistics).adapter =
            LogisticsListAdapter(this, data.expressData)


    }


    /**
     * 显示推荐商品
     */
    override fun showRecommendList(data: ListPageBean<RecommendedBean>, status: Int) {
        // A refresh clears the list before adding. For example, a refresh returning 10 items
        // leaves 10, and a following load-more of 10 leaves 20. Null page data adds nothing.
        if (status == 0) mRecommendGoodsDataList.clear()
        mRecommendGoodsDataList.addAll(data.data ?: arrayListOf())
        // The "may like" label is only ever made visible here; a later empty refresh does not hide
        // it again.
        if (!mRecommendGoodsDataList.isEmpty()) {
            mListLogisticsHeader.findViewById<TextView>(R.id.mTvMayLike).visibility = View.VISIBLE
        }

        // Both branches redraw the whole list; only load-more also logs the second event.
        if (status == 0) mRecommendedListAdapter.notifyDataSetChanged() else {
            mRecommendedListAdapter.notifyDataSetChanged()
            UmengEventUtil.eventParam(
                this,
                "from_page2",
                mapOf(
                    Pair("page", javaClass.simpleName),
                    Pair("user_id", UserUtil.getUserId()),
                    Pair("date", TimeUtils.getFixCurrentTimeSecond())
                )
            )
        }
    }

    // Both requests are sent together, so their callbacks may arrive in either order.
    private fun refreshNewData() {
        mIPresenter.getOrderLogistics(mOrderId ?: "", mType)
        mIPresenter.getRecommendGoods(0)
    }

    /**
     * 刷新关闭
     */
    override fun refreshOrDisLayout(status: Int) {
        // Status 0 ends the pull-to-refresh spinner; any other value ends the load-more spinner.
        if (status == 0) {
            //刷新状态
            mSRFreshList.finishRefresh()
        } else {
            //加载更多状态
            mSRFreshList.finishLoadMore();
        }
    }

    // Ends load-more in its no-more-data state.
    override fun loadNorMoreData() {
        mSRFreshList.finishLoadMoreWithNoMoreData()
    }

}
