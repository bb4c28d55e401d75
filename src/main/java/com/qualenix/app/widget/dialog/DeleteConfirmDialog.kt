/*
 * Shows a centered, cancelable dialog with a message, a cancel button and a confirm button whose
 * text can be set. The long constructor or setOnConfirmListener fills the fields that onCreate
 * reads, so they must be set before the dialog is first shown. Cancel only dismisses. Confirm runs
 * the listener, if there is one, before dismissing, and both buttons report the click to Sensors
 * Data.
 */
package com.qualenix.app.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R

class DeleteConfirmDialog : AppCompatDialog {
    interface OnConfirmListener {
        fun onConfirmListener()
    }

    private val mContext: Context
    private var mUpdateMsg: String? = null
    private var mConfirmTxt: String? = null
    private var mOnConfirmListener: OnConfirmListener? = null

    /**
     * Runs the one-argument constructor first; with a null listener the confirm button only
     * dismisses until setOnConfirmListener supplies one.
     */
    constructor(
        context: Context,
        updateMsg: String? = null,
        confirmTxt: String = context.getString(R.string.confirm),
        listener: OnConfirmListener? =null
    ) : this(context) {
        this.mUpdateMsg = updateMsg
        this.mConfirmTxt = confirmTxt
        this.mOnConfirmListener = listener
    }

    constructor(mContext: Context) : super(mContext, R.style.dialog) {
        this.mContext = mContext
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_delete_confirm)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val dlgWindow = window
        if (null != dlgWindow) {
            dlgWindow.setGravity(Gravity.CENTER)
            val params = dlgWindow.attributes
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            dlgWindow.attributes = params
        }
        val mTvAppUpdateMsg: TextView = findViewById<TextView>(R.id.mTvAppUpdateMsg)!!
        mTvAppUpdateMsg.text = mUpdateMsg
        // Cancel never calls the listener, so the confirm callback fires only from the confirm
        // button.
        findViewById<TextView>(R.id.mTvCancel)!!
            .setOnClickListener {
                dissDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        val mTvConfirm: TextView = findViewById<TextView>(R.id.mTvConfirm)!!
        mTvConfirm.text = mConfirmTxt
        findViewById<TextView>(R.id.mTvConfirm)!!
            .setOnClickListener {
                mOnConfirmListener?.onConfirmListener()
                dissDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.mOnConfirmListener = listener
    }

    /**
     * Dismisses only while showing, so a second tap after dismissal has no effect; showDialog
     * likewise shows only when hidden.
     */
    fun dissDialog() {
        if (isShowing) {
            this.dismiss()
        }
    }

    fun showDialog() {
        if (!isShowing) {
            this.show()
        }
    }

}
