/*
 * Binds a special-offer item's title and image. The image loads through GlideUtil with the shorter
 * argument list, then DensityUtil.measure is applied to the icon with 100 and 100. It differs from
 * SpecailOffer11ListAdapter only in the layout, those load arguments and the measure values.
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

class SpecailOfferListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<MainSpecailOfferBean>) :
    BaseAdapter<MainSpecailOfferBean>(mContext, mLayout, mDatas) {

    /**
     * Fixes the layout to item_specail_offer_list, so callers pass only the context and the data.
     */
    constructor(context: Context, listData:List<MainSpecailOfferBean>):this(context, R.layout.item_specail_offer_list, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: MainSpecailOfferBean?) {
        holder.setText(R.id.mTvGoodsName, data?.title?:"")
        GlideUtil.showNetImage(mContext, data?.pic?:"",holder.retrieveView<ImageView>(R.id.mIvGoodsIcon),true)
        DensityUtil.measure(holder.retrieveView(R.id.mIvGoodsIcon),100,100)
    }

}
