/*
 * Binds one coupon row per CouponBean in the coupon picker list. Each bind greys out or enables
 * the row by the bean's enable flag and fills price, title, expiry, threshold and reason text.
 * Tapping the row or its checkbox posts a KEY_ACTION_CHOOSE_COUPONE_GO_USE bus event carrying the
 * bean. Click and impression tracking go through the ChooseCouponListActivity passed to the
 * secondary constructor.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.CouponBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.activity.ChooseCouponListActivity
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel

//选择优惠券
class ChooseCouponListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<CouponBean>)
    : BaseAdapter<CouponBean>(mContext, mLayout, mDatas) {
    /**
     * Null when the primary constructor is used, in which case every tracking call below is
     * skipped through the safe call.
     */
    private var mChooseCouponListActivity: ChooseCouponListActivity? = null

    /**
     * Fixes the row layout to R.layout.item_choose_coupone_list and keeps the activity for
     * tracking.
     */
    constructor(context: Context, listData: List<CouponBean>, activity: ChooseCouponListActivity)
            : this(context,R.layout.item_choose_coupone_list, listData) {
        this.mChooseCouponListActivity = activity
    }

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: CouponBean?) {

        // Only isSubsidy == 1 shows the platform badge; any other value, or a null bean, hides it.
        if (data?.isSubsidy == 1) {
            holder.setVisiable(R.id.mIvPlatformCoupon, true)
        } else {
            holder.setVisiable(R.id.mIvPlatformCoupon, false)
        }

        // A null bean falls into the greyed branch, the same as a coupon whose enable flag is
        // false.
        if (null != data && data.enable) {
            (holder.retrieveView(R.id.mViewTop) as ImageView).setColorFilter(null)
            (holder.retrieveView(R.id.mViewBottom) as ImageView).setColorFilter(null)
            (holder.retrieveView(R.id.mCbCheckItemGoods) as CheckBox).visibility = View.VISIBLE
            (holder.retrieveView(R.id.mCbCheckItemGoods) as CheckBox).isEnabled = true
            // A disabled view does not fire its click listener, so the row handler set further
            // down runs only for enabled coupons.
            holder.itemView.isEnabled = true
        } else {
            (holder.retrieveView(R.id.mCbCheckItemGoods) as CheckBox).visibility = View.INVISIBLE
            (holder.retrieveView(R.id.mCbCheckItemGoods) as CheckBox).isEnabled = false
            // Grey filters tint the top and bottom images, and the checkbox is hidden but still
            // takes its space.
            holder.itemView.isEnabled = false
            (holder.retrieveView(R.id.mViewTop) as ImageView).setColorFilter(ContextCompat.getColor(mContext, R.color.color_cc_cc_cc))
            (holder.retrieveView(R.id.mViewBottom) as ImageView).setColorFilter(ContextCompat.getColor(mContext, R.color.color_cc_cc_cc))
        }
        (holder.retrieveView(R.id.mCbCheckItemGoods) as CheckBox).isChecked = data?.isCheck ?: false
        // The price is formatted into R.string.price_num; a bean with price 20 passes the text
        // "20".
        holder.setText(R.id.mTvCouponPrice, mContext.getString(R.string.price_num, data?.yhPrice?.toString()))
        holder.setText(R.id.mTvNewCoupon, data?.title ?: "")
        //判断优惠卷的过期时间
        val str = "yyyy.MM.dd"
        // A useEDate of 0 means no expiry date is shown; otherwise it is formatted with the
        // yyyy.MM.dd pattern into R.string.validity_day.
        if (data != null && data.useEDate != 0L) {
            holder.setText(R.id.mTvCouponTime, mContext.getString(R.string.validity_day, TimeUtils.date2String(data.useEDate, str)))
        } else {
            holder.setText(R.id.mTvCouponTime, "")
        }

        //限制使用门槛
        if ((data?.minPrice ?: 0) > 0) {
            // For example, a minPrice of 100 shows R.string.full_can_use with "100"; 0 or null
            // shows R.string.all_can_use.
            holder.setText(R.id.mTvCouponPermission, mContext.getString(R.string.full_can_use, data?.minPrice?.toString()))

        } else {
            holder.setText(R.id.mTvCouponPermission, mContext.getString(R.string.all_can_use))
        }

        holder.setText(R.id.mTvCouponDesc, data?.notUseReason ?: "")

        // The checkbox is ticked directly here, because a tap on the row does not toggle the
        // checkbox on its own.
        holder.itemView.setOnClickListener {
            BusUtil.post(EventBusModel("KEY_ACTION_CHOOSE_COUPONE_GO_USE", data))
            (holder.retrieveView(R.id.mCbCheckItemGoods) as CheckBox).isChecked = true
            mChooseCouponListActivity?.trackClickEvent(
                    true, "coupon_list", data?.id.toString(), "coupon",
                    holder.adapterPosition + 1, "${Constant.APP_CLASS_NAME}OrderConfirmActivity"
            )
        }

        (holder.retrieveView(R.id.mCbCheckItemGoods) as CheckBox).setOnClickListener {
            // A tap on the checkbox toggles it itself, so this handler only posts the same event
            // as a row tap.
            BusUtil.post(EventBusModel("KEY_ACTION_CHOOSE_COUPONE_GO_USE", data))
        }

        // Sends an impression event on every bind, with the first argument false where the row
        // click passes true. The position is reported 1-based, so the first row reports 1.
        mChooseCouponListActivity?.trackClickEvent(
                false, "coupon_list", data?.id.toString(), "coupon",
                holder.adapterPosition + 1, "${Constant.APP_CLASS_NAME}OrderConfirmActivity",
                if (data?.enable == true) {
                    "enable"
                } else {
                    "uenable"
                }
        )
    }


}
