/*
 * Shows each item's pic in the mIvBanner image of the shared item_banner layout; a null pic is
 * passed as an empty string.
 */
package com.qualenix.app.ui.adapter

import android.content.Context

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.MainCeramicsBean
import com.qualenix.app.utils.glide.GlideUtil

class MainCeramicsAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<MainCeramicsBean>) : BaseAdapter<MainCeramicsBean>(mContext, mLayout, mDatas) {

    /**
     * Uses the same item_banner layout as MainBannerAdapter, which is why the mIvBanner id is used
     * to bind.
     */
    constructor(context: Context, listData: List<MainCeramicsBean>) : this(context, R.layout.item_banner, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: MainCeramicsBean?) {
      GlideUtil.showNetImage(mContext,data?.pic ?:"",holder.retrieveView(R.id.mIvBanner))
    }

}
