/*
 * Binds one row per HuabeiStagingBean with its period and poundage texts. It shows a free marker
 * when isFree is 1 and swaps the root background by isCheck. The price text gets a fixed width so
 * that three rows fit across the screen.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.view.View

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.HuabeiStagingBean
import com.qualenix.app.utils.DensityUtil

class HuabeiStagingListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<HuabeiStagingBean>) : BaseAdapter<HuabeiStagingBean>(mContext, mLayout, mDatas) {

    constructor(context: Context, listData: List<HuabeiStagingBean>) : this(context, R.layout.item_huabei_staging_list, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: HuabeiStagingBean?) {
        holder.setText(R.id.mTvStagingNum, data?.periodText ?: "")
        holder.setText(R.id.mTvStagingPrice, data?.poundageText ?: "")
        // Only an exact value of 1 shows the marker. A null item hides it and gets the unselected
        // background.
        if (data?.isFree == 1) {
            holder.setVisiable(R.id.mTvFreeStaging, true)
        } else {
            holder.setVisiable(R.id.mTvFreeStaging, false)
        }
        if (data?.isCheck == true) {
            holder.retrieveView<View>(R.id.mViewRoot).setBackgroundResource(R.drawable.shape_selected_black_circle_btn_bg)
        } else {
            holder.retrieveView<View>(R.id.mViewRoot).setBackgroundResource(R.drawable.shape_black_circle_btn_bg)
        }
        // For example, at density 3 a 1080px screen minus 150px for 50dp leaves 930, which gives a
        // width of 310px.
        val screenW = DensityUtil.screenW - DensityUtil.dip2px(50f)
        DensityUtil.setViewWidth(holder.retrieveView(R.id.mTvStagingPrice), screenW / 3)
    }
}
