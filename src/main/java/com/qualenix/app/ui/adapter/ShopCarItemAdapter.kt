/*
 * Binds one row of a shopping-cart child list: the checkbox, image, title, attribute, quantity and
 * price. The checkbox, quantity controls and price show only when isSale equals 1; otherwise a
 * status label shows instead. The row makes no cart changes itself. Taps go to the check and
 * add/reduce listeners with the group index and the row position, to the base adapter's item
 * listener, or onto the bus as keyed events. The click lambdas read the listener fields when
 * tapped, so the setters may be called before or after binding.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.ShopCarItemBean
import com.qualenix.app.listener.OnClickAddReduceListener
import com.qualenix.app.listener.OnClickChildCheckListenter
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.widget.SwipeMenuLayout

class ShopCarItemAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<ShopCarItemBean>) :
    BaseAdapter<ShopCarItemBean>(mContext, mLayout, mDatas) {

    /**
     * Uses the cart row layout and records which group this child list belongs to; the primary
     * constructor leaves the group index at 0.
     */
    constructor(context: Context, listData:List<ShopCarItemBean>, groupPosition:Int):this(context, R.layout.item_shop_car_list, listData){
        // A secondary constructor body runs after property initializers, so the later `= 0`
        // declaration does not overwrite this value.
        this.mGroupPosition = groupPosition
    }
    private var mOnClickChildCheckListenter:OnClickChildCheckListenter? = null
    fun setOnClickChildCheckListenter(listener:OnClickChildCheckListenter){
        this.mOnClickChildCheckListenter = listener
    }

    private var mOnClickAddReduceListener:OnClickAddReduceListener? = null
    fun setOnClickAddReduceListener(listener:OnClickAddReduceListener){
        this.mOnClickAddReduceListener = listener
    }

    /**
     * Sent with the row position to both listeners so a handler can find the item in a two-level
     * list.
     */
    private var mGroupPosition = 0

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: ShopCarItemBean?) {
        val cbCheckItemGroup = holder.retrieveView<CheckBox>(R.id.mCbCheckItemGoods)
        // items that are not on sale can't stay checked
        if(data == null || 1 != data.isSale){
            // Clears the flag on the bean itself, so the data list, not only the checkbox, reports
            // the item as unchecked.
            data?.ischeck = false
        }
        // A null ischeck shows as unchecked.
        cbCheckItemGroup.isChecked = data?.ischeck?:false
        GlideUtil.showNetImage(mContext, data?.pic?:"", holder.retrieveView(2131296767),true)
        holder.setText(2131297162, data?.title?:"")
        holder.setText(R.id.mTvGoodsAttr, data?.keyName?:"")


        val tvGoodsNum = holder.retrieveView<TextView>(R.id.mTvGoodsNum)
        tvGoodsNum.text = data?.amount.toString()

        val string = mContext.getString(R.string.price_num, data?.price)
        holder.setText(2131296987, string)

        // INVISIBLE rather than GONE keeps the checkbox's space, so rows that are not on sale keep
        // their content aligned with rows that are.
        if(data != null && 1 == data.isSale){
            cbCheckItemGroup.visibility = View.VISIBLE
            holder.setVisiable(R.id.mLlNumAddReduce,true)
            holder.setVisiable(2131296987,true)
            holder.setVisiable(R.id.mTvGoodsStatus,false)
        }else{
            cbCheckItemGroup.visibility = View.INVISIBLE
            holder.setVisiable(R.id.mTvGoodsStatus,true)
            holder.setVisiable(R.id.mLlNumAddReduce,false)
            holder.setVisiable(2131296987,false)
        }

        cbCheckItemGroup.setOnClickListener {
            if(mOnClickChildCheckListenter != null){
                // A CheckBox toggles before its click listener runs, so this passes the new state.
                // The bean's ischeck is not updated here; the handler must do it.
                mOnClickChildCheckListenter?.onItemClick(cbCheckItemGroup.isChecked ,it,mGroupPosition,holder.adapterPosition)
            }
        }

        holder.retrieveView<TextView>(R.id.mTvAddNum).setOnClickListener {
            if(mOnClickAddReduceListener != null){
                // Action code 1 means add and 2 means reduce. The current count is parsed from the
                // shown text, so "3" is passed as 3. The position is read at click time, not bind
                // time.
                mOnClickAddReduceListener?.onItemClick(it,1, mGroupPosition,holder.adapterPosition,tvGoodsNum.text.toString().trim().toInt())
            }
        }

        holder.retrieveView<TextView>(R.id.mTvReduceNum).setOnClickListener {
            if(mOnClickAddReduceListener != null){
                mOnClickAddReduceListener?.onItemClick(it,2, mGroupPosition,holder.adapterPosition,tvGoodsNum.text.toString().trim().toInt())
            }
        }

        holder.retrieveView<View>(R.id.mClContent).setOnClickListener {
            if(mOnItemClickListener != null){
                mOnItemClickListener?.onItemClick(holder.adapterPosition)
            }
        }

        holder.retrieveView<View>(R.id.mIvDelete).setOnClickListener {
            // Posts the bean captured at bind time; subscribers match on the key string.
            BusUtil.post(EventBusModel("KEY_ACTION_DELETE_MY_SHOP_CART",data))
        }

        holder.retrieveView<View>(R.id.mClContent).setOnLongClickListener {
            // Returning true consumes the long press, so no ordinary click follows it.
            mOnItemClickListener?.onItemLongClick(holder.adapterPosition)
            return@setOnLongClickListener true
        }

        holder.retrieveView<SwipeMenuLayout>(R.id.mSmlMenu).setOnMenuOpenCloseListener {
            // Only opening the swipe menu posts an event; closing posts nothing.
            if(it){
                BusUtil.post(EventBusModel("KEY_ON_MENU_DELETE_STATUS",data))
            }
        }
    }

}
