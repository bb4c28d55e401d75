/*
 * Shows search results for a keyword plus optional filter conditions, hosting
 * SearchGoodsListFragment and a horizontal row of removable condition chips backed by
 * mSearchConditionList. onCreate fills that list from the intent, with the keyword entry first and
 * then parsed filters, and wires up the sort tabs, search box, back button and chip deletion. Each
 * change to the conditions is broadcast through BusUtil as "REFRESH_SEARCH", carrying a
 * FiltersConditionBean built from the typed entries and the current keyword. The sort tabs and the
 * order-type button share mIsDsc for price direction. Incoming bus events can show the history
 * fragment or reset the chips to a new keyword.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.FiltersBean
import com.qualenix.app.bean.FiltersConditionBean
import com.qualenix.app.listener.OnCallBackListener
import com.qualenix.app.presenter.EmptyPresenter
import com.qualenix.app.ui.adapter.SearchConditionAdapter
import com.qualenix.app.ui.fragment.SearchGoodsListFragment
import com.qualenix.app.ui.fragment.SearchHistoryListFragment
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.StatusBarUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.EmptyView

import org.json.JSONArray
import org.json.JSONObject

class SearchResultActivity : BaseActivity<EmptyPresenter>(), EmptyView {
    var mFragment: SearchGoodsListFragment? = null
    private var mHistoryFragment: SearchHistoryListFragment? = null
    /**
     * Price sort direction, where false means "price_asc". It is flipped only by taps on
     * mFlOrderType and is not reset on tab changes, so coming back to the price tab keeps the last
     * direction.
     */
    var mIsDsc = false
    /**
     * Cleared to "" when its chip is deleted and replaced by a "REFRESH_SEARCH_KEY" event, so
     * later refreshes carry the current value.
     */
    private var mSearchKey: String? = null
    private var filtersStr: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.mSearchKey = intent.getStringExtra("searchKey")
        this.filtersStr = intent.getStringExtra("filtersStr")
        if (!TextUtils.isEmpty(this.mSearchKey)) {
            // Inserted at index 0 so the keyword is the first chip and the first word of
            // getMergeKeyword().
            mSearchConditionList.add(0,createFiltersBean())
        }
        // filtersStr is a JSON array of FiltersBean and is appended after the keyword. For
        // example, searchKey "shoes" with two filters gives a list of three, with "shoes" first.
        if (!TextUtils.isEmpty(this.filtersStr)) {
            mSearchConditionList.addAll(
                JSON.parseArray(
                    this.filtersStr,
                    FiltersBean::class.java
                )
            )
        }
        DensityUtil.setViewHeight(
            findViewById(R.id.mViewStatusBar),
            StatusBarUtil.getStatusBarHeight(this)
        )
        // The initial sort key "sequence" matches tab 0, the same key onTabSelected uses for that
        // tab.
        this.mFragment = SearchGoodsListFragment.getInstance(
            "sequence",
            this.mSearchKey,
            this.filtersStr
        )
        replaceFragment()
        // When the fragment reports a FiltersBean, it becomes a new chip and a refresh with the
        // updated conditions is posted.
        this.mFragment?.setOnCallBackListener(object : OnCallBackListener {
            override fun onCallBack(data: Any?) {
                if (data is FiltersBean) {
                    mSearchConditionAdapter.addData(data)
                    BusUtil.post(EventBusModel("REFRESH_SEARCH", getFiltersCondition()))
                }
            }
        })
        (findViewById(R.id.mTlTabLayout) as TabLayout).addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val tabPosition = tab.position
                // Tabs 0 and 1 disable the order-type button and reset its icon. They are tracked
                // as "comprehensive" for 0, otherwise "sales_desc".
                if (tabPosition != 2) {
                    findViewById<FrameLayout>(R.id.mFlOrderType).isClickable = false
                    (findViewById(R.id.mIvOrderType) as ImageView).setImageResource(
                        R.mipmap.icon_paixu0
                    )
                    sortTrack(true, if (tabPosition == 0) "comprehensive" else "sales_desc")
                } else {
                    // Shows the icon for the current mIsDsc before any tap.
                    this@SearchResultActivity.cutPaiXuView()
                    // The price tab toggles between ascending and descending order on each tap
                    findViewById<FrameLayout>(R.id.mFlOrderType).isClickable = true
                    // The listener is replaced each time the price tab is selected. With mIsDsc
                    // false, a tap makes it true, sets icon_paixu1, posts true with
                    // "KEY_ACTION_PRICE_ORDER_TYPE" and tracks "price_desc".
                    findViewById<FrameLayout>(R.id.mFlOrderType).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            this@SearchResultActivity.mIsDsc =
                                !this@SearchResultActivity.mIsDsc
                            this@SearchResultActivity.cutPaiXuView()
                            BusUtil.post(EventBusModel("KEY_ACTION_PRICE_ORDER_TYPE", this@SearchResultActivity.mIsDsc))
                            this@SearchResultActivity.sortTrack(
                                true, if (this@SearchResultActivity.mIsDsc) "price_desc" else "price_asc"
                            )
                            SensorsDataAutoTrackHelper.trackViewOnClick(v)
                        }
                    })
                    // Selecting the tab is tracked as well, using the direction it currently
                    // shows.
                    this@SearchResultActivity.sortTrack(
                        true, if (this@SearchResultActivity.mIsDsc) "price_desc" else "price_asc"
                    )
                }
                // onTabReselected is empty, so tapping the selected tab again neither reloads nor
                // changes order; direction changes come only from mFlOrderType.
                when (tabPosition) {
                    0 -> mFragment?.freshData("sequence")
                    1 -> mFragment?.freshData("sales")
                    2 -> mFragment?.freshData("price")
                }
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(
                    this,
                    tab
                )
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }
        })
        (findViewById(R.id.mClInputContent) as LinearLayout).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                // Opens the search screen prefilled with every chip title joined, so the user
                // edits the whole query.
                SearchGoodsActivity.startActivity(
                    this@SearchResultActivity,
                    "",
                    this@SearchResultActivity.getMergeKeyword()
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        // Records a non-click track for each of the four sort options once the screen is built.
        sortTrack(false, "comprehensive")
        sortTrack(false, "sales_desc")
        sortTrack(false, "price_asc")
        sortTrack(false, "price_desc")
        (findViewById(R.id.mIvBack) as TextView).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                this@SearchResultActivity.finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
            }
        })
        initSearchConditionRecyclerview()
    }

    /**
     * Entries with an empty type are skipped, so the keyword chip goes in the keyword field
     * instead. For example, [keyword "shoes", {id 5, type "brand"}] gives filters
     * [{"id":5,"type":"brand"}] with keyword "shoes".
     */
    private fun getFiltersCondition(): FiltersConditionBean {
        val filtersConditionBean = FiltersConditionBean()
        val filters = JSONArray()
        for (filtersBean in mSearchConditionList) {
            if (!TextUtils.isEmpty(filtersBean.type)) {
                val filter = JSONObject()
                filter.put("id", filtersBean.id)
                filter.put("type", filtersBean.type)
                filters.put(filter)
            }
        }
        filtersConditionBean.filters = filters
        filtersConditionBean.keyword = this.mSearchKey
        return filtersConditionBean
    }

    /**
     * Joins all chip titles with spaces, and trim() drops the trailing one. For example, "shoes"
     * and "red" give "shoes red", and an empty list gives "".
     */
    fun getMergeKeyword(): String {
        var keyword = ""
        for (filtersBean in mSearchConditionList) {
            keyword = keyword + filtersBean.title + " "
        }
        return keyword.trim()
    }

    /**
     * Same join as getMergeKeyword but only over entries with a type, so the keyword chip is left
     * out.
     */
    fun getFiltersKeyword(): String {
        var keyword = ""
        for (filtersBean in mSearchConditionList) {
            if (!TextUtils.isEmpty(filtersBean.type)) {
                keyword = keyword + filtersBean.title + " "
            }
        }
        return keyword.trim()
    }

    /**
     * Only the title is set here. Elsewhere, an entry with an empty type is treated as the
     * keyword.
     */
    private fun createFiltersBean(): FiltersBean {
        val filtersBean = FiltersBean()
        filtersBean.title = this.mSearchKey
        return filtersBean
    }

    /**
     * Horizontal chip row with item animations turned off.
     */
    private fun initSearchConditionRecyclerview() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_condition)?.layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_condition)?.adapter = mSearchConditionAdapter
        findViewById<RecyclerView>(R.id.rv_condition)?.itemAnimator = null
        mSearchConditionAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = mSearchConditionAdapter.getItem(position) as FiltersBean?
            if (view.id == R.id.tv_del_condition) {
                // An entry with an empty type is the keyword chip, so deleting it clears
                // mSearchKey and later refreshes send an empty keyword.
                if (TextUtils.isEmpty(item?.type)) {
                    this.mSearchKey = ""
                }
                adapter.remove(position)
                // Removing the last chip posts "CLEAR_SEARCH_INPUT_BOX" and closes the screen.
                // Otherwise the remaining conditions are re-posted.
                if (adapter.data.size == 0) {
                    BusUtil.post(EventBusModel("CLEAR_SEARCH_INPUT_BOX", null))
                    this.finish()
                } else {
                    BusUtil.post(EventBusModel("REFRESH_SEARCH", getFiltersCondition()))
                }
            }
        }
    }

    /**
     * Created on first use in onCreate. The adapter is built over this same list instance.
     */
    private val mSearchConditionList by lazy { ArrayList<FiltersBean>() }
    private val mSearchConditionAdapter by lazy { SearchConditionAdapter(mSearchConditionList) }

    override fun getResourceId(): Int {
        return R.layout.fragment_search_result
    }

    override fun getScreenUrl(): String {
        return "search_list"
    }

    override fun getTrackProperties(): JSONObject {
        val trackProperties = super.getTrackProperties()
        // The analytics item is the full merged query, typed as "word".
        trackProperties.put("item_id", getMergeKeyword())
        trackProperties.put("item_type", "word")
        return trackProperties
    }

    /**
     * Hides every fragment in the manager, then adds the history fragment into mFlSearchEmpty the
     * first time and only shows it on later calls, so one instance is reused.
     * commitAllowingStateLoss lets this run from a bus event after state is saved.
     */
    private fun searchEmptyList(fragmentTransaction: FragmentTransaction) {
        val supportFragmentManager = supportFragmentManager
        this.hideFragments(fragmentTransaction, supportFragmentManager)
        if (mHistoryFragment == null) {
            mHistoryFragment = SearchHistoryListFragment.getInstance(true)
            fragmentTransaction.add(R.id.mFlSearchEmpty, mHistoryFragment!!)
        } else {
            fragmentTransaction.show(mHistoryFragment!!)
        }
        fragmentTransaction.commitAllowingStateLoss()
    }

    private fun hideFragments(fragmentTransaction: FragmentTransaction, fragmentManager: FragmentManager) {
        val fragments = fragmentManager.fragments
        val size = fragments.size
        for (i in 0 until size) {
            fragmentTransaction.hide(fragments[i])
        }
    }

    /**
     * isClick separates a user click from an exposure. materId is the sort key, and null is sent
     * as "".
     */
    fun sortTrack(isClick: Boolean, materId: String?) {
        trackViewAndClickEvent(
            isClick,
            "search_list",
            "",
            getMergeKeyword(),
            "word",
            "",
            "sort",
            -1,
            materId ?: "",
            "sort_type",
            -1,
            "",
            "",
            "",
            "",
            "",
            "",
            SharedPreferenceUtil.getSellFrom().toString() + "",
            getMergeKeyword() + ""
        )
    }

    override fun onEventMainThread(eventBusModel: EventBusModel) {
        when (eventBusModel.eventBusAction) {
            "KEY_ACTION_SEARCH_EMPTY" -> {
                findViewById<FrameLayout>(R.id.mFlSearchEmpty).visibility = View.VISIBLE
                // Makes the empty-result container visible before the history fragment is put in
                // it.
                searchEmptyList(supportFragmentManager.beginTransaction())
            }
            "REFRESH_SEARCH_KEY" -> {
                // Payloads that are not String are ignored. Otherwise every chip, including filter
                // chips, is replaced by one keyword chip and a refresh is posted.
                if (eventBusModel.eventBusObject is String) {
                    this.mSearchKey = eventBusModel.eventBusObject as String?
                    mSearchConditionList.clear()
                    mSearchConditionList.add(0,createFiltersBean())
                    mSearchConditionAdapter.notifyDataSetChanged()
                    BusUtil.post(EventBusModel("REFRESH_SEARCH", getFiltersCondition()))
                }
            }
        }
    }

    /**
     * Sets the order icon from mIsDsc: icon_paixu1 when true, icon_paixu2 when false.
     */
    fun cutPaiXuView() {
        if (this.mIsDsc) {
            (findViewById(R.id.mIvOrderType) as ImageView).setImageResource(
                R.mipmap.icon_paixu1
            )
        } else {
            (findViewById(R.id.mIvOrderType) as ImageView).setImageResource(
                R.mipmap.icon_paixu2
            )
        }
    }

    override fun getPresenter(): EmptyPresenter {
        return EmptyPresenter(this, this)
    }

    private fun replaceFragment() {
        val supportFragmentManager = supportFragmentManager
        val beginTransaction = supportFragmentManager.beginTransaction()
        // Uses commit(), which is fine here because it runs from onCreate before state is saved.
        beginTransaction.replace(R.id.fl_layout, mFragment!!)
        beginTransaction.commit()
    }

    /**
     * Every exit goes through this, including the back button and removal of the last chip. It
     * resets the shared sourceFlag and posts "KEY_ACTION_CLOSE_EARCH_RESULT" before the activity
     * closes.
     */
    override fun finish() {
        sourceFlag = 0
        BusUtil.post(EventBusModel("KEY_ACTION_CLOSE_EARCH_RESULT", null))
        super.finish()
    }

    override fun getAllClassName(): String? {
        return "SearchResultActivity"
    }

    companion object {
        /**
         * Shared across all instances and set back to 0 in finish().
         */
        var sourceFlag = 0

        /**
         * The extra keys match those read in onCreate. The default "" for filtersStr means no
         * filter chips are added.
         */
        fun startActivity(activity: Activity, searchKey: String, filtersStr: String = "") {
            val intent = Intent(activity, SearchResultActivity::class.java)
            intent.putExtra("searchKey", searchKey)
            intent.putExtra("filtersStr", filtersStr)
            activity.startActivity(intent)
        }
    }
}
