/*
 * Binds each NewExclusiveBean into an item_new_yorker_list row: image, title, current price,
 * struck-through original price and a price-drop notice built from subPrice. The three-argument
 * constructor also stores a category name, which is read only when the row is reported to a
 * NewYorkerActivity. A missing bean or price falls back to an empty string before it is formatted
 * into price_num.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.NewExclusiveBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.activity.NewYorkerActivity
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.glide.GlideUtil

class NewYorkerListAdapter(
    private val mContext: Context,
    private val mLayout: Int,
    private val mDatas: List<NewExclusiveBean>

) : BaseAdapter<NewExclusiveBean>(mContext, mLayout, mDatas = mDatas) {

    /**
     * Stays null when the primary constructor is used directly, and the tracking call then sends
     * an empty string in its place.
     */
    private var mNewCatName: String? = null

    constructor(
        context: Context,
        listData: List<NewExclusiveBean>, newCate: String?
    ) : this(context, R.layout.item_new_yorker_list, listData) {
        // This body runs after the primary constructor has finished, so the category is set before
        // any row can be bound.
        mNewCatName = newCate
    }

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: NewExclusiveBean?) {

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
        val curPrice = data?.promotionPrice ?: ""
        val goodsPrice = mContext.getString(R.string.price_num, curPrice)
        // This list uses 18 where NewProductListAdapter uses 12; the other arguments match.
        mTVUserName.text = StringUtil.getHandlePriceText(goodsPrice, 18, 0, 1)

        //处理商品原价
        val mTVGoodsOldPrice = holder.retrieveView(R.id.mTvOldPrice) as TextView
        val oldPrice = data?.markeyPrice ?: ""
        val goodsOldPrice = mContext.getString(R.string.price_num, oldPrice)
        mTVGoodsOldPrice.text = goodsOldPrice
        // Adds strike-through to the existing paint flags.
        mTVGoodsOldPrice.paint.flags = mTVGoodsOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        //降价提醒
        val lowPriceNotice = mContext.getString(
            R.string.low_price_promote, data?.subPrice.toString()
        )
        // Set on every bind with no visibility change, so every row shows the notice, whatever
        // subPrice holds.
        holder.setText(R.id.mTvLowPrice, lowPriceNotice)
        // The smart cast reaches an overload that, beyond what NewProductListAdapter sends, also
        // takes the category name and a "product" label.
        if (mContext is NewYorkerActivity) {
            mContext.trackClickEvent(
                false, mNewCatName ?: "",
                "product_list", data?.id.toString(), "product",
                holder.adapterPosition, Constant.APP_CLASS_NAME + "GoodsDetailActivity"
            )

        }
    }
}
