/*
 * Shows a paged product list for one brand, sorted by sales, price or id according to the tab
 * index given to getInstance. initView reads the arguments, wires the RecyclerView, refresh layout
 * and go-to-top button, then requests the first page from the presenter. Results come back through
 * the BrandChildListView overrides. A status of 0 means a fresh load that replaces the list, and 1
 * means a next page appended to it. A price-order bus event reloads from the first page, and
 * clicks and button appearances are reported through trackClickEvent.
 */
package com.qualenix.app.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.qualenix.app.R
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.BrandChildBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.BrandChildListPresenter
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.adapter.BrandChildListAdapter
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.BrandChildListView
import kotlinx.android.synthetic.main.fragment_refresh_common.*

class BrandChildListFragment : BaseFragment<BrandChildListPresenter>(), BrandChildListView {

    // Set once in initView. Only the value "price" lets the price-order event trigger a reload.
    private var mSortType: String? = null
    private var mBrandId:String? = null
    private var mCateId:String? = null
    private var mSellType:String? = null
    private var mSellLabel:String? = null

    // The adapter holds the same list instance as mBrandChildList, so changing that list and then
    // calling a notify method is how rows update. It must first be touched while mActivity is
    // non-null.
    private val mBrandChildListAdapter: BrandChildListAdapter by lazy { BrandChildListAdapter(mActivity!!,mBrandChildList,this) }
    private val mBrandChildList:ArrayList<BrandChildBean> by lazy { arrayListOf<BrandChildBean>() }
    // Sent with every request but changed only by the price-order event, so sales and id tabs
    // always ask for "asc".
    private var mOrderType:String = "asc"


    override fun getPresenter(): BrandChildListPresenter {
        return BrandChildListPresenter(mActivity as Activity, this)
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_refresh_common
    }

    override fun initView() {
        // The tab index selects the sort field
        mSortType = when(arguments?.getInt("index")){
            0 ->{
                "sales"
            }
            1 ->{
                "price"
            }
            else ->{
                "id"
            }
        }

        // Missing arguments stay null. Requests send "" for null ids, and tracking does the same.
        mBrandId = arguments?.getString("brandId")
        mCateId = arguments?.getString("cateId")
        mSellType = arguments?.getString("sellType")
        mSellLabel = arguments?.getString("sellLabel")

        mRvCommonList.layoutManager = LinearLayoutManager(mActivity)
        mRvCommonList.setHasFixedSize(true)
        mRvCommonList.adapter = mBrandChildListAdapter

        // Requests the first page with status 0 before the refresh and load-more listeners are
        // attached.
        refreshBrandData(0)

        (mSrlFreshList as SmartRefreshLayout).setOnRefreshListener { refreshBrandData(0) }
        (mSrlFreshList as SmartRefreshLayout).setOnLoadMoreListener { refreshBrandData(1) }
        mBrandChildListAdapter.setOnItemCLickListener(object :OnItemClickListenerImp(){
            override fun onItemClick(position: Int) {
                // The source tag joins "brand_" with the brand id, e.g. "brand_42", and the
                // product id falls back to 0 when getData returns null.
                GoodsDetailActivity.startActivity(mActivity!!, "brand_${mBrandId}",  mBrandChildListAdapter.getData(position)?.id ?: 0, sellType = mSellType, sellLabel = mSellLabel)
                SharedPreferenceUtil.saveSellFrom("brand_list")
                // A null mCateId is saved as the text "null".
                SharedPreferenceUtil.saveSellParams(mCateId.toString())
                val lastScreenName = Constant.APP_CLASS_NAME + "GoodsListActivity"
                // Positions are reported one-based, so the first row is 1.
                trackClickEvent(true, position + 1, "product_list", "product", lastScreenName, mBrandChildListAdapter.getData(position)?.id.toString())
            }
        })

        mTvGoTop.setOnClickListener {
            mRvCommonList.smoothScrollToPosition(0)
            // -1 marks an event that has no list position.
            trackClickEvent(true, -1, "up", "up", "", "")
        }
        // Running sum of vertical scroll, captured by the listener below. It starts at 0 on each
        // initView.
        var  totalDy = 0
        mRvCommonList.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalDy += dy
                // Example: scrolling down 30 px gives 30, which shows the button, and scrolling
                // back 25 px leaves 5, which hides it again.
                if (totalDy <= 10){
                    mTvGoTop.visibility = View.INVISIBLE
                }else{
                    // Logs a view event only when the button changes from hidden to shown, so it
                    // fires once per appearance.
                    if (mTvGoTop.visibility == View.INVISIBLE){
                        trackClickEvent(false, -1, "up", "up", "", "")
                    }
                    mTvGoTop.visibility = View.VISIBLE
                }
            }
        })
    }

    private fun refreshBrandData(status:Int){
        mIPresenter.getSpecialPerformanceList(mCateId?:"",mBrandId?:"",mSortType?:"id",status,mOrderType)
    }

    // Status 0 empties the list first, and a null page is added as an empty list.
    override fun showBranchChildList(data: ListPageBean<BrandChildBean>, status: Int) {
        if (status == 0){
            mBrandChildList.clear()
        }

        // Example: with 20 rows and a page of 10, this notifies an insert of 10 rows starting at
        // 20.
        val insertStart = mBrandChildList.size
        mBrandChildList.addAll(data.data?: arrayListOf())

        if (status == 0 ){
            mBrandChildListAdapter.notifyDataSetChanged()
        }else{
            mBrandChildListAdapter.notifyItemRangeInserted(insertStart, mBrandChildList.size - insertStart)
        }
    }

    // Stops the refresh indicator for status 0 and the load-more indicator for any other status.
    override fun refreshOrDisLayout(status: Int) {
        if (status == 0){
            (mSrlFreshList as SmartRefreshLayout).finishRefresh()
        }else{
            (mSrlFreshList as SmartRefreshLayout).finishLoadMore()
        }
    }

    override fun getAllClassName(): String {
        return "BrandChildListFragment"
    }

    override fun onEventMainThread(model: EventBusModel) {
        when(model.eventBusAction){
            "KEY_ACTION_PRICE_ORDER_TYPE" ->{
                if (mSortType == "price"){
                    // true selects "desc" and false selects "asc".
                    mOrderType = if (model.eventBusObject as Boolean){
                        "desc"
                    }else{
                        "asc"
                    }
                    // Uses status 0, so the result replaces the whole list rather than appending
                    // to it.
                    mIPresenter.getSpecialPerformanceList(mCateId?:"",mBrandId?:"",mSortType?:"id", 0,mOrderType)
                }
            }
        }
    }

    override fun loadNorMoreData() {
        (mSrlFreshList as SmartRefreshLayout).finishLoadMoreWithNoMoreData()
    }

    // Adds the fixed page name "brand_goods" and the category and brand ids, with "" for null, to
    // every event.
    fun trackClickEvent(
            isClick: Boolean, position: Int, cardType: String,
            materType: String, link: String, materId: String) {
        trackViewAndClickEvent(isClick,
                "brand_goods", mCateId?:"",mBrandId?:"", "brand_id",
                "", cardType, -1, materId, materType, position, link,"")
    }

    override fun getScreenUrl(): String {
        return "brand_goods"
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }
    companion object {
        /**
         * The index picks the sort field in initView: 0 is sales, 1 is price, and any other value
         * is id.
         */
        fun getInstance(index: Int, brandId: String?, cateId: String?, sellType: String? = null, sellLabel: String? = null) =
            BrandChildListFragment().apply {
                arguments = Bundle().apply {
                    putInt("index", index)
                    putString("brandId", brandId)
                    putString("cateId", cateId)
                    putString("sellType", sellType)
                    putString("sellLabel", sellLabel)
                }
            }
    }
}
