/*
 * Renders the coupon inside each activity gift entry as a card with a usage rule, an expiry date
 * and a styled price. A missing coupon gives the all_can_use rule text, a blank date and an empty
 * price.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.widget.TextView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.ActiveGiftBean
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.TimeUtils

class RedPackRainListAdapter(private val mContext: Context, private val mLayout: Int,
                             private val mDatas: List<ActiveGiftBean>) : BaseAdapter<ActiveGiftBean>(mContext, mLayout, mDatas) {

    constructor(context: Context,listData: List<ActiveGiftBean>) : this(context,R.layout.item_red_pack_rain_list,listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, activeGiftBean: ActiveGiftBean?) {
        val couponBean = activeGiftBean?.coupon
        // A null or non-positive minimum cost counts as no threshold. For example, miniCost 0
        // shows all_can_use, while miniCost 100 fills active_coupon_rule with 100 and the coupon
        // value.
        if ((couponBean?.miniCost?:0)<=0) {
            holder.setText(R.id.mTvCouponRule, mContext.getString(R.string.all_can_use))
        } else {
            holder.setText(R.id.mTvCouponRule, mContext.getString(R.string.active_coupon_rule, couponBean?.miniCost.toString(), couponBean?.value.toString()))
        }
        // An expireTime of 0 shows no date, and any other value is formatted as yyyy.MM.dd.
        if (couponBean==null || couponBean.expireTime==0L) {
            holder.setText(R.id.mTvCouponDate, "")
        }else{
            holder.setText(R.id.mTvCouponDate, mContext.getString(R.string.validity_day, TimeUtils.date2String(couponBean.expireTime, "yyyy.MM.dd")))
        }
        val mTvCouponPrice = holder.retrieveView(R.id.mTvCouponPrice) as TextView
        mTvCouponPrice.text = couponBean?.value?.let { StringUtil.getHandlePriceText(mContext.getString(R.string.price_num, it.toString()),20,0,1) } ?: ""
    }
}
