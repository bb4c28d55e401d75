/*
 * Binds a list of HuabeiStagingBean items to rows through BaseAdapter, which receives the same
 * context, layout and list that this class also keeps in its own fields.
 */
package com.qualenix.app.ui.adapter

import android.content.Context

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.HuabeiStagingBean

/**
 * @class  CouponStagingListAdapter
 * @description  花呗分期列表
 */
class CouponStagingListAdapter : BaseAdapter<HuabeiStagingBean> {

    private val mContext: Context
    private val mLayout: Int
    private val mDatas: List<HuabeiStagingBean>

   constructor(mContext: Context, mLayout: Int, mDatas: List<HuabeiStagingBean>) : super(mContext, mLayout, mDatas) {
        this.mContext = mContext
        this.mLayout = mLayout
        this.mDatas = mDatas
    }

    /**
     * Convenience constructor that fixes the row layout to item_coupon_staging_list.
     */
    constructor(context: Context, listData: List<HuabeiStagingBean>) : this(context, R.layout.item_coupon_staging_list, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: HuabeiStagingBean?) {
        // Each row shows the period label and its full text, joined by a full-width colon.
        holder.setText(R.id.mIvStaging,"${data?.periodLabel}：${data?.period_full_text}")
    }

}
