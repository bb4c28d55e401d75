/*
 * Binds each NewHotProductBean into a product row: a network image, the title, a restyled current
 * price, a struck-through original price and a bought count. The secondary constructor picks
 * item_new_product_list. The primary one takes any layout that has the same view ids. Each bind
 * also reports the row's id and adapter position to the host when the context is a
 * NewProductActivity.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.NewHotProductBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.activity.NewProductActivity
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.glide.GlideUtil

class NewProductListAdapter(
    private val mContext: Context,
    private val mLayout: Int,
    private val mDatas: List<NewHotProductBean>

) : BaseAdapter<NewHotProductBean>(mContext, mLayout, mDatas = mDatas) {

    /**
     * Any layout passed to the primary constructor instead must contain every view id read in the
     * bind, or the casts to ImageView and TextView fail.
     */
    constructor(
        context: Context,
        listData: List<NewHotProductBean>
    ) : this(context, R.layout.item_new_product_list, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: NewHotProductBean?) {

        //处理图片
        val mUrl: String = data?.pic ?: ""
        GlideUtil.showNetImage(
            mContext,
            mUrl,
            holder.retrieveView(R.id.mIvNewGoodsImg) as ImageView,
            true
        )
        //设置标题
        val goodsName = data?.title ?: ""
        holder.setText(R.id.mTvNewGoodsName, goodsName)
        //处理商品当前价格
        val mTVUserName = holder.retrieveView(R.id.mTvGoodsRealPrice) as TextView
        val goodsPrice = mContext.getString(
            R.string.price_num,
            data?.promotionPrice.toString()
        )
        // The whole formatted string goes to getHandlePriceText; this list passes 12 where
        // NewYorkerListAdapter passes 18.
        mTVUserName.text = StringUtil.getHandlePriceText(goodsPrice, 12, 0, 1)
        //处理商品原价
        val mTVGoodsOldPrice = holder.retrieveView(R.id.mTvGoodsOldPrice) as TextView
        val goodsOldPrice = mContext.getString(
            R.string.price_num, data?.markeyPrice.toString()
        )
        mTVGoodsOldPrice.text = goodsOldPrice
        // Adds strike-through to the existing paint flags, so every bind leaves the same state.
        mTVGoodsOldPrice.paint.flags = mTVGoodsOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        // The is-check smart-casts the stored context, so the event is sent only when this list
        // lives in a NewProductActivity.
        if (mContext is NewProductActivity) {
            mContext.trackClickEvent(
                false,
                "product_list",
                data?.id.toString(), holder.adapterPosition, Constant.APP_CLASS_NAME + "GoodsDetailActivity"
            )
        }
        //销量
        if ((data?.sales ?: 0) > 0) {

            // For sales 25, bought_num is filled with the text "25".
            val payNumberText =
                mContext.getString(R.string.bought_num, data?.sales.toString())
            holder.setText(R.id.mTvPayNumber, payNumberText)

        } else {
            // Clearing the text when sales is null, zero or negative keeps a recycled holder from
            // showing the previous row's count.
            holder.setText(R.id.mTvPayNumber, "")
        }
    }
}
