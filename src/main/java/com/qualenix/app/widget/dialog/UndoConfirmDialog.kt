/*
 * Shows a full-width, centered yes/no dialog whose message and confirm label are filled in at
 * creation from values given to the secondary constructor. The cancel view just dismisses it,
 * while the confirm view runs the optional OnConfirmListener and then dismisses it; both clicks go
 * to the analytics helper.
 */
package com.qualenix.app.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import androidx.appcompat.app.AppCompatDialog

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import kotlinx.android.synthetic.main.dialog_undo_confirm.*

class UndoConfirmDialog(private val mContext: Context) :
    AppCompatDialog(mContext, R.style.dialog) {

    // Values are only stored here and applied in onCreate, so they must be set before the first
    // show; the confirm label defaults to the confirm string resource.
    constructor(
        context: Context,
        updateMsg: String? = null,
        confirmTxt: String = context.getString(R.string.confirm),
        listener: OnConfirmListener? = null
    ) : this(context) {
        mUpdateMsg = updateMsg
        mConfirmTxt = confirmTxt
        mOnConfirmListener = listener
    }

    private var mUpdateMsg: String? = null

    //确认文字
    private var mConfirmTxt: String? = null

    private var mOnConfirmListener: OnConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_undo_confirm)
        setCanceledOnTouchOutside(true)
        setCancelable(true)

        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER)
            val lp = dialogWindow.attributes
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            dialogWindow.attributes = lp
        }

        // With the primary constructor mUpdateMsg and mConfirmTxt stay null, so both text views
        // show empty text.
        mTvAppUpdateMsg.text = mUpdateMsg
        //否
        mTvCancel.setOnClickListener {
            dissDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mTvConfirm.text = mConfirmTxt
        //是
        mTvConfirm.setOnClickListener {
            // The listener is read at click time, so one set through setOnConfirmListener after
            // creation is still used, and it runs before dismissal.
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
