/*
 * Binds coupon beans to list rows: platform badge, face value, title, expiry, minimum-spend rule,
 * unusable reason and an optional go-use button. Expiry shows a live countdown when the end time
 * is near and a formatted date otherwise, and the view tag keeps a countdown from writing into a
 * recycled row. The go-use button appears only for a non-empty href and routes through UrlUtils
 * before opening a web page. When hosted by MyCouponListActivity, each bind reports tracking with
 * false and each button click with true.
 */
package com.qualenix.app.ui.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.TextView
import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.CouponBean
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.listener.OnCountDownCallBackImp
import com.qualenix.app.ui.activity.MyCouponListActivity
import com.qualenix.app.ui.activity.WebWithTitleActivity
import com.qualenix.app.utils.CountDownUtil
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.UrlUtils
import java.util.Date

class MyCouponListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<out CouponBean>) :
    BaseAdapter<CouponBean>(mContext, mLayout, mDatas) {

    constructor(context: Context, listData: List<CouponBean>) : this(context, R.layout.item_coupone_list, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: CouponBean?) {
        // Only an isSubsidy of exactly 1 shows the platform badge; a null bean or any other value
        // hides it, which also resets a recycled row.
        if (data?.isSubsidy == 1) {
            holder.setVisiable(R.id.mIvPlatformCoupon, true)
        } else {
            holder.setVisiable(R.id.mIvPlatformCoupon, false)
        }

        /** 优惠券面值  */
        val mTvCouponPrice = holder.retrieveView(R.id.mTvCouponPrice) as TextView
        mTvCouponPrice.text = StringUtil.getHandlePriceText(mContext.getString(R.string.price_num, data?.yhPrice?.toString()), 22, 0, 1)
        /** 优惠券标题  */
        holder.setText(R.id.mTvNewCoupon, data?.title ?: "")


        /** 使用结束日期  */
        val mTvCouponDate = holder.retrieveView(R.id.mTvCouponDate) as View
        // Tagging the date view with the bound bean lets the countdown callback below detect that
        // the row has since been rebound to another coupon.
        mTvCouponDate.tag = data
        if (data != null && data.useEDate != 0L) {
            // useEDate is taken as seconds and multiplied by 1000 to get milliseconds, e.g. 86400
            // becomes 86400000; an end date of 0 skips to clearing the text.
            if (TimeUtils.getDistanceTime(Date(data.useEDate * 1000)) < 1) {
                CountDownUtil.start(data.useEDate * 1000, object : OnCountDownCallBackImp() {
                    override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
                        // A countdown started for an earlier bind may still tick after the row is
                        // recycled, so a stale callback returns here instead of overwriting
                        // another coupon's date.
                        if (mTvCouponDate.tag !== data) return
                        holder.setText(R.id.mTvCouponDate, "")
                        val validityStr = StringBuilder()
                        // Hours, minutes and seconds are zero-padded to two digits, so 5, 7 and 9
                        // give 05:07:09; the day count is not shown.
                        validityStr.append(if (hour < 10) "0$hour" else hour.toString())
                        validityStr.append(":")
                        validityStr.append(if (minute < 10) "0$minute" else minute.toString())
                        validityStr.append(":")
                        validityStr.append(if (second < 10) "0$second" else second.toString())
                        holder.setText(R.id.mTvCouponDate, mContext.getString(R.string.validity_second, validityStr.toString()))
                    }
                })
            } else {
                holder.setText(R.id.mTvCouponDate, mContext.getString(R.string.validity_day, TimeUtils.date2String(data.useEDate, "yyyy.MM.dd")))
            }
        } else
            holder.setText(R.id.mTvCouponDate, "")


        /** 可以使用的区域  */
        if (data?.minPrice ?: 0 > 0) {
            // A null minPrice is treated as 0 before the comparison, so both null and 0 fall to
            // the all-can-use text.
            holder.setText(R.id.mTvCouponPermission, mContext.getString(R.string.full_can_use, data?.minPrice.toString()))
        } else {
            holder.setText(R.id.mTvCouponPermission, mContext.getString(R.string.all_can_use))
        }

        holder.setText(R.id.mTvCouponDesc, data?.notUseReason ?: "")

        val href = data?.href

        if (href != null) {
            if (href.isNotEmpty()) {
                holder.setVisiable(R.id.mTvGoUse, true)
                val mTvGoUse = holder.retrieveView(R.id.mTvGoUse) as TextView
                mTvGoUse.setOnClickListener(View.OnClickListener { v: View? ->
                    if (UrlUtils.processUrl(mContext as Activity, href))
                        WebWithTitleActivity.startActivity(mContext, ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + href)

                    if (mContext is MyCouponListActivity) mContext.trackClickEvent(true, data?.id.toString(), holder.adapterPosition, href)

                    // Every go-use click marks the sale source as user_center and clears the sale
                    // params.
                    SharedPreferenceUtil.saveSellFrom("user_center")
                    SharedPreferenceUtil.saveSellParams(null)
                })
            } else
                holder.setVisiable(R.id.mTvGoUse, false)
        } else
            holder.setVisiable(R.id.mTvGoUse, false)

        if (mContext is MyCouponListActivity) mContext.trackClickEvent(false, data?.id.toString(), holder.adapterPosition, href ?: "")
    }
}
