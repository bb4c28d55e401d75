/*
 * Shows a tabbed page of category lists and a floating gift-package button whose image and click
 * target follow coupon state. onCreate reads an optional NewExclusiveBean extra and asks the
 * presenter for the categories. For a logged-in user it also asks for the red-package status. The
 * presenter answers through showNewYorkerStatus and showNewOrderStatus. The shared mCouponBeanList
 * and the tag on mFlSuspensionPackage carry coupon state from those callbacks and from bus events
 * to the button's click handler, which opens either the detail dialog or the new-orders dialog.
 * Tab exposure, tab clicks and screen views are reported through the tracking helpers.
 */
package com.qualenix.app.ui.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.NewCouponBean
import com.qualenix.app.bean.NewExclusiveBean
import com.qualenix.app.bean.NewOrderStatusCouponBean
import com.qualenix.app.bean.NewYorkerCateBean
import com.qualenix.app.listener.OnPageChangeListenerImp
import com.qualenix.app.presenter.NewYorkerPresenter
import com.qualenix.app.ui.adapter.CateGoryPageAdapter
import com.qualenix.app.ui.fragment.NewYorkerListFragment
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.StatusBarUtil
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.UncheckedUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.NewYorkerView
import com.qualenix.app.widget.dialog.NewOrdersGiftDialog
import com.qualenix.app.widget.dialog.OrdersGiftDetailDialog

import java.util.ArrayList
import java.util.Date

import kotlinx.android.synthetic.main.activity_new_yorker.*

import org.json.JSONObject

class NewYorkerActivity : BaseActivity<NewYorkerPresenter>(), NewYorkerView {

    /**
     * Declared read-only but built as an ArrayList, so showNewOrderStatus and the bus handler cast
     * it back to clear and refill it in place; the click handler then reads the latest coupons.
     */
    private val mCouponBeanList: List<NewCouponBean> by lazy { ArrayList<NewCouponBean>() }
    private val mNewOrdersGiftDialog by lazy { NewOrdersGiftDialog(this, 2) }
    private var mCateGoryPageAdapter: CateGoryPageAdapter? = null
    /**
     * Categories in presenter order; index i matches tab i and page i, which the tracking code
     * relies on when it looks names up by pager position. Null until showNewYorkerStatus runs.
     */
    private var mNewYorkPageData: List<NewYorkerCateBean>? = null
    private val mPageList: MutableList<Fragment> by lazy { ArrayList<Fragment>() }
    private val mOrdersGiftDetailDialog by lazy { OrdersGiftDetailDialog(this) }
    private var mNewExclusiveBean: NewExclusiveBean? = null
    /**
     * Updated only after the click event is sent, so that event carries the tab being left.
     */
    private var mCurrentTabName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key is the bean's simple class name, matching startActivity; with no extra this is
        // null and pages get exclusive id 0.
        mNewExclusiveBean = UncheckedUtil.cast(intent.getSerializableExtra(NewExclusiveBean::class.java.simpleName))
        DensityUtil.setViewHeight(mViewStatusBar, StatusBarUtil.getStatusBarHeight(this))
        mIPresenter.getNewYorkerCate()
        initRedPackage()
        mIvNewBack.setOnClickListener {
            finish()
        }
        mIvBack.setOnClickListener {
            finish()
        }
        // Offset is negative as the bar collapses: -800 shows the second back button, -500 hides
        // it.
        mAppBar.addOnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset <= -770) {
                mIvNewBack.visibility = View.VISIBLE
            } else {
                mIvNewBack.visibility = View.INVISIBLE
            }
        }
    }

    private fun initRedPackage() {
        // Logged-out users see the button at once with the default image; for logged-in users the
        // status reply decides.
        if (!UserUtil.hasUserInfo()) {
            mFlSuspensionPackage.visibility = View.VISIBLE
            mFlSuspensionPackage.setBackgroundResource(R.mipmap.icon_main_suspension_package)
        } else {
            mIPresenter.getRedPackageStatus(true)
        }
        mFlSuspensionPackage.setOnClickListener {
            // Tag 1 is set only by enableNewGift; a missing or other tag opens the new-orders
            // dialog. The button hides while either dialog is open, and both dismiss listeners
            // bring it back.
            if (mFlSuspensionPackage.tag != null && mFlSuspensionPackage.tag is Int) {
                if (1 == mFlSuspensionPackage.tag) {
                    mOrdersGiftDetailDialog.showDialog()
                    // With no coupons the detail dialog keeps whatever data it already holds.
                    if (mCouponBeanList.isNotEmpty()) {
                        mOrdersGiftDetailDialog.setCouponData(mCouponBeanList)
                    }
                } else {
                    mNewOrdersGiftDialog.showDialog()
                }
            } else {
                mNewOrdersGiftDialog.showDialog()
            }
            mFlSuspensionPackage.visibility = View.INVISIBLE
        }
        mNewOrdersGiftDialog.setOnDismissListener {
            mFlSuspensionPackage.visibility = View.VISIBLE
        }
        mOrdersGiftDetailDialog.setOnDismissListener {
            mFlSuspensionPackage.visibility = View.VISIBLE
        }
        mIvMainClosePackage.setOnClickListener {
            mFlSuspensionPackage.visibility = View.INVISIBLE
        }
    }

    /**
     * Slides mIvNewBack over 500 ms: in from -200 to 0 when shown, otherwise from -300 to -400.
     */
    fun animatorBackButton(isShow: Boolean) {
        val animator: ObjectAnimator = if (isShow) {
            ObjectAnimator.ofFloat(mIvNewBack, "translationX", -200f, 0f)
        } else {
            ObjectAnimator.ofFloat(mIvNewBack, "translationX", -300f, -400f)
        }
        animator.duration = 500
        animator.start()
    }

    /**
     * Replaces the coupons with data.list, or with nothing when that is null. Status 1 with
     * loginStatus shows the button, status 1 without it goes to isGetGiftBag(false), and status 2
     * checks the gift's age. Any other status closes the new-orders dialog and hides the button.
     */
    override fun showNewOrderStatus(data: NewOrderStatusCouponBean, loginStatus: Boolean) {
        (mCouponBeanList as ArrayList<NewCouponBean>).clear()
        (mCouponBeanList as ArrayList<NewCouponBean>).addAll(data.list ?: ArrayList())
        if (data.status == 1) {
            if (loginStatus) {
                mFlSuspensionPackage.visibility = View.VISIBLE
            } else {
                isGetGiftBag(false)
            }
        } else if (data.status == 2) {
            isGetGiftBag(true)
        } else {
            mNewOrdersGiftDialog.dissDialog()
            mFlSuspensionPackage.visibility = View.INVISIBLE
        }
    }

    /**
     * Adds one tab and one list fragment per category in order, passing category id, exclusive id
     * or 0, and name.
     */
    override fun showNewYorkerStatus(data: List<NewYorkerCateBean>) {
        mNewYorkPageData = data
        data.forEach {
            mTlTabLayout.addTab(mTlTabLayout.newTab())
            mPageList.add(NewYorkerListFragment.getInstance(it.id, mNewExclusiveBean?.id ?: 0, it.name))
        }
        mCateGoryPageAdapter = CateGoryPageAdapter(supportFragmentManager, null, mPageList)
        mVpPage?.adapter = mCateGoryPageAdapter
        mVpPage?.offscreenPageLimit = 1
        mTlTabLayout?.setupWithViewPager(mVpPage)
        // Falls back to "" when the list is empty.
        mCurrentTabName = mNewYorkPageData?.getOrNull(mVpPage?.currentItem ?: 0)?.name ?: ""
        for (i in data.indices) {
            // Titles are set after setupWithViewPager because linking rebuilds the tabs from the
            // adapter.
            mTlTabLayout?.getTabAt(i)?.text = data[i].name
            // Every tab is reported as an exposure, not a click, under the current tab name.
            trackClickEvent(isClick = false, pageAttr = mCurrentTabName ?: "",cardType = "top_tab",materId = data[i].name,materType = "tab", matePosition = -1, link = "")
        }
        trackDetailEvent()
        mVpPage.addOnPageChangeListener(object : OnPageChangeListenerImp() {
            // Sends the click with the old tab name, switches the name, then reports all tabs
            // again under the new one.
            override fun onPageSelected(position: Int) {
                trackClickEvent(isClick = true, pageAttr = mCurrentTabName ?: "", cardType = "top_tab", materId = mNewYorkPageData?.get(position)?.name ?: "", materType = "tab", matePosition = -1, link = "")
                mCurrentTabName = mNewYorkPageData?.get(position)?.name ?: ""
                trackTabClickEvent()
            }
        })
    }

    private fun trackDetailEvent() {
        // Screen views are sent only once categories exist; onResume calls this again.
        if(mNewYorkPageData.isNullOrEmpty().not()){
            SensorsDataAPI.sharedInstance().trackViewScreen(this)
        }
    }

    private fun trackTabClickEvent() {
        mNewYorkPageData?.forEach {
            trackClickEvent(isClick = false, pageAttr = mCurrentTabName ?: "",cardType = "top_tab",materId = it.name ?: "",materType = "tab", matePosition = -1, link = "")
        }
    }

    override fun onResume() {
        super.onResume()
        trackDetailEvent()
        // isGetGiftBag(false) opens the detail dialog only when this state is 2, so resetting it
        // to 0 keeps that dialog shut for logged-out users.
        if (!UserUtil.hasUserInfo()) {
            AppApplication.getNewRedState = 0
        }
    }

    override fun getTrackProperties(): JSONObject {
        val properties = super.getTrackProperties()
        // Expects categories to be loaded, since it indexes them by the pager's current item.
        properties.put("page_attr", mNewYorkPageData!![mVpPage.currentItem].name)
        properties.put("item_id", "new_customer")
        properties.put("item_type", "activity_id")
        return properties
    }

    /**
     * For a received gift, the first coupon's addDate is treated as seconds and multiplied by 1000
     * for Date. The button switches to its use state only when getDistanceTime returns 1 or less;
     * an empty list leaves it as it is. For a gift not yet taken, the detail dialog opens with
     * null coupons only when getNewRedState is 2.
     */
    private fun isGetGiftBag(isGet: Boolean) {
        if (isGet) {
            if (mCouponBeanList.isNotEmpty()) {
                val bean = mCouponBeanList[0]
                val time = Date(bean.addDate * 1000)
                val distanceTime = TimeUtils.getDistanceTime(time)
                if (distanceTime <= 1) {
                    enableNewGift()
                }
            }
        } else {
            //未领取
            if (AppApplication.getNewRedState == 2) {
                mOrdersGiftDetailDialog.showDialog()
                mOrdersGiftDetailDialog.setCouponData(null)
            }
        }
    }

    /**
     * Tag 1 makes the next click open the detail dialog.
     */
    private fun enableNewGift() {
        mFlSuspensionPackage.visibility = View.VISIBLE
        mFlSuspensionPackage.setBackgroundResource(R.mipmap.icon_use_suspension_package)
        mFlSuspensionPackage.tag = 1
    }

    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_NEW_YOURKER_CLICK_ROB_PACKAGE" -> {
                mNewOrdersGiftDialog.dissDialog()
                isGetGiftBag(false)
            }

            "KEY_ACTION_GET_GIFT_SUCCESS" -> {
                (mCouponBeanList as ArrayList<NewCouponBean>).clear()
                (mCouponBeanList as ArrayList<NewCouponBean>).addAll(UncheckedUtil.cast<Collection<NewCouponBean>>(model.eventBusObject))
                enableNewGift()
            }
            "KEY_ACTION_ROB_PACKAGE_NEW_YORKER_LOGIN_EVENT" ->{
                // Refetches the status with false after a login made from the package flow.
                mIPresenter.getRedPackageStatus(false)
            }
        }
    }

    fun trackClickEvent(isClick: Boolean, pageAttr: String, cardType:String,materId: String,materType:String,matePosition:Int,link: String) {
        // Fills the fixed screen, item and position arguments so callers pass only the
        // tab-specific fields.
        trackViewAndClickEvent(isClick, "activity", pageAttr, "new_customer", "activity_id", "", cardType, -1, materId, materType, matePosition, link, "")
    }

    override fun getPresenter(): NewYorkerPresenter {
        return NewYorkerPresenter(this, this)
    }

    override fun getAllClassName(): String {
        return "NewYorkerActivity"
    }

    override fun getResourceId(): Int {
        return R.layout.activity_new_yorker
    }

    override fun getScreenUrl(): String {
        return "activity"
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }

    companion object {
        /**
         * Stores the bean under the key onCreate reads; the default null opens the page with no
         * exclusive id.
         */
        fun startActivity(activity: Activity,newExclusiveBean: NewExclusiveBean? = null) {
            val intent = Intent(activity, NewYorkerActivity::class.java)
            intent.putExtra(NewExclusiveBean::class.java.simpleName,newExclusiveBean)
            activity.startActivity(intent)
        }
    }
}
