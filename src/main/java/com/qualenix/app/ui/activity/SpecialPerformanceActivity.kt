/*
 * Shows a special-topic screen: three list fragments in a tabbed ViewPager, a header image, and a
 * discount summary built from the presenter's result. onCreate reads the topic id, fills the
 * fragment list before the lazy adapter is first used, and asks the presenter for the data; the
 * presenter later calls showSpecialList. Selecting a tab enables or disables the price-order
 * toggle, which shares mIsDsc and broadcasts the direction over BusUtil. A bus event sets the
 * centre title, and every path reports tracking through trackClickEvent.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.SpecialPerformanceBean
import com.qualenix.app.presenter.SpecialPerformancePresenter
import com.qualenix.app.ui.adapter.CateGoryPageAdapter
import com.qualenix.app.ui.fragment.SpecialPerformanceListFragment
import com.qualenix.app.utils.UmengEventUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.ViewUtils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.listener.OnPageChangeListenerImp
import com.qualenix.app.viewImp.SpecialPerformanceView
import kotlinx.android.synthetic.main.activity_special_performance.*
import org.json.JSONObject

class SpecialPerformanceActivity : BaseActivity<SpecialPerformancePresenter>(), SpecialPerformanceView {

    companion object {
        /**
         * The id travels under the "specialId" key that onCreate reads back; a null id is allowed
         * and becomes "" for the fragments and the presenter.
         */
        fun startActivity(activity: Activity, specialId: String?) {
            val intent = Intent(activity, SpecialPerformanceActivity::class.java)
            intent.putExtra("specialId", specialId)
            activity.startActivity(intent)
        }
    }

    private var mSpecialId:String?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mSpecialId = intent.getStringExtra("specialId")

        initActivityTitle("")
        // The order must match the adapter's titles (comprehensive, sales, price), so page 0 gets
        // type 3, page 1 type 0 and page 2 type 1.
        mSearchPageList.add(SpecialPerformanceListFragment.getInstance(3,mSpecialId ?:""))
        mSearchPageList.add(SpecialPerformanceListFragment.getInstance(0,mSpecialId ?:""))
        mSearchPageList.add(SpecialPerformanceListFragment.getInstance(1,mSpecialId ?:""))

        // The first access here creates the lazy adapter around mSearchPageList, so the list has
        // to be filled before this line.
        mVpPage.adapter = mSpecialPageAdapter
        // With three pages, a limit of 3 keeps every page alive while it is off-screen.
        mVpPage.setOffscreenPageLimit(3)
        mVpPage.currentItem = 0
        mTlTabLayout.setupWithViewPager(mVpPage)
        mIPresenter.getSpecialPerformanceList(mSpecialId ?:"")

        mVpPage.addOnPageChangeListener(object : OnPageChangeListenerImp() {
            override fun onPageSelected(position: Int) {
                // Only the price tab (index 2) tints and enables the toggle. Each visit installs a
                // fresh listener in place of the old one, and mIsDsc keeps its direction across
                // tab switches.
                if (position==2){
                    mIvOrderType.setColorFilter(ContextCompat.getColor(this@SpecialPerformanceActivity, R.color.color_dc_03_0b))
                    mFlOrderType.isClickable = true
                    mFlOrderType.setOnClickListener(object : View.OnClickListener{
                        override fun onClick(view: View?) {
                            // mIsDsc starts false, so the first click turns it true (descending)
                            // and rotates the arrow from 0 to 180.
                            mIsDsc = !mIsDsc
                            if (mIsDsc){
                                //降序
                                ViewUtils.rotationArrow(mIvOrderType,0,180)
                            }else{
                                //升序
                                ViewUtils.rotationArrow(mIvOrderType,180,360)
                            }
                            // Subscribers receive the new direction as a Boolean, where true means
                            // descending.
                            BusUtil.post(EventBusModel("KEY_ACTION_PRICE_ORDER_TYPE",mIsDsc))
                            sortTrack(true, "price_" + if (mIsDsc) "desc" else "asc")
                        }
                    })
                    sortTrack(true,"price_" + if (mIsDsc) "desc" else "asc")
                }else{
                    // Other tabs make the toggle unclickable and clear its tint. Position 0 is
                    // tracked as "comprehensive" and position 1 as "sales_desc".
                    mFlOrderType.isClickable = false
                    mIvOrderType.colorFilter = null
                    sortTrack(true, if (position==0) "comprehensive" else "sales_desc")
                }

            }
        })

        // If mSpecialId is null, the string template makes common_id "null_<userId>", while
        // topic_id falls back to "".
        UmengEventUtil.eventParam(this, "view_topic_page2", mapOf(
                "topic_id" to (mSpecialId ?:""),
                "user_id" to UserUtil.getUserId(),
                "is_new" to if (UserUtil.getUser().isNew) 1 else 0,
                "common_id" to "${mSpecialId}_${UserUtil.getUserId()}")
        )
    }

    override fun getPresenter(): SpecialPerformancePresenter = SpecialPerformancePresenter(this, this)

    override fun getResourceId(): Int = R.layout.activity_special_performance

    override fun showSpecialList(data: SpecialPerformanceBean) {
        val specialTopicDetailModel = data.topic
        if (specialTopicDetailModel != null) GlideUtil.showNetImage(this, specialTopicDetailModel.slide, mIvGoodsImg)
        // For activeType 0 each tier appends "满X减Y、" and the final separator is then cut off. For
        // example, full [100, 200] with use [10, 30] gives "满100减10、满200减30". If either list is
        // null or empty, the text is left unchanged.
        if (specialTopicDetailModel != null && specialTopicDetailModel.activeType==0){
            val appDiscountsFullPrice = specialTopicDetailModel.appDiscountsFullPrice
            val appDiscountsUsePrice = specialTopicDetailModel.appDiscountsUsePrice
            if (!appDiscountsFullPrice.isNullOrEmpty() && !appDiscountsUsePrice.isNullOrEmpty()){
                val sb = StringBuilder()
                for (index in 0 until appDiscountsFullPrice.size) {
                    sb.append("满${appDiscountsFullPrice[index]}减${appDiscountsUsePrice[index]}、")
                }
                mTvActiveDesc.text = sb.substring(0, sb.length -1)
            }
        }else if(specialTopicDetailModel != null && 1==specialTopicDetailModel.activeType){
            val appDiscountsFullNum = specialTopicDetailModel.appDiscountsFullNum
            val appDiscountsFullRebate = specialTopicDetailModel.appDiscountsFullRebate
            if (!appDiscountsFullRebate.isNullOrEmpty() && !appDiscountsFullNum.isNullOrEmpty()){
                val sb = StringBuilder()
                for (index in 0 until appDiscountsFullNum.size) {
                    sb.append("满${appDiscountsFullNum[index]}件打${appDiscountsFullRebate[index]}折、")
                }
                mTvActiveDesc.text = sb.substring(0, sb.length -1)
            }

        }
        // The end time is posted even when topic is null, in which case it carries null.
        val eDateTime = if (specialTopicDetailModel != null) specialTopicDetailModel.eDateTime else null
        BusUtil.post(EventBusModel("KEY_ACTION_UPDATE_SPECIAL_ACTIVE_TIME", eDateTime))

        // These are exposure reports (isClick false): one for the header picture and one for each
        // of the four sort types, whatever tab is showing.
        trackClickEvent(false,0,"picture","picture","",specialTopicDetailModel?.slide ?: "")
        val sortType = "comprehensive"
        sortTrack(false, sortType)
        sortTrack(false, "sales_desc")
        sortTrack(false, "price_" + "asc")
        sortTrack(false, "price_" + "desc")

    }

    /**
     * KEY_ACTION_SET_SPECIAL_TITLE is the only action handled; every other action is ignored.
     */
    override fun onEventMainThread(model: EventBusModel) {
        when(model.eventBusAction){
            "KEY_ACTION_SET_SPECIAL_TITLE" ->{
                mTvTitleTextCenter.text = model.eventBusObject.toString()
            }
            else ->{

            }
        }
    }

    /**
     * 埋点
     */
    private fun trackClickEvent(isClick:Boolean,position:Int, cardType:String,materType:String,link:String,materId:String){
        // mSpecialId.toString() sends "null" when no id was passed.
        trackViewAndClickEvent(isClick, "activity", "",
                mSpecialId.toString(), "activity_id", "",
                cardType, -1, materId,
                materType, position, link, "")
    }

    /**
     * 排序类型点击埋点
     * @param sortType sales_desc  comprehensive price_asc  price_desc
     */
    fun sortTrack(isClick:Boolean,sortType: String) {
        // Sort events carry position -1, with the sort type as the material id.
        trackClickEvent(isClick,-1, "sort","sort_type","",sortType)
    }


    override fun onLeftBack() {
        finish()
    }

    override fun getScreenUrl(): String {
        return "activity"
    }

    override fun getTrackProperties(): JSONObject {
        val trackProperties = super.getTrackProperties()
        // This matches trackClickEvent: the topic id is sent with the type "activity_id".
        trackProperties.put("item_id",mSpecialId.toString())
        trackProperties.put("item_type","activity_id")
        return trackProperties
    }

    /**
     * 价格排序类型
     */
    private var mIsDsc = false

    override fun getAllClassName(): String = "SpecialPerformanceActivity"


    /**
     * The adapter holds this same list, so fragments added in onCreate become its pages.
     */
    private val mSearchPageList:MutableList<Fragment> by lazy {  ArrayList<Fragment>()  }

    private val mSpecialPageAdapter:CateGoryPageAdapter by lazy {
        CateGoryPageAdapter(supportFragmentManager,
            mutableListOf(getString(R.string.comprehensive),getString(R.string.sales),getString(R.string.price)),mSearchPageList)
    }


}
