/*
 * Binds one activity row: image, title, a remaining-time label from eDate, and a promotion summary
 * built from parallel lists chosen by activeType. When the context is a GoodsListActivity, each
 * bind reports a tracking event to it. A HomeFragment passed to the secondary constructor also
 * gets a view event with the position shifted down by one.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.MainTopicBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.activity.GoodsListActivity
import com.qualenix.app.ui.fragment.HomeFragment
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.glide.GlideUtil

/**
 * 描述: 中心页面商品列表适配器
 */
class MainGoodsListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<MainTopicBean>) : BaseAdapter<MainTopicBean>(mContext, mLayout, mDatas) {

    /**
     * Set only through the secondary constructor; the primary constructor leaves it null, so no
     * fragment event is sent.
     */
    private var mHomeFragment :HomeFragment ?=null

    /**
     * Uses item_main_goods_list as the row layout.
     */
    constructor(context: Context, listData: List<MainTopicBean>,homeFragment: HomeFragment?=null) : this(context, R.layout.item_main_goods_list, listData) {
        mHomeFragment = homeFragment
    }

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: MainTopicBean?) {
        val mContext = this.mContext
        val pic = data?.pic ?:""
        GlideUtil.showNetImage(mContext, pic, holder.retrieveView<ImageView>(R.id.mIvGoodsImg))
        val title = data?.title ?:""
        holder.setText(R.id.mTvGoodsTitle,title)
        val eDate = data?.eDate ?:""
        // A null eDate is passed to string2Date as "".
        val distanceTime = TimeUtils.getDistanceTime(TimeUtils.string2Date(eDate))
        // Results below 1 show not_enough_1_day; otherwise the number is put into the remind_day
        // format.
        if (distanceTime < 1) {
            holder.setText(R.id.mTvTimeLimit,mContext.getString(R.string.not_enough_1_day))
        } else {
            holder.setText(R.id.mTvTimeLimit,mContext.getString(R.string.remind_day, distanceTime.toString()))
        }
        //判断活动类型
        val appDiscountsFullPrice :List<String>?
        val appDiscountsUsePrice :List<String>?
        val appDiscountsFullNum : List<String>?
        val appDiscountsFullRebate :List<String>?
        if(data !=null && data.activeType == 0){
            appDiscountsFullPrice =data.appDiscountsFullPrice
            appDiscountsUsePrice =data.appDiscountsUsePrice
                 if (appDiscountsFullPrice != null && appDiscountsFullPrice.isNotEmpty() && appDiscountsUsePrice !=null && appDiscountsUsePrice.isNotEmpty()) {
                    val builder =StringBuilder()
                    // Loops over the full-price list, so the use-price list must be at least as
                    // long, or the index throws.
                    for (i in 0 until appDiscountsFullPrice.size) {
                        builder.append("满").append(appDiscountsFullPrice[i])
                        builder.append("减").append(appDiscountsUsePrice[i])
                        builder.append("、")
                    }
                     // Drops the trailing "、" added by the last pass of the loop.
                     holder.setText(R.id.mTvReducedActive,builder.toString().substring(0,builder.length -1))
                } else {
                    holder.setText(R.id.mTvReducedActive,"")
                 }
        } else if (data !=null && 1 == data.activeType) {
            appDiscountsFullNum =data.appDiscountsFullNum
            appDiscountsFullRebate =data.appDiscountsFullRebate
            if (appDiscountsFullRebate != null && appDiscountsFullRebate.isNotEmpty() && appDiscountsFullNum !=null && appDiscountsFullNum.isNotEmpty()) {
                val builder =StringBuilder()
                for (i in 0 until appDiscountsFullNum.size) {
                    builder.append("满").append(appDiscountsFullNum[i])
                    builder.append("件").append("打").append(appDiscountsFullRebate[i]).append("折")
                    builder.append("、")
                }
                holder.setText(R.id.mTvReducedActive,builder.toString().substring(0,builder.length -1))
            } else {
                holder.setText(R.id.mTvReducedActive,"")
            }
        }else{
            // Any other type, or a null bean, clears the label.
            holder.setText(R.id.mTvReducedActive,"")
        }
        if (mContext is GoodsListActivity) {
            (mContext as? GoodsListActivity)?.trackClickEvent(false, holder.adapterPosition, data?.id.toString()
            )
        }
        if (mHomeFragment !=null){
            // Reports the adapter position minus one, so position 3 is sent as 2.
            mHomeFragment?.trackViewEvent(false, holder.adapterPosition -1,"activity_list", 5,
                    data?.id.toString(), "activity",
                    Constant.APP_CLASS_NAME + "SpecialPerformanceActivity")
        }
    }
}
