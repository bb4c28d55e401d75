/*
 * Shows a centered, full-width dialog after a successful claim, writing the amount given at
 * construction into the sub_amount string. The amount is read only once, in onCreate, so it must
 * come through the two-argument constructor. The one-argument form leaves it at 0.
 */
package com.qualenix.app.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import com.qualenix.app.R
import com.qualenix.app.utils.StringUtil
import kotlinx.android.synthetic.main.dialog_get_success_2_detail.*

/**
 * 领取成功后弹出的对话框
 */
class GetSuccess2DetailDialog : AppCompatDialog {
    private val mContext: Context
    private var mSubAmount: Int = 0

    constructor(mContext: Context) : super(mContext, R.style.dialog) {
        this.mContext = mContext
    }

    constructor(context: Context, subAmount: Int) : this(context) {
        mSubAmount = subAmount
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_get_success_2_detail)
        setCanceledOnTouchOutside(true)
        setCancelable(false)
        window?.run {
            setGravity(Gravity.CENTER)
            attributes.apply {
                height = WindowManager.LayoutParams.WRAP_CONTENT
                width = WindowManager.LayoutParams.MATCH_PARENT
            }
            attributes = attributes
        }

        // This block runs only if the layout supplies the coupon view.
        // StringUtil.getHandlePriceText gets 14, the amount's digit count and that count plus one.
        // For an amount of 50, those are 2 and 3.
        mTvCouponAmount?.run {
            val couponStr = mContext.getString(R.string.sub_amount, mSubAmount.toString())
            text = StringUtil.getHandlePriceText(couponStr, 14, mSubAmount.toString().length, mSubAmount.toString().length + 1)
        }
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
