/*
 * Shows a full-width service guarantee sheet anchored to the bottom of the screen. It closes on an
 * outside touch, back, the close icon or the confirm button, and reports no result to callers.
 */
package com.qualenix.app.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import com.qualenix.app.R
import kotlinx.android.synthetic.main.dialog_detail_service.*

/*
 * 服务保障Dialog
 */
class ServicePromiseDialog(private val mContext: Context) : AppCompatDialog(mContext, R.style.dialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_detail_service)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window
        if (window != null) {
            // Bottom gravity with match-parent width and wrap-content height lays the dialog along
            // the screen's bottom edge.
            window.setGravity(Gravity.BOTTOM)
            val wlp = window.attributes
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = wlp
        }

        mIvClose.setOnClickListener {
            dissDialog()
        }

        // Confirm only closes the sheet, the same as the close icon.
        mTvConfirm.setOnClickListener {
            dissDialog()
        }
    }

    // Dismisses only while showing, so a repeated call does nothing.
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
