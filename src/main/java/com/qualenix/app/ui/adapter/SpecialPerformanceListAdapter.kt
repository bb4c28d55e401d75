/*
 * Binds one special-offer product bean into a row: image, title, promotion price, struck-through
 * market price, sales count and a single benefit line. The secondary constructor fixes the row
 * layout and keeps the fragment. Every bind then sends a tracking call to that fragment.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.SpecialPerformanceListBean
import com.qualenix.app.ui.fragment.SpecialPerformanceListFragment
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.glide.GlideUtil

class SpecialPerformanceListAdapter(private val mContext:Context, private val mLayout:Int, private val mDatas:List<SpecialPerformanceListBean>) :BaseAdapter<SpecialPerformanceListBean>(mContext, mLayout, mDatas) {

    private var mSePFragment:SpecialPerformanceListFragment? = null
    /**
     * Only this constructor sets the fragment; the primary constructor leaves it null, so rows
     * built that way skip tracking.
     */
    constructor(context:Context,listData:List<SpecialPerformanceListBean>,fragment: SpecialPerformanceListFragment):this(context,R.layout.item_special_performance_list,listData){
       mSePFragment = fragment
    }

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: SpecialPerformanceListBean?) {
        val mIvActiveGoodsImg = holder.retrieveView(R.id.mIvActiveGoodsImg) as ImageView
        GlideUtil.showNetImage(mContext,data?.pic ?: "",mIvActiveGoodsImg,true)
        holder.setText(R.id.mTvGoodsTitle,data?.title ?: "")
        val mTvGoodsRealPrice = holder.retrieveView(R.id.mTvGoodsRealPrice) as TextView
        val promPrice = mContext.getString(R.string.price_num,data?.promotionPrice.toString())
        mTvGoodsRealPrice.text = StringUtil.getHandlePriceText(promPrice,12,0,1)
        val mTvGoodsOldPrice = holder.retrieveView(R.id.mTvGoodsOldPrice) as TextView
        mTvGoodsOldPrice.text = mContext.getString(R.string.price_num,data?.markeyPrice.toString())
        // OR-ing the flag keeps the paint's other flags and adds strike-through, so setting it
        // again on a recycled row changes nothing.
        mTvGoodsOldPrice.paint.flags = mTvGoodsOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.setText(R.id.mTvHaveBought, mContext.getString(R.string.bought_num,data?.sales.toString()))

        // This runs on every bind, including rebinds after scrolling, and sends the position
        // shifted down by one: adapter position 3 is reported as 2.
        mSePFragment?.trackClickEvent(false,holder.adapterPosition-1,data?.id.toString())

        // Each non-empty benefit text is followed by a space. For example, rate text "A" and
        // coupon text "C" build "A C " before cutEndWith is applied.
        if(data?.benefit != null){
            val benefitBuilder = StringBuilder()
            if(data.benefit!!.ratePriceText.isNotEmpty())
                benefitBuilder.append(data.benefit!!.ratePriceText).append(" ")
            if(data.benefit!!.fullReductionText.isNotEmpty())
                benefitBuilder.append(data.benefit!!.fullReductionText).append(" ")
            if(data.benefit!!.couponPriceText.isNotEmpty())
                benefitBuilder.append(data.benefit!!.couponPriceText).append(" ")
            // The else branch clears the text so a recycled row cannot keep an earlier item's
            // benefits.
            holder.setText(R.id.mYtCouponPoint,StringUtil.cutEndWith(benefitBuilder))
        } else
            holder.setText(R.id.mYtCouponPoint,"")

    }

}
