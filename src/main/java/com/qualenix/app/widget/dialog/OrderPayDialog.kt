/*
 * A bottom-anchored, full-width dialog that lets the user pick one payment option for an order and
 * passes the choice to a confirm listener. setOrderSn fetches the options for the order; its
 * success callback replaces the list, hands it to the adapter and logs an exposure event for each
 * option plus a submit exposure. Tapping a row makes it the only checked entry and logs a click.
 * Confirming scans for the checked entry, calls the listener with its payment type and, for the
 * "花呗分期" entry, the adapter's chosen staging period, then dismisses. Tracking runs only when the
 * context is a MyOrderCenterActivity; any other context skips it.
 */
package com.qualenix.app.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.qualenix.app.R
import com.qualenix.app.bean.NewPayTypeBean
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.req.HomeReq
import com.qualenix.app.ui.activity.MyOrderCenterActivity
import com.qualenix.app.ui.adapter.PayTypeAdapter
import com.qualenix.app.utils.rx.RxSubscriber

import kotlinx.android.synthetic.main.dialog_pay_order.*

class OrderPayDialog constructor(private val mOuterContext: Context) :
    AppCompatDialog(mOuterContext, R.style.dialog) {

    // Starts empty and is reassigned in setOrderSn. The click handlers always read the current
    // list, while the adapter only sees a new list through setDataList.
    private var mPaytypeList: List<NewPayTypeBean> = mutableListOf()
    // Built lazily with whatever list exists at first use, which is the empty initial list if
    // onCreate runs before data arrives; later data reaches it only through setDataList.
    private val mPayTypeAdapter by lazy { PayTypeAdapter(mOuterContext, mPaytypeList) }
    private var mOnConfirmListener: OnConfirmListener?= null
    // Defaults to 1. If no entry is checked on confirm, this and mPayName keep their previous
    // values, so the listener receives the last confirmed type or 1.
    private var mPayType: Int = 1
    private var mOrderSn: String? = ""
    private var mPayName: String? = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pay_order)
        // Both a tap outside and the back key dismiss the dialog without calling the confirm
        // listener.
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window
        if (window != null) {
            // Pinned to the bottom and stretched to full width, with height following the content.
            window.setGravity(Gravity.BOTTOM)
            val attributes = window.attributes
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = attributes
        }

        // Confirm: the chosen entry decides the listener arguments and the tracking label, and the
        // dialog closes afterwards.
        mTvConfirm.setOnClickListener {
            var sensorPayType = ""
            for (bean in mPaytypeList) {
                if (bean.checked){
                    mPayType = bean.payment_type
                    mPayName = bean.payment_name
                    // Mapping example: an entry named "花呗分期" gives "instalments", payment_type 1
                    // gives "wx", and any other type gives "alipay".
                    sensorPayType = if ("花呗分期" == bean.payment_name){
                        "instalments"
                    }else{
                        if (bean.payment_type==1) "wx" else "alipay"
                    }
                    // Only the first checked entry counts.
                    break
                }
            }
            // The second argument is the staging period only when the selected name is "花呗分期" and
            // the adapter has a chosen staging; otherwise it is 0. For example, a "花呗分期" entry
            // with no staging chosen yields 0.
            mOnConfirmListener?.onConfirmListener(mPayType, if("花呗分期" == mPayName) mPayTypeAdapter.getChooseHuabeiStaging()?.period?:0 else 0)
            // Dismissed after the listener returns, so the listener runs while the dialog is still
            // showing.
            dissDialog()
            (when (mOuterContext) {
                is MyOrderCenterActivity -> (mOuterContext).trackClickEvent(
                    true,
                    mOuterContext.getCurrentPageName(),
                    "popup",
                    mOrderSn?:"",
                    "",
                    "submit",
                    "",
                    -1,
                    mateAttr = sensorPayType
                )
                else -> null
            })
        }
        mRvPayType.layoutManager = LinearLayoutManager(mOuterContext)
        // The adapter is attached here, so any setDataList call made before onCreate is visible
        // once the list is laid out.
        mRvPayType.adapter = mPayTypeAdapter
        mPayTypeAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // Single-select: the tapped index becomes checked and every other entry is
                // cleared, mutating the beans in place.
                mPaytypeList.forEachIndexed { index, newPayTypeBean ->
                    if (index == position){
                        mPaytypeList[position].checked  = true
                    }else {
                        mPaytypeList[index].checked = false
                    }
                }
                // The whole list is refreshed because both the newly checked row and the
                // previously checked row change.
                mPayTypeAdapter.notifyDataSetChanged()
                // After the loop the tapped row is always checked, so the mateAttr values below
                // always come out as "ON".
                if ("花呗分期" == mPaytypeList[position].payment_name){
                    (when (mOuterContext) {
                        is MyOrderCenterActivity -> (mOuterContext).trackClickEvent(
                            true,
                            mOuterContext.getCurrentPageName(),
                            "popup",
                            mOrderSn?:"",
                            mPayTypeAdapter.getChooseHuabeiStaging()?.period.toString(),
                            "instalments",
                            "",
                            -1,
                            if(mPayTypeAdapter.getChooseHuabeiStaging() == null) "" else if (mPayTypeAdapter.getChooseHuabeiStaging()!!.isFree == 1) "free" else "charge",
                            mateAttr = if (mPaytypeList[position].checked) "ON" else "off"
                        )
                        else -> null
                    })
                    // Always true at this point, so each staging option in extra is logged with
                    // its own isCheck flag.
                    if (mPaytypeList[position].checked){
                        mPaytypeList[position].extra.forEach {
                            (when (mOuterContext) {
                                is MyOrderCenterActivity -> (mOuterContext).trackClickEvent(
                                    false,
                                    mOuterContext.getCurrentPageName(),
                                    "popup",
                                    mOrderSn?:"",
                                    it.period.toString(),
                                    "chose_ins",
                                    "",
                                    -1,
                                    if (it.isFree == 1) "free" else "charge",
                                    it.isCheck.run { if (this) "ON" else "off" }
                                )
                                else -> null
                            })
                        }
                    }
                }else{
                    (when (mOuterContext) {
                        is MyOrderCenterActivity -> (mOuterContext).trackClickEvent(
                            true,
                            mOuterContext.getCurrentPageName(),
                            "popup",
                            mOrderSn?:"",
                            "",
                            if (mPaytypeList[position].payment_type == 1) "wx" else "alipay",
                            "",
                            -1,
                            mateAttr = if (mPaytypeList[position].checked) "ON" else "off"
                        )
                        else -> null
                    })
                }

            }
        })
    }

    fun setOrderSn(orderSn: String){
        this.mOrderSn = orderSn
        // The other request arguments are fixed as 0.0, 0 and "". On error nothing happens, and
        // the list and adapter keep their previous contents.
        HomeReq.getInstance().getPayType(mOrderSn ?: "", 0.0, 0, "", object : RxSubscriber<List<NewPayTypeBean>>(){
            override fun _onErrors(error: String?) {
            }

            override fun _onSucess(data: List<NewPayTypeBean>?) {
                // A null response becomes an empty list, so no option events are logged and the
                // submit event carries an empty label.
                mPaytypeList = data ?: mutableListOf()
                mPayTypeAdapter.setDataList(mPaytypeList)
                // The adapter receives the order number after its data is set.
                mPayTypeAdapter.setOrderSn(mOrderSn)
                // Ends up holding the label of the last checked entry, or "" if none is checked.
                var sensorPayType = ""
                // Report the exposure of every payment option shown in the dialog
                mPaytypeList.forEachIndexed { index, newPayTypeBean ->
                    if ("花呗分期" == newPayTypeBean.payment_name){
                        (when (mOuterContext) {
                            is MyOrderCenterActivity -> (mOuterContext).trackClickEvent(
                                false,
                                mOuterContext.getCurrentPageName(),
                                "popup",
                                mOrderSn?:"",
                                mPayTypeAdapter.getChooseHuabeiStaging()?.period.toString(),
                                "instalments",
                                "",
                                -1,
                                if(mPayTypeAdapter.getChooseHuabeiStaging() == null) "" else if (mPayTypeAdapter.getChooseHuabeiStaging()!!.isFree == 1) "free" else "charge",
                                mateAttr = if (newPayTypeBean.checked) "ON" else "off"
                            )
                            else -> null
                        })
                        // For a checked "花呗分期" entry, each of its staging options is also logged
                        // as an exposure.
                        if (newPayTypeBean.checked){
                            newPayTypeBean.extra.forEach {
                                (when (mOuterContext) {
                                    is MyOrderCenterActivity -> (mOuterContext).trackClickEvent(
                                        false,
                                        mOuterContext.getCurrentPageName(),
                                        "popup",
                                        mOrderSn?:"",
                                        it.period.toString(),
                                        "chose_ins",
                                        "",
                                        -1,
                                        if (it.isFree == 1) "free" else "charge",
                                        it.isCheck.run { if (this) "ON" else "off" }
                                    )
                                    else -> null
                                })
                            }
                        }
                    }else{
                        (when (mOuterContext) {
                            is MyOrderCenterActivity -> (mOuterContext).trackClickEvent(
                                false,
                                mOuterContext.getCurrentPageName(),
                                "popup",
                                mOrderSn?:"",
                                "",
                                if (newPayTypeBean.payment_type == 1) "wx" else "alipay",
                                "",
                                -1,
                                mateAttr = if (newPayTypeBean.checked) "ON" else "off"
                            )
                            else -> null
                        })
                    }
                    if (newPayTypeBean.checked) {
                        // This mapping differs from the one used on confirm: type 1 gives "wx"
                        // even if the entry is named "花呗分期", type 2 named "花呗分期" gives
                        // "instalments", and every other case gives "alipay".
                        sensorPayType = if(newPayTypeBean.payment_type == 1) "wx" else if(newPayTypeBean.payment_type == 2 && "花呗分期" == newPayTypeBean.payment_name) "instalments" else "alipay"
                    }
                }

                (when (mOuterContext) {
                    is MyOrderCenterActivity -> (mOuterContext).trackClickEvent(
                        false,
                        mOuterContext.getCurrentPageName(),
                        "popup",
                        mOrderSn?:"",
                        "",
                        "submit",
                        "",
                        -1,
                        mateAttr = sensorPayType
                    )
                    else -> null
                })
            }
        })

    }

    // Only one listener is kept; a later call replaces the earlier one.
    fun setOnConfirmListener(listener: OnConfirmListener){
        this.mOnConfirmListener = listener
    }

    // The isShowing guard makes repeated calls harmless, including the one made from the confirm
    // handler.
    fun dissDialog(){
        if (isShowing){
            dismiss()
        }
    }

    fun showDialog(){
        // The guard keeps a second call from logging a duplicate popup exposure.
        if (!isShowing){
            show()
            // Logs the popup exposure with mOrderSn as it stands, which is "" unless setOrderSn
            // ran first.
            when (mOuterContext) {
                is MyOrderCenterActivity -> (mOuterContext).trackClickEvent(
                    isClick = false,
                    mOuterContext.getCurrentPageName(),
                    "popup",
                    mOrderSn?:"",
                    "",
                    "popup",
                    "",
                    -1
                )
                else -> null
            }
        }
    }

    // Implemented by the caller to receive the confirmed choice.
    interface OnConfirmListener{
        /**
         * payType is the selected entry's payment_type, and hbFqNum is the staging period, or 0
         * when the selected option is not "花呗分期".
         */
        fun onConfirmListener(payType: Int, hbFqNum: Int)
    }
}
