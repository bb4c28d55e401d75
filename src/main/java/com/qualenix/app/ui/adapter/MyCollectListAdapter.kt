/*
 * Binds each collected-goods bean to a list row with its image, title, formatted real price and
 * struck-through original price. Taps and long presses on the row go to the base adapter's
 * mOnItemClickListener. The delete icon does not use that listener; it posts a bus event, so
 * whoever subscribes handles removal. When the context is MyCollectListActivity, each bind also
 * sends a tracking call for the row.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.MyCollectGoodsBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.activity.MyCollectListActivity
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil

class MyCollectListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<out MyCollectGoodsBean>) :
    BaseAdapter<MyCollectGoodsBean>(mContext, mLayout, mDatas) {

    /**
     * Secondary constructor that fixes the row layout to item_collect_list, so callers only supply
     * the context and the list.
     */
    constructor(context: Context, listData: List<MyCollectGoodsBean>) : this(context, R.layout.item_collect_list, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: MyCollectGoodsBean?) {

        GlideUtil.showNetImage(mContext, data?.pic ?: "", holder.retrieveView(R.id.mIvActiveGoodsImg) as ImageView, true)
        holder.setText(R.id.mTvHotProductsNamed, data?.title ?: "")
        // 设置实际支付价格
        val tvGoodsRealPrice = holder.retrieveView(R.id.mTvGoodsRealPrice) as TextView
        tvGoodsRealPrice.text = StringUtil.getHandlePriceText(mContext.getString(R.string.price_num, data?.price.toString()), 12, 0, 1)
        // 设置原价格
        val tvGoodsOldPrice = holder.retrieveView(R.id.mTvGoodsOldPrice) as TextView
        tvGoodsOldPrice.text = mContext.getString(R.string.price_num, data?.markeyPrice.toString())
        // 给原价格中间加横线
        val paint = tvGoodsOldPrice.paint
        // OR-ing the flag keeps the TextView's other paint flags, and applying it again on a
        // recycled row changes nothing.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        holder.retrieveView<View>(R.id.mClContent).setOnClickListener(View.OnClickListener { v: View? ->
            mOnItemClickListener?.onItemClick(holder.adapterPosition)
        })
        holder.retrieveView<View>(R.id.mIvDelete).setOnClickListener(View.OnClickListener { v: View? ->
            BusUtil.post(EventBusModel("KEY_ACTION_DELETE_MY_COLLECT", holder.adapterPosition))
        })
        holder.retrieveView<View>(R.id.mClContent).setOnLongClickListener(View.OnLongClickListener {
            mOnItemClickListener?.onItemLongClick(holder.adapterPosition)
            // Returning true consumes the long press, so the same gesture does not also deliver a
            // click to the listener above.
            true
        })

        if (mContext is MyCollectListActivity) {
            mContext.trackClickEvent(false, data?.id.toString(), holder.adapterPosition, Constant.APP_CLASS_NAME + "GoodsDetailActivity")
        }
    }

}
