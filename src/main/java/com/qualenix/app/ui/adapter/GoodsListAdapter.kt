/*
 * Binds MainTopicBean goods into item_goods_list rows: image, title, a days-left label and a
 * promotion summary. Each text field is cleared before its condition is checked, so a recycled row
 * does not show the previous item's countdown or offer. The promotion text is built from parallel
 * price or piece-count lists, chosen by activeType. The top corner radius of the image depends on
 * whether the row is first.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.widget.ImageView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.MainTopicBean
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.widget.CustomRoundAngleImageView

/**
 * 商品列表适配器
 */
class GoodsListAdapter : BaseAdapter<MainTopicBean> {

    private val mContext: Context
    private val mLayout: Int
    private val mDatas: List<MainTopicBean>

    constructor(
        mContext: Context,
        mLayout: Int,
        mDatas: List<MainTopicBean>
    ) : super(mContext, mLayout, mDatas) {
        this.mContext = mContext
        this.mLayout = mLayout
        this.mDatas = mDatas
    }

    constructor(context: Context, listData: List<MainTopicBean>) : this(
        context,
        R.layout.item_goods_list,
        listData
    )

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: MainTopicBean?) {
        //首项显示顶部圆角
        if (holder.adapterPosition == 0) {
            (holder.retrieveView(R.id.mImage) as CustomRoundAngleImageView).setTopRadius(
                DensityUtil.dip2px(10f).toFloat()
            )
        } else {
            (holder.retrieveView(R.id.mImage) as CustomRoundAngleImageView).setTopRadius(
                DensityUtil.dip2px(0f).toFloat()
            )
        }
        // The image is loaded after the radius is set on the same view, and a null pic becomes an
        // empty URL.
        GlideUtil.showNetImage(mContext,data?.pic?:"",
            holder.retrieveView(R.id.mImage) as ImageView)
        holder.setText(R.id.mTvGoodsName,data?.title?:"")
        // A null or empty eDate leaves the countdown text empty. A remaining time under 1
        // shows the not_enough_1_day text instead of a day count.
        holder.setText(R.id.mTvTimeLimit,"")
        if (!data?.eDate.isNullOrEmpty()) {
            // The end date string is parsed and passed to getDistanceTime; a result of 3, for
            // example, fills remind_day with 3.
            val distanceTime = TimeUtils.getDistanceTime(TimeUtils.string2Date(data?.eDate!!))
            if (distanceTime < 1) {
                val string = mContext.getString(R.string.not_enough_1_day)
                holder.setText(R.id.mTvTimeLimit,string)
            }else{
                val string = mContext.getString(R.string.remind_day,distanceTime.toString())
                holder.setText(R.id.mTvTimeLimit,string)
            }
        }
        holder.setText(R.id.mTvReducedActive,"")
        //满减优惠
        if (data?.activeType == 0) {
            //获取满减金额
            val appDiscountsFullPrice = data?.appDiscountsFullPrice
            //获取减免金额
            val appDiscountsUsePrice = data?.appDiscountsUsePrice
            // Both lists must be non-empty; the loop runs over the full-price indices, so the
            // reduction list needs at least as many entries.
            if (!appDiscountsFullPrice.isNullOrEmpty() && !appDiscountsUsePrice.isNullOrEmpty()) {
                // For full prices 100 and 200 with reductions 10 and 30, the builder holds
                // 满100减10、满200减30、 before trimming.
                val stringBuilder = StringBuilder()
                for (index in appDiscountsFullPrice!!.indices) {
                    stringBuilder.append("满");
                    stringBuilder.append(appDiscountsFullPrice!![index]);
                    stringBuilder.append("减");
                    stringBuilder.append(appDiscountsUsePrice!![index]);
                    stringBuilder.append("、");
                }
                // Dropping the final character removes the separator added after the last tier;
                // the non-empty check ensures there is at least one, so the substring end never
                // drops below 0.
                holder.setText(R.id.mTvReducedActive,
                    stringBuilder.toString().substring(0, stringBuilder.length - 1))
            }

            //满件打折
        }else if(data?.activeType == 1){
            //获取打折件数
            val appDiscountsFullNum = data?.appDiscountsFullNum
            //获取折扣
            val appDiscountsFullRebate = data?.appDiscountsFullRebate
            // The loop walks the piece-count indices, so the rebate list must be at least as long.
            // Activity types other than 0 and 1 leave mTvReducedActive empty.
            if (!appDiscountsFullRebate.isNullOrEmpty() && !appDiscountsFullNum.isNullOrEmpty()) {
                // For counts 2 and 3 with rebates 9 and 8, the trimmed result is 满2件打9折、满3件打8折.
                val stringBuilder = StringBuilder()
                for (index in appDiscountsFullNum!!.indices) {
                    stringBuilder.append("满");
                    stringBuilder.append(appDiscountsFullNum!![index]);
                    stringBuilder.append("件打");
                    stringBuilder.append(appDiscountsFullRebate!![index]);
                    stringBuilder.append("折");
                    stringBuilder.append("、");
                }
                // Same trailing separator trim as the price tiers, safe for the same reason since
                // both lists are non-empty.
                holder.setText(R.id.mTvReducedActive,
                    stringBuilder.toString().substring(0, stringBuilder.length - 1))
            }
        }
    }
}
