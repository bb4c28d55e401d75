/*
 * Binds brand product cards: image, title, formatted current price, struck-through market price,
 * sales count and a one-line benefit summary. Each bind also sends a tracking event through the
 * fragment given to the secondary constructor. With the primary constructor the fragment stays
 * null and no event is sent.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.BrandChildBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.fragment.BrandChildListFragment
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.glide.GlideUtil

class BrandChildListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<BrandChildBean>) : BaseAdapter<BrandChildBean>(mContext, mLayout, mDatas) {
    private var mBrandChildListFragment: BrandChildListFragment? = null

    /**
     * Uses the item_brand_child_list layout and keeps the fragment only for tracking calls.
     */
    constructor(context: Context, listData: List<BrandChildBean>, fragment: BrandChildListFragment) : this(context, R.layout.item_brand_child_list, listData) {
        this.mBrandChildListFragment = fragment
    }

    override fun onChildBindViewHolder(holder: BaseViewHolder, t: BrandChildBean?) {
        GlideUtil.showNetImage(mContext, t?.pic ?: "", holder.retrieveView<ImageView>(R.id.mIvActiveGoodsImg), true)
        holder.setText(R.id.mTvActiveGoodsName, t?.title ?: "")
        val mTvGoodsRealPrice = holder.retrieveView<TextView>(R.id.mTvGoodsRealPrice)
        mTvGoodsRealPrice.text = StringUtil.getHandlePriceText(mContext.getString(R.string.price_num, "${t?.price}"), 12, 0, 1)
        val mTvGoodsOldPrice = holder.retrieveView<TextView>(R.id.mTvGoodsOldPrice)
        mTvGoodsOldPrice.text = mContext.getString(R.string.price_num, "${t?.markeyPrice}")
        //添加中间横线
        val paint = mTvGoodsOldPrice.paint
        // The strike-through flag is OR-ed so the paint's existing flags are kept. Every row sets
        // it, so a recycled view never needs it cleared.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        holder.setText(R.id.mTvHaveBought, mContext.getString(R.string.bought_num, "${t?.sales}"))
        // The reported position is one-based: the row at adapter position 0 is sent as 1. This
        // fires on every bind, so rebinding a row reports it again.
        mBrandChildListFragment?.trackClickEvent(false, holder.adapterPosition + 1, "product_list", "product", Constant.APP_CLASS_NAME + "GoodsListActivity", "${t?.id}")
        val benefit = t?.benefit
        if (benefit!=null) {
            // Benefit texts are joined in a fixed order (rate, full reduction, coupon), skipping
            // empty ones, with a space after each. For example, rate "A" and coupon "C" build "A C
            // ", which then passes through StringUtil.cutEndWith.
            val builder = StringBuilder()
            if (benefit.ratePriceText.isNotEmpty()) {
                builder.append(benefit.ratePriceText)
                builder.append(" ")
            }
            if (benefit.fullReductionText.isNotEmpty()) {
                builder.append(benefit.fullReductionText)
                builder.append(" ")
            }
            if (benefit.couponPriceText.isNotEmpty()) {
                builder.append(benefit.couponPriceText)
                builder.append(" ")
            }
            holder.setText(R.id.mYtCouponPoint, StringUtil.cutEndWith(builder))
        } else {
            // Clearing the text when there is no benefit keeps a recycled row from showing the
            // previous item's benefits.
            holder.setText(R.id.mYtCouponPoint, "")
        }
    }
}
