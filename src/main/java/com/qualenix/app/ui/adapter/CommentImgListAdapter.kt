/*
 * Shows one network image per URL string in a comment's thumbnail grid, loaded through GlideUtil
 * into R.id.mSdvBackground.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.utils.glide.GlideUtil

class CommentImgListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<String>) :
        BaseAdapter<String>(mContext, mLayout, mDatas) {

    constructor(context: Context, listData: List<String>)
            : this(context, R.layout.item_comment_list_img, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: String?) {
        // A null URL is passed on as an empty string; the final true is handed unchanged to
        // GlideUtil.showNetImage.
        GlideUtil.showNetImage(mContext, data ?: "", holder.retrieveView(R.id.mSdvBackground) as ImageView, true)
    }
}
