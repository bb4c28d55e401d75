/*
 * Loads each image URL string into the mImage view of item_goods_image rows; BaseAdapter does the
 * inflating and list handling, and this class only binds.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.utils.glide.GlideUtil

/**
 * @class  GoodsImgListAdapter
 * @description  商品图片列表
 */
class GoodsImgListAdapter : BaseAdapter<String> {

    private val mContext: Context
    private val mLayout: Int
    private val mDatas: List<String>

   constructor(mContext: Context, mLayout: Int, mDatas: List<String>) : super(mContext, mLayout, mDatas) {
        this.mContext = mContext
        this.mLayout = mLayout
        this.mDatas = mDatas
    }

    constructor(context: Context, listData: List<String>) : this(context, R.layout.item_goods_image, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: String?) {
        // A null URL becomes an empty string, the mImage view must be an ImageView for the cast,
        // and both boolean flags reach GlideUtil as given.
        GlideUtil.showNetImage(mContext,data?: "",
            holder.retrieveView(R.id.mImage) as ImageView,true,true)
    }

}
