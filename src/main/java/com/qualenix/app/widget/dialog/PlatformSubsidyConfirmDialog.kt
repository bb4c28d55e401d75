/*
 * Asks the user to accept or refuse a platform subsidy, with a text slot for a coupon count. Each
 * button first calls the registered OnConfirmListener, if any, and then dismisses the dialog,
 * which cannot be cancelled any other way from inside.
 */
package com.qualenix.app.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.qualenix.app.R

/**
 * 用户 平台补贴 弹窗
 */
class PlatformSubsidyConfirmDialog(private val mContext: Context) : AppCompatDialog(mContext, R.style.dialog) {

    private var mOnConfirmListener: OnConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_platform_subsidy_confirm)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window?.apply {
            setGravity(Gravity.CENTER)
            val lp = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            attributes = lp
        }

        // Views are looked up nullably, so a missing id silently leaves that button without a
        // handler.
        findViewById<TextView?>(R.id.mTvRefuse)?.setOnClickListener {
            mOnConfirmListener?.onDismissListener()
            dissDialog()
        }

        findViewById<TextView?>(R.id.mTvGetTry)?.setOnClickListener {
            // The listener runs before dismissal, so it still sees the dialog as showing.
            mOnConfirmListener?.onConfirmListener()
            dissDialog()
        }
    }

    interface OnConfirmListener {
        //确认领取
        fun onConfirmListener()

        //放弃领取
        fun onDismissListener()
    }

    fun setOnConfirmListener(listener: OnConfirmListener) {
        mOnConfirmListener = listener
    }


    /**
     * Uses the same nullable lookup, so the text is set only when mTvCouponNum is found.
     */
    fun setmTvCouponNum(number: String) {
        findViewById<TextView?>(R.id.mTvCouponNum)?.text = number
    }

    /**
     * Dismisses only while showing, so calling it twice is harmless.
     */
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
