/*
 * Binds a special-offer item's title and image. The image loads through GlideUtil with two extra
 * false flags, then DensityUtil.measure is applied to the icon with 90 and 90. It differs from
 * SpecailOfferListAdapter only in the layout, those two flags and the measure values.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.MainSpecailOfferBean
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.glide.GlideUtil

class SpecailOffer11ListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<MainSpecailOfferBean>) :
    BaseAdapter<MainSpecailOfferBean>(mContext, mLayout, mDatas) {

    /**
     * Fixes the layout to item_specail_offer_11_list, so callers pass only the context and the
     * data.
     */
    constructor(context: Context, listData:List<MainSpecailOfferBean>):this(context, R.layout.item_specail_offer_11_list, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: MainSpecailOfferBean?) {
        holder.setText(R.id.mTvGoodsName, data?.title?:"")
        GlideUtil.showNetImage(mContext, data?.pic?:"",holder.retrieveView<ImageView>(R.id.mIvGoodsIcon),true,false,false)
        DensityUtil.measure(holder.retrieveView(R.id.mIvGoodsIcon),90,90)
    }

}
