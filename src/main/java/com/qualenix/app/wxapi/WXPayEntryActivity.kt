/*
 * Receives WeChat payment callbacks. Each launch or relaunch hands its intent to the shared API
 * object, which reports back through onResp. Only responses of the payment type are forwarded to
 * the bus, as either a failure event or a result event. Every other type is ignored, and the
 * activity finishes in all cases.
 */
package com.qualenix.app.wxapi

import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.presenter.EmptyPresenter
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.EmptyView

class WXPayEntryActivity : BaseActivity<EmptyPresenter>(), IWXAPIEventHandler, EmptyView {

    override fun getPresenter(): EmptyPresenter {
        return EmptyPresenter(this,this)
    }

    override fun getAllClassName(): String {
       return "WXPayEntryActivity"
    }

    override fun getResourceId(): Int {
        return 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppApplication.instance.mIwxApi.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Keeps getIntent() matching the newest callback rather than the original launch.
        setIntent(intent)
        AppApplication.instance.mIwxApi.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {}

    override fun onResp(baseResp: BaseResp) {
        EvtLog.d("wxdebug", "baseResp=$baseResp")
        // 微信支付结果
        if (baseResp.type == 5) {
            // Any non-zero code takes the failure path. On success the posted payload is errCode
            // itself, which is 0 there.
            if (baseResp.errCode != 0) {
                //支付失败
                BusUtil.post(EventBusModel("KEY_ACTION_WX_PAY_FAIL", null))
            } else {
                //支付成功
                BusUtil.post(EventBusModel("KEY_ACTION_WX_PAY_REBACK_RESULT", baseResp.errCode))
            }
        }
        // Runs whether or not the response was a payment.
        finish()
    }
}
