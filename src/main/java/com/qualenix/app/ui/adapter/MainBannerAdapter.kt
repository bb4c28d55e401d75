/*
 * Loads each banner's pic URL into mIvBanner of the item_banner layout; a null bean or pic passes
 * an empty string to GlideUtil.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.BannerBean
import com.qualenix.app.utils.glide.GlideUtil

/**
 * 描述: 中心活画面顶部Banner适配器
 */
class MainBannerAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<BannerBean>) : BaseAdapter<BannerBean>(mContext, mLayout, mDatas) {

    /**
     * Uses item_banner as the row layout.
     */
    constructor(context: Context, listData: List<BannerBean>) : this(context, R.layout.item_banner, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: BannerBean?) {
        val mContext = this.mContext
        val pic = data?.pic ?:""
        // Calls the three-argument showNetImage, unlike MainActiveListAdapter, which passes an
        // extra true.
        GlideUtil.showNetImage(mContext, pic, holder.retrieveView<ImageView>(R.id.mIvBanner))
    }

}
