/*
 * Shows a centered, full-width popup with a network image taken from an optional PlaqueAdBean. It
 * cannot be dismissed with back or an outside tap. The close icon dismisses it. Tapping the image
 * opens a titled web page when a bean is present, then dismisses. showDialog and dissDialog check
 * isShowing first, so repeated calls do nothing extra.
 */
package com.qualenix.app.widget.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import androidx.appcompat.app.AppCompatDialog

import com.qualenix.app.R
import com.qualenix.app.bean.PlaqueAdBean
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.ui.activity.WebWithTitleActivity
import com.qualenix.app.utils.glide.GlideUtil

import kotlinx.android.synthetic.main.dialog_active.*

class ActiveDialog:AppCompatDialog {
    // Kept for image loading and for starting the web activity; both constructors end up setting
    // it.
    private val mContext: Context
    /**
     * 广告位数据
     */
    private var mPlaqueAdBean: PlaqueAdBean? = null

    constructor(mContext: Context):super(mContext, R.style.dialog){
        this.mContext = mContext
    }

    // Delegates first so the dialog style and context are set before the bean is stored.
    constructor(context: Context, data: PlaqueAdBean):this(context){
        this.mPlaqueAdBean = data
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_active)
        // Together with the next line, this leaves the close icon and the image as the only ways
        // out.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Sizing runs after setContentView: full screen width, height wrapped to content,
        // centered.
        window?.run {
            setGravity(Gravity.CENTER)
            val layoutParam = attributes
            layoutParam.height = WindowManager.LayoutParams.WRAP_CONTENT
            layoutParam.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes = layoutParam
        }

        mIvClose?.setOnClickListener {
            dissDialog()
        }
        // Falls back to an empty string when there is no bean or its imageUrl is null; GlideUtil
        // receives that value as is.
        var imageUrl = ""
        mPlaqueAdBean?.apply {
            imageUrl = this.imageUrl ?: ""
        }
        GlideUtil.showNetImage(mContext, imageUrl, mIvAvtiveImg, true, false)
        mIvAvtiveImg.setOnClickListener {
            //准备跳转
            if (mPlaqueAdBean != null) {
                // The target is plain concatenation of the API_INDEX base URL and linkUrl, with no
                // separator added between them.
                WebWithTitleActivity.startActivity(mContext as Activity, ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + "${mPlaqueAdBean?.linkUrl}")
            }
            // Runs whether or not a bean exists, so a tap always closes the popup.
            dissDialog()
        }
    }

    fun dissDialog() {
        if (isShowing)
            dismiss()
    }

    fun showDialog() {
        if (!isShowing)
            show()
    }
}
