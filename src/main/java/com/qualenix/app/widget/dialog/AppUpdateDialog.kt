/*
 * Prompts for an app update, centered at full width, showing the given message or a default
 * string. In force mode it cannot be cancelled, the cancel button is hidden, and it stays open
 * after the update button opens the store page. In normal mode it is cancellable and closes after
 * that tap. showDialog and dissDialog check isShowing first.
 */
package com.qualenix.app.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.appcompat.app.AppCompatDialog

import com.qualenix.app.R
import com.qualenix.app.utils.PackageUtil
import com.qualenix.app.utils.SystemUtil

import kotlinx.android.synthetic.main.dialog_app_update.*

class AppUpdateDialog: AppCompatDialog {
    private val mContext: Context
    // Read only in onCreate, so it must be set through the constructor before the dialog is first
    // shown.
    private var mIsForce = false //强制升级
    private var mUpdateMsg: String? = null

    constructor(mContext: Context):super(mContext, R.style.dialog){
        this.mContext = mContext
    }

    // With the defaults, passing just a context gives an optional update with the default message.
    constructor(context: Context, isForce: Boolean = false, updateMsg: String? = null):this(context){
        this.mIsForce = isForce
        this.mUpdateMsg = updateMsg
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_app_update)
        if (mIsForce) {
            setCanceledOnTouchOutside(false)
            setCancelable(false)
            // INVISIBLE rather than GONE keeps the button's layout space, so the other controls do
            // not shift.
            mTvCancel.visibility = View.INVISIBLE
        } else {
            mTvCancel.visibility = View.VISIBLE
            setCanceledOnTouchOutside(true)
            setCancelable(true)
        }
        window?.run {
            setGravity(Gravity.CENTER)
            val layoutParam = attributes
            layoutParam.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParam.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = layoutParam
        }
        // A null message falls back to the default_update_msg resource.
        mTvAppUpdateMsg.text = mUpdateMsg ?: mContext.getString(R.string.default_update_msg)
        mTvCancel.setOnClickListener {
            dissDialog()
        }
        mTvForceUpdate.setOnClickListener {
            // Opens the market page for this app's own package name.
            SystemUtil.goToMarket(mContext, PackageUtil.getPackageName())
            // In force mode the dialog stays up, so a user who returns without updating still
            // faces it.
            if (!mIsForce) {
                dissDialog()
            }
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
