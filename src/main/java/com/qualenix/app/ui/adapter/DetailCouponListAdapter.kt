/*
 * Fills coupon rows on a detail screen from CouponBean items with a styled price, an expiry date,
 * a title, a best-coupon badge and a usage condition. Each field is set on both branches of its
 * check, so a recycled row never keeps text or visibility from the item it showed before. The
 * first adapter position is treated as the best coupon, so the list order decides which coupon
 * carries the badge.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.widget.TextView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.CouponBean
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.TimeUtils

class DetailCouponListAdapter : BaseAdapter<CouponBean> {
    private val mContext: Context
    private val mLayout: Int
    private val mDatas: List<CouponBean>

    constructor(
        mContext: Context,
        mLayout: Int,
        mDatas: List<CouponBean>
    ) : super(mContext, mLayout, mDatas) {
        this.mContext = mContext
        this.mLayout = mLayout
        this.mDatas = mDatas
    }

    constructor(context: Context, listData: List<CouponBean>) : this(
        context,
        R.layout.item_detail_coupon_list,
        listData
    )

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: CouponBean?) {
        val textView = holder.retrieveView(R.id.mTvCouponPrice) as TextView
        val string =
            mContext.getString(R.string.price_num, data?.yhPrice.toString())
        // The formatted price_num string goes to StringUtil.getHandlePriceText with size 14 and
        // the range 0 to 1, which covers only its first character.
        textView.text = StringUtil.getHandlePriceText(string, 14, start = 0, end = 1)

        // A null item or a useEDate of 0 leaves the validity text empty instead of formatting a
        // date.
        if (data != null && 0L != data.useEDate) {
            val s = TimeUtils.date2String(data.useEDate, "yyyy.MM.dd")
            val string1 =
                mContext.getString(R.string.validity_day, s)
            holder.setText(R.id.mTvCouponValidity, string1)
        } else {
            holder.setText(R.id.mTvCouponValidity, "")
        }
        holder.setText(R.id.mTvUseCouponLimit, data?.title ?: "")

        //显示最优惠券
        if (holder.adapterPosition == 0) {
            holder.setVisiable(R.id.MivBest, true)
        } else {
            holder.setVisiable(R.id.MivBest, false)
        }
        // A minPrice of 0 shows the can_use text; any other value fills coupon_use_condition with
        // that minimum price.
        if (data != null && data.minPrice == 0) {
            val string2 = mContext.getString(R.string.can_use)
            holder.setText(R.id.mTvCouponCondition, string2)
        } else {
            val string2 =
                mContext.getString(
                    R.string.coupon_use_condition,
                    data?.minPrice.toString()
                )
            holder.setText(R.id.mTvCouponCondition, string2)
        }

    }
}
