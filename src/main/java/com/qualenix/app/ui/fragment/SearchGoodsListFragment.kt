/*
 * Shows a paged list of goods search results for one keyword, sort type and filter set, with a
 * horizontal row of filter chips as the list header. The arguments from getInstance are read in
 * initView, and the filter JSON is reduced to a JSONArray that is sent with every presenter
 * request. refreshSearchList(0) reloads the first page and refreshSearchList(1) loads the next
 * one; showSearchList, refreshOrDisLayout and loadNorMoreData treat status 0 as a refresh and any
 * other value as load-more. Event bus messages can change the price order, the filters or the
 * keyword, and each change reloads the list. Tracking helpers cast the host activity to
 * SearchResultActivity, so the fragment only works inside that activity.
 */
package com.qualenix.app.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.qualenix.app.R
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.FiltersBean
import com.qualenix.app.bean.FiltersConditionBean
import com.qualenix.app.bean.SearchGoodsBean
import com.qualenix.app.bean.SearchListBean
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnCallBackListener
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.SearchGoodsListPresenter
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.activity.SearchResultActivity
import com.qualenix.app.ui.activity.WebWithTitleActivity
import com.qualenix.app.ui.adapter.SearchGoodsListAdapter
import com.qualenix.app.ui.adapter.SearchHeaderAdapter
import com.qualenix.app.utils.SensorsEventUtils
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.UrlUtils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.SearchGoodsListView
import com.qualenix.app.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.fragment_search_list.*
import org.json.JSONArray
import org.json.JSONObject

class SearchGoodsListFragment : BaseFragment<SearchGoodsListPresenter>(), SearchGoodsListView {
    companion object {
        /**
         * The bundle keys must match the ones initView reads. mSortType is required, and the
         * default empty filtersStr means no starting filters.
         */
        fun getInstance(mSortType: String, mKeyWorlds: String?, filtersStr: String = ""): SearchGoodsListFragment {
            val fragment = SearchGoodsListFragment()
            val bundle = Bundle()
            bundle.putString("mSortType", mSortType)
            bundle.putString("mKeyWorlds", mKeyWorlds)
            bundle.putString("filtersStr", filtersStr)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * 加载Dialog
     */
    private val mLoadingProgress: LoadingProgress by lazy {
        LoadingProgress(activity)
    }
    /**
     * 搜索列表适配器
     */
    private val mSearchGoodsListAdapter: SearchGoodsListAdapter by lazy {
        // The adapter holds this same list instance, so showSearchList changes it in place and
        // then notifies. Assigning a new list would leave the adapter showing stale data.
        SearchGoodsListAdapter(mActivity!!, mSearchGoodsList, this)
    }

    /**
     * It is typed as a read-only List but backed by an ArrayList, which showSearchList casts to so
     * it can clear and append.
     */
    private val mSearchGoodsList: List<SearchGoodsBean> by lazy {
        java.util.ArrayList<SearchGoodsBean>()
    }

    /**
     * This list is shared with mHeaderAdapter and is only refilled when the first page loads.
     */
    private val mHeaderList: MutableList<FiltersBean> by lazy {
        java.util.ArrayList<FiltersBean>()
    }
    /**
     * The view is inflated once and added as a header of the results adapter, which moves every
     * product one adapter position down.
     */
    private val mListHeader: View by lazy {
        View.inflate(activity, R.layout.view_search_head, null)
    }
    private val mHeaderAdapter: SearchHeaderAdapter by lazy {
        SearchHeaderAdapter(mHeaderList, this)
    }

    /**
     * 查询分类
     */
    private var mSortType: String = "sequence"
    /**
     * This raw JSON comes from the arguments and is only parsed in initView.
     */
    private var filtersStr: String? = null
    /**
     * 价格排序类型
     */
    private var mOrderType: String = "asc"
    private var mKeyWorlds: String? = null
    /**
     * It holds one {id, type} object per active filter, and a REFRESH_SEARCH event replaces the
     * whole array.
     */
    private var filtersArray = JSONArray()

    override fun getPresenter(): SearchGoodsListPresenter {
        return SearchGoodsListPresenter(mActivity, this)
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_search_list
    }

    override fun initView() {
        // The !! throws if the fragment was created without the getInstance arguments.
        mSortType = arguments?.getString("mSortType")!!
        mKeyWorlds = arguments?.getString("mKeyWorlds")
        filtersStr = arguments?.getString("filtersStr")
        if (!TextUtils.isEmpty(filtersStr)){
            // Each parsed FiltersBean adds one object with only its id and type; its other fields
            // are not sent.
            val filters: List<FiltersBean> = JSON.parseArray(filtersStr, FiltersBean::class.java)
            for (item in filters){
                val jsonObject = JSONObject()
                jsonObject.put("id", item.id)
                jsonObject.put("type", item.type)
                filtersArray.put(jsonObject)
            }
        }

        mRvCommonList.layoutManager = LinearLayoutManager(mActivity)
        mRvCommonList.setHasFixedSize(true)
        mRvCommonList.adapter = mSearchGoodsListAdapter
        initHeadRecyclerView()
        // The first page loads at once. Pull-to-refresh passes 0 and load-more passes 1.
        refreshSearchList(0)
        (mSrlFreshList as SmartRefreshLayout).setOnRefreshListener {
            refreshSearchList(0)
        }
        (mSrlFreshList as SmartRefreshLayout).setOnLoadMoreListener {
            refreshSearchList(1)
        }

        mRvCommonList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // This running sum of dy approximates how far the list is from the top, counted from
            // when the listener was attached.
            private var totalDy = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalDy += dy
                // For example, scrolling down 30 and back up 25 leaves totalDy at 5, so the button
                // hides. The exposure event fires only when the button goes from invisible to
                // visible, once per appearance and not on every scroll frame.
                if (totalDy <= 10) {
                    mTvGoTop.visibility = View.INVISIBLE
                } else {
                    if (mTvGoTop.visibility == View.INVISIBLE) {
                        trackClickEvent(false, -1, "up", "up", "", "")
                    }
                    mTvGoTop.visibility = View.VISIBLE

                }
            }
        })

        mTvGoTop.setOnClickListener {
            // Scrolling back to the top sends negative dy values, which lower totalDy until the
            // listener hides the button again.
            mRvCommonList.smoothScrollToPosition(0)
            trackClickEvent(true, -1, "up", "up", "", "")
        }

        mSearchGoodsListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // Position 0 is the header, so position - 1 indexes the data. For example, the
                // first product at adapter position 1 is data index 0. getData may return null,
                // which the safe calls below handle.
                val mTag: SearchGoodsBean? = mSearchGoodsListAdapter.getData(position - 1)
                // Items with objType 1 open a web page at the app base URL plus attachUrl when
                // UrlUtils.processUrl returns true. Every other item, including a null one, opens
                // goods detail with goodsId, or 0 when it is missing.
                if (mTag?.objType == 1) {
                    if (UrlUtils.processUrl(mActivity!!, mTag.attachUrl ?: "")) {
                        //处理内部链接
                        WebWithTitleActivity.startActivity(
                            mActivity!!, ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) +
                                    mTag.attachUrl
                        )
                    }
                } else {
                    GoodsDetailActivity.startActivity(
                        mActivity!!,
                        "search",
                        mTag?.goodsId ?: 0, 0, "search_list", mTag?.goodsId.toString()
                    )
                }
                // The link sent is attachUrl for objType 1 and the detail activity's class name
                // otherwise. Both the adapter position and the data index are passed.
                trackClickEvent(
                    true, position, "product_list", "product",
                    if (mTag?.objType == 1) mTag?.attachUrl else Constant.APP_CLASS_NAME + "GoodsDetailActivity", mTag?.goodsId.toString(),
                    position - 1
                )
                
                // The sell source and the merged keyword are saved only when
                // SearchResultActivity.sourceFlag is 0.
                if (SearchResultActivity.sourceFlag == 0) {
                    SharedPreferenceUtil.saveSellFrom("search_list")
                    SharedPreferenceUtil.saveSellParams((activity as SearchResultActivity).getMergeKeyword())
                }
            }
        })
    }

    /**
     * 初始化head
     */
    private fun initHeadRecyclerView() {
        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        // The header list scrolls horizontally because of the layout manager set just above.
        mListHeader.findViewById<RecyclerView>(R.id.rv_header).layoutManager = layoutManager
        mListHeader.findViewById<RecyclerView>(R.id.rv_header).adapter = mHeaderAdapter
        //item点击事件监听
        mHeaderAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item: FiltersBean? = mHeaderAdapter.getItem(position) as FiltersBean?
            when (view.id) {
                R.id.tv_item -> {
                    // The tapped chip goes to the listener set through setOnCallBackListener.
                    // Nothing is forwarded if none was set.
                    onCallBackListener?.onCallBack(item)

                    newTrackViewAndClickEvent(
                        true,
                        "search_list",
                        "",
                        (activity as SearchResultActivity).getMergeKeyword(),
                        "word",
                        "",
                        "",
                        "",
                        "condition",
                        0,
                        item?.title!!,
                        "condition",
                        position,
                        sell_from = "" + SharedPreferenceUtil.getSellFrom(),
                        sell_params = (activity as SearchResultActivity).getMergeKeyword()
                    )
                }
            }
        }
        // The header must be added before any data is shown, because onItemClick assumes the
        // one-position offset.
        mSearchGoodsListAdapter.addHeader(mListHeader)
    }

    /**
     * Status 0 means reload from the first page and any other value means fetch the next page.
     */
    private fun refreshSearchList(status: Int) {
        //刷新填充数据
        if (status == 0) {
            // This clears a previous finishLoadMoreWithNoMoreData so that load-more works again
            // after a refresh.
            mSrlFreshList?.setNoMoreData(false)
        }
        mIPresenter.getSearchGoodsList(mKeyWorlds ?: "", mSortType, status, mOrderType,filtersArray)
    }

    /**
     * Status 0 replaces both the results and the chip header, while any other status appends
     * results. The empty event can only fire when the whole list is empty, not when a later page
     * adds nothing to existing items.
     */
    override fun showSearchList(data: SearchListBean, status: Int) {
        //数据展示
        if (status == 0) {
            (mSearchGoodsList as ArrayList<SearchGoodsBean>).clear()
            mHeaderList.clear()

            val filters = data.filters
            // The chip row is hidden when the response has no filters.
            if (filters != null && filters.size > 0) {
                mHeaderList.addAll(filters)
                mListHeader.findViewById<LinearLayout>(R.id.ll_layout).visibility = View.VISIBLE
            } else {
                mListHeader.findViewById<LinearLayout>(R.id.ll_layout).visibility = View.GONE
            }
            mHeaderAdapter.notifyDataSetChanged()
        }
        (mSearchGoodsList as ArrayList<SearchGoodsBean>).addAll(data.data ?: ArrayList())
        if (mSearchGoodsList.isEmpty()) {
            BusUtil.post(EventBusModel("KEY_ACTION_SEARCH_EMPTY", null))
        }
        mSearchGoodsListAdapter.notifyDataSetChanged()
    }

    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_PRICE_ORDER_TYPE" -> {
                // Only the fragment sorted by price reacts. true maps to "desc" and false to
                // "asc", and the first page is then reloaded.
                if (mSortType == "price") {
                    //排列排序
                    mOrderType = if (model.eventBusObject as Boolean) {
                        "desc"
                    } else {
                        "asc"
                    }
                    mIPresenter.getSearchGoodsList(mKeyWorlds ?: "", mSortType, 0, mOrderType, filtersArray)
                }
            }
            "REFRESH_SEARCH" -> {

                // The new filters and keyword replace the old ones, the first page reloads, and a
                // screen view is tracked.
                if (model.eventBusObject is FiltersConditionBean) {
                    filtersArray = (model.eventBusObject as FiltersConditionBean).filters
                    mKeyWorlds = (model.eventBusObject as FiltersConditionBean).keyword
                    refreshSearchList(0)
                    SensorsEventUtils.trackViewScreen(mActivity!!)
                }

            }
        }
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    override fun refreshOrDisLayout(status: Int) {
        // This ends whichever indicator matches the request status: refresh for 0, load-more
        // otherwise.
        if (status == 0) {
            (mSrlFreshList as SmartRefreshLayout).finishRefresh()
        } else {
            (mSrlFreshList as SmartRefreshLayout).finishLoadMore()
        }
    }

    /**
     * It blocks further load-more until the next refreshSearchList(0) resets the flag.
     */
    override fun loadNorMoreData() {
        (mSrlFreshList as SmartRefreshLayout).finishLoadMoreWithNoMoreData()
    }

    override fun getAllClassName(): String {
        return "SearchGoodsListFragment"
    }

    /**
     * Changing the sort reloads from the first page and keeps the current mOrderType.
     */
    fun freshData(mSortType: String) {
        this.mSortType = mSortType
        refreshSearchList(0)
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }

    /**
     * Calls that are not about an item, such as the go-top button, pass position -1, and
     * matePosition defaults to -1.
     */
    fun trackClickEvent(
        isClick: Boolean,
        position: Int,
        cardType: String,
        materType: String,
        link: String?,
        materId: String,
        matePosition: Int = -1
    ) {
        // This cast throws if the fragment is hosted by any other activity.
        val activity = activity as SearchResultActivity
        trackViewAndClickEvent(isClick, "search_list", "", activity.getMergeKeyword(),
            "word", "", cardType, position,  materId, materType, matePosition, link ?: "", "",
            sell_from = "" + SharedPreferenceUtil.getSellFrom(),
            sell_params = activity.getMergeKeyword())
    }

    /**
     * The host sets this listener, and the header chip clicks use it.
     */
    private var onCallBackListener: OnCallBackListener? = null
    fun setOnCallBackListener(onCallBackListener: OnCallBackListener) {
        this.onCallBackListener = onCallBackListener
    }

}
