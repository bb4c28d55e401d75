/*
 * Binds one logistics tracking entry to a row: the time string is split into day and clock parts,
 * the status line is shown only when non-empty, the context text is rendered as HTML, and the img
 * code then picks the icon and styling. Shared styling is reset before the img branch, so each
 * branch only applies its own changes. setCurrentOldStauts gives the "current" codes (2 to 5 and
 * 51) dark text with a 16f day label, and the "past" codes (11 to 41) gray text with a 12f day
 * label.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.OrderLogisticsBean

/**
 * 描述: 物流Adapter
 */
class LogisticsListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<OrderLogisticsBean>) : BaseAdapter<OrderLogisticsBean>(mContext, mLayout, mDatas) {

    /**
     * Uses item_logistics_list as the row layout.
     */
    constructor(context: Context, listData: List<OrderLogisticsBean>) : this(context, R.layout.item_logistics_list, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: OrderLogisticsBean?) {
        // Splits on single spaces, so a time of "D T" gives day "D" and time "T"; any pieces after
        // the second are ignored.
        val logistics = data?.time?.split(" ")
        var logisticsDay = ""
        var logisticsTime = ""
        // A null time, or one with no space, leaves both labels blank.
        if (logistics != null && logistics.size > 1) {
            logisticsDay = logistics[0]
            logisticsTime = logistics[1]
        }
        val mIvLogisticsStatusIcon = holder.retrieveView<ImageView>(R.id.mIvLogisticsStatusIcon)
        val mTvLogisticsDay = holder.retrieveView<TextView>(R.id.mTvLogisticsDay)
        val mTvLogisticsTime = holder.retrieveView<TextView>(R.id.mTvLogisticsTime)
        val mTvLogisticsStatus = holder.retrieveView<TextView>(R.id.mTvLogisticsStatus)
        val mTvLogisticsInfo = holder.retrieveView<TextView>(R.id.mTvLogisticsInfo)
        val mViewTimeLine = holder.retrieveView<View>(R.id.mViewTimeLine)
        mTvLogisticsDay.text = logisticsDay
        mTvLogisticsTime.text = logisticsTime
        val status = data?.status
        // GONE rather than INVISIBLE, so a row without a status takes no space for it.
        if (status != null && status.isNotEmpty()) {
            mTvLogisticsStatus.visibility = View.VISIBLE
            mTvLogisticsStatus.text = status
        } else {
            mTvLogisticsStatus.visibility = View.GONE
        }
        var context = data?.context
        // Replaces a null context with "", so Html.fromHtml always gets a non-null String.
        if (context.isNullOrEmpty()) context = ""

        mTvLogisticsInfo.text = Html.fromHtml(context)

        // 首先重置样式
        mViewTimeLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_99_99_99))
        // Code 1 hides these views, so they are made visible again before every branch runs.
        mTvLogisticsDay.visibility = View.VISIBLE
        mTvLogisticsTime.visibility = View.VISIBLE
        mTvLogisticsInfo.visibility = View.VISIBLE
        mViewTimeLine.visibility = View.VISIBLE

        // Any img value not listed here, including null, leaves the icon and text colors untouched
        // by this call.
        when (data?.img) {
            // Middle entry: gray day, time and info text at 12f, with the status at 16f.
            0 -> {
                mIvLogisticsStatusIcon.setImageResource(R.mipmap.icon_logistics_middle_status)
                mTvLogisticsDay.textSize = 12f
                mTvLogisticsTime.textSize = 12f
                mTvLogisticsStatus.textSize = 16f
                mTvLogisticsDay.setTextColor(ContextCompat.getColor(mContext, R.color.color_99_99_99))
                mTvLogisticsTime.setTextColor(ContextCompat.getColor(mContext, R.color.color_99_99_99))
                mTvLogisticsInfo.setTextColor(ContextCompat.getColor(mContext, R.color.color_99_99_99))
            }
            // INVISIBLE keeps the day and time widths, so the text column stays aligned even
            // though nothing is shown there.
            1 -> {  //当前
                mIvLogisticsStatusIcon.setImageResource(R.mipmap.icon_logistic_get)
                mTvLogisticsDay.visibility = View.INVISIBLE
                mTvLogisticsTime.visibility = View.INVISIBLE
                mTvLogisticsStatus.visibility = View.GONE
                mViewTimeLine.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_dc_03_0b))
                mTvLogisticsInfo.setTextColor(ContextCompat.getColor(mContext, R.color.color_33_33_33))
            }
            // Codes 2, 3, 4 and 5 differ only in their icon and share the dark current style.
            2 -> {   //当前
                mIvLogisticsStatusIcon.setImageResource(R.mipmap.icon_logistic_light_took_a)
                setCurrentOldStauts(true, holder)
            }
            3 -> {     //当前
                mIvLogisticsStatusIcon.setImageResource(R.mipmap.icon_logistic_light_sending)
                setCurrentOldStauts(true, holder)
            }
            4 -> {//当前
                mIvLogisticsStatusIcon.setImageResource(R.mipmap.icon_logistic_receiving)
                setCurrentOldStauts(true, holder)
            }
            5 -> {   //当前
                mIvLogisticsStatusIcon.setImageResource(R.mipmap.icon_logistic_light_sent)
                setCurrentOldStauts(true, holder)
            }
            // Codes 11, 21, 31 and 41 use the gray past style.
            11 -> { //过去
                mIvLogisticsStatusIcon.setImageResource(R.mipmap.icon_logistic_light_get)
                setCurrentOldStauts(false, holder)
            }
            21 -> { //过去
                mIvLogisticsStatusIcon.setImageResource(R.mipmap.icon_logistic_took_a)
                setCurrentOldStauts(false, holder)
            }
            31 -> { //过去
                mIvLogisticsStatusIcon.setImageResource(R.mipmap.icon_logistic_sending)
                setCurrentOldStauts(false, holder)
            }
            41 -> {  //过去
                mIvLogisticsStatusIcon.setImageResource(R.mipmap.icon_logistic_gray_receiving)
                setCurrentOldStauts(false, holder)
            }
            // Unlike the other two-digit codes, 51 uses the dark current style.
            51 -> {     //当前
                mIvLogisticsStatusIcon.setImageResource(R.mipmap.icon_logistic_sent)
                setCurrentOldStauts(true, holder)
            }
        }

    }

    /**
     * Looks each view up from the holder again. It changes the text colors and the day text size
     * but not the time text size, so the time keeps whatever size it already had.
     */
    private fun setCurrentOldStauts(isCurrent: Boolean, holder: BaseViewHolder) {
        if (isCurrent) {
            (holder.retrieveView<TextView>(R.id.mTvLogisticsStatus)).setTextColor(ContextCompat.getColor(mContext, R.color.color_33_33_33))
            (holder.retrieveView<TextView>(R.id.mTvLogisticsInfo)).setTextColor(ContextCompat.getColor(mContext, R.color.color_33_33_33))
            (holder.retrieveView<TextView>(R.id.mTvLogisticsDay)).textSize = 16f
            (holder.retrieveView<TextView>(R.id.mTvLogisticsDay)).setTextColor(ContextCompat.getColor(mContext, R.color.color_33_33_33))
            (holder.retrieveView<TextView>(R.id.mTvLogisticsTime)).setTextColor(ContextCompat.getColor(mContext, R.color.color_33_33_33))
        } else {
            (holder.retrieveView<TextView>(R.id.mTvLogisticsStatus)).setTextColor(ContextCompat.getColor(mContext, R.color.color_99_99_99))
            (holder.retrieveView<TextView>(R.id.mTvLogisticsInfo)).setTextColor(ContextCompat.getColor(mContext, R.color.color_99_99_99))
            (holder.retrieveView<TextView>(R.id.mTvLogisticsDay)).textSize = 12f
            (holder.retrieveView<TextView>(R.id.mTvLogisticsDay)).setTextColor(ContextCompat.getColor(mContext, R.color.color_99_99_99))
            (holder.retrieveView<TextView>(R.id.mTvLogisticsTime)).setTextColor(ContextCompat.getColor(mContext, R.color.color_99_99_99))
        }
    }

}
