/*
 * Shows one brand's goods in three tabs: comprehensive, sales and price. Each tab is a
 * BrandChildListFragment built from the intent extras that startActivity writes. The fragments sit
 * in a ViewPager through CateGoryPageAdapter, and the TabLayout mirrors that pager. On each page
 * change, the price tab enables a direction toggle, which flips mIsDsc, rotates the arrow and
 * posts the direction on the event bus. The other tabs disable that toggle, and every selection
 * logs a sort click track. The extras must be read before the fragments are built, because they
 * are passed to getInstance.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.listener.OnPageChangeListenerImp
import com.qualenix.app.presenter.EmptyPresenter
import com.qualenix.app.ui.adapter.CateGoryPageAdapter
import com.qualenix.app.ui.fragment.BrandChildListFragment
import com.qualenix.app.utils.UmengEventUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.ViewUtils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.EmptyView

import kotlinx.android.synthetic.main.activity_brand_child_list.*

import org.json.JSONException
import org.json.JSONObject

class BrandChildListActivity : BaseActivity<EmptyPresenter>(), EmptyView {
    private var mTitle: String? = null
    private var mBrandId: String? = null
    private var mCateId: String? = null
    private var mSellType: String? = null
    private var mSellLabel: String? = null

    // true when the price tab sorts in descending order
    var mIsDsc: Boolean = false
    /**
     * Tab titles are listed in the same order the fragments are added in onCreate. The list is
     * lazy, so its first use, at the adapter assignment, comes after all three fragments are in
     * mBrandPageList.
     */
    private val mBrandPageAdapter: CateGoryPageAdapter by lazy {
        CateGoryPageAdapter(
            supportFragmentManager,
            mutableListOf<String>(
                getString(R.string.comprehensive),
                getString(R.string.sales),
                getString(R.string.price)
            ),
            mBrandPageList
        )
    }
    private val mBrandPageList: MutableList<Fragment> by lazy {
        mutableListOf<Fragment>()
    }

    override fun getScreenUrl(): String {
        return "brand_goods"
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val trackProperties = super.getTrackProperties()
        // A null category id becomes an empty string, while the template below turns a null brand
        // id into the text "null".
        trackProperties.put("page_attr", mCateId.orEmpty())
        trackProperties.put("item_id", "$mBrandId")
        trackProperties.put("item_type", "brand_id")
        return trackProperties
    }

    /**
     * Sends a sort view or click track for the fixed page "brand_goods" and element "sort".
     * isClick chooses click over view, and materId names the sort option.
     */
    fun sortTrack(isClick: Boolean, materId: String) {
        trackViewAndClickEvent(
            isClick,
            "brand_goods",
            mCateId.orEmpty(),
            mBrandId.orEmpty(),
            "brand_id",
            "", "sort",
            -1,
            materId,
            "sort_type",
            -1, "", ""
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mTitle = intent.getStringExtra("title")
        mBrandId = intent.getStringExtra("brandId")
        mCateId = intent.getStringExtra("cateId")
        mSellType = intent.getStringExtra("sellType")
        mSellLabel = intent.getStringExtra("sellLabel")
        initActivityTitle(mTitle.orEmpty())
        setSearchBg(
            ContextCompat.getColor(this, R.color.color_ff_9b_20),
            ContextCompat.getColor(this, R.color.color_ff_38_37)
        )

        // Page 0 is built with 3, page 1 with 0 and page 2 with 1; all three share the same brand,
        // category and sell filters.
        mBrandPageList.add(
            BrandChildListFragment.getInstance(
                3,
                mBrandId, mCateId,
                mSellType,
                mSellLabel
            )
        )
        mBrandPageList.add(
            BrandChildListFragment.getInstance(
                0,
                mBrandId, mCateId,
                mSellType,
                mSellLabel
            )
        )
        mBrandPageList.add(
            BrandChildListFragment.getInstance(
                1,
                mBrandId, mCateId,
                mSellType,
                mSellLabel
            )
        )
        mVpPage?.adapter = mBrandPageAdapter
        // ViewPager raises limits below 1 to 1, so neighbouring pages are still kept alive.
        mVpPage?.offscreenPageLimit = 0
        mVpPage.currentItem = 0
        mTlTabLayout.setupWithViewPager(mVpPage)
        mVpPage.addOnPageChangeListener(object : OnPageChangeListenerImp() {
            override fun onPageSelected(position: Int) {
                // Position 2 is the price tab. A fresh click listener is set each time it is
                // selected, but mIsDsc lives on the activity, so the chosen direction survives tab
                // switches.
                if (position == 2) {
                    mIvOrderType.setColorFilter(
                        ContextCompat.getColor(
                            this@BrandChildListActivity,
                            R.color.color_dc_03_0b
                        )
                    )
                    mFlOrderType.setClickable(true)
                    mFlOrderType.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View) {
                            // Tracing from false, the first click makes it true, rotates the arrow
                            // 0→180, posts true and tracks "price_desc". A second click rotates
                            // 180→360, posts false and tracks "price_asc".
                            mIsDsc = !mIsDsc
                            if (mIsDsc)
                                ViewUtils.rotationArrow(mIvOrderType, 0, 180)
                            else
                                ViewUtils.rotationArrow(mIvOrderType, 180, 360)

                            BusUtil.post(
                                EventBusModel(
                                    "KEY_ACTION_PRICE_ORDER_TYPE",
                                    mIsDsc
                                )
                            )
                            sortTrack(true, if (mIsDsc) "price_desc" else "price_asc")
                        }
                    })
                    // Selecting the price tab itself logs a click with the direction currently
                    // held.
                    sortTrack(true, if (mIsDsc) "price_desc" else "price_asc")
                } else {

                    // Leaving the price tab makes the arrow frame non-clickable and removes its
                    // tint. Position 0 logs "comprehensive", and position 1 logs "sales_desc".
                    mFlOrderType.setClickable(false)
                    mIvOrderType.setColorFilter(null)
                    sortTrack(true, if (position == 0) "comprehensive" else "sales_desc")
                }
            }
        })

        // common_id joins brand id and user id with an underscore, and is_new is 1 for a new user,
        // otherwise 0.
        UmengEventUtil.eventParam(
            this,
            "view_brand_page2",
            mapOf(
                Pair("common_id", "${mBrandId}_${UserUtil.userId}"),
                Pair("is_new", if (UserUtil.getUser().isNew) 1 else 0)
            )
        )

        // Logs one view track for each of the four sort options every time the activity is
        // created.
        listOf<String>(
            "comprehensive",
            "sales_desc",
            "price_asc",
            "price_desc"
        ).forEach {
            sortTrack(false, it)
        }

    }


    override fun getPresenter(): EmptyPresenter {
        return EmptyPresenter(this, this)
    }

    override fun getAllClassName(): String {
        return "BrandChildListActivity"
    }

    override fun onLeftBack() {
        finish()
    }

    /**
     * Paints the title bar and the status bar with the same left-to-right gradient, then tints the
     * back icon and the centred title white so they stay readable on it.
     */
    private fun setSearchBg(startColor: Int, endColor: Int) {
        val colors = intArrayOf(startColor, endColor)

        mViewTitle.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        mViewStatusBar.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)

        mIvBack.setColorFilter(ContextCompat.getColor(this, R.color.white))
        mTvTitleTextCenter.setTextColor(ContextCompat.getColor(this, R.color.white))
    }

    override fun getResourceId(): Int {
        return R.layout.activity_brand_child_list
    }

    companion object {
        /**
         * sellType and sellLabel default to null, and onCreate then reads them back as null for
         * the fragments.
         */
        fun startActivity(
            activity: Activity, title: String, brandId: String, cateId: String,
            sellType: String? = null, sellLabel: String? = null,
        ) {
            val intent = Intent(activity, BrandChildListActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("brandId", brandId)
            intent.putExtra("cateId", cateId)
            intent.putExtra("sellType", sellType)
            intent.putExtra("sellLabel", sellLabel)
            activity.startActivity(intent)
        }
    }
}
