package com.qualenix.app.widget.loading

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.qualenix.app.R
import com.qualenix.app.utils.DensityUtil

/**
 * 功能描述：加载中框，转圈加一行提示文字
 *
 * The context may be a fragment's still-nullable activity; it is only read when the dialog is
 * first built, which the callers do lazily after attach.
 */
class LoadingProgress(context: Context?) : AppCompatDialog(context!!, R.style.dialog) {

    private val mTvMessage: TextView

    init {
        val context = getContext()
        val padding = DensityUtil.dip2px(16f)
        val content = LinearLayout(context)
        content.orientation = LinearLayout.VERTICAL
        content.gravity = Gravity.CENTER
        content.minimumWidth = DensityUtil.dip2px(110f)
        content.setPadding(padding, padding, padding, padding)
        val bg = GradientDrawable()
        bg.setColor(Color.parseColor("#B3000000"))
        bg.cornerRadius = DensityUtil.dip2px(8f).toFloat()
        content.background = bg

        content.addView(ProgressBar(context))
        mTvMessage = TextView(context)
        mTvMessage.setTextColor(Color.WHITE)
        mTvMessage.textSize = 14f
        mTvMessage.gravity = Gravity.CENTER
        mTvMessage.setPadding(0, DensityUtil.dip2px(8f), 0, 0)
        content.addView(mTvMessage)

        setContentView(content)
        // A tap beside the box does not close it; back still does.
        setCanceledOnTouchOutside(false)
    }

    /**
     * 显示加载框
     * @param msg 提示文字，默认"加载中"
     */
    fun showLoading(msg: String = context.getString(R.string.loading)) {
        mTvMessage.text = msg
        if (!isShowing) {
            show()
        }
    }
}
