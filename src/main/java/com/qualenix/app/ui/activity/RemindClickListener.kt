/*
 * Shows the reminder-cancel confirmation dialog. The dialog is built once with a
 * RemindCancelListener and cached on GoodsDetailActivity, so later clicks reuse the same instance.
 */
package com.qualenix.app.ui.activity

import android.view.View

import com.qualenix.app.R
import com.qualenix.app.widget.dialog.RemindConfirmDialog

class RemindClickListener(private val activity: GoodsDetailActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (activity.mRemindConfirmDialog == null) {
            activity.mRemindConfirmDialog = RemindConfirmDialog(activity, activity.getString(R.string.remind_cancel_tips), listener = RemindCancelListener(activity))
        }
        activity.mRemindConfirmDialog!!.showDialog()
    }
}
