/*
 * Shows a centered, cancelable dialog with a message and a single confirm button. Callers either
 * pass the message, button text and listener to the long constructor or set the listener later.
 * onCreate reads these fields, so they must be set before the dialog is first shown. Tapping
 * confirm calls the listener, then dismisses the dialog, then reports the click to Sensors Data.
 */
package com.qualenix.app.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R

/**
 * 展示一个提示信息，点击确认的对话框
 */
class CommonConfirmDialog : AppCompatDialog {

    interface OnConfirmListener {
        fun onConfirmListener()
    }

    private var message: String? = null
    private val mContext: Context
    private var confirmText: String? = null
    private var onConfirmListener: OnConfirmListener? = null

    /**
     * Delegates to the one-argument constructor first, so the dialog style is applied before the
     * fields are filled; confirmTxt defaults to the confirm string resource.
     */
    constructor(
        context: Context,
        msg: String? = null,
        confirmTxt: String = context.getString(R.string.confirm),
        listener: OnConfirmListener? = null
    ) : this(
        context
    ) {
        this.message = msg
        this.confirmText = confirmTxt
        this.onConfirmListener = listener
    }

    constructor(mContext: Context) : super(mContext, R.style.dialog) {
        this.mContext = mContext
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_confirm)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // Window attributes are changed only when a window exists; MATCH_PARENT width stretches
        // the dialog across the screen while the height follows its content.
        val dlgWindow = window
        if (null != dlgWindow) {
            dlgWindow.setGravity(Gravity.CENTER)
            val params = dlgWindow.attributes
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            dlgWindow.attributes = params
        }
        val tvMessage: TextView = findViewById<TextView>(R.id.tv_message)!!
        tvMessage.text = message
        dismissDialog()
        val tvConfirmStr: TextView = findViewById<TextView>(R.id.tv_confirm)!!
        tvConfirmStr.text = confirmText
        findViewById<TextView>(R.id.tv_confirm)!!
            .setOnClickListener {
                onConfirmListener?.onConfirmListener()
                dismissDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        this.onConfirmListener = listener
    }

    /**
     * Does nothing when the dialog is not showing; showDialog mirrors this by showing only when
     * hidden.
     */
    fun dismissDialog() {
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
