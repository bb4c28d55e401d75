/*
 * Shows a list of image URL strings as banner pages. BaseAdapter inflates item_banner by default,
 * and this class only loads each URL into the row's image view through GlideUtil.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.utils.glide.GlideUtil

class DetailBannerAdapter : BaseAdapter<String>{
    private val mContext: Context
    private val mLayout: Int
    private val mDatas: List<String>

    constructor(
        mContext: Context,
        mLayout: Int,
        mDatas: List<String>
    ) : super(mContext, mLayout, mDatas) {
        this.mContext = mContext
        this.mLayout = mLayout
        this.mDatas = mDatas
    }

    constructor(context: Context, listData: List<String>) : this(
        context,
        R.layout.item_banner,
        listData
    )

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: String?) {
        // The view under mIvBanner must be an ImageView for the cast in the call below.
        val view: View = holder.retrieveView(R.id.mIvBanner)
        // A null URL is passed on as an empty string rather than skipped, so the load call still
        // runs for that row.
        GlideUtil.showNetImage(
            mContext,
            data ?: "",
            view as ImageView,
            true
        )
    }
}
