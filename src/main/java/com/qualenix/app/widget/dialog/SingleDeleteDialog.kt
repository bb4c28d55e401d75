/*
 * Shows a centered, wrap-content confirmation dialog whose single delete view runs an optional
 * OnConfirmListener and then closes the dialog. The listener comes from the secondary constructor
 * or from setOnConfirmListener, and whichever was assigned last before the click is called.
 * Callers open and close it through showDialog and dissDialog, which only act when the showing
 * state would actually change.
 */
package com.qualenix.app.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import androidx.appcompat.app.AppCompatDialog

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import kotlinx.android.synthetic.main.dialog_single_delete_confirm.*

class SingleDeleteDialog(private val mContext: Context) :
    AppCompatDialog(mContext, R.style.dialog) {

    // Passing null leaves no listener, so a click only dismisses the dialog.
    constructor(context: Context, listener: OnConfirmListener? = null) : this(context) {
        mOnConfirmListener = listener
    }

    private var mUpdateMsg: String? = null

    //确认文字
    private var mConfirmTxt: String? = null

    private var mOnConfirmListener: OnConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_single_delete_confirm)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER)
            val lp = dialogWindow.attributes
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT
            dialogWindow.attributes = lp
        }
        // The listener runs before dismissal, so its work happens while the dialog is still
        // showing; the click is then reported to the analytics helper.
        mTvDelete.setOnClickListener {
            mOnConfirmListener?.onConfirmListener()
            dissDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        mOnConfirmListener = listener
    }

    fun dissDialog() {
        if (isShowing) {
            dismiss()
        }
    }

    fun showDialog() {
        if (!isShowing) {
            show()
        }
    }

    interface OnConfirmListener {
        fun onConfirmListener()
    }
}
