/*
 * Binds recommended-product cards and picks one activity flag per item (new customer, limited
 * seckill, topic or plain), which sets the badges, price label, background and the screen a tap
 * opens. Every bind sends an exposure through trackClickEvent, and every tap sends a click event
 * and then calls resetSellFrom, which stores sell-from values in SharedPreferenceUtil. mReferType
 * and mOrderSn come from the secondary constructor and mOrderStatus from setOrderStatus. All three
 * are read each time an event is built, so page_attr holds whatever status was last set.
 */
package com.qualenix.app.ui.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.LimitSecondChildBean
import com.qualenix.app.bean.NewExclusiveBean
import com.qualenix.app.bean.RecommendedBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.activity.LimitSecondKillActivity
import com.qualenix.app.ui.activity.NewYorkerActivity
import com.qualenix.app.ui.activity.PlatformSubsidyActivity
import com.qualenix.app.ui.activity.SpecialPerformanceActivity
import com.qualenix.app.utils.SensorsEventUtils
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.glide.GlideUtil
import org.json.JSONObject

/**
 * mContext is cast to Activity on taps and to BaseActivity<*> in trackClickEvent, so a context
 * that is neither makes those casts throw ClassCastException.
 */
class RecommendedListAdapter(
    private val mContext: Context,
    private val mLayout: Int,
    private val mDatas: List<RecommendedBean>
) : BaseAdapter<RecommendedBean>(mContext, mLayout, mDatas) {

    /**
     * Stays null until setOrderStatus is called; it is sent as page_attr, and org.json's put drops
     * the key when the value is null.
     */
    private var mOrderStatus: String? = null
    /**
     * Values 1 to 6 choose the page type, the sell-from values and the GoodsDetailActivity extras;
     * 0 or any other value gives an empty page type, so no analytics events are sent.
     */
    private var mReferType: Int = 0
    /**
     * When non-null and mReferType is neither 5 nor 6, this is attached to events as item_id with
     * item_type "order_no".
     */
    private var mOrderSn: String? = null

    /**
     * Always uses R.layout.item_recommend_list; with the default referType of 0, trackClickEvent
     * builds properties but never sends them.
     */
    constructor(context: Context, listData: List<RecommendedBean>, referType: Int = 0, orderSn: String? = null) : this(context, R.layout.item_recommend_list, listData) {
        mReferType = referType
        mOrderSn = orderSn
    }

    /**
     * Nothing is rebound here; the new status only affects events fired afterwards.
     */
    fun setOrderStatus(orderStatus: String?) {
        mOrderStatus = orderStatus
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun onChildBindViewHolder(holder: BaseViewHolder, data: RecommendedBean?) {
        GlideUtil.showNetImage(mContext, data?.pic ?: "", holder.retrieveView(R.id.mIviv) as ImageView,true)
        holder.setText(R.id.mTvTitle, data?.title ?: "")
        // A promoted item shows promotionPrice in the main price slot, and any other item shows
        // price; the market price below is always shown with a strike-through.
        if (data != null && data.isPromotion) {
            holder.setText(R.id.mTvPromotePrice, mContext.getString(R.string.price_num, data.promotionPrice))
        } else {
            holder.setText(R.id.mTvPromotePrice, mContext.getString(R.string.price_num, data?.price))
        }
        holder.setText(R.id.mTvMarkeyPrice, mContext.getString(R.string.price_num, data?.markeyPrice))
        holder.setText(R.id.mTvSaleNum, mContext.getString(R.string.get_goods_number, data?.sales.toString()))

        // The flag is ORed into the existing paint flags, so other flags are kept and setting it
        // again on a recycled view changes nothing.
        val markeyPrice = holder.retrieveView(R.id.mTvMarkeyPrice) as TextView
        val textPaint = markeyPrice.paint
        // Strike-through is added to the existing paint flags.
        textPaint.flags = textPaint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        // Chooses one flag: the loop stops at the first "new" or "limit_active", but "topic" is
        // only noted and the loop goes on. For example, [topic, limit_active] gives
        // "limit_active", [limit_active, new] gives "limit_active", and an empty list gives "",
        // which falls to the else branch.
        var activeFlag = ""
        val activeList = data?.active ?: mutableListOf()
        for (bean in activeList) {
            if (bean.type == "new") {
                activeFlag = bean.type
                break
            } else if (bean.type == "limit_active") {
                activeFlag = bean.type
                break
            } else if (bean.type == "topic") {
                activeFlag = bean.type
            }
        }
        // Holders are recycled, so every optional view is reset before the branch shows its own;
        // without this, a badge or background from an earlier item would stay visible. mTvSaleNum
        // is made visible again because the new and limit branches hide it.
        holder.setVisiable(R.id.mIvSecondKillNew, false)
        holder.setVisiable(R.id.mIvActiveFlag, false)
        holder.setVisiable(R.id.mViewBg, false)
        holder.setVisiable(R.id.mTvImmediatelyBuy, false)
        holder.setVisiable(R.id.mTvActiveDesc, false)
        holder.setVisiable(R.id.mTvSecondKillPrice, false)
        holder.setVisiable(R.id.mTvSaleNum, true)

        when (activeFlag) {
            "new" -> {
                holder.setVisiable(R.id.mIvSecondKillNew, true)
                holder.setVisiable(R.id.mIvActiveFlag, true)
                holder.setVisiable(R.id.mTvSecondKillPrice, true)
                (holder.retrieveView(R.id.mIvSecondKillNew) as ImageView).setImageResource(R.mipmap.icon_recommend_new)
                (holder.retrieveView(R.id.mIvActiveFlag) as ImageView).setImageResource(R.mipmap.icon_new_special_price)
                // Each bind replaces the content click listener, so a recycled holder never keeps
                // the previous item's target; the lambda captures this bind's data.
                holder.mContentView.setOnClickListener { v ->
                    val newBean = NewExclusiveBean(Integer.valueOf(data?.id?:0), data?.title, data?.pic, data?.promotionPrice, data?.markeyPrice,Integer.valueOf(data?.subPrice?:0))
                    NewYorkerActivity.startActivity(mContext as Activity, newBean)
                    // adapterPosition counts the header row, so one is subtracted when hasHeader()
                    // is true; trackClickEvent then adds one. With a header and adapterPosition 3,
                    // material_position is "3".
                    trackClickEvent(true, if (hasHeader()) holder.adapterPosition - 1 else holder.adapterPosition, data?.id.toString(), "new_customer","",Constant.APP_CLASS_NAME+"NewYorkerActivity")
                    // Runs after the next screen has been asked to start, so the stored sell-from
                    // values match the refer type of the list that was tapped.
                    resetSellFrom()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                holder.setText(R.id.mTvSecondKillPrice, mContext.getString(R.string.new_user_price))
                setSearchBg(holder, R.drawable.shape_recommend_new_gredient_bg)
                // The exposure fires on every bind, so a card that scrolls back into view is
                // reported again.
                trackClickEvent(false, if (hasHeader()) holder.adapterPosition - 1 else holder.adapterPosition, data?.id.toString(), "new_customer","",Constant.APP_CLASS_NAME+"NewYorkerActivity")
                holder.setVisiable(R.id.mTvSaleNum, false)
                holder.setVisiable(R.id.mTvImmediatelyBuy, true)
            }
            "limit_active" -> {
                holder.setVisiable(R.id.mIvSecondKillNew, true)
                holder.setVisiable(R.id.mIvActiveFlag, true)
                holder.setVisiable(R.id.mTvSecondKillPrice, true)
                (holder.retrieveView(R.id.mIvSecondKillNew) as ImageView).setImageResource(R.mipmap.icon_second_kill)
                (holder.retrieveView(R.id.mIvActiveFlag) as ImageView).setImageResource(R.mipmap.icon_limit_kill_price)
                // markeyPrice is converted to Double and then truncated to Int for
                // LimitSecondChildBean, so 59.9 becomes 59.
                holder.mContentView.setOnClickListener { v ->
                    val bean = LimitSecondChildBean(Integer.valueOf(data?.id?:0), data?.title, Integer.valueOf(data?.markeyPrice?.toDouble()?.toInt()?:0), data?.promotionPrice, data?.stock ?: 0, data?.pic, data?.sales ?: 0, data?.saleRate ?: 0)
                    LimitSecondKillActivity.startActivity(mContext as Activity, bean)
                    trackClickEvent(true, if (hasHeader()) holder.adapterPosition - 1 else holder.adapterPosition, data?.id.toString(), "seckilling","",Constant.APP_CLASS_NAME+"LimitSecondKillActivity")
                    resetSellFrom()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                holder.setText(R.id.mTvSecondKillPrice, mContext.getString(R.string.second_kill_price))
                setSearchBg(holder, R.drawable.shape_recommend_limit_gredient_bg)
                trackClickEvent(false, if (hasHeader()) holder.adapterPosition - 1 else holder.adapterPosition, data?.id.toString(), "seckilling","",Constant.APP_CLASS_NAME+"LimitSecondKillActivity")
                holder.setVisiable(R.id.mTvSaleNum, false)
                holder.setVisiable(R.id.mTvImmediatelyBuy, true)
            }
            "topic" -> {
                // Only refer types 1 to 6 pass "recommend" and the item id to GoodsDetailActivity;
                // other types pass null for both. Both values are fixed at bind time and captured
                // by the listener.
                var sellFrom: String? = null
                var sellParams: String? = null
                if (mReferType == 1 || mReferType == 2 || mReferType == 3 || mReferType == 4 || mReferType == 5 || mReferType == 6){
                    sellFrom = "recommend"
                    sellParams = data?.id.toString()
                }

                holder.mContentView.setOnClickListener { view ->
                    GoodsDetailActivity.startActivity(mContext as Activity, "like", data?.id ?:0, 0, sellFrom, sellParams, 0, 0)
                    trackClickEvent(true, if (hasHeader()) holder.adapterPosition - 1 else holder.adapterPosition, data?.id.toString(), "product",data?.title?:"",Constant.APP_CLASS_NAME+"GoodsDetailActivity")
                    resetSellFrom()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
                // Only the first topicSubInfo entry is used, both for the description text and for
                // the topicId of the promotion screen.
                val topicSubInfo = data?.topicSubInfo
                if (!topicSubInfo.isNullOrEmpty()) {
                    holder.setVisiable(R.id.mTvActiveDesc, true)
                    // Cleared first so that text from a recycled row cannot remain, and so the
                    // emptiness check further down reflects only this item.
                    holder.setText(R.id.mTvActiveDesc, "")
                    val topicSubPirceList = topicSubInfo[0].topicSubPirceList
                    val topicSubRebateList = topicSubInfo[0].topicSubRebateList
                    val tvActiveDesc = holder.retrieveView(R.id.mTvActiveDesc) as TextView
                    tvActiveDesc.setOnClickListener { v ->
                        SpecialPerformanceActivity.startActivity(mContext as Activity, topicSubInfo[0].topicId.toString())
                        // The promotion click uses the description text currently shown as
                        // material_name, read when the tap happens.
                        trackClickEvent(true, if (hasHeader()) holder.adapterPosition - 1 else holder.adapterPosition, topicSubInfo[0].topicId.toString(), "promotion",(holder.retrieveView(R.id.mTvActiveDesc) as TextView).text.toString(),Constant.APP_CLASS_NAME+"SpecialPerformanceActivity")
                        resetSellFrom()
                        SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    }
                    // Price tiers take priority over rebate tiers, so only one kind is shown.
                    // Tiers (100, 20) and (200, 50) build "满100减20、满200减50、", which is then passed
                    // to StringUtil.cutEndWith.
                    if (!topicSubPirceList.isNullOrEmpty()) {
                        val sb = StringBuilder()
                        for (i in topicSubPirceList.indices) {
                            sb.append("满" + topicSubPirceList[i].minPrice)
                            sb.append("减" + topicSubPirceList[i].yhPrice)
                            sb.append("、")
                        }
                        holder.setText(R.id.mTvActiveDesc, StringUtil.cutEndWith(sb))
                    } else if (!topicSubRebateList.isNullOrEmpty()) {
                        val sb = StringBuilder()
                        for (i in topicSubRebateList.indices) {
                            sb.append("满" + topicSubRebateList[i].minNum)
                            sb.append("件打" + topicSubRebateList[i].yhNum)
                            sb.append("折" + "、")
                        }
                        holder.setText(R.id.mTvActiveDesc, StringUtil.cutEndWith(sb))
                    }
                    // The promotion exposure is sent only when some description text was set; if
                    // both tier lists are empty, the line stays visible but blank and is not
                    // reported.
                    if ((holder.retrieveView(R.id.mTvActiveDesc) as TextView).text.isNotEmpty()){
                        trackClickEvent(false, if (hasHeader()) holder.adapterPosition - 1 else holder.adapterPosition, topicSubInfo[0].topicId.toString(), "promotion",(holder.retrieveView(R.id.mTvActiveDesc) as TextView).text.toString(),Constant.APP_CLASS_NAME+"SpecialPerformanceActivity")
                    }
                }
                // The product exposure is sent for every topic item, whether or not it has a
                // promotion line.
                trackClickEvent(false, if (hasHeader()) holder.adapterPosition - 1 else holder.adapterPosition, data?.id.toString(), "product",data?.title?:"",Constant.APP_CLASS_NAME+"GoodsDetailActivity")
            }
            else -> {
                // Covers items with no activity and items whose activity types are all
                // unrecognised; it behaves like the topic branch without the promotion line.
                var sellFrom: String? = null
                var sellParams: String? = null
                if (mReferType == 1 || mReferType == 2 || mReferType == 3 || mReferType == 4 || mReferType == 5 || mReferType == 6){
                    sellFrom = "recommend"
                    sellParams = data?.id.toString()
                }
                holder.mContentView.setOnClickListener { v ->
                    GoodsDetailActivity.startActivity(mContext as Activity, "like", data?.id ?:0, 0, sellFrom, sellParams, 0, 0)
                    trackClickEvent(true, if (hasHeader()) holder.adapterPosition - 1 else holder.adapterPosition, data?.id.toString(), "product",data?.title?:"",Constant.APP_CLASS_NAME+"GoodsDetailActivity")
                    resetSellFrom()
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                }
                trackClickEvent(false, if (hasHeader()) holder.adapterPosition - 1 else holder.adapterPosition, data?.id.toString(), "product",data?.title?:"",Constant.APP_CLASS_NAME+"GoodsDetailActivity")
            }
        }

        // Non-empty benefit texts are joined with a trailing space each, and empty ones are
        // skipped. For example, "A", "" and "C" build "A C ", which goes to cutEndWith. A null
        // benefit clears the field so a recycled row shows nothing.
        val benefit = data?.benefit
        if (benefit != null) {
            val sb = StringBuilder()
            if (benefit.ratePriceText.isNotEmpty()){
                sb.append(benefit.ratePriceText)
                sb.append(" ")
            }
            if (benefit.fullReductionText.isNotEmpty()){
                sb.append(benefit.fullReductionText)
                sb.append(" ")
            }
            if (benefit.couponPriceText.isNotEmpty()){
                sb.append(benefit.couponPriceText)
                sb.append(" ")
            }
            holder.setText(R.id.mYtCouponPoint, StringUtil.cutEndWith(sb))
        } else {
            holder.setText(R.id.mYtCouponPoint, "")
        }
    }

    /**
     * Only the new and limit branches call this; for every other flag the reset above keeps
     * mViewBg hidden.
     */
    private fun setSearchBg(holder: BaseViewHolder, drId: Int) {
        holder.setVisiable(R.id.mViewBg, true)
        holder.retrieveView<android.view.View>(R.id.mViewBg).setBackgroundResource(drId)
    }

    // Reports a recommendation card exposure (isClick = false) or click to Sensors analytics
    fun trackClickEvent(isClick: Boolean, position: Int, materId: String, materType: String,materialName: String,link: String) {
        // Properties are always built, even when they will not be sent because the page type is
        // empty.
        val properties = JSONObject()
        properties.put("current_page_url", (mContext as BaseActivity<*>).getCompleteClassName())
        properties.put("page_type", getPageType())
        properties.put("page_attr", mOrderStatus)
        properties.put("card_type", "recommend")
        // The order number is left out for refer types 5 and 6 even when mOrderSn is set.
        if (mOrderSn != null && (mReferType != 5 && mReferType != 6)){
            properties.put("item_type", "order_no")
            properties.put("item_id", mOrderSn)
        }
        // An empty id, link or name leaves its key out of the event instead of sending an empty
        // value.
        if (materId.isNotEmpty()){properties.put("material_id", materId)}
        properties.put("material_type", materType)
        // Converts the zero-based position to one-based, so the first card is reported as "1".
        properties.put("material_position", (position+1).toString())
        if (link.isNotEmpty()){
            properties.put("material_link", link)
        }
        if (materialName.isNotEmpty()){
            properties.put("material_name", materialName)
        }
        // An empty page type means no event is sent. This happens for refer types other than 1 to
        // 6, and for 5 or 6 when the context is not PlatformSubsidyActivity or its screenUrl is
        // null.
        if (getPageType().isNotEmpty()){
            if (isClick){
                SensorsEventUtils.trackClickEvent(properties)
            }else{
                SensorsEventUtils.trackMaterialEvent(properties)
            }
        }
    }

    /**
     * Maps 1 to "search_word", 2 and 4 to "order_list", 3 to "order_detail", and 5 and 6 to the
     * host screen's URL. It is called twice per event, once for the property and once for the send
     * check.
     */
    private fun getPageType() : String{
        var pageType = ""
        when (mReferType) {
            1 -> pageType = "search_word"
            2,4 -> pageType = "order_list"
            3 -> pageType = "order_detail"
            5,6 -> {
                // Both refer types share the same source, so an empty result blocks sending in
                // trackClickEvent.
                pageType = if (this.mContext is PlatformSubsidyActivity){
                    (this.mContext as PlatformSubsidyActivity).screenUrl?:""
                }else{
                    ""
                }
            }
        }
        return pageType
    }

    /**
     * Stores the sell-from and sell-params values for the refer type. Types 5 and 6 write only
     * sell-from and leave sell-params as they were; 0 or any other value writes nothing.
     */
    private fun resetSellFrom() {
        when {
            mReferType == 1 -> {
                SharedPreferenceUtil.saveSellFrom("recommend")
                SharedPreferenceUtil.saveSellParams("search")
            }
            mReferType == 2 -> {
                SharedPreferenceUtil.saveSellFrom("recommend")
                SharedPreferenceUtil.saveSellParams("order_list")
            }
            mReferType == 3 -> {
                SharedPreferenceUtil.saveSellFrom("recommend")
                SharedPreferenceUtil.saveSellParams("order_detail")
            }
            mReferType == 4 -> {
                SharedPreferenceUtil.saveSellFrom("recommend")
                SharedPreferenceUtil.saveSellParams("search_list")
            }
            mReferType == 5 || mReferType == 6 -> {
                SharedPreferenceUtil.saveSellFrom("push_recommend")
            }
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        val position = holder.layoutPosition
        if (getItemViewType(position) == 0) { // items of view type 0 span the whole row
            val layoutParams = holder.itemView.layoutParams
            // The type check skips layout params from any other layout manager, so the cast below
            // cannot throw when the adapter is not used with a staggered grid.
            if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
                (holder.itemView.layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
            }
        }
    }
}
