/*
 * Builds the search-page panel that shows, above a two-column grid of recommended goods, either a
 * header with stored search history and hot words or an empty-state header, chosen by the
 * "isEmpty" argument. Taps on history or hot-word tags are turned into bus events or web pages,
 * and scrolling down asks for the soft keyboard to be hidden. Goods come from the presenter in
 * pages, where status 0 means a refresh that replaces the list and any other status appends a
 * further page. History is read from shared preferences as a JSON string list and shown newest
 * first.
 */
package com.qualenix.app.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.qualenix.app.R
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.RecommendedBean
import com.qualenix.app.bean.SearchHotWordBean
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.config.Constant
import com.qualenix.app.presenter.SearchHistoryListPresenter
import com.qualenix.app.ui.activity.WebWithTitleActivity
import com.qualenix.app.ui.adapter.RecommendedListAdapter
import com.qualenix.app.ui.adapter.SearchHistoryAdapter
import com.qualenix.app.ui.adapter.SearchHotWordAdapter
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.UmengEventUtil
import com.qualenix.app.utils.UrlUtils
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.SearchHistoryListView
import com.qualenix.app.widget.dialog.DeleteConfirmDialog

import kotlinx.android.synthetic.main.fragment_search_history.*
import kotlinx.android.synthetic.main.header_search_history.view.*

import java.util.ArrayList
import java.util.LinkedList

//搜索框下面历史记录Fragment
class SearchHistoryListFragment : BaseFragment<SearchHistoryListPresenter>(), SearchHistoryListView {
    private var mSearchHistoryAdapter: SearchHistoryAdapter? = null
    private var mSearchHotWordAdapter: SearchHotWordAdapter? = null
    private var mHotTagList: List<SearchHotWordBean>? = null
    /**
     * Copied from the "isEmpty" argument in initView; it picks which header is added and the
     * adapter's type value.
     */
    private var mIsEmpty = false
    /**
     * Inflated on first use, which is initHeader; it holds the history and hot-word tag views
     * filled by setHistoryData and setHotWordList.
     */
    private val mListHeader: View by lazy {
        View.inflate(mActivity, R.layout.header_search_history, null)
    }
    private val mListEmptyHeader: View by lazy {
        View.inflate(mActivity, R.layout.header_search_empty, null)
    }

    private val mLoginOutConfirmDialog: DeleteConfirmDialog by lazy {
        DeleteConfirmDialog(mActivity!!, getString(R.string.clear_search_history), listener = object : DeleteConfirmDialog.OnConfirmListener {
            override fun onConfirmListener() {
                // Saving an empty string is what makes setHistoryData hide the whole history
                // section when it is called next.
                SharedPreferenceUtil.saveValue("FILE_NAME_SEARCH_HOSTORY", "FILE_NAME_SEARCH_HOSTORY", "")
                trackClickEvent(true, 0, "history_word", "", "empty", "")
                setHistoryData()
            }
        })
    }

    override fun getResourceId(): Int = R.layout.fragment_search_history

    private val mRecommendGoodsDataList: ArrayList<RecommendedBean> by lazy {
        ArrayList<RecommendedBean>()
    }
    private val mRecommendedListAdapter: RecommendedListAdapter by lazy {
        // Lazy, so mIsEmpty is read only when the adapter is first used in initView, after the
        // argument has been copied; touching the adapter earlier would create it with the default
        // type 1.
        RecommendedListAdapter(mActivity!!, mRecommendGoodsDataList, if (mIsEmpty) 4 else 1)
    }
    override fun initView() {
        initHeader()
        // A missing argument bundle or key counts as not empty, so the history header is shown.
        mIsEmpty = arguments?.getBoolean("isEmpty") ?: false
        val gridLayoutManager = GridLayoutManager(mActivity, 2)
        mRvCommonList?.layoutManager = gridLayoutManager
        mRvCommonList?.setHasFixedSize(true)
        mRvCommonList?.adapter = mRecommendedListAdapter
        if (mIsEmpty) {
            mRecommendedListAdapter.addHeader(mListEmptyHeader)
        } else {
            mRecommendedListAdapter.addHeader(mListHeader)
        }
        // Header and footer rows fill both columns and products take one, e.g. position 0 (the
        // header) gets span 2 and position 1 gets span 1.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (mRecommendedListAdapter.isHeader(position) || mRecommendedListAdapter.isFooter(position)) {
                    gridLayoutManager.spanCount
                } else {
                    1
                }
            }
        }

        // Loads the first page right away; pull-to-refresh repeats the same status-0 request.
        refreshOrderList()
        mSrlFreshList.setOnRefreshListener {
            refreshOrderList()
        }
        mSrlFreshList.setOnLoadMoreListener {
            // Status 1 makes showRecommendList append rather than replace.
            mIPresenter.getRecommendGoods(1)
        }
        mRvCommonList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only downward scrolls (positive dy) hide the keyboard; scrolling up leaves it as
                // it is.
                if (dy > 0) {
                    BusUtil.post(EventBusModel("KEY_ACTION_HIDE_SOFT_KEYBORD", null))
                }
            }
        })
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }

    override fun getAllClassName(): String {
        return "SearchHistoryListFragment"
    }

    private fun initHeader() {
        mListHeader.mRvSearchHistory.setOnTagClickListener { _, position, _ ->
            var key = mSearchHistoryAdapter?.getItem(position) ?: ""
            trackClickEvent(true, position, "history_word", key, "word", Constant.APP_CLASS_NAME + "SearchResultActivity")
            Log.e("点击", mSearchHistoryAdapter?.getItem(position))
            BusUtil.post(EventBusModel("KEY_ACTION_GO_SEARCH", mSearchHistoryAdapter?.getItem(position)))
            return@setOnTagClickListener true
        }
        mListHeader.mRvSearchHot.setOnTagClickListener { _, position, _ ->
            val item = mSearchHotWordAdapter?.getItem(position)

            item?.let {
                if (!it.url.isNullOrEmpty()) {
                    // The web page opens only when processUrl returns true; the relative url is
                    // appended to the index base URL.
                    if (UrlUtils.processUrl(mActivity!!, item.url)) {
                        WebWithTitleActivity.startActivity(mActivity!!, ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + item.url)
                    }
                    trackClickEvent(true, position, "hot_word", item.hotword, "word", item.url)
                } else {
                    // A hot word without a url is searched like a history word, through the same
                    // bus action.
                    BusUtil.post(EventBusModel("KEY_ACTION_GO_SEARCH", item.hotword))
                    trackClickEvent(true, position, "hot_word", item.hotword, "word", Constant.APP_CLASS_NAME + "SearchResultActivity")
                }
            }
            return@setOnTagClickListener true
        }
        setHistoryData()
        mListHeader.mIvDeleteHistory.setOnClickListener {
            BusUtil.post(EventBusModel("KEY_ACTION_HIDE_SOFT_KEYBORD", null))
            mLoginOutConfirmDialog.showDialog()
        }
    }

    /**
     * A null or empty list hides the hot-word title and tags; otherwise a new adapter is built
     * each time over the given list.
     */
    fun setHotWordList(hotList: List<SearchHotWordBean>?) {
        mHotTagList = hotList
        if (mHotTagList?.isNotEmpty() == true) {
            mListHeader.mTvSearchHot.visibility = View.VISIBLE
            mListHeader.mRvSearchHot.visibility = View.VISIBLE
            mSearchHotWordAdapter = SearchHotWordAdapter(mActivity!!, mHotTagList ?: ArrayList(), this)
            mListHeader.mRvSearchHot.adapter = mSearchHotWordAdapter
        } else {
            mListHeader.mTvSearchHot.visibility = View.GONE
            mListHeader.mRvSearchHot.visibility = View.GONE
        }
    }

    override fun getPresenter(): SearchHistoryListPresenter = SearchHistoryListPresenter(mActivity, this)

    private fun refreshOrderList() {
        mIPresenter.getRecommendGoods(0)
    }

    /**
     * Status 0 clears the list and redraws everything; any other status appends the page and
     * reports only the inserted range.
     */
    override fun showRecommendList(data: ListPageBean<RecommendedBean>, status: Int) {
        if (status == 0) {
            mRecommendGoodsDataList.clear()
        }
        // Taken before addAll so it is the index of the first new product, e.g. 10 existing items
        // and 10 new ones give adapter positions 11 to 20 after the header offset.
        val insertStart = mRecommendGoodsDataList.size
        // A page with null data adds nothing, and the range notification then covers zero items.
        val newItems = data.data ?: ArrayList()
        mRecommendGoodsDataList.addAll(newItems)
        if (status == 0) {
            mRecommendedListAdapter.notifyDataSetChanged()
        } else {
            // initView adds exactly one header row ahead of the products.
            mRecommendedListAdapter.notifyItemRangeInserted(insertStart + 1, newItems.size)
            // Sent only for appended pages, not for refreshes.
            UmengEventUtil.eventParam(mActivity!!, "from_page2", mapOf(Pair("page", this::class.java.simpleName), Pair("user_id", UserUtil.getUserId()), Pair("date", TimeUtils.getFixCurrentTimeSecond())))
        }
    }

    /**
     * Only the history-refresh action is handled; other bus actions are ignored here.
     */
    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_REFRESH_SEARCH_HISTORY" -> {
                setHistoryData()
            }
        }
    }

    private var mHisoryList: List<String> = mutableListOf<String>()
    internal fun setHistoryData() {
        val jsonStr = SharedPreferenceUtil.getStringValueByKey("FILE_NAME_SEARCH_HOSTORY", "FILE_NAME_SEARCH_HOSTORY")
        if (jsonStr.isNotEmpty()) {
            mListHeader.mTvSearchHistory.visibility = View.VISIBLE
            mListHeader.mIvDeleteHistory.visibility = View.VISIBLE
            mListHeader.mRvSearchHistory.visibility = View.VISIBLE
            // Parsed as a LinkedList of strings; the stored order is oldest first, so it is
            // reversed below for display.
            mHisoryList = Gson().fromJson(jsonStr, object : TypeToken<LinkedList<String>>() {}.type)
            // newest entries first
            mHisoryList = mHisoryList.reversed()
            mSearchHistoryAdapter = SearchHistoryAdapter(mActivity!!, mHisoryList.toMutableList())
            mListHeader.mRvSearchHistory.adapter = mSearchHistoryAdapter
            // Records an exposure (isClick false) for each shown history word with its display
            // position, then one for the clear button.
            for (i in 0 until mHisoryList.size) {
                trackClickEvent(false, i, "history_word", mHisoryList[i], "word", Constant.APP_CLASS_NAME + "SearchResultActivity")
            }
            trackClickEvent(false, 0, "history_word", "", "empty", "")

        } else {
            // Reached when nothing is stored or after the clear dialog saved an empty string.
            mListHeader.mTvSearchHistory.visibility = View.GONE
            mListHeader.mIvDeleteHistory.visibility = View.GONE
            mListHeader.mRvSearchHistory.visibility = View.GONE
        }
    }

    /**
     * Wraps the shared tracking call with the fixed "search_word" page and -1 for its numeric
     * field, so history and hot-word events differ only by cardType and the given values.
     */
    fun trackClickEvent(isClick: Boolean, position: Int, cardType: String, materId: String,
            materType: String, link: String) {
        trackViewAndClickEvent(isClick, "search_word", "", "", "", "", cardType, -1, materId, materType, position, link, "")
    }

    override fun refreshOrDisLayout(status: Int) {
        // Status follows the same convention as showRecommendList: 0 ends the refresh, anything
        // else ends load-more.
        if (status == 0) {
            mSrlFreshList.finishRefresh()
        } else {
            mSrlFreshList.finishLoadMore()
        }
    }

    override fun loadRecommendNorMoreData() {
        // After this the list stops asking for more pages until a refresh resets the layout state.
        mSrlFreshList.finishLoadMoreWithNoMoreData()
    }

    companion object {
        /**
         * The flag travels in the arguments bundle, so initView reads it back from arguments
         * whenever the fragment's view is set up.
         */
        fun getInstance(isEmpty: Boolean): SearchHistoryListFragment {
            val fragment = SearchHistoryListFragment()
            val bundle = Bundle()
            bundle.putBoolean("isEmpty", isEmpty)
            fragment.arguments = bundle
            return fragment
        }
    }
}
