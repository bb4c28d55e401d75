/*
 * Shows a paged, pull-to-refresh list of goods for one group id, which arrives as an Intent extra
 * with a title. The presenter fetches pages and calls back into showGoodsList, refreshOrDissLayout
 * and loadNorMoreData. A status flag of 0 or 1 is passed with each request and returned in each
 * callback. That flag decides whether the list is replaced or appended, and which refresh
 * indicator is closed. Taps open a detail screen and record a click event, and a go-to-top button
 * appears once the list has scrolled down.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.MainTopicBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.GoodsListPresenter
import com.qualenix.app.ui.adapter.MainGoodsListAdapter
import com.qualenix.app.viewImp.GoodsListView
import kotlinx.android.synthetic.main.activity_refresh_common_title.*
import org.json.JSONObject

class GoodsListActivity : BaseActivity<GoodsListPresenter>(), GoodsListView {

    companion object {
        /**
         * The extra keys "goodId" and "title" must match the keys read in onCreate.
         */
        fun startActivity(activity: Activity, goodId: String, title: String) {
            val intent = Intent(activity, GoodsListActivity::class.java)
            intent.putExtra("goodId", goodId)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }
    }

    private lateinit var mTitle: String

    private lateinit var mGoodId: String

    /**
     * The adapter is built over this same list instance, so changing the list and then notifying
     * the adapter is what updates the view.
     */
    private val mGoodsDataList: ArrayList<MainTopicBean> by lazy { ArrayList<MainTopicBean>() }
    private val mGoodsListAdapter: MainGoodsListAdapter by lazy { MainGoodsListAdapter(this, mGoodsDataList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras become empty strings, so both lateinit fields are set before any later
        // use.
        mTitle = intent.getStringExtra("title") ?: ""
        mGoodId = intent.getStringExtra("goodId") ?: ""

        initActivityTitle(mTitle)

        mRvCommonList.layoutManager = LinearLayoutManager(this@GoodsListActivity)
        mRvCommonList.setHasFixedSize(true)
        mRvCommonList.adapter = mGoodsListAdapter

        // 0 refreshes the list, 1 loads the next page
        getMIPresenter().getGoodsList(mGoodId, 0)

        (mSRFreshList as SmartRefreshLayout).setOnRefreshListener { getMIPresenter().getGoodsList(mGoodId, 0) }
        (mSRFreshList as SmartRefreshLayout).setOnLoadMoreListener { getMIPresenter().getGoodsList(mGoodId, 1) }

        mGoodsListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // The same item id is used both to open the detail screen and in the tracked click
                // event.
                SpecialPerformanceActivity.startActivity(this@GoodsListActivity, mGoodsListAdapter.getData(position)?.id.toString())

                trackClickEvent(true, position, mGoodsListAdapter.getData(position)?.id.toString())
            }

        })

        mTvGoTop.setOnClickListener {
            mRvCommonList.smoothScrollToPosition(0)
        }

        mRvCommonList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Keeps a running sum of vertical scroll deltas, with downward scrolling positive; it
            // is never reset here.
            var totalDy = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalDy += dy
                // For example, scrolling 15 down shows the button, and then scrolling 10 back up
                // leaves 5 and hides it.
                if (totalDy <= 10) {
                    mTvGoTop.visibility = View.INVISIBLE
                } else {
                    mTvGoTop.visibility = View.VISIBLE

                }

            }
        })
    }

    override fun getScreenUrl(): String {
        return "activity_list"
    }

    /**
     * Adds the group id and its type to whatever properties the base class supplies.
     */
    override fun getTrackProperties(): JSONObject {
        val trackProperties = super.getTrackProperties()
        trackProperties.put("item_id", mGoodId)
        trackProperties.put("item_type", "group_id")
        return trackProperties
    }

    override fun showGoodsList(data: ListPageBean<MainTopicBean>, status: Int) {

        // Status 0 means a refresh, so old items are dropped before the new page is added.
        if (status == 0) {
            mGoodsDataList.clear()
        }

        // For example, with 20 items and a page of 10, the insert starts at position 20 with count
        // 10; null page data adds nothing and gives count 0.
        val positionStart = mGoodsDataList.size
        mGoodsDataList.addAll(data.data ?: ArrayList())

        if (status == 0) {
            mGoodsListAdapter.notifyDataSetChanged()
        } else {
            mGoodsListAdapter.notifyItemRangeInserted(positionStart, mGoodsDataList.size - positionStart)
        }
    }

    /**
     * Passes the screen url as both source and page, -1 in a fixed slot, and the target class name
     * built from Constant.APP_CLASS_NAME.
     */
    fun trackClickEvent(isClick: Boolean, position: Int, materId: String) {
        trackViewAndClickEvent(
            isClick,
            getScreenUrl(),
            "",
            mGoodId,
            "group_id",
            "",
            getScreenUrl(),
            -1,
            materId,
            "activity",
            position,
            Constant.APP_CLASS_NAME + "SpecialPerformanceActivity",
            ""
        )
    }

    override fun refreshOrDissLayout(status: Int) {
        // Uses the same 0/1 flag as the request to close either the refresh header or the
        // load-more footer.
        if (status == 0) {
            (mSRFreshList as SmartRefreshLayout).finishRefresh()
        } else {
            (mSRFreshList as SmartRefreshLayout).finishLoadMore()
        }
    }

    /**
     * Closes load-more and marks the footer as having no further pages.
     */
    override fun loadNorMoreData() {
        (mSRFreshList as SmartRefreshLayout).finishLoadMoreWithNoMoreData()
    }

    override fun onLeftBack() {
        finish()
    }

    override fun getPresenter(): GoodsListPresenter = GoodsListPresenter(this, this)

    override fun getAllClassName(): String {
        return "GoodsListActivity"
    }

    override fun getResourceId(): Int = R.layout.activity_refresh_common_title


}
