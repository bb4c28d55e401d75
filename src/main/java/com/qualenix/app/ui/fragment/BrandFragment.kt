/*
 * Shows a brand screen made of a vertical category tab column, a child fragment beside it and a
 * search box that starts with a default word. Each time the fragment starts, the presenter fetches
 * the column list. getBrandWallColumnSuccess stores that list, creates BrandDetailsFragment when
 * isWall is 1 and CateGoryFragment otherwise, places it in fl_layout and builds the tabs.
 * Selecting a tab restyles the tabs, tells the child fragment to reload for that entry, and
 * records the entry id in mCurrentCateId, which getTrackProperties reports as page_attr.
 */
package com.qualenix.app.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.widget.ScrollView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.qualenix.app.R
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.BrandCateBean
import com.qualenix.app.bean.BrandWallNavBean
import com.qualenix.app.listener.OnTabSelectedListener
import com.qualenix.app.presenter.BrandWallPresenter
import com.qualenix.app.ui.adapter.CateGoryTabAdapter
import com.qualenix.app.utils.UmengEventUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.viewImp.BrandWallView

import kotlinx.android.synthetic.main.fragment_brand.*

import org.json.JSONException
import org.json.JSONObject

import q.rorbin.verticaltablayout.widget.TabView

/**
 * 描述：品牌（分类+品牌详情）
 */
class BrandFragment : BaseFragment<BrandWallPresenter>(), BrandWallView,
    OnRefreshLoadMoreListener {
    /**
     * Default search word, read from the "default" argument and updated through setDefaultWord.
     */
    private var mDefaultWord: String? = null
    /**
     * Id of the last selected entry as a string; it stays null until the first list loads or a tab
     * is picked, so page_attr may be null.
     */
    private var mCurrentCateId: String? = null
    override fun isIgnoreAutoEvent(): Boolean = true

    override fun getPresenter(): BrandWallPresenter = BrandWallPresenter(mActivity!!, this)

    override fun getResourceId(): Int = R.layout.fragment_brand

    override fun initView() {
        // The argument is set by getInstance, so a fragment built any other way gets null here.
        mDefaultWord = arguments?.getString("default")
        mVtTabCategory?.addOnTabSelectedListener(object : OnTabSelectedListener() {
            override fun onTabSelected(tab: TabView, position: Int) {
                setTabStyle(position)
                clickBandEvent(mCateGoryList[position])
            }
        })

        UmengEventUtil.eventParam(
            mActivity!!, "view_brand", mapOf(
                "user_id" to UserUtil.getUserId(),
                "is_new" to if (UserUtil.getUser().isNew) 1 else 0
            )
        )

        setDefaultWord(mDefaultWord)

        // Refresh is on only until getBrandWallColumnSuccess receives a non-empty list, and
        // load-more is never enabled.
        refresh?.setOnRefreshLoadMoreListener(this)
        refresh?.setEnableRefresh(true)
        refresh?.setEnableLoadMore(false)
    }

    private lateinit var mCateGoryTabAdapter: CateGoryTabAdapter
    /**
     * Positions from tab callbacks index straight into this list, so it must change only together
     * with a new tab adapter.
     */
    private val mCateGoryList by lazy { mutableListOf<BrandCateBean>() }
    private var mFragment: Fragment? = null

    override fun getBrandWallColumnSuccess(data: BrandWallNavBean) {
        // A null or empty list leaves the previous tabs, child fragment and refresh setting
        // unchanged.
        if (data.navList.isNullOrEmpty()) return
        refresh?.setEnableRefresh(false)
        mCateGoryList.clear()
        mCateGoryList.addAll(data.navList)
        // The first entry decides the initial child; for example, isWall 1 with a first entry of
        // id 5 opens brand details for id 5.
        if (data.isWall == 1) {
            mFragment =
                BrandDetailsFragment.getInstance(
                    mCateGoryList[0].id,
                    mCateGoryList[0].type,
                    mCateGoryList[0].title
                )
        } else {
            mFragment = CateGoryFragment.getInstance(mCateGoryList[0].id)
        }
        // This must run after mFragment is assigned, because replaceFragment dereferences it with
        // !!.
        replaceFragment()
        mCateGoryTabAdapter = CateGoryTabAdapter(mCateGoryList)
        mVtTabCategory?.setTabAdapter(mCateGoryTabAdapter)
        // setTabStyle also calls freshData on the new child with entry 0, in addition to the
        // arguments the child was created with.
        setTabStyle(0)

        if (mCateGoryList.isNotEmpty())
            clickBandEvent(mCateGoryList[0])
    }

    override fun onResume() {
        super.onResume()
        mCurrentCateId?.let {
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reports the child fragment as the viewed screen whenever this fragment becomes visible
        // again.
        if (!hidden && mFragment != null) {
            SensorsDataAPI.sharedInstance().trackViewScreen(mFragment)
        }
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val trackProperties = super.getTrackProperties()
        trackProperties.put("page_attr", mCurrentCateId)
        return trackProperties
    }

    private fun clickBandEvent(data: BrandCateBean) {
        // Stored so that the next getTrackProperties call reports this selection.
        mCurrentCateId = data.id.toString()
        UmengEventUtil.eventParam(
            mActivity!!,
            "click_brand",
            mapOf("brand_id" to data.id, "user_id" to UserUtil.getUserId())
        )
    }

    fun setDefaultWord(defaultWord: String?) {
        mDefaultWord = defaultWord
        mSvSearch?.setDefaultWord(defaultWord)
    }

    private fun setTabStyle(position: Int) {
        for (i in 0..mCateGoryList.size) {
            val verticalTab = mVtTabCategory?.getTabAt(i)
            verticalTab?.setBackgroundResource(R.color.color_F8F8F8)
            verticalTab?.getTitleView()?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            verticalTab?.getTitleView()?.maxLines = 2
        }
        val mVerticalTab = mVtTabCategory?.getTabAt(position)
        mVerticalTab?.setBackgroundResource(R.color.white)
        mVerticalTab?.getTitleView()?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        mVerticalTab?.getTitleView()?.setTextColor(ContextCompat.getColor(mActivity!!, R.color.color_dc_03_0b))
        // Neighbouring tabs get rounded corners next to the selected one
        if (position > 0) {
            mVtTabCategory?.getTabAt(position - 1)
                ?.setBackgroundResource(R.drawable.bottom_right_gray6)
        }
        // The last tab has no tab below it; for example, with 4 tabs, position 3 skips this step.
        if (position < mCateGoryList.size - 1) {
            mVtTabCategory?.getTabAt(position + 1)
                ?.setBackgroundResource(R.drawable.top_right_gray6)
        }

        // Only one of the two child types is ever assigned, so at most one of these branches runs.
        if (mFragment is BrandDetailsFragment) {
            (mFragment as BrandDetailsFragment).freshData(
                mCateGoryList[position].id,
                mCateGoryList[position].type,
                mCateGoryList[position].title
            )
        }

        if (mFragment is CateGoryFragment) {
            (mFragment as CateGoryFragment).freshData(mCateGoryList[position].id)
        }

    }

    private fun replaceFragment() {
        val childFragmentManager = childFragmentManager
        val transaction = childFragmentManager.beginTransaction()
        // replace removes any child already in fl_layout, so repeated loads do not stack
        // fragments.
        transaction.replace(R.id.fl_layout, mFragment!!)
        transaction.commit()
    }

    override fun getAllClassName(): String {
        return "BrandFragment"
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The spinner closes right away, and the result arrives later through
        // getBrandWallColumnSuccess.
        refresh?.finishRefresh()
        mIPresenter.getBrandWallColumn()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun onStart() {
        super.onStart()
        // On every start the tab column scrolls back to the top and the column list is fetched
        // again, so the tabs are rebuilt.
        mVtTabCategory.fullScroll(ScrollView.FOCUS_UP)
        mIPresenter.getBrandWallColumn()
    }

    override fun getScreenUrl(): String = "brand_list"

    companion object {
        /**
         * s becomes the "default" argument that initView reads.
         */
        fun getInstance(s: String?): BrandFragment {
            val fragment = BrandFragment()
            val bundle = Bundle()
            bundle.putString("default", s)
            fragment.arguments = bundle
            return fragment
        }
    }

}
