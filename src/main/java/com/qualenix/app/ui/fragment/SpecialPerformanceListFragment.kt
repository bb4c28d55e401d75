/*
 * Shows one sort tab of a special-event product list as a two-column grid with a header view on
 * top. The tab index and special id come from the fragment arguments, and the tab index fixes the
 * sort key. Pages are requested through the presenter with a status flag, where 0 means first page
 * or refresh and 1 means load more. The presenter answers through showSpecialPerformanceList,
 * refreshOrDisLayout and loadNorMoreData. Bus events can flip the price order or start a countdown
 * in the header, and item taps open goods detail and send a tracking event.
 */
package com.qualenix.app.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.SpecialPerformanceListBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnCountDownCallBackImp
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.SpecialPerformanceChildPresenter
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.adapter.SpecialPerformanceListAdapter
import com.qualenix.app.utils.CountDownUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.SpecialPerformanceChildView
import com.qualenix.app.widget.RefreshConstantSet
import kotlinx.android.synthetic.main.fragment_refresh_common.*
import kotlinx.android.synthetic.main.view_special_header.view.*

/**
 * 专场 Fragment
 */
class SpecialPerformanceListFragment : BaseFragment<SpecialPerformanceChildPresenter>(),
    SpecialPerformanceChildView {

    // Read from arguments in initView; when it is null, an empty string is sent to the presenter.
    private var mSpecialId: String? = null

    // The adapter is built around the same list instance that showSpecialPerformanceList fills, so
    // changing that list and then notifying the adapter updates the grid; mActivity must be
    // non-null on first access.
    private val mSpecialPerformanceListAdapter by lazy {
        SpecialPerformanceListAdapter(mActivity!!, mSpecialPerformanceList,this)
    }
    private val mSpecialPerformanceList by lazy { arrayListOf<SpecialPerformanceListBean>() }
    // Inflated once and kept, so countdown updates write into the same header that was added to
    // the adapter.
    private val mListHeader by lazy { View.inflate(mActivity, R.layout.view_special_header, null) }

    private var mSortType: String = "sequence"//排序，sales-销量排序，price-价格排序, sequence-综合排序（默认）
    private var mOrderType: String = "asc"// :desc 由大到小 ;asc 由小到大

    override fun getPresenter(): SpecialPerformanceChildPresenter {
        return SpecialPerformanceChildPresenter(mActivity!!, this@SpecialPerformanceListFragment)
    }

    override fun initView() {
        //所属tab页
        mSortType = when (arguments?.getInt("index")) {
            0 -> "sales"
            1 -> "price"
            else -> "sequence"
        }

        mSpecialId = arguments?.getString("specialId")

        val gridLayoutManager = GridLayoutManager(mActivity, 2)
        // The header and footer span both columns, while each product takes one.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (mSpecialPerformanceListAdapter.isHeader(position) || mSpecialPerformanceListAdapter.isFooter(position))
                    gridLayoutManager.spanCount
                else 1
            }
        }
        mRvCommonList.layoutManager = gridLayoutManager
        mRvCommonList.setHasFixedSize(true)
        mRvCommonList.adapter = mSpecialPerformanceListAdapter
        RefreshConstantSet.setSpace(mRvCommonList, 1, true)

        // The header sits at adapter position 0, so adapter position p maps to data index p - 1 in
        // the click handler below.
        mSpecialPerformanceListAdapter.addHeader(mListHeader)

        refreshSpecialData(0)//获取专场信息

        //刷新相关逻辑
        mSrlFreshList.setOnRefreshListener { refreshSpecialData(0) }//下拉刷新
        mSrlFreshList.setOnLoadMoreListener { refreshSpecialData(1) }//加载更多

        //商品点击
        mSpecialPerformanceListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {

                // Tapping adapter position 3 opens data item 2 because of the header offset.
                GoodsDetailActivity.startActivity(
                    mActivity!!,
                    "topic_$mSpecialId",
                    mSpecialPerformanceListAdapter.getData(position - 1)?.id ?: 0,
                    mSpecialId?.toInt() ?: 0,
                    "activity",
                    mSpecialId.toString()
                )

                trackClickEvent(true, position-1, mSpecialPerformanceListAdapter.getData(position-1)?.id.toString())
            }
        })

        mTvGoTop.setOnClickListener {
            mRvCommonList.smoothScrollToPosition(0)
        }

        mRvCommonList.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            // Holds the net vertical scroll since the listener was added, with upward scrolling
            // subtracting; scrolling down 30 then up 25 leaves 5, which hides the button.
            private var totalDy = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalDy+=dy
                if (totalDy>10){
                    mTvGoTop.visibility = View.VISIBLE
                }else{
                    mTvGoTop.visibility = View.INVISIBLE
                }
            }
        })
    }

    // The status is passed through unchanged, so the presenter's callbacks can tell a refresh
    // apart from a page append.
    private fun refreshSpecialData(status: Int) {
        mIPresenter.getSpecialPerformanceList(mSpecialId ?: "", mSortType, status,mOrderType)
    }

    override fun showSpecialPerformanceList(
        data: ListPageBean<SpecialPerformanceListBean>,
        status: Int
    ) {
        // A first-page result replaces the list, and any other status appends to it.
        if (status == 0) mSpecialPerformanceList.clear()
        mSpecialPerformanceList.addAll(data.data ?: arrayListOf())

        // The insert start is shifted by one for the header; with 20 items held and 10 arriving,
        // the size becomes 30 and insertion starts at 30 - 10 + 1 = 21.
        if (status == 0) mSpecialPerformanceListAdapter.notifyDataSetChanged()
        else mSpecialPerformanceListAdapter.notifyItemRangeInserted(mSpecialPerformanceList.size - (data.data?.size ?: 0) + 1, data.data?.size ?: 0)
    }

    // Stops only the indicator that matches the request kind.
    override fun refreshOrDisLayout(status: Int) {
        if (status == 0) mSrlFreshList.finishRefresh()
        else mSrlFreshList.finishLoadMore()
    }

    override fun loadNorMoreData() {
        mSrlFreshList.finishLoadMoreWithNoMoreData()
    }

    // A price-order event only acts on the price tab; true selects desc, and the reload uses
    // status 0 so the list is replaced.
    override fun onEventMainThread(model: EventBusModel) {
        //专场价格升序或者降序
        if (model.eventBusAction == "KEY_ACTION_PRICE_ORDER_TYPE" && mSortType == "price") {
            mOrderType = if (model.eventBusObject as Boolean) "desc" else "asc"
            mIPresenter.getSpecialPerformanceList(mSpecialId ?: "", mSortType, 0, mOrderType)
        }
        //专场到期时间倒计时
        else if (model.eventBusAction == "KEY_ACTION_UPDATE_SPECIAL_ACTIVE_TIME") {
            // The bus value is multiplied by 1000 before it is passed to CountDownUtil.
            val expireTime = model.eventBusObject as Long
            CountDownUtil.start(expireTime*1000,object :OnCountDownCallBackImp(){
                override fun onProcess(day: Int, hour: Int, mini: Int, second: Int) {
                    // Hours, minutes and seconds are zero-padded to two digits while days are not;
                    // 2 days, 5 h, 30 min, 7 s becomes "2", "05", "30", "07".
                    mListHeader.mTvOverTime.text = AppApplication.INSTANCE.getString(
                        R.string.the_countdown,
                        "$day",
                        if (hour < 10) "0$hour" else "$hour",
                        if (mini < 10) "0$mini" else "$mini",
                        if (second < 10) "0$second" else "$second"
                    )
                }
            })
        }
    }

    override fun getAllClassName(): String = "SpecialPerformanceListFragment"

    override fun getResourceId(): Int = R.layout.fragment_refresh_common

    override fun isIgnoreAutoEvent(): Boolean = true

    // The position argument is the data index, not the adapter position; the other values are
    // fixed for this list.
    fun trackClickEvent(isClick: Boolean, position: Int, materId: String){
        trackViewAndClickEvent(isClick, "activity", "",
            mSpecialId.toString(), "activity_id" ,"",
            "product_list", -1, materId, "product",
            position, Constant.APP_CLASS_NAME + "GoodsDetailActivity", "")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the base teardown so CountDownUtil is shut down together with the fragment.
        CountDownUtil.onDestroy()
    }

    companion object {
        /**
         * Stores the index and specialId that initView reads back.
         */
        fun getInstance(index: Int, specialId: String): SpecialPerformanceListFragment {
            val fragment = SpecialPerformanceListFragment()
            val bundle = Bundle()
            bundle.putInt("index", index)
            bundle.putString("specialId", specialId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
