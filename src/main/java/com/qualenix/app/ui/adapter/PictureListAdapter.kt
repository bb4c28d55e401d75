/*
 * Shows a list of image URL strings, loading each into the row's picture view through GlideUtil. A
 * row bound with a null holder is skipped.
 */
package com.qualenix.app.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qualenix.app.R
import com.qualenix.app.utils.glide.GlideUtil

class PictureListAdapter(mListData: MutableList<String>, private val mPicAmount: Int = 0) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_picture, mListData) {
    override fun convert(helper: BaseViewHolder?, item: String) {
        if (helper == null) return
        GlideUtil.showNetImage(mContext, item, helper.getView<View>(R.id.mIVPicture) as ImageView, true, true)
    }

}
