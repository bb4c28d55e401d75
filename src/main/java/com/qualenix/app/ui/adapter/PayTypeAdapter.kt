/*
 * Lists payment methods with an icon, a name and a check box. A method that carries staging
 * options also gets a three-column grid of HuabeiStagingListAdapter choices nested under its row.
 * Check-box taps go to the base adapter's item click listener, while taps in the nested grid are
 * handled here: they move the isCheck flag to the tapped option, store it in mSelectedStagingBean
 * and redraw both lists. The stored choice is read back through getChooseHuabeiStaging or
 * chooseHuabeiStaging. Call setOrderSn before any taps so that click events from the order list
 * carry the order number.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.HuabeiStagingBean
import com.qualenix.app.bean.NewPayTypeBean
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.ui.activity.MyOrderCenterActivity
import com.qualenix.app.ui.activity.OrderConfirmActivity
import com.qualenix.app.utils.glide.GlideUtil

class PayTypeAdapter(private val mContext: Context, private val mLayout: Int,
                     private val mDatas: List<NewPayTypeBean>) : BaseAdapter<NewPayTypeBean>(mContext, mLayout, mDatas) {
    /**花呗分期数据*/
    private var mSelectedStagingBean: HuabeiStagingBean? = null
    /**
     * Empty until setOrderSn runs. A null order number is sent as an empty string in the
     * MyOrderCenterActivity click event.
     */
    private var mOrderSn: String? = ""

    constructor(context: Context, listData: List<NewPayTypeBean>) : this(context, R.layout.item_pay_type, listData)

    /**
     * 设置订单号
     * 订单列表使用需要传递订单号
     */
    fun setOrderSn(orderSn: String?) {
        mOrderSn = orderSn
    }

    /**获取选中的花呗分期*/
    fun getChooseHuabeiStaging(): HuabeiStagingBean? {
        return mSelectedStagingBean
    }
    val chooseHuabeiStaging: HuabeiStagingBean? @JvmName("chooseHuabeiStaging") get() = mSelectedStagingBean

    override fun onChildBindViewHolder(holder: BaseViewHolder,data: NewPayTypeBean?) {
        GlideUtil.showNetImage(mContext,data?.payment_icon?:"", holder.retrieveView(R.id.mIvPayIcon) as ImageView, true)
        holder.setText(R.id.mTvPayName, data?.payment_name?:"")
        //如果选中显示花呗分期布局
        (holder.retrieveView(R.id.mCbCheckWxPay) as CheckBox).isChecked = data?.checked?:false
        (holder.retrieveView(R.id.mCbCheckWxPay) as CheckBox).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // adapterPosition is read when the tap happens, not when the row is bound, so the
                // reported index follows later inserts or moves of this row.
                mOnItemClickListener?.onItemClick(holder.adapterPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }
        })
        val mRvStagingType = holder.retrieveView(R.id.mRvStagingType) as RecyclerView
        if (data?.extra!=null && data.extra.isNotEmpty()) {
            mRvStagingType.visibility = View.VISIBLE
            mRvStagingType.layoutManager = GridLayoutManager(mContext,3)
            // A new nested adapter is built on every bind and wraps data.extra itself. The isCheck
            // changes made by its taps therefore land in the payment bean's own list and survive
            // the rebinds triggered below.
            val huabeiStagingListAdapter = HuabeiStagingListAdapter(mContext,data.extra)
            mRvStagingType.adapter = huabeiStagingListAdapter
            // If several options arrive with isCheck set, the last one sets the stored selection
            // and the name label; e.g. if options with periods 3 and 6 are both checked, the label
            // ends as the name plus the 6 option's periodLabel. mSelectedStagingBean is a single
            // field for the whole adapter, so binding any row with a checked option overwrites it.
            for (stagingBean in data.extra){
                if (stagingBean.isCheck){
                    mSelectedStagingBean = stagingBean
                    holder.setText(R.id.mTvPayName, data.payment_name+"(${mSelectedStagingBean!!.periodLabel})")
                }
                // When the host is OrderConfirmActivity, each bind sends one tracking event per
                // option, reporting whether that option is checked and whether its isFree equals
                // 1.
                if (mContext is OrderConfirmActivity) {
                    mContext.trackClickEvent(false, "instalments", stagingBean.period.toString(),
                            "chose_ins", "", if (stagingBean.isCheck) "ON" else "off", if (stagingBean.isFree==1) "free" else "charge")
                }
            }
            huabeiStagingListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
                override fun onItemClick(position: Int) {
                    // A negative position, e.g. -1 when the item is no longer bound, is dropped
                    // before any flag is touched.
                    if (position < 0) {
                        return
                    }
                    // Exactly one option ends up checked: the tapped index is set to true and
                    // every other index to false.
                    for (i in 0 until huabeiStagingListAdapter.itemCount) {
                        if (i == position) {
                            huabeiStagingListAdapter.getData(position)?.isCheck = true
                        } else {
                            huabeiStagingListAdapter.getData(i)?.isCheck = false
                        }
                    }
                    mSelectedStagingBean = huabeiStagingListAdapter.getData(position)
                    holder.setText(R.id.mTvPayName, data.payment_name+"(${mSelectedStagingBean!!.periodLabel})")
                    // Rebinding the outer list re-reads the flags from data.extra, so the label
                    // and the stored selection are rebuilt from the data and not only from this
                    // click.
                    notifyDataSetChanged()
                    huabeiStagingListAdapter.notifyDataSetChanged()
                    // The event's shape depends on the host. OrderConfirmActivity gets a short
                    // form, while MyOrderCenterActivity also gets its page name and the order
                    // number; any other host sends nothing.
                    if (mContext is OrderConfirmActivity) {
                        mContext.trackClickEvent(true, "method", huabeiStagingListAdapter.getData(position)?.period.toString(),
                                "chose_ins", "", if (huabeiStagingListAdapter.getData(position)?.isCheck==true) "ON" else "off", if (huabeiStagingListAdapter.getData(position)?.isFree==1) "free" else "charge")
                    }else if(mContext is MyOrderCenterActivity) {
                        mContext.trackClickEvent(true,mContext.getCurrentPageName(), "popup", mOrderSn ?: "", huabeiStagingListAdapter.getData(position)?.period.toString(),
                                "chose_ins", "",-1, if (huabeiStagingListAdapter.getData(position)?.isFree==1) "free" else "charge", if (huabeiStagingListAdapter.getData(position)?.isCheck==true) "ON" else "off")
                    }

                }
            })
            // This overrides the VISIBLE set above, so the options stay hidden until the payment
            // method itself is checked.
            if (data.checked) {
                mRvStagingType.visibility = View.VISIBLE
            } else {
                mRvStagingType.visibility = View.GONE
            }
        } else {
            mRvStagingType.visibility = View.GONE
        }
    }
}
