/*
 * Handles a tap on a push notification, entirely within onCreate. It reads a JSON payload from the
 * intent's data URI or, failing that, the JMessageExtra extra, and stores the message id. When the
 * payload has extras, it opens the main screen, possibly a web page, and a tracking event. It then
 * saves the sell-source preferences and finishes itself.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.NotifyExtraBean
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.presenter.EmptyPresenter
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.UrlUtils
import com.qualenix.app.viewImp.EmptyView
import org.json.JSONException
import org.json.JSONObject

class OpenClickActivity : BaseActivity<EmptyPresenter>(), EmptyView {

    /**
     * Keys read from the notification JSON payload.
     */
    companion object {
        //接收此Intent的SDK
        private const val KEY_WHICH_PUSH_SDK = "rom_type"
        //消息唯一标识
        private const val KEY_MSGID = "msg_id"
        //附加字段
        private const val KEY_EXTRAS = "n_extras"

        /**
         * Starts this activity with no data or extras, so handleOpenClick finds no message and
         * finishes at once.
         */
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, OpenClickActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleOpenClick()
    }

    override fun onLeftBack() {
        finish()
    }

    private fun handleOpenClick() {
        EvtLog.d(TAG, "用户点击打开了通知")

        var msg: String? = null
        if (null != intent.data) {
            msg = intent.data!!.toString()
        }
        // The extra is read only when the data URI is absent or empty.
        if (TextUtils.isEmpty(msg)) {
            if (null != intent.extras) {
                msg = intent.extras!!.getString("JMessageExtra")
            }
        }
        EvtLog.d(TAG, "msg content is " + msg)
        //服务端传递的Json信息
        if (msg == null || msg.isEmpty()) {
            finish()
            return
        }
        try {
            val bundle = JSONObject(msg)
            //消息ID
            val msgId = bundle.optString(KEY_MSGID)
            //处理哪个厂商推送
            bundle.optInt(KEY_WHICH_PUSH_SDK)
            //获取附加字段
            val nExtras = bundle.optString(KEY_EXTRAS)

            // Stored on the application even when n_extras is empty.
            AppApplication.mPushMsgId = msgId

            // optString yields an empty string for a missing key, so navigation and push_click
            // happen only when extras exist.
            if (nExtras.isNotEmpty()) {
                val extraData = Gson().fromJson(nExtras, NotifyExtraBean::class.java)
                val href = extraData.href
                //打开自定义的Activity
                MainActivity.startActivity(this, 1)

                // The web page opens only when processUrl returns true, with href appended to the
                // index base URL.
                if (UrlUtils.processUrl(this, href)) WebWithTitleActivity.startActivity(this, ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + href)

                val obj = JSONObject()
                obj.put("item_id", msgId)
                obj.put("item_type", "push_id")
                obj.put("material_link", href)
                SensorsDataAPI.sharedInstance().track("push_click", obj)
            }

            //来源于推送，并且sell_params = push_id
            SharedPreferenceUtil.saveSellFrom("push")
            // Saved even without extras. msgId is empty when msg_id was absent.
            SharedPreferenceUtil.saveSellParams(msgId)

        } catch (e: JSONException) {
            // A malformed payload is only logged. Preferences are then not saved, but finish still
            // runs.
            EvtLog.w(TAG, "parse notification error")
        } catch (e: JsonParseException) {
            EvtLog.w(TAG, "parse notification error")
        }

        finish()
    }

    override fun getPresenter(): EmptyPresenter {
        return EmptyPresenter(this, this)
    }

    override fun getAllClassName(): String {
        return "OpenClickActivity"
    }

    override fun getResourceId(): Int {
        return R.layout.activity_open_click
    }
}
