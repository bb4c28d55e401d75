/*
 * Binds one ordered goods line per row. It fills the image, name, spec text, price and quantity
 * views from an OrderChildBean, and the secondary constructor supplies the default goods-list row
 * layout.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.OrderChildBean
import com.qualenix.app.utils.glide.GlideUtil

class OrderGoodsListAdapter(private val mContext: Context, private val mLayout: Int,
                            private val mDatas: List<OrderChildBean>) : BaseAdapter<OrderChildBean>(mContext, mLayout, mDatas) {

    constructor(context: Context,listData: List<OrderChildBean>) : this(context,R.layout.item_my_order_goods_list,listData)

    /**
     * A null bean leaves the image URL, name and spec as empty strings. Price and amount are
     * passed as arguments to the price_num and goods_num format strings instead of being set on
     * the views directly.
     */
    override fun onChildBindViewHolder(holder: BaseViewHolder, data: OrderChildBean?) {
        GlideUtil.showNetImage(mContext, data?.goodsImg ?: "", holder.retrieveView(R.id.mIvGoodsImg) as ImageView, true)
        holder.setText(R.id.mTvGoodsName, data?.goodsName ?: "")
        holder.setText(R.id.mTvGoodsCategory, data?.specItem ?: "")
        holder.setText(R.id.mTvPriceNum, mContext.getString(R.string.price_num, data?.price))
        holder.setText(R.id.mTvGoodsNum, mContext.getString(R.string.goods_num, data?.amount.toString()))
    }

}
