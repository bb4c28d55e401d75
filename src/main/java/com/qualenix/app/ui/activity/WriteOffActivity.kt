/*
 * Screen for deleting the current account. On creation it asks the presenter for the explanatory
 * text, shows it, and keeps a separate message for the confirmation dialog. Tapping the write-off
 * view opens that dialog, and choosing to proceed sends the cancellation request through the
 * presenter. A true result in cancellationSuccess clears the session across the local store,
 * analytics and the customer-service SDK, then broadcasts a logout event and opens MainActivity.
 */
package com.qualenix.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.qiyukf.unicorn.api.Unicorn
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.CancellationWritingBean
import com.qualenix.app.presenter.WriteOffPresenter
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.WriteOffView

/**
 * 注销账号
 */
class WriteOffActivity : BaseActivity<WriteOffPresenter>(), WriteOffView {
    /**
     * Set only by cancellationWritingSuccess; until that callback runs it stays empty, so a dialog
     * opened earlier shows no message.
     */
    var cancellationToast = ""

    override fun getAllClassName(): String = "WriteOffActivity"

    override fun getResourceId(): Int {
        return R.layout.activity_write_off
    }

    override fun getPresenter(): WriteOffPresenter {
        // The activity is both context and view, so presenter results return through
        // cancellationSuccess and cancellationWritingSuccess.
        return WriteOffPresenter(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        initActivityTitle()
        // The text request starts while the screen is being set up, before the user can tap
        // anything.
        cancellationWriting()
        // With the safe call, a layout lacking this view simply gets no listener.
        findViewById<TextView>(R.id.tv_write_off)?.setOnClickListener {
            showWriteOffDialog()
        }
        findViewById<TextView>(R.id.tv_continue)?.setOnClickListener {
            finish()
        }
    }

    override fun onLeftBack() {
        finish()
    }


    private fun showWriteOffDialog() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_common)     //设置dialog布局文件
                .setConvertListener(object : ViewConvertListener() {
                    override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                        holder.getView<TextView>(com.qualenix.app.R.id.tv_content).setText(cancellationToast)
                        holder.getView<TextView>(com.qualenix.app.R.id.tv_confirm).setText("继续使用")
                        holder.getView<TextView>(com.qualenix.app.R.id.tv_cancel).setText("确认，并继续注销")
                        // The button labelled to keep using the app only closes the dialog.
                        holder.setOnClickListener(com.qualenix.app.R.id.tv_confirm, View.OnClickListener {
                            dialog.dismiss()
                        })
                        // The button labelled to confirm and continue is tv_cancel; it closes the
                        // dialog and then sends the request.
                        holder.setOnClickListener(com.qualenix.app.R.id.tv_cancel, View.OnClickListener {
                            dialog.dismiss()
                            cancellation()
                        })
                    }
                })
                .setGravity(17)
                .setOutCancel(false) //点击外面不消失
                .show(supportFragmentManager)//传入FragmentManager
    }

    /**
     * Steps run in order: local user data, analytics identity and customer-service session are
     * cleared before the event is posted and MainActivity is opened.
     */
    private fun loginOut() {
        UserUtil.loginOut(this)
        SensorsDataAPI.sharedInstance().logout()
        Unicorn.logout()
        BusUtil.post(EventBusModel("KEY_ACTION_LOGIN_OUT_SUCCESS", null))
        MainActivity.startActivity(this, 1)
    }

    fun cancellation() {
        mIPresenter.cancellation()
    }

    override fun cancellationSuccess(state: Boolean) {
        // A false result does nothing, leaving the user on this screen.
        if (state) {
            loginOut()
        }
    }

    private fun cancellationWriting() {
        mIPresenter.cancellationWriting()
    }

    override fun cancellationWritingSuccess(data: CancellationWritingBean?) {
        // Fills the on-screen explanation; the toast text is stored for the dialog rather than
        // shown here.
        findViewById<TextView>(R.id.tv_content)?.text = data!!.cancellation_writing
        cancellationToast = data.cancellation_toast
    }

    companion object {
        //注销账号
        fun startActivity(context: Context) {
            // No intent flags are set, so the screen is pushed onto the caller's task.
            context.startActivity(Intent(context, WriteOffActivity::class.java))
        }
    }
}
