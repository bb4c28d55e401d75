/*
 * Shows one pushed product, either as a platform-subsidy coupon (push type 1) or as a price-drop
 * reminder (any other type), above a two-column grid of recommended goods. Intent extras set the
 * goods id, push type and subsidy amount, and onCreate must read them before the lazy adapter and
 * dialogs are first touched. The presenter answers through the PlatformSubsidyView callbacks:
 * showSubsidyGoods fills the shared header view, showRecommendList fills the list, and
 * getCouponSuccess leads on to the detail page. In subsidy mode, finish() is intercepted so
 * leaving the page first shows a confirm dialog that offers the coupon again.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.PlatformGoodsBean
import com.qualenix.app.bean.RecommendedBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnCountDownCallBackImp
import com.qualenix.app.presenter.PlatformSubsidyPresenter
import com.qualenix.app.ui.adapter.RecommendedListAdapter
import com.qualenix.app.utils.ClickUtils
import com.qualenix.app.utils.CountDownUtil
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.viewImp.PlatformSubsidyView
import com.qualenix.app.widget.dialog.GetSuccess2DetailDialog
import com.qualenix.app.widget.dialog.PlatformSubsidyConfirmDialog
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_playform_subsidy.*
import org.json.JSONObject

/**
 * Describe: 平台补贴/限时降价
 */
class PlatformSubsidyActivity : BaseActivity<PlatformSubsidyPresenter>(), PlatformSubsidyView {
    /**
     * Product id from the intent; passed to the presenter as-is, and parsed with toIntOrNull
     * (falling back to 0) when opening the detail page.
     */
    private var mGoodsId: String? = null
    /**
     * Last product the presenter returned; stays null until showSubsidyGoods runs, and getSubsidy
     * does nothing while it is null.
     */
    private var mPlatformGoodsBean: PlatformGoodsBean? = null
    private var mIsGetCoupon = false
    private var mSubAmount = 0
    /**
     * 1 selects subsidy mode and any other value selects price-drop mode; it picks the title, the
     * header cards, the adapter type, the screen name and the back behaviour.
     */
    private var mPushType = 1
    /**
     * Handle for the one-second delay before the detail jump, kept so a second success or
     * onDestroy can cancel it.
     */
    private var mJumpDisposable: Disposable? = null

    /**
     * Single header instance shared by every header update; all header views are looked up on it
     * with findViewById.
     */
    private val mPlatformHeader: View by lazy {
        View.inflate(this, R.layout.view_platform_subsidy_header, null)
    }
    private val mPlatformSubsidyConfirmDialog: PlatformSubsidyConfirmDialog by lazy { PlatformSubsidyConfirmDialog(this) }
    /**
     * The lazy block reads mSubAmount on first use, which is only in getCouponSuccess, after
     * onCreate has stored the intent value.
     */
    private val mGetSuccess2DetailDialog: GetSuccess2DetailDialog by lazy { GetSuccess2DetailDialog(this, mSubAmount) }
    override fun getAllClassName(): String {
        return "PlatformSubsidyActivity"
    }

    override fun getPresenter(): PlatformSubsidyPresenter {
        return PlatformSubsidyPresenter(this, this)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_playform_subsidy
    }

    /**
     * Declared as List but always an ArrayList; the adapter holds this same instance, so
     * showRecommendList mutates it through a cast and then notifies.
     */
    private val mRecommendGoodsDataList: List<RecommendedBean> by lazy { ArrayList<RecommendedBean>() }
    //推荐商品列表
    private val mRecommendedListAdapter: RecommendedListAdapter by lazy {
        // Lazy, so the adapter type (5 for subsidy, 6 otherwise) depends on mPushType when first
        // touched; onCreate sets mPushType before that point.
        RecommendedListAdapter(this, mRecommendGoodsDataList, if (mPushType == 1) 5 else 6)
    }

    companion object {
        /**
         * Only entry point shown; the extra keys here must match the ones read in onCreate.
         */
        fun startActivity(activity: Activity, goodsId: String, pushType: Int, subAmount: Int) {
            val intent = Intent(activity, PlatformSubsidyActivity::class.java)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("pushType", pushType)
            intent.putExtra("subAmount", subAmount)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGoodsId = intent?.getStringExtra("goodsId")
        //1=平台补贴

        mPushType = intent?.getIntExtra("pushType",1)?:1
        //平台补贴的金额
        mSubAmount = intent?.getIntExtra("subAmount",0)?:0
        // The title and the header card visibility are both chosen by push type: subsidy shows the
        // coupon card and icon, price-drop shows the category card and the channel name.
        initActivityTitle(getString(if (mPushType == 1)R.string.platform_subsidy else R.string.down_price_tip))
        if (mPushType == 1){
            mPlatformHeader.findViewById<ConstraintLayout>(R.id.mClCouponGoods)?.visibility = View.VISIBLE
            mPlatformHeader.findViewById<ImageView>(R.id.mIvIcon)?.visibility = View.VISIBLE
            mPlatformHeader.findViewById<TextView>(R.id.mTvName)?.visibility = View.GONE
            mPlatformHeader.findViewById<ConstraintLayout>(R.id.mClCateGoods)?.visibility = View.GONE
        }else{
            mPlatformHeader.findViewById<ConstraintLayout>(R.id.mClCouponGoods)?.visibility = View.GONE
            mPlatformHeader.findViewById<ImageView>(R.id.mIvIcon)?.visibility = View.GONE
            mPlatformHeader.findViewById<ConstraintLayout>(R.id.mClCateGoods)?.visibility = View.VISIBLE
            mPlatformHeader.findViewById<TextView>(R.id.mTvName)?.visibility = View.VISIBLE
        }

        mRvCommonList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        initHeaderData()
        mRvCommonList.setHasFixedSize(true)
        mRvCommonList.adapter = mRecommendedListAdapter
        mRecommendedListAdapter.setOrderStatus(mGoodsId)
        mRecommendedListAdapter.addHeader(mPlatformHeader)
        // Stretches the coupon card to the full screen width.
        DensityUtil.setViewWidth(mPlatformHeader.findViewById(R.id.mClCouponGoods),DensityUtil.screenW)

        //获取数据
        refreshNewData()
        //禁止下拉刷新更新
        (mSRFreshList as SmartRefreshLayout).setEnableRefresh(false)
        (mSRFreshList as SmartRefreshLayout).setOnRefreshListener {
            // Pull-to-refresh is disabled just above, so this reload path only runs if refresh is
            // turned back on elsewhere.
            refreshNewData()
        }
        (mSRFreshList as SmartRefreshLayout).setOnLoadMoreListener {
            // Status 1 makes showRecommendList append instead of replace.
            mIPresenter.getRecommendGoods(1)
        }
        mPlatformSubsidyConfirmDialog.setOnConfirmListener(object : PlatformSubsidyConfirmDialog.OnConfirmListener{
            override fun onConfirmListener() {
                getSubsidy()
            }

            override fun onDismissListener() {//dialog关闭
                // Closing the confirm dialog ends the page through the overridden finish().
                finish()
            }

        })
    }

    //获取优惠券
    private fun getSubsidy() {
        // The coupon request needs the loaded product; id must parse as an Int, because toInt()
        // throws otherwise.
        if (mPlatformGoodsBean != null){
            mIPresenter.getPlatformCoupon(mPlatformGoodsBean!!.id.toInt(),mPlatformGoodsBean!!.subAmount)
        }
    }

    override fun getCouponSuccess() {
        mGetSuccess2DetailDialog.showDialog()
        // Any earlier pending jump is cancelled, so repeated successes schedule only one jump.
        mJumpDisposable?.dispose()
        mJumpDisposable = Flowable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // After one second on the main thread, the coupon card is disabled, the home
                    // subsidy data is told to refresh through the bus, the detail page opens and
                    // the success dialog closes.
                    mPlatformHeader.findViewById<ConstraintLayout>(R.id.mClCouponGoods).isEnabled =false
                    BusUtil.post(EventBusModel("KEY_ACTION_REFRESH_HOME_SUBSIDY_DATA", null))
                    jump2Detail()
                    mGetSuccess2DetailDialog.dissDialog()
                }
        mIsGetCoupon = true
    }

    //跳转商品详情
    private fun jump2Detail() {
        val mGoodsId = mGoodsId
        // The source tag follows the push type, "exclusive_subsidy" or "cut_remind", matching
        // getScreenUrl.
        GoodsDetailActivity.startActivity(this,null,mGoodsId?.toIntOrNull()?:0,0,if (mPushType == 1)"exclusive_subsidy" else "cut_remind",mGoodsId,0,2)
        SharedPreferenceUtil.saveSellFrom("push")
        trackClickEvent(true, "product","product",mPlatformGoodsBean?.id.toString(),Constant.APP_CLASS_NAME + "GoodsDetailActivity")
        // Calls super.finish() directly so the overridden finish() does not show the confirm
        // dialog again during the jump.
        super.finish()
    }

    private fun refreshNewData() {
        // Product details and the first recommendation page are requested together; the blank
        // string stands in for a null id.
        mIPresenter.getSubsidyGoods(mGoodsId?:"",mPushType,mSubAmount)  //获取补贴商品详情
        mIPresenter.getRecommendGoods(0)    //获取推荐商品
    }

    private fun initHeaderData() {
        //领取红包
        mPlatformHeader.findViewById<ConstraintLayout>(R.id.mClCouponGoods).setOnClickListener {
            // Fast repeated taps are dropped, so one tap sends only one coupon request.
            if (ClickUtils.isFastDoubleClick()) return@setOnClickListener
            getSubsidy()

        }

        mPlatformHeader.findViewById<ConstraintLayout>(R.id.mClCateGoods).setOnClickListener {
            jump2Detail()
        }
    }

    override fun showLowPriceDay(data: Int) {
        val lowPriceDay = mPlatformHeader.findViewById<TextView>(R.id.mTvLowPriceDay)
        // For 15 days the digits "15" have length 2, so StringUtil gets size 18 and the span from
        // 1 to 3.
        lowPriceDay.text = StringUtil.getHandlePriceText(getString(R.string.low_price_day, data.toString()), 18, 1, data.toString().length+1)
        val channel = mPlatformGoodsBean?.channel?:""
        // Reports an exposure (isClick false) carrying the channel and the trimmed low-price text
        // as its name.
        trackClickEvent(false, "picture","picture",channel,"",mPlatformHeader.findViewById<TextView>(R.id.mTvLowPriceDay).text.toString().trim())
    }

    //Header更新
    override fun showSubsidyGoods(data: PlatformGoodsBean?) {
        // The low-price request goes out even when data is null, and only the id is needed for it.
        mIPresenter.getLowPrice(mGoodsId?:"")
        this.mPlatformGoodsBean = data
        // Both header variants are filled each time, since only their visibility differs between
        // modes.
        if (data != null){
            GlideUtil.showNetImage(this,data.pic,mPlatformHeader.findViewById<ImageView>(R.id.mIvLimitGoodsImg))
            mPlatformHeader.findViewById<TextView>(R.id.mTvTitle)?.text = data.title
            mPlatformHeader.findViewById<TextView>(R.id.mTvSubsidyPriceCount)?.text = getString(R.string.price_num,data.promotionPrice)
            mPlatformHeader.findViewById<TextView>(R.id.mTvOldPriceCount)?.text = getString(R.string.price_num,data.price)
            GlideUtil.showNetImage(this,data.pic,mPlatformHeader.findViewById<ImageView>(R.id.mIvCateGoodsImg))
            mPlatformHeader.findViewById<TextView>(R.id.mTvCateTitle)?.text = data.title
            mPlatformHeader.findViewById<TextView>(R.id.mTvCateSubsidyPriceCount)?.text = getString(R.string.price_num,data.promotionPrice)
            mPlatformHeader.findViewById<TextView>(R.id.mTvCateOldPriceCount)?.text = getString(R.string.price_num,data.price)
            // Only the category card's old price is struck through; the bit is ORed in so existing
            // paint flags are kept.
            mPlatformHeader.findViewById<TextView>(R.id.mTvCateOldPriceCount)?.paint?.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }

            mPlatformHeader.findViewById<TextView>(R.id.mTvDownPrice).text = getString(R.string.down_price_compare,data.subAmount.toString())
            // expired is in seconds and the countdown takes milliseconds, so 3600 becomes
            // 3,600,000; it only starts for a positive value in subsidy mode.
            if (0L < data.expired && mPushType == 1){
                CountDownUtil.start(data.expired*1000,mOnCountDownCallBack)
            }
            mPlatformHeader.findViewById<TextView>(R.id.mTvSubsidyAmount)?.let {
                // For subAmount 20 the text "20" has length 2, so StringUtil gets size 14 and the
                // span from 2 to 3.
                it.text = StringUtil.getHandlePriceText(getString(R.string.sub_amount,data.subAmount.toString()),14,data.subAmount.toString().length,data.subAmount.toString().length + 1)
            }
            mPlatformHeader.findViewById<TextView>(R.id.mTvName)?.text = data.channel
            // The screen view is sent here because mPlatformGoodsBean was only just set;
            // trackDetailEvent skips it while the bean is null.
            trackDetailEvent()
            trackClickEvent(false, "product","product",data.id,Constant.APP_CLASS_NAME + "GoodsDetailActivity")
        }
    }

    private val mOnCountDownCallBack by lazy {
        object : OnCountDownCallBackImp() {
            override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
                // Days are not shown, and at 00:00:00 the label is cleared instead of showing
                // zeros.
                if (hour == 0 && minute == 0 && second == 0){
                    mPlatformHeader.findViewById<TextView>(R.id.mTvCouponTime)?.text = ""
                }else{
                    // Each part is padded to two digits, so 5 h 3 min 9 s reads 05:03:09 after the
                    // fixed prefix.
                    mPlatformHeader.findViewById<TextView>(R.id.mTvCouponTime)?.text = "优惠即将溜走 ${if (hour < 10) "0$hour" else hour}:${if (minute < 10) "0$minute" else minute}:${if (second < 10) "0$second" else second}"

                }
            }
        }
    }

    //刷新推荐商品
    override fun showRecommendList(data: ListPageBean<RecommendedBean>,status:Int) {
        // Status 0 is the first page from refreshNewData, so old items are cleared; any other
        // status appends a load-more page.
        if (status == 0){
            (mRecommendGoodsDataList as ArrayList<RecommendedBean>).clear()
        }
        (mRecommendGoodsDataList as ArrayList<RecommendedBean>).addAll(data.data ?: ArrayList())
        if (status == 0){
            mRecommendedListAdapter.notifyDataSetChanged()
        }else{
            mRecommendedListAdapter.notifyDataSetChanged()
        }
        // The "may like" heading in the header is hidden whenever the merged list is empty.
        if (mRecommendGoodsDataList.isEmpty()){
            mPlatformHeader.findViewById<TextView>(R.id.mTvMayLike)?.visibility = View.GONE
        }else{
            mPlatformHeader.findViewById<TextView>(R.id.mTvMayLike)?.visibility = View.VISIBLE
        }
    }

    override fun refreshOrDisLayout(status: Int) {
        // Status 0 ends the refresh spinner and any other value ends load-more, matching the
        // status codes used for recommendations.
        if (status == 0)(mSRFreshList as SmartRefreshLayout).finishRefresh()
        else (mSRFreshList as SmartRefreshLayout).finishLoadMore()
    }

    override fun getTrackProperties(): JSONObject {
        val trackProperties = super.getTrackProperties()
        // page_attr becomes null until the product has loaded.
        trackProperties.put("page_attr", mPlatformGoodsBean?.id)
        trackProperties.put("sell_from","push")
        trackProperties.put("sell_params",AppApplication.mPushMsgId)
        return trackProperties
    }

    private fun trackDetailEvent() {
        // A screen view is only reported once the product has loaded.
        if (mPlatformGoodsBean != null)SensorsDataAPI.sharedInstance().trackViewScreen(this)
    }

    override fun getScreenUrl(): String {
        return if (mPushType == 1)"exclusive_subsidy" else "cut_remind"
    }

    fun trackClickEvent(isClick: Boolean, cardType: String, mateType: String, mateId: String, link: String, mateName: String = "") {
        val url = getScreenUrl()
        // Kotlin turns a null id into the text "null" here, so events sent before loading carry
        // that value.
        val goodsId = mPlatformGoodsBean?.id.toString()
        val sellFrom = SharedPreferenceUtil.getSellFrom()?:""
        val sellParams = SharedPreferenceUtil.getSellParams()?:""
        // The fixed -1 and blank arguments fill the base tracker's slots this page does not use.
        trackViewAndClickEvent(isClick,url,goodsId,"","","",cardType,-1,mateId, mateType,-1, link,mateName, sellFrom = sellFrom,sellParams = sellParams)
    }

    override fun onResume() {
        super.onResume()
        // Repeats the screen view on each return to the page, once the product is known.
        trackDetailEvent()
    }

    override fun onDestroy() {
        // Cancels a pending jump so it cannot start the detail page after this activity is
        // destroyed.
        mJumpDisposable?.dispose()
        super.onDestroy()
    }

    override fun loadNorMoreData() {
        (mSRFreshList as SmartRefreshLayout).finishLoadMoreWithNoMoreData()
    }

    override fun onLeftBack() {
        // Routes the toolbar back button through finish() so subsidy mode still asks for
        // confirmation.
        finish()
    }

    override fun finish() {
        // In subsidy mode the first finish() call shows the confirm dialog with the amount, e.g.
        // "20元", instead of closing; the page only closes when the dialog is already showing or in
        // price-drop mode.
        if (mPushType == 1 && !mPlatformSubsidyConfirmDialog.isShowing){
            mPlatformSubsidyConfirmDialog.showDialog()
            mPlatformSubsidyConfirmDialog.setmTvCouponNum("${mPlatformGoodsBean?.subAmount}元")
        }else{
            super.finish()
        }
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }
}
