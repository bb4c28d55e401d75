/*
 * Binds limited-sale goods rows, switching layout behaviour on mLimitId. When mLimitId is 0 a row
 * shows a sales progress bar and a buy button that depends on stock. Any other value hides the
 * progress bar and turns the button into a remind toggle. That toggle checks login, then calls the
 * fragment's addRemind or cancelRemind. When the context is a LimitSecondKillActivity, each bind
 * and each remind click also reports tracking events through it.
 */
package com.qualenix.app.ui.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Paint
import android.text.TextPaint
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.LimitSecondChildBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.activity.LimitSecondKillActivity
import com.qualenix.app.ui.fragment.LimitSecondChildFragment
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.widget.ColorFullProgress

class LimitSecondListAdapter(private val mContext: Context, private val mLayout: Int,
                             private val mDatas: List<LimitSecondChildBean>
) : BaseAdapter<LimitSecondChildBean>(mContext, mLayout, mDatas) {

    /**
     * Set only by the secondary constructor; when null, the safe calls make remind clicks do
     * nothing.
     */
    private var mLimitSecondChildFragment: LimitSecondChildFragment? = null
    /**
     * 0 selects sale mode; any other value selects remind mode. The primary constructor leaves it
     * at 0.
     */
    private var mLimitId = 0
    private var mLimitGoodsId=0


    /**
     * Fixes the row layout to item_limit_second_list and stores the mode id and owning fragment.
     */
    constructor(context: Context, listData: List<LimitSecondChildBean>, limitId: Int, limitFragment: LimitSecondChildFragment) : this(context, R.layout.item_limit_second_list, listData) {
        this.mLimitId=limitId
        this.mLimitSecondChildFragment=limitFragment
    }

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: LimitSecondChildBean?) {
        // A null bean or picture gives an empty string, which is passed on to GlideUtil.
        val pic=data?.pic?:""
        val iv= holder.retrieveView(R.id.miv_icon) as ImageView
        GlideUtil.showNetImage(mContext,pic,iv,true)

        val title=data?.title?:""
        holder.setText(R.id.mTv_title,title)

        val tvr=holder.retrieveView(R.id.mTvGoodsRealPrice) as TextView
        // With a null bean, Kotlin's nullable toString gives the text "null" here and in the old
        // price below.
        tvr.text= StringUtil.getHandlePriceText(mContext.getString(R.string.price_num,data?.promotionPrice.toString()),14,0,1)
        val tvl=holder.retrieveView(R.id.mTvGoodsOldPrice) as TextView
        tvl.text= mContext.getString(R.string.price_num,data?.markeyPrice.toString())
        val bpaint: TextPaint =tvl.paint
        // ORing keeps the paint's existing flags and adds strike-through for the original price.
        bpaint.flags= bpaint.flags or Paint.STRIKE_THRU_TEXT_FLAG


        val btn=holder.retrieveView(R.id.mBtnBuyNow) as TextView

        val progress=holder.retrieveView(R.id.mPbProgress) as ColorFullProgress


        // Rows are recycled, so every branch below sets the visibility, text and colours it
        // depends on.
        if(mLimitId==0){
            holder.setVisiable(R.id.mPbProgress,true)

            progress.progress=data?.saleRate?:0
            // Disabled first and re-enabled only when stock is positive, so a recycled row cannot
            // keep an enabled sold-out button.
            btn.isEnabled=false

            // A null bean or stock counts as 0 and takes the sold-out branch.
            if((data?.stock?:0)>0){
                btn.isEnabled=true
                holder.setVisiable(R.id.mIvGoodsOver,false)

                holder.setText(R.id.mTvSellNum,mContext.getString(R.string.get_goods_number,data?.sales.toString()))

                btn.text=mContext.getString(R.string.buy_now)
                btn.setBackgroundResource(R.drawable.shape_primary_solid_btn_bg)
                tvr.setTextColor(ContextCompat.getColor(mContext,R.color.color_dc_03_0b))

                progress.setReachProgressColor(ContextCompat.getColor(mContext,R.color.color_f4_6b_70),null)
                progress.setProgressTxtColor(ContextCompat.getColor(mContext,R.color.white))
            }else{
                progress.setReachProgressColor(ContextCompat.getColor(mContext,R.color.color_cc_cc_cc),null)
                progress.setProgressTxtColor(ContextCompat.getColor(mContext,R.color.color_77_77_77))

                holder.setVisiable(R.id.mIvGoodsOver,true)

                holder.setText(R.id.mTvSellNum,mContext.getString(R.string.get_over))

                btn.text=mContext.getString(R.string.get_over_)
                btn.setBackgroundResource(R.drawable.shape_unable_solid_btn_bg)
                tvr.setTextColor(ContextCompat.getColor(mContext,R.color.color_77_77_77))
            }

            // The tip text differs by mode: local_limit_second_tips here, next_limit_second_tips
            // in remind mode.
            if(data?.isShowAlarm==true){
                holder.setVisiable(R.id.mTvRubTips,true)
                holder.setText(R.id.mTvRubTips,mContext.getString(R.string.local_limit_second_tips))
            }else{
                holder.setVisiable(R.id.mTvRubTips,false)
            }

        }else{
            // Remind mode has no sales progress, so the bar hidden here covers recycled rows too.
            holder.setVisiable(R.id.mPbProgress,false)
            if (data?.isRemind==true){
                btn.setBackgroundResource(R.drawable.shape_gray_solid_btn_bg)
                btn.setText(R.string.has_remind_me)
            }else{
                btn.setBackgroundResource(R.drawable.shape_yellow_solid_btn_bg)
                btn.setText(R.string.remind_me)
            }

            mLimitGoodsId= data?.limitGoodsId ?: 0
            // Remind mode never disables the button, whatever the reminder state.
            btn.isEnabled=true
            btn.setOnClickListener {
                // If needLogin returns true the click stops here and no remind call or tracking
                // happens.
                if(UserUtil.needLogin(mContext as Activity, EventBusModel("KEY_ACTION_REMIND_LOGIN",null))) return@setOnClickListener

                if(data!=null && data.isRemind){ //为已提醒 再次点击自动取消提醒
                    mLimitSecondChildFragment?.cancelRemind(data.limitGoodsId)
                }else{
                    // A null bean sends 0 as the goods id.
                    mLimitSecondChildFragment?.addRemind(data?.limitGoodsId ?: 0)
                }

                // 神策数据统计
                if(mContext is LimitSecondKillActivity){
                    // Both values stay empty unless mPushMsgId is non-empty. Then pushId becomes
                    // the marker "push" and mAdId carries the message id itself.
                    var pushId=""
                    if(AppApplication.mPushMsgId!=null && AppApplication.mPushMsgId?.length!! >0){
                        pushId="push"
                    }
                    var mAdId=""
                    if(AppApplication.mPushMsgId!=null && AppApplication.mPushMsgId?.length!! >0){
                        mAdId= AppApplication.mPushMsgId!!
                    }
                    (mContext as LimitSecondKillActivity).trackClickEvent(true,"next","product_list",data?.id.toString(),"remind","",holder.adapterPosition-1,if(data?.isRemind==true) "close" else "open",pushId,mAdId)
                }

            }

            if(data?.isShowAlarm==true){
                holder.setVisiable(R.id.mTvRubTips,true)
                holder.setText(R.id.mTvRubTips,mContext.getString(R.string.next_limit_second_tips))


            }else{
                holder.setVisiable(R.id.mTvRubTips,false)
            }

            // 神策数据统计
            if(mContext is LimitSecondKillActivity){
                // Unlike the click path, which passes true first, this bind-time report passes
                // false. Both use adapterPosition minus one as the position.
                var pushId=""
                if(AppApplication.mPushMsgId!=null && AppApplication.mPushMsgId?.length!! >0){
                    pushId="push"
                }
                var mAdId=""
                if(AppApplication.mPushMsgId!=null && AppApplication.mPushMsgId?.length!! >0){
                    mAdId= AppApplication.mPushMsgId!!
                }
                (mContext as LimitSecondKillActivity).trackClickEvent(false,"next","product_list",data?.id.toString(),"remind","",holder.adapterPosition-1,if(data?.isRemind==true) "close" else "open",pushId,mAdId)
            }
        }

        // Runs on every bind in both modes. It reports a "product" event naming
        // GoodsDetailActivity, with "now" when mLimitId is 0 and "next" otherwise.
        if(mContext is LimitSecondKillActivity){
            (mContext as LimitSecondKillActivity).trackClickEvent(false,if(mLimitId==0)"now" else "next","product_list",data?.id.toString(),"product",Constant.APP_CLASS_NAME+"GoodsDetailActivity",holder.adapterPosition-1)
        }


    }
}
