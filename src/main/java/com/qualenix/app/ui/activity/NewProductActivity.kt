/*
 * Shows a new-product screen: a header image taken from the launching intent, a horizontal strip
 * of hot products, and a tab pager with one list fragment per category. onCreate asks the
 * presenter for categories and hot products, and the answers arrive through showNewProductStatus
 * and showHotProductList, which fill the tabs, pages and strip. Tab and product impressions and
 * clicks go through trackViewAndClickEvent, and mCurrentTabName carries the selected tab's name
 * between these calls. Screen views are sent on resume and after categories load, but only once
 * category data exists.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.appbar.AppBarLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.NewHotProductBean
import com.qualenix.app.bean.NewYorkerCateBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.listener.OnPageChangeListenerImp
import com.qualenix.app.presenter.NewProductPresenter
import com.qualenix.app.ui.adapter.CateGoryPageAdapter
import com.qualenix.app.ui.adapter.NewHotProductListAdapter
import com.qualenix.app.ui.fragment.NewProductListFragment
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.StatusBarUtil
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.viewImp.NewProductView

import kotlinx.android.synthetic.main.activity_new_product.*

import org.json.JSONObject

class NewProductActivity : BaseActivity<NewProductPresenter>(), NewProductView {

    companion object {
        /**
         * Stores the image URL under the "newHomePic" extra, the same key onCreate reads it back
         * from.
         */
        fun startActivity(activity: Activity, newHomePic: String) {
            val intent = Intent(activity, NewProductActivity::class.java)
            intent.putExtra("newHomePic", newHomePic)
            activity.startActivity(intent)
        }
    }

    private val mPageList: MutableList<Fragment> by lazy { mutableListOf<Fragment>() }
    private val mNewHotProductList: MutableList<NewHotProductBean> by lazy { mutableListOf<NewHotProductBean>() }
    private val mNewHotProductListAdapter: NewHotProductListAdapter by lazy { NewHotProductListAdapter(this, mNewHotProductList) }
    private var mCateGoryPageAdapter: CateGoryPageAdapter? = null
    /**
     * Categories in tab order, so index i matches both pager position i and tab i.
     */
    private var mNewProductPageData: List<NewYorkerCateBean>? = null
    /**
     * Stays null until categories arrive, and trackClickEvent sends nothing while it is null.
     */
    private var mCurrentTabName: String? = null

    private var mNewHomePic: String? = null

    override fun getResourceId(): Int {
        return R.layout.activity_new_product
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.new_product))
        mNewHomePic = intent.getStringExtra("newHomePic")
        // Sizes the placeholder view to the status bar height so the content below starts under
        // the bar.
        DensityUtil.setViewHeight(mViewStatusBar, StatusBarUtil.getStatusBarHeight(this))
        // Both requests go out before the strip is set up, and their results come back through
        // showNewProductStatus and showHotProductList.
        getMIPresenter().getNewProductCate()
        getMIPresenter().getNewHotProduct()
        initHProductList()

        // If the extra is missing, an empty URL is passed to GlideUtil.
        GlideUtil.showNetImage(this, mNewHomePic ?: "", mIvGoodsImg, isCenterCrop = true)

        mAppBar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // verticalOffset is 0 when the bar is fully expanded and grows negative as it
                // collapses. For example, -650 keeps the app background colour and -720 switches
                // the tabs to white.
                if (verticalOffset <= -700) {
                    mTlTabLayout.setBackgroundColor(ContextCompat.getColor(this@NewProductActivity, R.color.white))
                } else {
                    mTlTabLayout.setBackgroundColor(ContextCompat.getColor(this@NewProductActivity, R.color.app_bg_color))
                }
            }
        })


        mNewHotProductListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp(){
            override fun onItemClick(position: Int) {
                // A missing item at this position falls back to id 0.
                GoodsDetailActivity.startActivity(this@NewProductActivity,
                    "new",
                    mNewHotProductListAdapter.getData(position)?.id?:0,
                    sellType = "activity", sellLabel = "new_express"
                )
                // Uses the "product_slide" card type, so trackClickEvent attaches no tab name to
                // these clicks.
                trackClickEvent(true,"product_slide",mNewHotProductListAdapter.getData(position)?.id.toString(),position, Constant.APP_CLASS_NAME + "GoodsDetailActivity")
            }

        })
    }

    override fun getPresenter(): NewProductPresenter {
        return NewProductPresenter(this, this)
    }


    override fun onLeftBack() {
        finish()
    }

    override fun getScreenUrl(): String {
        return "activity"
    }

    override fun getAllClassName(): String {
        return "NewProductActivity"
    }

    private fun initHProductList() {
        mRvHListProducts?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mRvHListProducts?.setHasFixedSize(true)
        mRvHListProducts?.adapter = mNewHotProductListAdapter
    }

    /**
     * Non-empty data replaces the strip's contents and shows its container. Null or empty data
     * only hides the container and leaves the old items in the list.
     */
    override fun showHotProductList(data: List<NewHotProductBean>?) {
        if (!data.isNullOrEmpty()) {
            mLlListProducts.visibility = View.VISIBLE
            mNewHotProductList.clear()
            mNewHotProductList.addAll(data)
            mNewHotProductListAdapter.notifyDataSetChanged()
        } else {
            mLlListProducts.visibility = View.GONE
        }
    }

    override fun showNewProductStatus(data: List<NewYorkerCateBean>) {
        mNewProductPageData = data
        // Appends one tab and one fragment per category, keeping the tab, page and data positions
        // aligned.
        data.indices.forEach { it ->
            mTlTabLayout.addTab(mTlTabLayout.newTab())
            mPageList.add(NewProductListFragment.getInstance(data[it].id))
        }


        mCateGoryPageAdapter = CateGoryPageAdapter(supportFragmentManager, null, mPageList)

        mVpPage?.adapter = mCateGoryPageAdapter

        // Keeps one neighbouring page on each side alive.
        mVpPage?.offscreenPageLimit = 1

        // setupWithViewPager rebuilds the tabs from the adapter, so the tab texts are set
        // afterwards in the loop below.
        mTlTabLayout?.setupWithViewPager(mVpPage)

        // The current item is 0 on a fresh pager, so this picks the first category's name. Empty
        // data gives "".
        mCurrentTabName = mNewProductPageData?.getOrNull(mVpPage?.currentItem ?: 0)?.name ?: ""

        data.indices.forEach { i ->
            mTlTabLayout?.getTabAt(i)?.text = data[i].name
            // Sends one impression per tab, each tagged with the selected tab's name.
            trackTabClickEvent(false, mCurrentTabName ?: "", data[i].name, i)
        }

        trackDetailEvent()

        mVpPage.addOnPageChangeListener(object : OnPageChangeListenerImp(){
            override fun onPageSelected(position: Int) {
                // The click is reported under the previous tab name before mCurrentTabName
                // changes. Impressions for every tab are then re-sent under the new name. For
                // example, going from "A" at 0 to "B" at 1 sends click("A", "B", 1), then a view
                // for each tab with "B".
                trackTabClickEvent(true,mCurrentTabName ?: "",mNewProductPageData!![position].name,position)
                mCurrentTabName = mNewProductPageData?.get(position)?.name ?: ""
                mNewProductPageData?.let { data->
                    data.indices.forEach {
                        trackTabClickEvent(false, mCurrentTabName ?: "",data[it].name,it)
                    }
                }
            }
        })
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }

    private fun trackDetailEvent() {
        // Skips the event until categories load, so an onResume before the presenter answers sends
        // nothing. showNewProductStatus calls this again once data arrives.
        if (mNewProductPageData.isNullOrEmpty()) return
        SensorsDataAPI.sharedInstance().trackViewScreen(this)
    }

    override fun onResume() {
        super.onResume()
        trackDetailEvent()
    }

    override fun getTrackProperties(): JSONObject {
        // Adds fixed item id and type values to the base screen properties.
        val properties = super.getTrackProperties()
        properties.put("item_id","new_express")
        properties.put("item_type","activity_id")

        return properties
    }


    fun trackClickEvent(
        isClick: Boolean,
        cardType: String,
        materId: String,
        matePosition: Int,
        link: String
    ) {
        // Sends nothing until the categories have loaded.
        if (mCurrentTabName == null) return
        // Only "product_list" cards carry the tab name; the others get an empty page attribute,
        // and the position is always -1.
        trackViewAndClickEvent(
            isClick,
            "activity",
            if (cardType == "product_list") mCurrentTabName!! else "",
            "new_express",
            "activity_id",
            "",
            cardType,
            -1,
            materId,
            "product",
            matePosition,
            link,
            ""
        )
    }

    private fun trackTabClickEvent(
        click: Boolean,
        pageAttr: String,
        materId: String,
        matePosition: Int
    ) {
        // Tab events use "tab" as both card and material type, with no link.
        trackViewAndClickEvent(
            click,
            "activity",
            pageAttr,
            "new_express",
            "activity_id",
            "",
            "tab",
            -1,
            materId,
            "tab",
            matePosition,
            "",
            ""
        )
    }

}
