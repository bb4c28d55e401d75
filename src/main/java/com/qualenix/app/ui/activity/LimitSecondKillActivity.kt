/*
 * Shows a flash-sale screen with two tabbed pages, each a LimitSecondChildFragment inside a
 * ViewPager. The optional bean and the starting page arrive as intent extras, written by the
 * companion startActivity and read in onCreate. Only the first page receives the bean. Analytics
 * run alongside the pages: Sensors screen views fire on resume and on each tab change, using
 * properties built from the current tab and the shared push id. Click and exposure events go
 * through trackClickEvent, and onDestroy clears the push id.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.LimitSecondChildBean
import com.qualenix.app.listener.OnPageChangeListenerImp
import com.qualenix.app.presenter.EmptyPresenter
import com.qualenix.app.ui.adapter.CateGoryPageAdapter
import com.qualenix.app.ui.fragment.LimitSecondChildFragment
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.UmengEventUtil
import com.qualenix.app.utils.UncheckedUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.viewImp.EmptyView
import java.io.Serializable
import kotlinx.android.synthetic.main.activity_limit_second_kill.*
import org.json.JSONObject

class LimitSecondKillActivity : BaseActivity<EmptyPresenter>(),EmptyView {
    /**
     * This is lazy, so it is first built when onCreate assigns it to the pager, after both
     * fragments are added. The title order must match the fragment order.
     */
    private val mCateGoryPageAdapter: CateGoryPageAdapter by lazy { CateGoryPageAdapter(supportFragmentManager, mutableListOf(getString(R.string.local_second_kill),getString(R.string.next_second_kill)), mCateGoryPageList) }
    private val mCateGoryPageList: MutableList<Fragment> by lazy { mutableListOf<Fragment>() }
    private var mCurrentPage = 0
    private var mLimitSecondChildBean:LimitSecondChildBean ?= null
    override fun getResourceId(): Int {
        return R.layout.activity_limit_second_kill
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.limit_price))
        // The key is the bean's simple class name, as in startActivity. The value stays null when
        // no bean was passed.
        mLimitSecondChildBean = UncheckedUtil.cast(intent.getSerializableExtra(LimitSecondChildBean::class.java.simpleName))
        mCurrentPage = intent.getIntExtra("currentPage",0)

        setSearchBg(ContextCompat.getColor(this, R.color.color_ff_9b_20),ContextCompat.getColor(this, R.color.color_ff_38_37))
        mCateGoryPageList.add(LimitSecondChildFragment.getInstance(0,mLimitSecondChildBean))
        // The second page gets no bean.
        mCateGoryPageList.add(LimitSecondChildFragment.getInstance(1))
        //10点及以后 如果要打开next 改为显示第一页
        if (mCurrentPage == 1 && TimeUtils.getCurrentHour() >= 10) {
            // For example, page 1 requested at hour 10 or later becomes page 0, while at hour 9 it
            // stays page 1.
            mCurrentPage = 0
        }
        mVpPage?.adapter = mCateGoryPageAdapter
        // With only two pages, a limit of 2 keeps both fragments alive while switching.
        mVpPage?.offscreenPageLimit = 2
        // This is set after the adapter is attached, since the pager needs an adapter to move to a
        // page.
        mVpPage.currentItem = mCurrentPage
        mTlTabLayout.setupWithViewPager(mVpPage)
        mVpPage.addOnPageChangeListener(object : OnPageChangeListenerImp() {
            //选中页面的时候
            override fun onPageSelected(position: Int) {
                trackDetailEvent()
                // Position 0 maps to "now" and any other position to "next". getTrackProperties
                // reads the pager's current item, so the screen view above reports the newly
                // selected tab.
                trackClickEvent(true,if (position == 0) "now" else "next","top_tab",if (position == 0) "now" else "next","tab", "")
            }
        })

        // Exposure events (isClick false) are sent once for both tabs when the screen is created,
        // not per visit.
        trackClickEvent(false,"now","top_tab","now","tab", "")
        trackClickEvent(false,"next","top_tab","next","tab", "")
        // is_new is sent as 1 or 0 rather than a boolean.
        UmengEventUtil.eventParam(this,"view_limit_page", mapOf(
            Pair("user_id",UserUtil.getUserId()),
            Pair("is_new",if (UserUtil.getUser().isNew) 1 else 0)
        ))
    }

    override fun getAllClassName(): String {
        return "LimitSecondKillActivity"
    }

    override fun onLeftBack() {
        finish()
    }

    override fun getPresenter(): EmptyPresenter {
        return EmptyPresenter(this,this)
    }

    override fun getScreenUrl(): String {
        return "activity"
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }

    override fun getTrackProperties(): JSONObject {
        val trackProperties = super.getTrackProperties()
        trackProperties.apply {
            put("page_attr",if (mVpPage.currentItem == 0) "now" else "next")
            put("item_id","seckilling")
            put("item_type","activity_id")
            // Push attribution is added only for a non-null, non-empty message id.
            if (AppApplication.mPushMsgId!=null && AppApplication.mPushMsgId!!.isNotEmpty()){
                put("sell_from","push")
                put("sell_params",AppApplication.mPushMsgId)
            }
        }
        return trackProperties
    }

    private fun trackDetailEvent(){
        SensorsDataAPI.sharedInstance().trackViewScreen(this)
    }

    override fun onResume() {
        super.onResume()
        // Every return to the foreground logs another screen view.
        trackDetailEvent()
    }
    /**
     * 设置背景
     */
    private fun setSearchBg(@ColorInt colorStart:Int,@ColorInt colorEnd:Int) {
        //渐变色
        val colors =  intArrayOf(colorStart,colorEnd)
        // Both bars get the same left-to-right gradient. The back icon and title are turned white
        // to stand out on it.
        mViewTitle.background = GradientDrawable( GradientDrawable.Orientation.LEFT_RIGHT, colors)
        mViewStatusBar.background = GradientDrawable( GradientDrawable.Orientation.LEFT_RIGHT, colors)
        mIvBack.setColorFilter(ContextCompat.getColor(this,R.color.white))
        mTvTitleTextCenter.setTextColor(ContextCompat.getColor(this,R.color.white))
    }

    override fun onDestroy() {
        super.onDestroy()
        // This clears the shared push id when the screen goes away, so later tracking no longer
        // reads it.
        AppApplication.mPushMsgId = null
    }

    /**
     * The page type, item id "seckilling", item type and card position -1 are fixed here. The
     * other values are forwarded, with matePosition defaulting to -1.
     */
    fun trackClickEvent(isClick:Boolean,pageAttr:String, cardType:String,materId:String, materType:String, link:String,
                        matePosition:Int=-1,mateAttr:String="",sellFrom:String="",sellParams:String="") {
        trackViewAndClickEvent(isClick,"activity",pageAttr,"seckilling","activity_id","",cardType,-1,materId,materType,
            matePosition,link,"",mateAttr = mateAttr,sellFrom =sellFrom,sellParams = sellParams)
    }

    companion object {
        /**
         * Defaults are no bean and page 0. The extra keys must match those read in onCreate.
         */
        fun startActivity(activity: Activity, limitSecondChildBean:LimitSecondChildBean ?= null, currentPage:Int = 0){
            val intent = Intent(activity, LimitSecondKillActivity::class.java)
            intent.putExtra(LimitSecondChildBean::class.java.simpleName, limitSecondChildBean as Serializable?)
            intent.putExtra("currentPage", currentPage)
            activity.startActivity(intent)
        }
    }
}
