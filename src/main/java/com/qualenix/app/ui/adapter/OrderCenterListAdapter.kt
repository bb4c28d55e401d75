/*
 * Binds each order in an order list to a row, and the row holds a nested goods list. For each
 * order it builds an OrderGoodsListAdapter for the goods and adds up their amounts into a summary
 * line. It then picks the status text, the button styles and the click handlers from orderState,
 * and from the refund fields thType and thState. Button clicks go out through the
 * OnOrderStatusBtnListener set by setOnOrderStatusBtnListener. When the context is a
 * MyOrderCenterActivity, exposure events (isClick false) and click events (isClick true) are
 * reported to it, and mOrderType picks the card type.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.OrderBean
import com.qualenix.app.bean.OrderChildBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.ui.activity.MyOrderCenterActivity

class OrderCenterListAdapter : BaseAdapter<OrderBean> {

    private val mContext: Context
    private val mLayout: Int
    private val mDatas: List<OrderBean>
    /**
     * Stays 0 when the three-argument constructor is used; only passed to getCardType when
     * tracking events.
     */
    private var mOrderType = 0
    /**
     * Nullable until setOnOrderStatusBtnListener is called; before that, button clicks still send
     * tracking events but trigger no action.
     */
    private var mOnOrderStatusBtnListener: OnOrderStatusBtnListener? = null

    constructor(mContext: Context, mLayout: Int, mDatas: List<OrderBean>) : super(mContext, mLayout, mDatas) {
        this.mContext = mContext
        this.mLayout = mLayout
        this.mDatas = mDatas
    }

    /**
     * Fixes the row layout to item_my_order_list and records which order tab this list serves, for
     * tracking.
     */
    constructor(context: Context, listData: List<OrderBean>,orderType: Int) : this(context, R.layout.item_my_order_list, listData){
        mOrderType = orderType
    }

    fun setOnOrderStatusBtnListener(listener: OnOrderStatusBtnListener) {
        this.mOnOrderStatusBtnListener = listener
    }

    /**
     * A null data gives an empty goods list, a total of 0 and a null price in the summary, and the
     * orderState switch is skipped entirely.
     */
    override fun onChildBindViewHolder(holder: BaseViewHolder, data: OrderBean?) {
        val mRecyclerView = holder.retrieveView(R.id.mRecyclerView) as RecyclerView
        // A fresh LinearLayoutManager and goods adapter are created on every bind, so a recycled
        // row never keeps the previous order's goods.
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.setHasFixedSize(true)
        // A null goodsRes becomes an empty list, so the nested adapter has zero items and the loop
        // below does not run.
        val goodsList = data?.goodsRes ?: mutableListOf()
        val orderGoodsAdapter = OrderGoodsListAdapter(mContext, goodsList)
        mRecyclerView.adapter = orderGoodsAdapter
        // Null amounts count as 0: goods with amounts 2, null and 3 give a total of 5. Each goods
        // item also sends one exposure event with position -1 and its goodsId as materId.
        var mAmountTotal = 0
        for (i in 0 until orderGoodsAdapter.itemCount) {
            val amount = orderGoodsAdapter.getData(i)?.amount
            mAmountTotal += amount?:0
            if (mContext is MyOrderCenterActivity){
                (mContext as MyOrderCenterActivity).trackClickEvent(isClick = false,
                    cardType = (mContext as MyOrderCenterActivity).getCardType(mOrderType),
                    pageAttr = "order_list", cardId = data?.orderSn?:"", materId = orderGoodsAdapter.getData(i)?.goodsId.toString(),
                    materType = "product", link = Constant.APP_CLASS_NAME + "OrderDetailActivity", position = -1)
            }
        }
        // order_total is filled with the summed amount as text and the order's payPrice string.
        val goodsTotal = mContext.getString(R.string.order_total, mAmountTotal.toString(), data?.payPrice)
        holder.setText(R.id.mTvGoodsTotal, goodsTotal)
        val mTvRightAction = holder.retrieveView(R.id.mTvRightAction) as TextView
        // The position inside the goods list is ignored; the outer item listener gets the order
        // row's adapterPosition, so tapping any goods item acts like tapping the order.
        orderGoodsAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                mOnItemClickListener?.onItemClick(holder.adapterPosition)
            }
        })

        // Rows are recycled, and earlier binds may have shown the second button, hidden the right
        // button or disabled it (state 1 click). These three resets must run before the switch so
        // each state starts from the same baseline.
        holder.setVisiable(R.id.mTvCheckLogistics, false)
        holder.setVisiable(R.id.mTvRightAction, true)
        mTvRightAction.isEnabled = true
        // Handled orderState values are -1, 0, 1, 2, 3 and 4. Any other value sets no status text
        // and no click handlers, so those keep whatever this view last held.
        if (data != null) when (data.orderState) {
            -1 -> {
                val orderStatusStr = mContext.getString(R.string.cancel_order)
                holder.setText(R.id.mTvOrderStatus, orderStatusStr)

                mTvRightAction.setBackgroundResource(R.drawable.shape_gray_border_bg)
                mTvRightAction.setTextColor(ContextCompat.getColor(mContext, R.color.color_33_33_33))
                mTvRightAction.text = mContext.getString(R.string.delete_order)
                mTvRightAction.setOnClickListener(View.OnClickListener {
                    // adapterPosition is read at click time, not bind time, so the callback gets
                    // the row's current position even after items above it have moved.
                    mOnOrderStatusBtnListener?.onDeleteOrderListener(data.id, holder.adapterPosition,data.orderSn)
                    operateTrack(true, data.orderSn, mContext.getString(R.string.delete_order),"")
                })
                // Exposure event sent at bind time; the same name is sent again with isClick true
                // on click.
                operateTrack(false, data.orderSn, mContext.getString(R.string.delete_order),"")
            }
            // Awaiting payment: the logistics view is reused as a cancel-order button, and the
            // right button starts payment.
            0 -> {
                val orderStatusStr = mContext.getString(R.string.to_be_paid)
                holder.setText(R.id.mTvOrderStatus, orderStatusStr)
                holder.setVisiable(R.id.mTvCheckLogistics, true)
                mTvRightAction.setBackgroundResource(R.drawable.shape_primary_border_bg)
                mTvRightAction.setTextColor(ContextCompat.getColor(mContext, R.color.color_dc_03_0b))
                mTvRightAction.text = mContext.getString(R.string.go_pay)
                holder.setText(R.id.mTvCheckLogistics, mContext.getString(R.string.cancel_order))
                (holder.retrieveView(R.id.mTvCheckLogistics) as TextView).setOnClickListener(View.OnClickListener {
                    mOnOrderStatusBtnListener?.onCancelOrderListener(data.id, data.orderSn,data.goodsRes)
                    operateTrack(true, data.orderSn, mContext.getString(R.string.cancel_order),"")
                })
                mTvRightAction.setOnClickListener(View.OnClickListener {
                    mOnOrderStatusBtnListener?.onGoPayListener(data.id, data.orderSn, data.payPrice)
                    operateTrack(true, data.orderSn, mContext.getString(R.string.go_pay),"")
                })
                operateTrack(false, data.orderSn, mContext.getString(R.string.go_pay),"")
            }
            // Paid: when thType is 2 the row shows refund state instead of the paid state.
            1 -> {
                if (2 == data.thType){//如果是退款类型的订单，那么订单的状态为退款状态
                    checkRefundStatus(data.thState,mTvRightAction,data.id,holder,data.orderSn)
                }else{
                    val orderStatusStr = mContext.getString(R.string.buyer_paid)
                    holder.setText(R.id.mTvOrderStatus, orderStatusStr)
                    mTvRightAction.setBackgroundResource(R.drawable.shape_gray_border_bg)
                    mTvRightAction.setTextColor(ContextCompat.getColor(mContext, R.color.color_33_33_33))
                    mTvRightAction.text = mContext.getText(R.string.remind_the_delivery)
                    // Reminding shipment only changes this view locally, with no callback and no
                    // tracking. The disabled look lasts until the row is bound again, because the
                    // reset before the switch re-enables the button.
                    mTvRightAction.setOnClickListener(View.OnClickListener {
                        mTvRightAction.isEnabled = false
                        mTvRightAction.text = mContext.getString(R.string.have_delivery)
                        mTvRightAction.setBackgroundResource(R.drawable.shape_dark_gray_round_bg)
                })
                }
            }
            // Shipped: when thType is 2 the refund view is shown instead; otherwise the row offers
            // logistics tracking and confirming receipt.
            2 -> {
                if (2 == data.thType){//如果是退款类型的订单，那么订单的状态为退款状态
                    checkRefundStatus(data.thState,mTvRightAction,data.id,holder,data.orderSn)
                }else{
                    val orderStatusStr = mContext.getString(R.string.buyer_send)
                    holder.setText(R.id.mTvOrderStatus, orderStatusStr)
                    mTvRightAction.text = mContext.getText(R.string.confirm_get_goods)
                    mTvRightAction.setBackgroundResource(R.drawable.shape_primary_border_bg)
                    mTvRightAction.setTextColor(ContextCompat.getColor(mContext, R.color.color_dc_03_0b))
                    holder.setVisiable(R.id.mTvCheckLogistics, true)
                    holder.setText(R.id.mTvCheckLogistics, mContext.getString(R.string.check_logistics))
                    (holder.retrieveView(R.id.mTvCheckLogistics) as TextView).setOnClickListener(View.OnClickListener {
                        // In this state the logistics click calls the listener without sending a
                        // tracking event.
                        mOnOrderStatusBtnListener?.onCheckLogisticsListener(data.id, data.orderSn)
                    })
                    mTvRightAction.setOnClickListener(View.OnClickListener {
                        mOnOrderStatusBtnListener?.onConfirmGetGoodsListener(data.id, data.orderSn)
                        operateTrack(true, data.orderSn, mContext.getString(R.string.confirm_get_goods),"")
                    })
                    operateTrack(false, data.orderSn, mContext.getString(R.string.confirm_get_goods),"")
                }
            }
            // Completed: when thType is 2 the refund view is shown instead; otherwise the actions
            // depend on whether the order has been commented.
            3 -> {
                if (2 == data.thType){//如果是退款类型的订单，那么订单的状态为退款状态
                    checkRefundStatus(data.thState,mTvRightAction,data.id,holder,data.orderSn)
                }else{
                    val orderStatusStr = mContext.getString(R.string.successful_deal)
                    holder.setText(R.id.mTvOrderStatus, orderStatusStr)
                    // isComment 0 shows both logistics and a go-comment button. Any other value
                    // hides the right button, leaving only logistics.
                    if (data.isComment == 0) {
                        holder.setVisiable(R.id.mTvCheckLogistics, true)
                        holder.setText(R.id.mTvCheckLogistics, mContext.getString(R.string.check_logistics))
                        (holder.retrieveView(R.id.mTvCheckLogistics) as TextView).setOnClickListener(View.OnClickListener {
                            mOnOrderStatusBtnListener?.onCheckLogisticsListener(data.id, data.orderSn)
                        })
                        mTvRightAction.setBackgroundResource(R.drawable.shape_primary_border_bg)
                        mTvRightAction.setTextColor(ContextCompat.getColor(mContext, R.color.color_dc_03_0b))
                        mTvRightAction.text = mContext.getText(R.string.go_comment)
                        mTvRightAction.setOnClickListener {
                            mOnOrderStatusBtnListener?.onGoCommentListener(data.id, data.orderSn, data.goodsRes)
                            operateTrack(true, data.orderSn, mContext.getString(R.string.go_comment),Constant.APP_CLASS_NAME + "CommentActivity")
                        }
                        operateTrack(false, data.orderSn, mContext.getString(R.string.go_comment),Constant.APP_CLASS_NAME + "CommentActivity")
                    } else {
                        holder.setVisiable(R.id.mTvRightAction, false)
                        holder.setVisiable(R.id.mTvCheckLogistics, true)
                        holder.setText(R.id.mTvCheckLogistics, mContext.getString(R.string.check_logistics))
                        (holder.retrieveView(R.id.mTvCheckLogistics) as TextView).setOnClickListener(View.OnClickListener {
                            mOnOrderStatusBtnListener?.onCheckLogisticsListener(data.id, data.orderSn)
                            operateTrack(true, data.orderSn, mContext.getString(R.string.check_logistics),Constant.APP_CLASS_NAME + "LogisticsActivity")
                        })
                        operateTrack(false, data.orderSn, mContext.getString(R.string.check_logistics),Constant.APP_CLASS_NAME + "LogisticsActivity")
                    }
                }
            }
            // State 4 always shows refund state, whatever thType holds.
            4->{
                checkRefundStatus(data.thState,mTvRightAction,data.id,holder,data.orderSn)
            }
        }
        // Order-level exposure event: cardId and materId both carry the order number, read back
        // through getData at the holder's current adapter position, with materType order_no.
        if (mContext is MyOrderCenterActivity){
            (mContext as MyOrderCenterActivity).trackClickEvent(isClick = false,
                cardType = (mContext as MyOrderCenterActivity).getCardType(mOrderType),
                pageAttr = "order_list", cardId = getData(holder.adapterPosition)?.orderSn?:"", materId = getData(holder.adapterPosition)?.orderSn?:"",
                materType = "order_no", link = Constant.APP_CLASS_NAME + "OrderDetailActivity", position = holder.adapterPosition)
        }
    }

    /**
     * 对订单执行操作埋点
     */
    private fun operateTrack(isClick: Boolean,orderSn:String,opeName:String,link:String){
        (mContext as? MyOrderCenterActivity)?.trackClickEvent(isClick = isClick,
            cardType = (mContext as? MyOrderCenterActivity)?.getCardType(mOrderType)?:"",
            pageAttr = "order_list", cardId = orderSn, materId = opeName,
            materType = "operation", link = link, position = -1)
    }

    /**
     * 查看退款状态
     */
    private fun checkRefundStatus(thState: Int,tvRightAction:TextView,orderId:Int,holder: BaseViewHolder,orderSn:String){
        // thState 0 shows the refund-in-progress text; any other value shows the refunded text.
        if (thState == 0){
            val orderStatusStr = mContext.getString(R.string.a_refund_of)
            holder.setText(R.id.mTvOrderStatus, orderStatusStr)
        }else{
            val orderStatusStr = mContext.getString(R.string.have_a_refund)
            holder.setText(R.id.mTvOrderStatus, orderStatusStr)
        }
        // Every refund case gets the same gray button leading to refund details. The second button
        // stays hidden from the reset done before the switch.
        tvRightAction.setBackgroundResource(R.drawable.shape_gray_border_bg)
        tvRightAction.setTextColor(ContextCompat.getColor(mContext, R.color.color_33_33_33))
        tvRightAction.text = mContext.getText(R.string.check_refund_status)
        // Only the order id is passed on; the tracking link names RefundDetailActivity.
        tvRightAction.setOnClickListener {
            mOnOrderStatusBtnListener?.goRefundDetail(orderId)
            operateTrack(true, orderSn, mContext.getString(R.string.check_refund_status),Constant.APP_CLASS_NAME + "RefundDetailActivity")
        }
        operateTrack(false, orderSn, mContext.getString(R.string.check_refund_status),Constant.APP_CLASS_NAME + "RefundDetailActivity")
    }

    /**
     * Callbacks for the row's action buttons. The adapter only passes identifiers and data from
     * the bound OrderBean, so the implementer performs the actual operation and updates the list.
     */
    interface OnOrderStatusBtnListener {
        /**
         * position is the row's adapterPosition when the delete button was clicked, which the
         * implementer can use to remove that row.
         */
        fun onDeleteOrderListener(orderId: Int, position: Int,orderSn:String)
        /**
         * goodsRes is passed as stored on the order and may be null.
         */
        fun onCancelOrderListener(orderId: Int, orderSn: String, goodsRes: List<OrderChildBean>?)
        /**
         * payPrice is passed as the same string shown in the order summary line.
         */
        fun onGoPayListener(orderId: Int, orderSn: String, payPrice: String)
        fun onCheckLogisticsListener(orderId: Int, orderSn: String)
        fun onConfirmGetGoodsListener(orderId: Int, orderSn: String)
        /**
         * Only invoked for completed orders whose isComment is 0.
         */
        fun onGoCommentListener(orderId: Int, orderSn: String, goodsRes: List<OrderChildBean>?)
        fun goRefundDetail(orderId: Int)//退款详情
    }
}
