/*
 * Opens the delete-confirmation dialog, attaches a confirm listener for this order, and records a
 * tracking click whether or not deletion is later confirmed.
 */
package com.qualenix.app.ui.activity

import android.view.View
import com.qualenix.app.R
import com.qualenix.app.bean.OrderDetailBean

internal class ShowOrderDetailClickListener(val activity: OrderDetailActivity, val data: OrderDetailBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.mDeleteConfirmDialog.showDialog()
        // Each click swaps in a new confirm listener bound to this data.
        activity.mDeleteConfirmDialog.setOnConfirmListener(ShowOrderDetailConfirmListener(this))
        //埋点参数为空时传空字符串
        activity.trackClickEvent(true, activity.mOrderStatus
                ?: "", "order_no", activity.mOrderSn
                ?: "", "bottom_bar", activity.mOrderSn ?: "", activity.getString(R.string.delete_order), "operation", "", -1)
    }
}
