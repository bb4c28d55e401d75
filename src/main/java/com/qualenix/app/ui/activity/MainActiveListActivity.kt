/*
 * Shows a two-column grid of limited-time sale goods for one activity and loads it page by page
 * through MainActiveListPresenter. onCreate reads the "index" and "specActiveId" extras, wires up
 * the list, pull-to-refresh and load-more, and requests the first page with status 0.
 * showMainActiveList, refreshOrDisLayout and loadNorMoreData then fill the shared list and stop
 * the refresh indicators. The index extra chooses the analytics labels: "must_buy" when it is 0
 * and "today" otherwise. Scroll and app bar listeners show or hide a go-to-top button and a menu.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.appbar.AppBarLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.LimitSecondChildBean
import com.qualenix.app.bean.MainActiveListBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.MainActiveListPresenter
import com.qualenix.app.ui.adapter.MainActiveListAdapter
import com.qualenix.app.utils.UmengEventUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.viewImp.MainActiveListView
import com.qualenix.app.widget.RefreshConstantSet

import kotlinx.android.synthetic.main.activity_main_active_list.*

import org.json.JSONObject

/**
 * @Decs:秒杀限时抢购活动列表
 */
class MainActiveListActivity : BaseActivity<MainActiveListPresenter>(),
    MainActiveListView {
    /**
     * Activity id from the launching intent; every request sends "0" in its place when it is null.
     */
    private var specActiveId: String? = null
    /**
     * The adapter is built over the same list instance as mMainActiveList, so the grid updates
     * when that list changes and the adapter is notified.
     */
    private val mMainActiveListAdapter: MainActiveListAdapter by lazy {
        MainActiveListAdapter(this, mMainActiveList)
    }
    private val mMainActiveList: ArrayList<LimitSecondChildBean> by lazy {
        ArrayList<LimitSecondChildBean>()
    }
    /**
     * Value of the "index" extra; 0 selects the "must_buy" labels and the active_2 screen URL, and
     * any other value selects "today" and active_1.
     */
    private var mIndexPage = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mIndexPage = intent.getIntExtra("index", 0)
        specActiveId = intent.getStringExtra("specActiveId")
        initActivityTitle("")
        mRvCommonList.setHasFixedSize(true)
        val gridLayoutManager = GridLayoutManager(this, 2)
        mRvCommonList.layoutManager = gridLayoutManager
        mRvCommonList.adapter = mMainActiveListAdapter
        RefreshConstantSet.setSpace(mRvCommonList, 10, false)
        // The second argument is the status that showMainActiveList and refreshOrDisLayout read: 0
        // means refresh, any other value means load-more.
        mIPresenter.getLimitSecondKill(specActiveId ?: "0", 0)
        (mSRFreshList as SmartRefreshLayout).setOnRefreshListener {
            mIPresenter.getLimitSecondKill(specActiveId ?: "0", 0)
        }
        (mSRFreshList as SmartRefreshLayout).setOnLoadMoreListener {
            // No page number is passed from here, only status 1.
            mIPresenter.getLimitSecondKill(specActiveId ?: "0", 1)
        }
        mMainActiveListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // For example, index 0 opens the detail page with "active_2" and "must_buy", while
                // index 1 gives "active_1" and "today".
                val screenUrl = if (mIndexPage == 0) "active_2" else "active_1"
                GoodsDetailActivity.startActivity(
                    this@MainActiveListActivity,
                    screenUrl,
                    mMainActiveListAdapter.getData(position)?.id ?: 0,
                    0,
                    "activity",
                    if (mIndexPage == 0) "must_buy" else "today"
                )
                trackClickEvent(
                    true,
                    "${mMainActiveListAdapter.getData(position)?.id}",
                    position,
                    "${Constant.APP_CLASS_NAME}GoodsDetailActivity"
                )
            }
        })
        //友盟埋点
        UmengEventUtil.eventParam(
            this, "view_active_page", mapOf(
                "activeId" to (specActiveId ?: ""),
                "seq" to mIndexPage + 1,
                "common_id" to "${specActiveId}_${title}_${UserUtil.getUserId()}"
            )
        )
        // Each index value sends its own page-view event name with the same user fields.
        if (mIndexPage == 0) {
            UmengEventUtil.eventParam(
                this, "view_model_active1_page", mapOf<String, Any>(
                    "user_id" to UserUtil.getUserId(),
                    "is_new" to if (UserUtil.getUser().isNew) 1 else 0
                )
            )
        } else {
            UmengEventUtil.eventParam(
                this, "view_model_active2_page", mapOf<String, Any>(
                    "user_id" to UserUtil.getUserId(),
                    "is_new" to if (UserUtil.getUser().isNew) 1 else 0
                )
            )
        }
        mTvGoTop.setOnClickListener {
            mRvCommonList.smoothScrollToPosition(0)
        }
        mRvCommonList.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Running sum of vertical scroll deltas for the life of the listener; dy is negative
            // when scrolling up, so the sum falls as the list returns toward the top.
            private var totalDy: Int = 0

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalDy += dy
                // Example: scrolling down 30 px and back up 25 px leaves totalDy at 5, so the
                // button is hidden.
                if (totalDy <= 10) {
                    mTvGoTop.visibility = View.INVISIBLE
                } else {
                    mTvGoTop.visibility = View.VISIBLE
                }
            }
        })
        mTvTitleTextCenter.text = getString(R.string.fishOptimizing)
        mIvFishOptimizingBanner?.setOnClickListener {
            QualityAcceptanceActivity.skip(this)
        }
        // The menu is visible only while the app bar is fully collapsed. With a total scroll range
        // of 300, an offset of -300 shows it and -120 hides it. The visibility checks skip setting
        // a state that is already in place.
        mAppBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                //verticalOffset竖直偏移量
                val scrollRange = Math.abs(verticalOffset)
                //垂直方向的偏移量，即当前AppBarLayout偏移了多少像素。
                if (scrollRange >= appBarLayout.getTotalScrollRange()) {
                    //appbar已经完全收起时显示菜单
                    if (mFLMenu.visibility != View.VISIBLE) {
                        mFLMenu.visibility = View.VISIBLE
                    }
                } else {
                    if (mFLMenu.visibility != View.INVISIBLE) {
                        mFLMenu.visibility = View.INVISIBLE
                    }
                }
            }
        })
    }

    override fun showMainActiveList(data: MainActiveListBean, status: Int) {
        val pic = data?.active?.pic
        if (data?.active != null && pic != null) {
            if (pic.length > 0) {
                // Runs only when the activity has a non-empty pic. backgroundColor gets a '#'
                // prefix, so it must be hex digits that Color.parseColor accepts, or parseColor
                // throws IllegalArgumentException.
                mRvCommonList.setBackgroundColor(Color.parseColor("#" + data?.active?.backgroundColor))
            }
        }
        // Status 0 clears the list first so a refresh replaces the content; other statuses append.
        if (status == 0) {
            mMainActiveList.clear()
        }
        // Example: with 20 items shown and a page of 10 arriving, notifyItemRangeInserted gets
        // start 20 and count 10.
        val oldSize = mMainActiveList.size
        // If goods or its data is null, nothing is added.
        mMainActiveList.addAll(data.goods?.data ?: ArrayList())
        if (status == 0) {
            mMainActiveListAdapter.notifyDataSetChanged()
        } else {
            mMainActiveListAdapter.notifyItemRangeInserted(oldSize, mMainActiveList.size - oldSize)
        }
    }

    /**
     * Adds the same index-based labels to the tracking properties from the base class.
     */
    override fun getTrackProperties(): JSONObject {
        val data = super.getTrackProperties()
        data.put("item_id", if (mIndexPage == 0) "must_buy" else "today")
        data.put("item_type", "activity_id")
        return data
    }

    /**
     * Ends whichever indicator matches the request kind, using the same status convention as
     * showMainActiveList.
     */
    override fun refreshOrDisLayout(status: Int) {
        if (status == 0) {
            (mSRFreshList as SmartRefreshLayout).finishRefresh()
        } else {
            (mSRFreshList as SmartRefreshLayout).finishLoadMore()
        }
    }

    /**
     * Fills the fixed activity and product-list fields of trackViewAndClickEvent; only the click
     * flag, item id, position and link vary per call.
     */
    fun trackClickEvent(isClick: Boolean, materId: String, matePosition: Int, link: String) {
        trackViewAndClickEvent(
            isClick,
            "activity",
            "",
            if (mIndexPage == 0) "must_buy" else "today",
            "activity_id",
            "",
            "product_list",
            -1,
            materId,
            "product",
            matePosition,
            link,
            ""
        )
    }

    /**
     * Stops the load-more indicator and marks the list as having no more data.
     */
    override fun loadNorMoreData() {
        (mSRFreshList as SmartRefreshLayout).finishLoadMoreWithNoMoreData()
    }

    override fun onLeftBack() {
        finish()
    }

    override fun getResourceId() = R.layout.activity_main_active_list
    override fun getPresenter() = MainActiveListPresenter(this, this)
    override fun getScreenUrl() = "activity"

    override fun getAllClassName(): String {
        return "MainActiveListActivity"
    }

    companion object {
        /**
         * Builds the intent whose "index" and "specActiveId" extras onCreate reads.
         */
        fun startActivity(activity: Activity, index: Int, specActiveId: String) {
            val intent = Intent(activity, MainActiveListActivity::class.java)
            intent.putExtra("index", index)
            intent.putExtra("specActiveId", specActiveId)
            activity.startActivity(intent)
        }
    }
}
