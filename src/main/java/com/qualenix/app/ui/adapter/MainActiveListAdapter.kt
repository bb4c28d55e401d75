/*
 * Binds one promotion goods row: the image and title are loaded, the promotion price is formatted
 * through StringUtil, and the market price is shown struck through. A discount label appears
 * unless rebate is "0.0". When the context is a MainActiveListActivity, each bind also reports the
 * item id and its position to that activity.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.TextView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.LimitSecondChildBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.activity.MainActiveListActivity
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.glide.GlideUtil

/**
 * 描述: 中心页面活动列表信息适配器
 */
class MainActiveListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<LimitSecondChildBean>) : BaseAdapter<LimitSecondChildBean>(mContext, mLayout, mDatas) {

    /**
     * Uses item_main_active_list as the row layout.
     */
    constructor(context: Context, listData: List<LimitSecondChildBean>) : this(context, R.layout.item_main_active_list, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: LimitSecondChildBean?) {
        val mContext = this.mContext
        val pic = data?.pic ?: ""
        GlideUtil.showNetImage(mContext, pic, holder.retrieveView(R.id.mIvActiveGoodsImg), true)
        val title =data?.title ?:""
        holder.setText(R.id.mTvGoodsTitle, title)
        // 设置商品价格
        val mTvGoodsRealPrice = holder.retrieveView<TextView>(R.id.mTvGoodsRealPrice)
        // Kotlin's toString on a nullable value gives the text "null" when promotionPrice is null,
        // and that text goes into the price_num format.
        val content = mContext.getString(R.string.price_num, data?.promotionPrice.toString())
        mTvGoodsRealPrice.text = StringUtil.getHandlePriceText(content, 12, 0, 1)
        // 原价
        val mTvGoodsOldPrice = holder.retrieveView<TextView>(R.id.mTvGoodsOldPrice)
        mTvGoodsOldPrice.text = mContext.getString(R.string.price_num, data?.markeyPrice.toString())
        //中线
        val paint = mTvGoodsOldPrice.paint
        // Strike-through is added alongside the existing paint flags.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // The test is on the exact string, so a missing rebate falls back to "0.0" and is hidden.
        // INVISIBLE keeps the label's space.
        val rebate =data?.rebate ?:"0.0"
        if (rebate == "0.0") {
            holder.retrieveView<TextView>(R.id.mTvDisCount).visibility = View.INVISIBLE
        } else {
            holder.retrieveView<TextView>(R.id.mTvDisCount).visibility = View.VISIBLE
            holder.setText(R.id.mTvDisCount, mContext.getString(R.string.discount, data?.rebate.toString()))
        }
        // Runs on every bind, not on taps, and passes the current holder position and a target
        // name built from Constant.APP_CLASS_NAME.
        if (mContext is MainActiveListActivity) {
            (mContext as? MainActiveListActivity)?.trackClickEvent(false, data?.id.toString(),
                    holder.adapterPosition, Constant.APP_CLASS_NAME + "GoodsDetailActivity")
        }
    }

}
