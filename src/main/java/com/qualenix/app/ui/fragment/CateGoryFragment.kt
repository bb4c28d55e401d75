/*
 * Shows a pull-to-refresh, load-more list of brand category children for one category id. The
 * presenter fetches pages, and the results come back through showBrandCateChild and
 * refreshOrDisLayout with the same status flag: 0 replaces the list and 1 appends to it. Tapping
 * an item opens either a brand child list or a goods detail page, tagged with the current category
 * id. Screen views and clicks are reported to analytics with that id, and freshData switches the
 * category without recreating the fragment.
 */
package com.qualenix.app.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.qualenix.app.R
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.BrandCateChildBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.presenter.CateGoryPresenter
import com.qualenix.app.ui.activity.BrandChildListActivity
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.adapter.CateGoryListAdapter
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.viewImp.CateGoryView
import com.qualenix.app.widget.RefreshConstantSet

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_cate_gory.*

import org.json.JSONObject

/**
 * @describe 分类页面fragment
 */
class CateGoryFragment : BaseFragment<CateGoryPresenter>(), CateGoryView {

    companion object {
        //分类id
        fun getInstance(cateId: Int): CateGoryFragment {
            val categoryFragment = CateGoryFragment()
            val bundle = Bundle()
            bundle.putInt("cateId", cateId)
            categoryFragment.arguments = bundle
            return categoryFragment
        }
    }

    private var mCateId = 0 //分类id
    /**
     * The adapter keeps a reference to mBrandCateChildList, so the list is only mutated in place
     * with clear and addAll and is never reassigned. mActivity must be non-null the first time the
     * adapter is used, which happens in initView.
     */
    private val mCateGoryAdapter: CateGoryListAdapter by lazy { //adapter
        CateGoryListAdapter(mActivity!!, mBrandCateChildList, this)
    }
    private var mBrandCateChildList = ArrayList<BrandCateChildBean>() //分类数据
    /**
     * Lets freshData skip its first call, because initView has already loaded the first page.
     */
    private var isFirstFreshData = true //判断是否第一次进入页面加载数据

    override fun getPresenter(): CateGoryPresenter {
        return CateGoryPresenter(mActivity!!, this)
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_cate_gory
    }

    override fun getScreenUrl(): String {
        return "brand_list"
    }

    override fun getAllClassName(): String {
        return "CateGoryFragment";
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }

    override fun initView() {
        // Falls back to 0 when the fragment was created without arguments.
        mCateId = arguments?.getInt("cateId") ?:0
        mRvCommonList.layoutManager = LinearLayoutManager(mActivity)
        mRvCommonList.setHasFixedSize(true)
        mRvCommonList.adapter = mCateGoryAdapter
        RefreshConstantSet.setSpace(mRvCommonList, 0, 0, 0, 10, false)//设置item间距

        // Status 0 asks for a fresh first page, whose result replaces the list.
        getMIPresenter().getBrandCateChild(mCateId, 0) //获取品牌
        //下拉刷新
        mSrlFreshList.setOnRefreshListener {
            getMIPresenter().getBrandCateChild(mCateId, 0)
        }
        //上拉加载
        mSrlFreshList.setOnLoadMoreListener {
            // Status 1 makes showBrandCateChild append the result instead of clearing the list.
            getMIPresenter().getBrandCateChild(mCateId, 1)
        }
        //item点击事件
        mCateGoryAdapter.setOnChildClickListener(object :
            CateGoryListAdapter.OnChildClickListener {
            override fun onChildClickListener(
                status: Int,
                brandId: Int,
                goodsId: Int,
                title: String
            ) {
                // Status 0 opens the brand's child list. Any other value opens goods detail with
                // the source "brand_$brandId", so brandId 12 gives "brand_12".
                if (status == 0) {
                    BrandChildListActivity.startActivity(
                        mActivity!!,
                        title,
                        brandId.toString(),
                        mCateId.toString(),
                        "brand_list",
                        brandId.toString()
                    )
                } else {
                    GoodsDetailActivity.startActivity(
                        mActivity!!,
                        "brand_$brandId",
                        goodsId,
                        0,
                        "brand_top",
                        brandId.toString(),
                        0,
                        0

                    )
                    // Sell source and params are stored only on the goods detail path.
                    SharedPreferenceUtil.saveSellFrom("brand_list")
                    SharedPreferenceUtil.saveSellParams(mCateId.toString())
                }
            }
        })

    }

    override fun getTrackProperties(): JSONObject {
        val jsonObject = super.getTrackProperties()
        // Adds the current category id to the base tracking properties as page_attr.
        jsonObject.put("page_attr", mCateId.toString())
        return jsonObject

    }

    override fun showBrandCateChild(data: ListPageBean<BrandCateChildBean>, status: Int) {
        // A refresh (status 0) with 5 items leaves 5 rows, while a load more (status 1) adds them
        // to the existing rows. A null data field adds nothing.
        if (status == 0) {
            mBrandCateChildList.clear()
        }
        mBrandCateChildList.addAll(data.data ?: arrayListOf())
        mCateGoryAdapter.notifyDataSetChanged()
    }

    /**
     * 刷新或禁止刷新
     */
    override fun refreshOrDisLayout(status: Int) {
        // The status matches the request type, so only the indicator that was started gets
        // stopped.
        if (status == 0) mSrlFreshList.finishRefresh()
        else mSrlFreshList.finishLoadMore()
    }

    /**
     * Sends a view or click event with the page fixed to "brand_list" and the current category id.
     * The material type defaults to "product".
     */
    fun trackClickEvent(
        isClick: Boolean,
        position: Int,
        materId: String,
        materPosition: Int,
        brandId: String,
        link: String,
        mateType: String = "product"
    ) {
        trackViewAndClickEvent(
            isClick,
            "brand_list",
            mCateId.toString(),
            "",
            "",
            brandId,
            "brand_list",
            position,
            materId,
            mateType,
            materPosition,
            link,
            ""
        )

    }

    override fun loadNorMoreData() {
        mSrlFreshList.finishLoadMoreWithNoMoreData()
    }

    /**
     * 一级点击刷新数据
     */
    fun freshData(mCateId: Int) {
        //第一次调用方法 不刷新数据
        if (!isFirstFreshData) {
            // Clears the no-more-data flag left by the previous category so load more works again.
            // This is skipped when the view does not exist yet.
            view?.findViewById<SmartRefreshLayout>(R.id.mSrlFreshList)?.setNoMoreData(false)
            // The id is updated before the request, so the fetch, the tracked screen and later
            // clicks all use the new category.
            this.mCateId = mCateId
            SensorsDataAPI.sharedInstance().trackViewScreen(this)
            getMIPresenter().getBrandCateChild(mCateId, 0)
        }
        // The flag is cleared on every call, so only the very first call is ignored.
        isFirstFreshData = false
    }

    override fun onResume() {
        super.onResume()
        // The screen view is reported on every resume, besides the report made when freshData
        // switches the category.
        SensorsDataAPI.sharedInstance().trackViewScreen(this)
    }
}
