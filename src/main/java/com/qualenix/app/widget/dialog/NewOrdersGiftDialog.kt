/*
 * Shows a gift dialog that can't be cancelled and is left only through its close view or the
 * rob-package image. Closing saves a flag in shared preferences. Tapping the image closes the
 * dialog, stores mFromStyle in AppApplication.getNewRedState and then posts a bus event or hands
 * one to the login check. The Context must be an Activity, because the click handler casts it.
 */
package com.qualenix.app.widget.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.UmengEventUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil
import kotlinx.android.synthetic.main.dialog_new_orders_gift.*

class NewOrdersGiftDialog : AppCompatDialog {
    private val mContext: Context
    // This picks the event pair for the image click: 1 uses the first pair, and any other value
    // uses the second.
    private var mFromStyle = 1

    constructor(mContext: Context) : super(mContext, R.style.dialog) {
        this.mContext = mContext
    }

    constructor(context: Context, fromStyle: Int) : this(context) {
        mFromStyle = fromStyle
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_new_orders_gift)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window?.run {
            setGravity(Gravity.CENTER)
            attributes.apply {
                height = WindowManager.LayoutParams.WRAP_CONTENT
                width = WindowManager.LayoutParams.MATCH_PARENT
            }
            attributes = attributes
        }

        GlideUtil.showNetImage(mContext, "https://img.example/1564714100rn.png", mTvBigPackageBg)
        GlideUtil.showGifNoPlaceholder(mContext, R.mipmap.qiang, mIvRobPackage)


        mViewClose.setOnClickListener {
            // The flag is written as true only on this close path, not when the image is tapped.
            SharedPreferenceUtil.saveValue("GLOBAL_FLAG_FILE_NAME", "FLAG_CLOSE_RED_PACKAGE", true)
            dismiss()
        }


        mIvRobPackage.setOnClickListener {
            dissDialog()
            // It is stored before the login check, so it is set whether or not login is needed.
            AppApplication.getNewRedState = mFromStyle
            if (mFromStyle == 1) {
                // When needLogin returns false, the click event is posted at once. Otherwise
                // needLogin receives the login event model built here, with the tab label.
                if (!UserUtil.needLogin(mContext as Activity, EventBusModel("KEY_ACTION_ROB_PACKAGE_LOGIN_EVENT", mContext.getString(R.string.tab_one_main)))) {
                    BusUtil.post(EventBusModel("KEY_ACTION_CLICK_ROB_PACKAGE", null))
                }
            } else {
                if (!UserUtil.needLogin(mContext as Activity, EventBusModel("KEY_ACTION_ROB_PACKAGE_NEW_YORKER_LOGIN_EVENT", mContext.getString(R.string.new_yourk)))) {
                    BusUtil.post(EventBusModel("KEY_ACTION_NEW_YOURKER_CLICK_ROB_PACKAGE", null))
                }
            }
            // The click is logged after either branch, with the current user id as its parameter.
            UmengEventUtil.eventParam(mContext, "click_nwePackage", mapOf("user_id" to UserUtil.getUserId()))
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
