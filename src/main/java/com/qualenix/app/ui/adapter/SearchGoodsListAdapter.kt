/*
 * Binds one search-result row per SearchGoodsBean. It always writes the sales caption first, then
 * branches on objType: 1 shows only a full advertisement image, and any other value (or a null
 * item) shows the product block with picture, title, price, struck-through market price and
 * discount. The three benefit labels are then toggled one by one. When the adapter was built with
 * the fragment-taking constructor, every bind also reports a tracking event to that fragment.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.SearchGoodsBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.fragment.SearchGoodsListFragment
import com.qualenix.app.utils.glide.GlideUtil

/**
 * With this primary constructor the caller chooses the layout and no fragment is stored, so binds
 * send no tracking events.
 */
class SearchGoodsListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<SearchGoodsBean>) :
    BaseAdapter<SearchGoodsBean>(mContext, mLayout, mDatas) {

    /**
     * This constructor fixes the layout to item_search_goods_list and keeps the fragment used for
     * tracking.
     */
    constructor(
        context: Context, listData: List<SearchGoodsBean>
        , fragment: SearchGoodsListFragment
    ) : this(context, R.layout.item_search_goods_list, listData) {
        this.mSearchGoodsListFragment = fragment
    }

    /**
     * The initializer to null runs inside the primary constructor, before the secondary
     * constructor body assigns the fragment, so that assignment is not overwritten.
     */
    private var mSearchGoodsListFragment: SearchGoodsListFragment? = null

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: SearchGoodsBean?) {
        // For a null item, toString on the null sales value yields "null", so the caption reads
        // "null人付款".
        holder.setText(R.id.tv_payment_amount, data?.sales.toString() + "人付款")
        // The safe-call comparison is false for a null item, so null data falls into the product
        // branch.
        if (data?.objType == 1) {
            //广告类型
            holder.setVisiable(R.id.mClSearchResult, false)
            holder.setVisiable(R.id.mIvSearchImg, true)
            GlideUtil.showNetImage(mContext, data.attachPic, holder.retrieveView(R.id.mIvSearchImg) as ImageView, false, true)
        } else {
            holder.setVisiable(R.id.mClSearchResult, true)
            holder.setVisiable(R.id.mIvSearchImg, false)
            // Each product field falls back to an empty string or to "null" text when the item is
            // null.
            GlideUtil.showNetImage(mContext, data?.pic ?: "", holder.retrieveView(R.id.mIvGoodsTitle) as ImageView, true)
            holder.setText(R.id.mTvGoodsTitle, data?.title ?: "")
            (holder.retrieveView(R.id.mTvGoodsRealPrice) as TextView).text = "" + data?.price
            val marketPriceTv = holder.retrieveView(R.id.mTvGoodsOldPrice) as TextView
            marketPriceTv.text = mContext.getString(R.string.price_num, data?.markeyPrice.toString())
            val paint = marketPriceTv.paint
            // The OR keeps the paint's existing flags and only adds strike-through.
            paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // A missing rebate is formatted as 0.
            val string = mContext.getString(R.string.discount, data?.rebate ?: 0)
            holder.setText(R.id.mTvDisCount, string)
        }
        // Each label sets its visibility in both branches, so a reused holder never keeps a label
        // from the item it showed before.
        if (data?.benefit != null) {
            val ratePriceText = data.benefit.ratePriceText
            val fullReductionText = data.benefit.fullReductionText
            val couponPriceText = data.benefit.couponPriceText
            if (!TextUtils.isEmpty(ratePriceText)) {
                holder.setVisiable(R.id.tv_label, true)
                holder.setText(R.id.tv_label, ratePriceText)
            } else {
                holder.setVisiable(R.id.tv_label, false)
            }
            if (!TextUtils.isEmpty(fullReductionText)) {
                holder.setVisiable(R.id.tv_label2, true)
                holder.setText(R.id.tv_label2, fullReductionText)
            } else {
                holder.setVisiable(R.id.tv_label2, false)
            }
            if (!TextUtils.isEmpty(couponPriceText)) {
                holder.setVisiable(R.id.tv_label3, true)
                holder.setText(R.id.tv_label3, couponPriceText)
            } else {
                holder.setVisiable(R.id.tv_label3, false)
            }
        } else {
            holder.setVisiable(R.id.tv_label, false)
            holder.setVisiable(R.id.tv_label2, false)
            holder.setVisiable(R.id.tv_label3, false)
        }
        // Fires on every bind. The target is the ad's attachUrl for objType 1 and the goods detail
        // class name otherwise, and both the position and the position minus one are sent; a
        // holder at position 3 passes 3 and 2.
        mSearchGoodsListFragment?.trackClickEvent(
            false, holder.adapterPosition, "product_list", "product",
            if (data?.objType == 1) {
                data.attachUrl
            } else {
                Constant.APP_CLASS_NAME + "GoodsDetailActivity"

            }
            , data?.goodsId.toString(), holder.adapterPosition - 1
        )


    }

}
