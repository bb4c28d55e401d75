/*
 * Shows the comment list for one goods item in two tabs, all comments and highly praised ones, and
 * reports views and tab clicks to SensorsData. onCreate reads the goods id and asks the presenter
 * for comment counts. The result arrives in showCommentNum, which builds the tab titles, the two
 * CommentListFragment pages and the default tab, and then registers the page-change tracking.
 * mCommentNumBean and mLastPageName are filled only by that callback, so tracking that relies on
 * them waits until the counts have loaded.
 */
package com.qualenix.app.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.CommentNumBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnPageChangeListenerImp
import com.qualenix.app.presenter.CommentActivityPresenter
import com.qualenix.app.ui.adapter.CateGoryPageAdapter
import com.qualenix.app.ui.fragment.CommentListFragment
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.StatusBarUtil
import com.qualenix.app.viewImp.CommentActivityView
import com.qualenix.app.widget.loading.LoadingProgress

import android.app.Activity

import kotlinx.android.synthetic.main.activity_comment_list.*

import org.json.JSONObject

class CommentListActivity : BaseActivity<CommentActivityPresenter>(), CommentActivityView {
    private val mLoadingProgress: LoadingProgress by lazy { LoadingProgress(this@CommentListActivity) }

    companion object {
        fun startActivity(activity: Activity, goodsId: Int) {
            activity.startActivity(
                Intent(
                    activity,
                    CommentListActivity::class.java
                ).apply { putExtra("goodsId", goodsId) })
        }
    }

    /**
     * Taken from the "goodsId" extra and defaults to 0 when absent; every fragment and tracking
     * event uses this id.
     */
    private var mGoodsID = 0
    private var mCommentNumBean: CommentNumBean? = null
    /**
     * Holds the tab name ("product" or "high_like") that was selected before the current page
     * change, so that a click event can record where it came from.
     */
    private lateinit var mLastPageName: String
    private val mSearchPageList by lazy { mutableListOf<Fragment>() }

    override fun getResourceId(): Int {
        return R.layout.activity_comment_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DensityUtil.setViewHeight(
            findViewById<View>(R.id.mViewStatusBar),
            StatusBarUtil.getStatusBarHeight(this)
        )
        mGoodsID = intent.getIntExtra("goodsId", 0)
        findViewById<ImageView>(R.id.mIvBack).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // The counts come back asynchronously through showCommentNum; no tabs exist until then.
        mIPresenter!!.getCommnetNum(mGoodsID)
    }

    override fun getPresenter(): CommentActivityPresenter = CommentActivityPresenter(this, this)

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    override fun getTrackProperties(): JSONObject {
        return super.getTrackProperties().apply {
            // Derived from the pager position, so page 0 reports "product" and any other page
            // reports "high_like".
            put("page_attr", if (mVpPage.currentItem == 0) "product" else "high_like")
            put("item_id", mGoodsID.toString())
            put("item_type", "product_id")
        }
    }

    private fun trackDetailEvent() {
        // Does nothing until showCommentNum has stored the counts, so an onResume before loading
        // sends no screen view.
        mCommentNumBean?.let {
            SensorsDataAPI.sharedInstance().trackViewScreen(this@CommentListActivity)
        }
    }

    override fun showCommentNum(data: CommentNumBean) {
        mCommentNumBean = data
        val fragmentTitles = mutableListOf(
            AppApplication.INSTANCE.getString(
                R.string.current_goods,
                if (data.goodsCommentNum == 0) "暂无" else data.goodsCommentNum.toString()
            ),
            AppApplication.INSTANCE.getString(
                R.string.high_prise_comment,
                if (data.highCommentNum == 0) "暂无" else data.highCommentNum.toString()
            )
        )
        val categoryPageAdapter = CateGoryPageAdapter(supportFragmentManager, fragmentTitles, mSearchPageList)
        // The order of adding pages must match the title order: page 0 is the fragment built with
        // 0 and page 1 the one built with 1.
        mSearchPageList.add(CommentListFragment.getInstance(mGoodsID, 0))
        mSearchPageList.add(CommentListFragment.getInstance(mGoodsID, 1))
        mVpPage?.adapter = categoryPageAdapter
        // With no general comments the screen opens on the praise tab; for example,
        // goodsCommentNum 0 selects item 1 and sets mLastPageName to "high_like".
        if (data.goodsCommentNum == 0) {
            mVpPage.currentItem = 1
            mLastPageName = "high_like"
        } else {
            mVpPage.currentItem = 0
            mLastPageName = "product"
        }
        mTlTabLayout.setupWithViewPager(mVpPage)
        trackDetailEvent()
        // The listener is added after the initial currentItem is set, so choosing the default tab
        // does not send a click event.
        mVpPage.addOnPageChangeListener(object : OnPageChangeListenerImp() {
            override fun onPageSelected(position: Int) {
                trackDetailEvent()
                val name = if (position == 0) "product" else "high_like"
                // Sends the tab click with the previous tab as the page attribute and the new tab
                // as the item, before mLastPageName is overwritten.
                trackClickEvent(
                    true,
                    mLastPageName,
                    "top_tab",
                    "tab",
                    Constant.APP_CLASS_NAME + "CommentListFragment",
                    name,
                    position
                )
                mLastPageName = name
                trackAllEvent(mLastPageName)
            }


        })
        // Reports both tabs as seen, using the tab that was picked as the default.
        trackAllEvent(if (mVpPage.currentItem == 0) "product" else "high_like")
    }

    private fun trackAllEvent(pageAttr: String) {
        // Sends non-click exposure events for both tabs, position 0 as "product" and position 1 as
        // "high_like", each tagged with the currently shown tab.
        trackClickEvent(
            false,
            pageAttr,
            "top_tab",
            "tab",
            Constant.APP_CLASS_NAME + "CommentListFragment",
            "product",
            0
        )
        trackClickEvent(
            false,
            pageAttr,
            "top_tab",
            "tab",
            Constant.APP_CLASS_NAME + "CommentListFragment",
            "high_like",
            1
        )
    }

    fun trackClickEvent(
        isClick: Boolean,
        pageAttr: String,
        cardType: String,
        materType: String,
        link: String?,
        materId: String,
        materPosition: Int
    ) {
        // Fixes the page as "comment_list" and uses the goods id as the item. A null link becomes
        // an empty string, and the remaining fields are filled with -1 or empty strings.
        trackViewAndClickEvent(
            isClick,
            "comment_list",
            pageAttr,
            mGoodsID.toString(),
            "product_id",
            "",
            cardType,
            -1,
            materId,
            materType,
            materPosition,
            link ?: "",
            ""
        )
    }

    override fun getAllClassName(): String {
        return "CommentListActivity"
    }

    override fun getScreenUrl(): String {
        return "comment_list"
    }

    override fun onResume() {
        super.onResume()
        trackDetailEvent()
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }
}
