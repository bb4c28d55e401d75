/*
 * Screen for binding a WeChat account to the signed-in user. A button tap checks that WeChat is
 * installed and sends an authorization request through the app-wide WeChat API. The authorization
 * code does not come back here directly: it arrives as an event bus message, and the presenter's
 * login is then called with the saved phone and that code. On success bindWxSuccess merges the new
 * nickname and avatar into the saved user, broadcasts the bind, opens the returned page and closes
 * this screen.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.UserBean
import com.qualenix.app.bean.WxBindBean
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.presenter.WxLoginPresenter
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.Utils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.WxLoginView
import com.qualenix.app.widget.loading.LoadingProgress

/**
 * 绑定微信界面
 */
class WxLoginActivity : BaseActivity<WxLoginPresenter>(), WxLoginView {

    /**
     * Built on first use, so no dialog object exists until loading is first shown.
     */
    private val mLoadingProgress by lazy { LoadingProgress(this) }
    override fun getResourceId(): Int {
        return R.layout.activity_wx_login
    }

    override fun getAllClassName(): String {
        return "WxLoginActivity"
    }

    override fun getPresenter(): WxLoginPresenter {
        return WxLoginPresenter(this, this)
    }

    /**
     * Matches the page name that trackClickEvent passes for this screen.
     */
    override fun getScreenUrl(): String {
        // 设置当前界面的相对路径
        return "binding_wx"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    private fun initView() {
        findViewById<Button>(R.id.mBtnLogin)?.setOnClickListener {
            // 调用微信登陆的方法
            if (!Utils.isWeChatAppInstalled(this)) {
                ToastUtil.showToastShort(this, getString(R.string.wechat_not_install_tip))
                return@setOnClickListener
            }
            wXLogin()
            // The click is tracked only after the request has been sent.
            trackClickEvent(true, "binding", "binding")
        }
        findViewById<ImageView>(R.id.mIvBack).setOnClickListener { finish() }
        // The same tracking call runs once during setup with isClick false, separately from the
        // click event.
        trackClickEvent(false, "binding", "binding")
    }

    override fun onLeftBack() {
        finish()
    }


    /**
     * 神策埋点
     * 进入微信绑定流程
     *
     */
    fun trackClickEvent(isClick: Boolean, cardType: String, mateType: String) {
        // Supplies the fixed page name and fills the fields this screen does not use with empty
        // strings and -1.
        trackViewAndClickEvent(isClick, "binding_wx", "", "", "", "", cardType, -1, "", mateType,
                -1, "", "")
    }


    /**
     * 绑定微信成功
     */
    override fun bindWxSuccess(data: WxBindBean) {
        val user: UserBean = UserUtil.getUser()
        // Only non-empty values overwrite the stored ones, so an empty nickname or avatar from the
        // server keeps the old value.
        if (!data.nickName.isNullOrEmpty()) user.nickName = data.nickName
        if (!data.avatar.isNullOrEmpty()) user.headUrl = data.avatar
        UserUtil.saveUser(user)
        BusUtil.post(EventBusModel("KEY_BIND_WX_SUCCESS", null))
        // The target is the base URL for API_INDEX with data.url appended.
        WebWithTitleActivity.startActivity(this, ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + data.url)
        finish()
    }

    override fun showOrDisLoading(isShow: Boolean) {
        // Posting to the UI thread lets the presenter call this from any thread.
        runOnUiThread {
            if (isShow) {
                showLoadingView(mLoadingProgress)
            } else {
                dismissLoadingView(mLoadingProgress)
            }
        }
    }

    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_WX_REQ_LOGIN" -> {
                // The event object carries the authorization code as a String, which is paired
                // with the saved user's phone for the login request.
                val code = model.eventBusObject as String
                val phone = UserUtil.getUser().phone
                mIPresenter.login(phone, code)
            }
            "KEY_ACTION_WX_REQ_QX_LOGIN" -> showOrDisLoading(false)
        }
    }

    private fun wXLogin() {
        val req = SendAuth.Req()
        // Requests the user-info scope from WeChat.
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo"
        // The result arrives later through onEventMainThread, not as a return value here.
        AppApplication.instance.mIwxApi.sendReq(req)
    }

    companion object {
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, WxLoginActivity::class.java))
        }
    }
}
