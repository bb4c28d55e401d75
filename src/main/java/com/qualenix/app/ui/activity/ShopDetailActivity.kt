/*
 * Shows one shop, identified by the shopId extra. The screen has a gradient title bar and three
 * pager tabs, each a ShopInfoGoodsFragment for the same shop under the sort keys "id", "sales" and
 * "price". The page listener turns on the price-order toggle only on the third tab. The toggle
 * flips mIsDsc, rotates the arrow and posts the new direction on the bus. The shop name, rating
 * text and title image arrive later through a bus event. Click and exposure tracking all go
 * through trackClickEvent into the base trackViewAndClickEvent, with the shop id as the item.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.ShopInfoBean
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.listener.OnPageChangeListenerImp
import com.qualenix.app.presenter.EmptyPresenter
import com.qualenix.app.ui.adapter.CateGoryPageAdapter
import com.qualenix.app.ui.fragment.ShopInfoGoodsFragment
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.StatusBarUtil
import com.qualenix.app.utils.UmengEventUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.ViewUtils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.viewImp.EmptyView

import kotlinx.android.synthetic.main.activity_shop_detail.*

import org.json.JSONObject

//店铺详情
class ShopDetailActivity : BaseActivity<EmptyPresenter>(), EmptyView {

    /**
     * Stays 0 when the intent has no shopId extra.
     */
    private var mShopId: Int = 0
    /**
     * Page order must match the tab titles in mBrandPageAdapter and the position checks in the
     * page listener, where index 2 is price.
     */
    private val mBrandPageList: MutableList<Fragment> by lazy { mutableListOf<Fragment>() }

    private val mBrandPageAdapter: CateGoryPageAdapter by lazy { CateGoryPageAdapter(supportFragmentManager, mutableListOf<String>(getString(R.string.comprehensive), getString(R.string.sales), getString(R.string.price)), mBrandPageList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sizes the placeholder view to the status bar height so the title sits below it.
        DensityUtil.setViewHeight(mViewStatusBar, StatusBarUtil.getStatusBarHeight(this))
        mShopId = intent.getIntExtra("shopId", 0)
        setTitleBg(ContextCompat.getColor(this, R.color.color_ff_9b_20), ContextCompat.getColor(this, R.color.color_ff_38_37))
        mIvClose.setOnClickListener {
            finish()
            trackClickEvent(true, "close", "close", "", "")
        }
        mTvShopTitle.setOnClickListener {
            // The URL is the constant followed directly by the id. For shop 42 that is
            // H5_ADREESS_SHOP_INFO + "42".
            WebWithTitleActivity.startActivity(this@ShopDetailActivity, ConfigServer.H5_ADREESS_SHOP_INFO + mShopId)
            trackClickEvent(true, "info", "info", ConfigServer.H5_ADREESS_SHOP_INFO + mShopId, "")
        }
        // The pages are added before the adapter is attached, so the pager sees all three when it
        // first lays out.
        mBrandPageList.add(ShopInfoGoodsFragment.getInstance("id", mShopId))
        mBrandPageList.add(ShopInfoGoodsFragment.getInstance("sales", mShopId))
        mBrandPageList.add(ShopInfoGoodsFragment.getInstance("price", mShopId))
        mVpPage?.adapter = mBrandPageAdapter
        // ViewPager treats a limit below 1 as 1, so the neighbouring pages are still created.
        mVpPage?.offscreenPageLimit = 0
        mVpPage.currentItem = 0
        mTlTabLayout.setupWithViewPager(mVpPage)
        // The pager does not report the initial page 0 here, which is why the sort exposures are
        // sent separately below.
        mVpPage.addOnPageChangeListener(object : OnPageChangeListenerImp() {
            override fun onPageSelected(position: Int) {
                if (position == 2) {
                    mIvOrderType.setColorFilter(ContextCompat.getColor(this@ShopDetailActivity, R.color.color_dc_03_0b))
                    mFlOrderType.isClickable = true
                    // Each visit to the price tab replaces the previous listener. Because mIsDsc
                    // is a field, the direction chosen earlier is kept across tab switches.
                    mFlOrderType.setOnClickListener {
                        mIsDsc = !mIsDsc
                        if (mIsDsc) {
                            // Descending rotates 0→180 and ascending rotates 180→360, so two
                            // toggles bring the arrow back to its original visual angle.
                            ViewUtils.rotationArrow(mIvOrderType, 0, 180)
                        } else {
                            ViewUtils.rotationArrow(mIvOrderType, 180, 360)
                        }
                        // true means descending, and the value is the new state after the flip.
                        BusUtil.post(EventBusModel("KEY_ACTION_PRICE_ORDER_TYPE", mIsDsc))
                        sortTrackEvent(true, if (mIsDsc) "price_desc" else "price_asc")
                    }
                    // Selecting the price tab reports the current direction as a click without
                    // changing it.
                    sortTrackEvent(true, if (mIsDsc) "price_desc" else "price_asc")
                } else {
                    mFlOrderType.isClickable = false
                    mIvOrderType.colorFilter = null
                    // Position 0 reports "comprehensive" and position 1 reports "sales_desc".
                    sortTrackEvent(true, if (position == 0) "comprehensive" else "sales_desc")
                }
            }
        })
        // Exposure (non-click) events for the close button and all four sort types are sent once
        // at creation.
        trackClickEvent(false, "close", "close", "", "")
        sortTrackEvent(false, "comprehensive")
        sortTrackEvent(false, "sales_desc")
        sortTrackEvent(false, "price_asc")
        sortTrackEvent(false, "price_desc")
        // commonId joins user id, shop id and a new-user flag. For example, user 7, shop 42 and a
        // new user give "7_42_1".
        UmengEventUtil.eventParam(this, "view-shop", mapOf("userId" to UserUtil.getUserId(), "supplierId" to mShopId, "commonId" to "${UserUtil.getUserId()}_${mShopId}_${if (UserUtil.getUser().isNew) 1 else 0}"))
    }

    /**
     * Adds the shop id as a string item with type "store_id" on top of the base properties.
     */
    override fun getTrackProperties(): JSONObject {
        val properties = super.getTrackProperties()
        properties.put("item_id", mShopId.toString())
        properties.put("item_type", "store_id")
        return properties
    }

    /**
     * Starts as ascending (false).
     */
    var mIsDsc = false
    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_SET_SHOP_TITLE" -> {
                // The event object must be a ShopInfoBean, otherwise this cast throws
                // ClassCastException.
                val bean = model.eventBusObject as ShopInfoBean
                mTvShopTitle.text = bean.shopName
                mTvGradle.text = getString(R.string.shop_desc, "${bean.description}", "${bean.service}", "${bean.express}")
                // Without a picture the gradient from setTitleBg stays as the title background.
                if (!bean.pic.isNullOrEmpty()) GlideUtil.showNetImage(this@ShopDetailActivity, bean.pic, mViewTitle)
                // The info link exposure is reported only once the shop details have arrived.
                trackClickEvent(false, "info", "info", ConfigServer.H5_ADREESS_SHOP_INFO + mShopId, "")
            }
        }
    }


    private fun setTitleBg(startNolmalColor: Int, endPressColor: Int) {
        val colors = intArrayOf(startNolmalColor, endPressColor)
        // The first colour is drawn on the left and the second on the right.
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        mViewTitle.background = gradientDrawable
    }

    override fun onLeftBack() {
        finish()
    }

    override fun getPresenter(): EmptyPresenter {
        return EmptyPresenter(this, this)
    }


    override fun getAllClassName(): String {
        return "ShopDetailActivity"
    }

    override fun getResourceId(): Int {
        return R.layout.activity_shop_detail
    }

    override fun getScreenUrl(): String {
        return "store"
    }

    fun sortTrackEvent(isClick: Boolean, sortType: String) {
        // Every sort event uses card type "sort" and material type "sort_type", and the sort name
        // is passed as the material id.
        trackClickEvent(isClick, "sort", "sort_type", "", sortType)
    }

    fun trackClickEvent(isClick: Boolean, cardType: String, materType: String, link: String, materId: String) {
        // Every event uses the screen "store" and the shop id with type "store_id", and passes -1
        // for both int arguments.
        trackViewAndClickEvent(isClick, "store", "", mShopId.toString(), "store_id", "", cardType, -1, materId, materType, -1, link, "")
    }

    companion object {
        fun startActivity(activity: Activity, shopId: Int) {
            val intent = Intent(activity, ShopDetailActivity::class.java)
            // The key must match the "shopId" read in onCreate, or mShopId falls back to 0.
            intent.putExtra("shopId", shopId)
            activity.startActivity(intent)
        }
    }
}
