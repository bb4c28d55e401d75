/*
 * Runs when the user confirms the reminder-cancel dialog on GoodsDetailActivity. It calls
 * remindLimit with 2, the goods id and the next time, then tracks a bottom-bar close click,
 * turning any null sell fields into empty strings.
 */
package com.qualenix.app.ui.activity

import com.qualenix.app.widget.dialog.RemindConfirmDialog

class RemindCancelListener(private val activity: GoodsDetailActivity) : RemindConfirmDialog.OnConfirmListener {
    override fun onConfirmListener() {
        activity.mIPresenter.remindLimit(2, activity.mLimitGoodsId, activity.mNextTime)

        activity.trackClickEvent(true, "bottom_bar", "remind", "", "close", sellType = activity.mSellType ?: "", sellLabel = activity.mSellLabel
                ?: "", sellFrom = activity.mSellFrom ?: "", sellParams = activity.mSellParams ?: "")
    }
}
