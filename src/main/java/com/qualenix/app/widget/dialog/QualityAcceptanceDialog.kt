/*
 * Non-cancellable centered prompt offering a close icon or a button that leads to
 * QualityAcceptanceActivity.
 */
package com.qualenix.app.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.qualenix.app.R
import com.qualenix.app.ui.activity.QualityAcceptanceActivity

class QualityAcceptanceDialog(mContext: Context) : AppCompatDialog(mContext, R.style.dialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_quality_acceptance)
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

        findViewById<ImageView?>(R.id.mIVClose)?.setOnClickListener {
            dismissDialog()
        }

        // Dismisses first, then navigates using the dialog's own context, because the constructor
        // parameter is not kept as a property.
        findViewById<TextView?>(R.id.mTVExamine)?.setOnClickListener {
            dismissDialog()
            QualityAcceptanceActivity.skip(context)
        }
    }


    /**
     * The isShowing check makes repeated calls a no-op; showDialog mirrors it so show is not
     * called again while visible.
     */
    fun dismissDialog() {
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
