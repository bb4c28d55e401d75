/*
 * Binds each order-confirm goods group. A group has a promotion header that opens
 * SpecialPerformanceActivity, a nested list of its goods through OrderConfirmItemAdapter, a
 * discount status line chosen by topicInfo.type and a low-price-day row. Every bind stores its
 * holder and replays mLowPriceDay into it, so a later setLowPriceDay call updates that last-bound
 * row directly. Taps on nested items open GoodsDetailActivity with the source "order". Both
 * launches cast mContext to Activity, so the adapter must be built with an Activity context.
 */
package com.qualenix.app.ui.adapter

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.OrderConfirmDetailBean
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.activity.SpecialPerformanceActivity
import com.qualenix.app.widget.WrapLinearLayoutManager

/**
 * 描述：订单确认商品分组适配器
 */
class OrderConfirmGroupAdapter(
    private val mContext: Context,
    private val mLayout: Int,
    private val mDatas: List<OrderConfirmDetailBean.OrderGoodsBean>

) : BaseAdapter<OrderConfirmDetailBean.OrderGoodsBean>(mContext, mLayout, mDatas = mDatas) {

    /**
     * Reassigned on every bind to the current group's goods; it only carries that list into the
     * nested adapter.
     */
    private var mShopCarItem: List<OrderConfirmDetailBean.OrderGoodsItemBean> = ArrayList()
    /**
     * Holds only the most recently bound holder, so setLowPriceDay updates that one row. It is
     * replaced on every bind, and each bind shows the last day set.
     */
    private var mViewHolder: BaseViewHolder? = null
    /**
     * Starts at 0, which hides the low-price-day row in each bound holder until a positive day is
     * set.
     */
    private var mLowPriceDay = 0
    constructor(
        context: Context,
        listData: List<OrderConfirmDetailBean.OrderGoodsBean>
    ) : this(context, R.layout.item_order_confirm_group, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: OrderConfirmDetailBean.OrderGoodsBean?) {
        mViewHolder = holder
        // The holder is stored first so that the replay targets this row, and the replay resets
        // whatever day visibility a recycled holder carried.
        setLowPriceDay(mLowPriceDay)
        //满减商品化
        val topicInfo = data?.topicInfo
        if (topicInfo != null) {
            val topicTitle = topicInfo.title
            // A null or empty title hides the header and the status icon, but the type branch
            // below can show the icon again.
            if (topicTitle.isNullOrEmpty()) {
                holder.setVisiable(R.id.mLlSpecialTop, false)
                holder.setInVisiable(R.id.mIvFullPriceStatus, false)
            } else {
                holder.setText(R.id.mTvSpecialTitle, topicTitle)
                holder.setVisiable(R.id.mLlSpecialTop, true)
                // Captures this bind's topic, so a tap opens the topic shown in this row and
                // passes its id as text.
                val topicInfoBean: OrderConfirmDetailBean.TopicInfoBean? = topicInfo
                holder.retrieveView<android.view.View>(R.id.mLlSpecialTop)
                    .setOnClickListener {
                        SpecialPerformanceActivity.startActivity(mContext as Activity, topicInfoBean!!.id.toString())
                    }
            }
        } else {
            holder.setVisiable(R.id.mLlSpecialTop, false)
            holder.setInVisiable(R.id.mIvFullPriceStatus, false)
        }

        //商品列表
        val mRvCarGoodsList =
            holder.retrieveView(R.id.mRvCarGoodsList) as RecyclerView
        // A fresh layout manager and nested adapter are set on every bind, so a recycled row
        // cannot keep the previous group's goods.
        mRvCarGoodsList.layoutManager = WrapLinearLayoutManager(mContext)
        mRvCarGoodsList.setHasFixedSize(true)
        // A null bean or null goods gives an empty list, and the nested list then shows nothing.
        mShopCarItem = data?.goods ?: ArrayList()
        val shopCarItemAdapter = OrderConfirmItemAdapter(mContext, mShopCarItem)
        mRvCarGoodsList.adapter = shopCarItemAdapter
        shopCarItemAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // The item is read from the nested adapter at tap time; a missing item or id sends
                // 0 as the goods id and the topic id.
                GoodsDetailActivity.startActivity(
                    mContext as Activity,
                    "order",
                    shopCarItemAdapter.getData(position)?.id ?: 0,
                    shopCarItemAdapter.getData(position)?.topicId ?: 0
                )
            }
        })

        // No topic or NO_ACTIVE hides both status views; a type other than the three checked here
        // changes neither view.
        if (topicInfo == null || topicInfo.type == "NO_ACTIVE") {
            holder.setInVisiable(R.id.mIvFullPriceStatus, false)
            holder.setInVisiable(R.id.mTvActiveContent, false)
        } else if (topicInfo.type == "SUB_PRICE") {
            // Both values must be non-zero to count as met; for minPrice 100 and yhPrice 20 the
            // text reads 已享满100元减20元.
            if (topicInfo.minPrice != 0 && topicInfo.yhPrice != 0) {
                showActiveStatus(true, holder, data?.topicInfo)
                holder.setText(
                    R.id.mTvActiveContent, "${"已享满"}${topicInfo.minPrice}${"元减"}${topicInfo.yhPrice}${"元"}"
                )
            } else {
                showActiveStatus(false, holder, data?.topicInfo)
            }
        } else if (topicInfo.type == "SUB_NUM") {
            // For minNum 3 and yhNum 8.5 the text reads 已享满3件打8.5折; either one at zero takes the
            // not-met path.
            if (topicInfo.minNum != 0 && topicInfo.yhNum != 0f) {
                showActiveStatus(true, holder, data?.topicInfo)
                holder.setText(
                    R.id.mTvActiveContent, "${"已享满"}${topicInfo.minNum}${"件打"}${topicInfo.yhNum}${"折"}"
                )
            } else {
                showActiveStatus(false, holder, data?.topicInfo)
            }
        }
    }

    /**
     *
     * true 满减 活动状态
     * false 非满减 活动状态
     */
    private fun showActiveStatus(
        isFull: Boolean,
        holder: BaseViewHolder,
        data: OrderConfirmDetailBean.TopicInfoBean?
    ) {
        // Both views are shown first, and the not-met branch hides them again when there is no
        // topic or noEnough is empty.
        holder.setVisiable(R.id.mIvFullPriceStatus, true)
        holder.setVisiable(R.id.mTvActiveContent, true)
        if (isFull) {
            (holder.retrieveView(R.id.mTvActiveContent) as TextView).setTextColor(
                ContextCompat.getColor(
                    mContext,
                    R.color.color_dc_03_0b
                )
            )
            (holder.retrieveView(R.id.mIvFullPriceStatus) as ImageView).setImageResource(R.mipmap.icon_reduced_activie)
        } else {
            if (data != null) {
                val noEnoughContent = data.noEnough
                if (!noEnoughContent.isNullOrEmpty()) {
                    holder.setText(R.id.mTvActiveContent, noEnoughContent)
                } else {
                    holder.setInVisiable(R.id.mIvFullPriceStatus, false)
                    holder.setInVisiable(R.id.mTvActiveContent, false)
                }

            } else {
                holder.setInVisiable(R.id.mIvFullPriceStatus, false)
                holder.setInVisiable(R.id.mTvActiveContent, false)
            }
            (holder.retrieveView(R.id.mIvFullPriceStatus) as ImageView).setImageResource(R.mipmap.icon_un_reduced_active)

            (holder.retrieveView(R.id.mTvActiveContent) as TextView).setTextColor(
                ContextCompat.getColor(
                    mContext, R.color.color_cc_cc_cc
                )
            )

        }
    }

    /**
     * The day is kept for the rows bound later; before the first bind nothing else happens. For
     * day 3, low_price_day_desc is filled with "3". Zero or negative hides the row.
     */
    fun setLowPriceDay(day: Int) {
        mLowPriceDay = day
        if (mViewHolder != null) {
            if (day > 0) {
                // The row is shown and filled together, so the text is never left stale while the
                // row is visible.
                mViewHolder!!.setVisiable(R.id.mLlLowPriceDay, true)
                mViewHolder!!.setText(
                    R.id.mTvLowPriceDay,
                    mContext.getString(R.string.low_price_day_desc, day.toString())
                )
            } else {
                mViewHolder!!.setVisiable(R.id.mLlLowPriceDay, false)
            }
        }

    }
}
