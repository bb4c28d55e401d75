/*
 * Shows a cancelable, centered confirm dialog with a message and a confirm label. The confirm
 * button calls the optional OnConfirmListener and then closes; cancel only closes. The message and
 * label are applied in onCreate, so they must be set through the constructor before the first
 * show.
 */
package com.qualenix.app.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.qualenix.app.R
import kotlinx.android.synthetic.main.dialog_remind_confirm.*

/*
 * 提示Dialog
 * @updateMsg ：标题
 * @confirmTxt ：确定按钮显示字样
 * @listener ：确定按钮回调
 */
class RemindConfirmDialog(private val mContext: Context) : AppCompatDialog(mContext, R.style.dialog) {

    private var mUpdateMsg: String? = null
    private var mConfirmTxt: String? = null
    private var mOnConfirmListener: OnConfirmListener? = null

    // confirmTxt defaults to the app's confirm string; updateMsg and listener may stay null.
    constructor(context: Context, updateMsg: String? = null, confirmTxt: String = context.getString(R.string.confirm), listener: OnConfirmListener? = null) : this(context) {
        mUpdateMsg = updateMsg
        mConfirmTxt = confirmTxt
        mOnConfirmListener = listener
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_remind_confirm)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val wlp = window.attributes
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = wlp
        }
        // A null mUpdateMsg leaves the message view showing empty text.
        mTvAppUpdateMsg.text = mUpdateMsg

        mTvCancel.setOnClickListener {
            dissDialog()
        }

        mTvConfirm.text = mConfirmTxt
        mTvConfirm.setOnClickListener {
            // The listener runs before dismissal, so the dialog is still showing while it
            // executes.
            mOnConfirmListener?.onConfirmListener()
            dissDialog()
        }
    }

    // Replaces any constructor listener; the click handler reads the field at click time, so this
    // works after onCreate too.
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

    // Callback fired once per confirm tap.
    interface OnConfirmListener {
        fun onConfirmListener()
    }
}
