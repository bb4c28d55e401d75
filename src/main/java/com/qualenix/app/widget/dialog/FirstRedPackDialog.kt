/*
 * Shows a centered, full-width red-pack dialog that greets the current user with their avatar and
 * nickname. The caller registers an OnConfirmListener through setOnConfirmListener before the user
 * taps the login button. That tap runs the listener and then closes the dialog, while the close
 * icon only closes it. showDialog and dissDialog check isShowing first, so calling either one
 * again has no effect.
 */
package com.qualenix.app.widget.dialog

import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import com.qualenix.app.R
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.glide.GlideUtil
import kotlinx.android.synthetic.main.dialog_first_red_pack.*

class FirstRedPackDialog : AppCompatDialog {
    private val mContext: Context

    private var mOnConfirmListener: OnConfirmListener? = null

    constructor(mContext: Context) : super(mContext, R.style.dialog) {
        this.mContext = mContext
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_first_red_pack)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        // The layout params are edited in place and then assigned back, because the window applies
        // changed attributes only through the setter.
        window?.run {
            setGravity(Gravity.CENTER)
            attributes.apply {
                height = WindowManager.LayoutParams.WRAP_CONTENT
                width = WindowManager.LayoutParams.MATCH_PARENT
            }
            attributes = attributes
        }
        //获取用户头像
        val userHead = UserUtil.getUser().headUrl ?: ""
        GlideUtil.showCircleNetImage(mContext, userHead, mIvUserHead)
        mTvHello.text = mContext.getString(R.string.hello, UserUtil.getUser().nickName)
        // Both texts pass through Html.fromHtml, so any markup in these string resources is shown
        // as styling.
        mBtnLogin.text = Html.fromHtml(mContext.getString(R.string.click_red_pack))
        mTvPackContent1.text = Html.fromHtml(mContext.getString(R.string.first_pack_1))
        // The listener is optional, and with none set, the tap only closes the dialog.
        mBtnLogin.setOnClickListener {
            mOnConfirmListener?.onConfirmListener()
            dissDialog()
        }
        mIvClose.setOnClickListener {
            dissDialog()
        }
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        mOnConfirmListener = listener
    }

    interface OnConfirmListener {
        fun onConfirmListener()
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
}
