/*
 * Binds new-coupon beans to rows showing the amount, an expiry date formatted yyyy-MM-dd and the
 * title. Unlike the other adapters here, it sets no listeners and sends no tracking.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.NewCouponBean
import com.qualenix.app.utils.TimeUtils

class NewCouponListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<out NewCouponBean>) :
    BaseAdapter<NewCouponBean>(mContext, mLayout, mDatas) {

    constructor(context: Context, listData: List<NewCouponBean>) : this(context, R.layout.item_new_coupon_list, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: NewCouponBean?) {
        holder.setText(R.id.mTvPriceNum, data?.yhPrice.toString())
        // A null bean passes timestamp 0L to date2String instead of leaving the date text empty.
        holder.setText(R.id.mTvCouponDate, mContext.getString(R.string.validity_day, TimeUtils.date2String(data?.useEDate ?: 0L, "yyyy-MM-dd")))
        holder.setText(R.id.mTvUseCouponLimit, data?.title?:"")

    }
}
