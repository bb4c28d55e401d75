/*
 * Binds each goods item of an order-confirm group into an item_order_confirm_list row with image,
 * title, spec text, quantity and price. OrderConfirmGroupAdapter builds one of these per group
 * with the secondary constructor and handles its item taps. A missing bean gives empty text
 * fields, and a missing price becomes 0.0 before ViewUtils.formatePrice.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.OrderConfirmDetailBean
import com.qualenix.app.utils.ViewUtils
import com.qualenix.app.utils.glide.GlideUtil

/**
 * 描述：订单确认商品列表适配器
 */
class OrderConfirmItemAdapter(
    private val mContext: Context,
    private val mLayout: Int,
    private val mDatas: List<OrderConfirmDetailBean.OrderGoodsItemBean>

) : BaseAdapter<OrderConfirmDetailBean.OrderGoodsItemBean>(mContext, mLayout, mDatas = mDatas) {

    constructor(
        context: Context,
        listData: List<OrderConfirmDetailBean.OrderGoodsItemBean>
    ) : this(context, R.layout.item_order_confirm_list, listData)


    override fun onChildBindViewHolder(holder: BaseViewHolder, data: OrderConfirmDetailBean.OrderGoodsItemBean?) {
        //处理商品属性
        val attr = data?.specName ?: ""
        //处理商品图片
        val mUrl: String = data?.pic ?: ""
        GlideUtil.showNetImage(
            mContext,
            mUrl,
            holder.retrieveView(R.id.mIvGoodsImg) as ImageView,
            true
        )
        //处理标题
        val title: String = data?.title ?: ""
        holder.setText(R.id.mTvGoodsName, title)

        // attr is read at the top of the bind but first used here; a null bean or spec gives an
        // empty line.
        holder.setText(R.id.mTvGoodsAttr, attr)
        (holder.retrieveView(R.id.mTvGoodsNumber) as TextView).text = "x${data?.amount.toString()}"
        // price_num is filled with text already produced by formatePrice, so how the number is
        // rendered is decided there; 0.0 stands in for a missing price.
        val textPrice = mContext.getString(R.string.price_num, ViewUtils.formatePrice(data?.price ?: 0.0))
        holder.setText(R.id.mTvGoodsPrice, textPrice)

    }
}
