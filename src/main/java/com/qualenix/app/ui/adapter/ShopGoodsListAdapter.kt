/*
 * Binds one goods row in a shop listing: the image, the name, the current price styled through
 * StringUtil, and the market price struck through. It also shows the discount followed by 折, and
 * the sales rate both as a percentage and on a progress bar. When built with a
 * ShopInfoGoodsFragment, each bind also reports a tracking event to that fragment.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.widget.ImageView
import android.widget.TextView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.ShopGoodsBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.fragment.ShopInfoGoodsFragment
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.widget.ColorFullProgress

class ShopGoodsListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<ShopGoodsBean>) :
    BaseAdapter<ShopGoodsBean>(mContext, mLayout, mDatas) {

    constructor(context: Context, listData:List<ShopGoodsBean>, fragment:ShopInfoGoodsFragment):this(context, R.layout.item_shop_goods_list, listData){
        this.mShopInfoGoodsFragment = fragment
    }
    private var mShopInfoGoodsFragment:ShopInfoGoodsFragment? = null

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: ShopGoodsBean?) {
        GlideUtil.showNetImage(mContext, data?.pic?:"",holder.retrieveView<ImageView>(2131296780),true)
        holder.setText(R.id.mTvGoodsName, data?.title?:"")

        val tvGoodsRealPrice = holder.retrieveView<TextView>(R.id.mTvGoodsRealPrice)
        tvGoodsRealPrice.text = StringUtil.getHandlePriceText(mContext.getString(R.string.price_num,data?.price),14,0,1)

        val tvGoodsOldPrice = holder.retrieveView<TextView>(R.id.mTvGoodsOldPrice)
        tvGoodsOldPrice.text = mContext.getString(R.string.price_num,data?.markeyPrice.toString())
        // ORing keeps the paint's existing flags while adding strikethrough.
        tvGoodsOldPrice.paint.flags = tvGoodsOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG

        holder.setText(R.id.mTvGoodsRate, "${data?.priceRate.toString()}折")
        // A null saleRate shows as 0% and leaves the progress bar at 0.
        holder.setText(R.id.mTvGoodsNumValue, "${data?.saleRate?:0}%")
        holder.retrieveView<ColorFullProgress>(R.id.mPbProgress).setProgress(data?.saleRate?:0)

        if(mShopInfoGoodsFragment != null){
            // Fires on every bind, so a row scrolled back into view reports again. The position is
            // one-based, so the first row reports 1.
            mShopInfoGoodsFragment?.trackClickEvent(false,Constant.APP_CLASS_NAME+"GoodsDetailActivity", data?.id.toString(),holder.adapterPosition+1)
        }
    }

}
