/*
 * Receives WeChat SDK callbacks. Both onCreate and onNewIntent pass the launching intent to the
 * shared API object held by AppApplication, and that object calls back into onResp with the
 * outcome. onResp turns the outcome into event-bus posts for other screens to handle, then closes
 * the activity.
 */
package com.qualenix.app.wxapi

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.qualenix.app.base.AppApplication
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 处理微信事件
        AppApplication.instance.mIwxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps getIntent() in step with this callback rather than the
        // first launch.
        setIntent(intent)
        // 处理微信事件
        AppApplication.instance.mIwxApi.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {}
    override fun onResp(baseResp: BaseResp) {
        EvtLog.d("wxdebug", "baseResp= " + baseResp.errCode)
        EvtLog.d("wxdebug", "type= " + baseResp.type)
        // 微信成功、登录、分享结果回调处理
        when (baseResp.errCode) {
            -2 -> {     // 登录取消
                BusUtil.post(EventBusModel("KEY_ACTION_WX_REQ_QX_LOGIN", null))
            }
            0 -> when (baseResp.type) {
                2 -> {     // 分享
                    finish()
                }
                1 -> {     // 微信登录
                    // The cast holds only for login responses. The authorization code becomes the
                    // payload for whichever subscriber handles KEY_ACTION_WX_REQ_LOGIN.
                    val code = (baseResp as SendAuth.Resp).code
                    BusUtil.post(EventBusModel("KEY_ACTION_WX_REQ_LOGIN", code))
                }
                else ->{}
            }
            else -> {}
        }
        // Reached for every errCode and type, including the unhandled ones, so the screen closes
        // after each callback.
        finish()
    }
}
