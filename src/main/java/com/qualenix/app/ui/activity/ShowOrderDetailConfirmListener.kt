/*
 * When deletion is confirmed, passes the listener's order id, as text, and serial to the
 * presenter's deleteOrder.
 */
package com.qualenix.app.ui.activity

import com.qualenix.app.widget.dialog.DeleteConfirmDialog

internal class ShowOrderDetailConfirmListener(val listener: ShowOrderDetailClickListener) : DeleteConfirmDialog.OnConfirmListener {
    override fun onConfirmListener() {
        listener.activity.mIPresenter.deleteOrder(listener.data.orderId.toString(), listener.data.orderSn)
    }
}
