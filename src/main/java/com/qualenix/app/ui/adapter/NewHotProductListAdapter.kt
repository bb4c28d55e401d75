/*
 * Binds new-hot-product beans to cards with an image, promotion price and struck-through market
 * price. The image and the price block both get the same computed width, so each card takes a
 * fixed share of the screen width. When hosted by NewProductActivity, each bind sends a tracking
 * call tagged product_slide together with the detail activity's class name.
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
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.glide.GlideUtil

class NewHotProductListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<out NewHotProductBean>) :
    BaseAdapter<NewHotProductBean>(mContext, mLayout, mDatas) {

    constructor(context: Context, listData: List<NewHotProductBean>) : this(context, R.layout.item_new_hot_product_list, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: NewHotProductBean?) {

        GlideUtil.showNetImage(mContext, data?.pic ?: "", holder.retrieveView(R.id.mIvHotGoodsImg) as ImageView, true)

        // 设置现价格
        val tvNowPrice = holder.retrieveView(R.id.mTvNowPrice) as TextView
        tvNowPrice.text = StringUtil.getHandlePriceText(mContext.getString(R.string.price_num, data?.promotionPrice.toString()), 8, 0, 1)

        // 设置原价格
        val tvGoodsOldPrice = holder.retrieveView(R.id.mTvOldPrice) as TextView
        tvGoodsOldPrice.text = mContext.getString(R.string.price_num, data?.markeyPrice.toString())
        // 给原价格中间加横线
        val paint = tvGoodsOldPrice.paint
        // OR-ing keeps the other paint flags and does no harm when a recycled row is bound again.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        // Width is the screen width minus 120dp, divided by 3.5 and truncated; e.g. if screenW is
        // 1080 and 120dp is 360px, (1080-360)/3.5 = 205.7 gives 205px.
        DensityUtil.setViewWidth(holder.retrieveView(R.id.mIvHotGoodsImg), ((DensityUtil.screenW - DensityUtil.dip2px(120f)) / 3.5).toInt())
        DensityUtil.setViewWidth(holder.retrieveView(R.id.mLlPrice), ((DensityUtil.screenW - DensityUtil.dip2px(120f)) / 3.5).toInt())

        if (mContext is NewProductActivity) mContext.trackClickEvent(false, "product_slide", data?.id.toString(), holder.adapterPosition, Constant.APP_CLASS_NAME + "GoodsDetailActivity")
    }
}
