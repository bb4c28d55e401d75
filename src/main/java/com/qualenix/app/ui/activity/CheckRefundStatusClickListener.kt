/*
 * Shows the activity's delete-confirmation dialog, binds a confirm listener to this order's data,
 * and logs a tracking click whether or not the user later confirms.
 */
package com.qualenix.app.ui.activity

import android.view.View
import com.qualenix.app.R
import com.qualenix.app.bean.OrderDetailBean

internal class CheckRefundStatusClickListener(val activity: OrderDetailActivity, val data: OrderDetailBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.mDeleteConfirmDialog.showDialog()
        // Each click replaces the dialog's confirm listener with one tied to this data.
        activity.mDeleteConfirmDialog.setOnConfirmListener(CheckRefundStatusConfirmListener(this))
        //埋点参数为空时传空字符串
        activity.trackClickEvent(true, activity.mOrderStatus
                ?: "", "order_no", activity.mOrderSn
                ?: "", "bottom_bar", activity.mOrderSn ?: "", activity.getString(R.string.delete_order), "operation", "", -1)
    }
}
