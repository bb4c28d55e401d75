/*
 * Shows one column of brand wall cards in a paged list with pull-to-refresh and load-more. The
 * column id, type and tab label come from the bundle built by getInstance and are read in
 * initData, which then requests page 1 through the presenter. Refresh, load-more and freshData set
 * the shared status and page fields before each request. getBrandWallDetailsSuccess reads those
 * fields to either replace or extend the list. Tapping a card's look-all button opens search
 * results with that card's filters and records the click.
 */
package com.qualenix.app.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.fastjson.JSON
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.qualenix.app.R
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.BrandWallDetailBean
import com.qualenix.app.config.Constant
import com.qualenix.app.presenter.BrandDetailsPresenter
import com.qualenix.app.ui.activity.SearchResultActivity
import com.qualenix.app.ui.adapter.BrandListAdapter
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.viewImp.BrandDetailsView
import com.qualenix.app.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.fragment_brand_details.*
import kotlinx.android.synthetic.main.layout_empty_track.view.*
import org.json.JSONObject

class BrandDetailsFragment : BaseFragment<BrandDetailsPresenter>(), BrandDetailsView,
    OnRefreshLoadMoreListener {
    private var columnId: Int = 0
    /**
     * Set before each request and read when the result arrives: 0 replaces the list, 1 appends to
     * it.
     */
    private var status = 0 // 0.刷新 1.加载更多
    /**
     * Next page to request; it only advances after a non-empty page arrives, so onLoadMore sends
     * it unchanged.
     */
    private var page = 1
    /**
     * While true, freshData skips its reload and only clears this flag.
     */
    private var isFirstFreshData = true

    private val mLoadingProgress by lazy { LoadingProgress(mActivity) }
    private val emptyLayout by lazy { View.inflate(mActivity, R.layout.layout_empty_track, null) }
    private val mBrandList by lazy { ArrayList<BrandWallDetailBean.DataBean>() }
    private val mBrandListAdapter by lazy { BrandListAdapter(mBrandList,this) }
    private var type = ""
    var tabStr=""
    companion object {
        /**
         * The bundle is read back in initData, which runs from initView, so arguments must be set
         * before the view is created.
         */
        fun getInstance(id: Int, type: String,tabStr:String="") = BrandDetailsFragment().apply {
            val bundle = Bundle()
            bundle.putInt("id", id)
            bundle.putString("type", type)
            bundle.putString("tabStr", tabStr)
            arguments = bundle
        }
    }

    override fun getPresenter() = BrandDetailsPresenter(mActivity!!, this)

    override fun getTrackProperties(): JSONObject {
        var properties = super.getTrackProperties()
        properties.put("page_attr", tabStr)
        return properties
    }

    override fun initView() {
        SensorsDataAPI.sharedInstance().trackViewScreen(this)
        val linearLayoutManager = LinearLayoutManager(mActivity)
        rv_brand_wall?.layoutManager = linearLayoutManager
        rv_brand_wall?.adapter = mBrandListAdapter
        // Only the tv_look_all child is handled; other child clicks match no branch and do
        // nothing.
        mBrandListAdapter.setOnItemChildClickListener { adapter, view, position ->
            val bean = mBrandListAdapter.getItem(position) as BrandWallDetailBean.DataBean?
            when (view?.id) {
                R.id.tv_look_all -> {
                    SearchResultActivity.startActivity(
                        mActivity ?: throw NullPointerException(),
                        "",
                        JSON.toJSONString(bean?.filters!!)
                    )
                    SearchResultActivity.sourceFlag = 1
                    SharedPreferenceUtil.saveSellFrom("brand_wall")
                    SharedPreferenceUtil.saveSellParams(tabStr)
                    // The click is tracked with the card's id, type and adapter position, and
                    // "all" as the material type.
                    newTrackViewAndClickEvent(
                        true,
                        page_attr = tabStr,
                        card_id = bean.id,
                        card_type = bean.cardType,
                        card_position = position,
                        material_type = "all",
                        material_link =Constant.APP_CLASS_NAME +"SearchResultActivity"
                    )
                }
            }
        }
        refresh?.setOnRefreshLoadMoreListener(this)

        initData()
    }

    private fun initData() {
        // A missing bundle throws; the defaults only cover missing keys inside a present bundle.
        columnId = arguments?.getInt("id", 0) ?: throw NullPointerException()
        type = arguments?.getString("type", "") ?: throw NullPointerException()
        tabStr= arguments?.getString("tabStr", "") ?: throw NullPointerException()
        getBrandWallDetails()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        status = 0
        page = 1
        getBrandWallDetails()
    }

    /**
     * Page is not reset here, because the last successful load already moved it past the loaded
     * page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        status = 1
        getBrandWallDetails()
    }


    fun freshData(columnId: Int, type: String, tabStr: String) {
        // The first call sends no request, since initView has already loaded through initData;
        // later calls reload the new column from page 1.
        if (!isFirstFreshData) {
            // Turns load-more back on, since an earlier end of data may have switched it off.
            refresh?.setNoMoreData(false)
            status = 0
            page = 1
            this.columnId = columnId
            this.type = type
            this.tabStr=tabStr
            SensorsDataAPI.sharedInstance().trackViewScreen(this)
            getBrandWallDetails()
        }
        isFirstFreshData = false
    }

    private fun getBrandWallDetails() {
        getMIPresenter().getBrandWallDetails(columnId, type, page)
    }

    override fun getBrandWallDetailsSuccess(data: BrandWallDetailBean) {
        // The list is cleared on refresh, so the merge step below can only take effect on
        // load-more.
        if (status == 0) {
            rv_brand_wall?.scrollToPosition(0)
            refresh?.finishRefresh()
            mBrandList.clear()
        } else {
            refresh?.finishLoadMore()
        }

        // For example, page 2 with lastPage 2 marks no more data; if that page had items, page
        // then becomes 3.
        if (page >= data.lastPage) {
            refresh?.finishLoadMoreWithNoMoreData()
        }
        if(data.data.size >0) {
            page++
        }else{
            refresh?.finishLoadMoreWithNoMoreData()
        }


        // A card can continue from the previous page. If the new first card has no title and the
        // same cardType as the current last card, its items join that card and the new card is
        // dropped. For example, a last card with 3 items plus an untitled card of the same type
        // with 4 gives one card with 7.
        if (mBrandList.size> 0&&
            (data.data?.size ?: throw NullPointerException()) > 0) {
            val actualBrandListBean = mBrandList.get(mBrandList.size - 1)
            val actualNewBrandListBean = data.data.get(0)
            if (TextUtils.isEmpty(actualNewBrandListBean.title) && actualBrandListBean.cardType == actualNewBrandListBean.cardType) {
                actualBrandListBean.list.addAll(actualNewBrandListBean.list)
                data.data.remove(actualNewBrandListBean)
            }
        }

        if ((data.data?.size ?: throw NullPointerException()) > 0) {
            mBrandList.addAll(data.data)
        }

        mBrandListAdapter.notifyDataSetChanged()
        // The empty view only appears when the list is still empty after the update, such as when
        // a refresh returns no cards.
        if (mBrandList.size == 0) {
            emptyLayout.tv_text?.text = getString(R.string.no_data)
            mBrandListAdapter.emptyView = emptyLayout
        }
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }
    override fun getScreenUrl(): String {
        return "brand_wall"
    }
    override fun getAllClassName(): String {
        return "BrandDetailsFragment"
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_brand_details
    }
}
