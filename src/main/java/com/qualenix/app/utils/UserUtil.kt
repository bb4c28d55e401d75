/*
 * Keeps the signed-in user as one object in SharedPreferenceUtil, stored under the simple name of
 * UserBean, and decides how a user signs in when none is stored. needLogin reads the stored id and
 * then either starts the one-tap verification flow in goLogin or falls back to the code-login
 * screen in goOtherLogin. goLogin reports auth-page events and verify results through BusUtil as
 * EventBusModel actions, and can switch to the fallback screen on its own. saveUser, loginOut and
 * the getters all use the same preference key, so hasUserInfo reflects the last saveUser or
 * loginOut.
 */
package com.qualenix.app.utils

import android.app.Activity
import android.content.Context

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.VerifyListener

import com.qualenix.app.base.AppApplication
import com.qualenix.app.bean.UserBean
import com.qualenix.app.ui.activity.LoginActivity
import com.qualenix.app.ui.activity.OtherLoginActivity
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel

object UserUtil {

    /**
     * Never returns null: when nothing is stored under the key, a new UserBean is returned, so a
     * signed-out state reaches callers through the defaults in getUserId and getUserToken rather
     * than as a null object.
     */
    fun getUser(): UserBean {
        val obj = SharedPreferenceUtil.getObject(UserBean::class.java.simpleName, UserBean::class.java)
        return obj ?: UserBean()
    }

    //判断显示一键登录
    /**
     * @param activity 当前activity
     * @param model 登录后要传递的事件
     * @return 是否需要登录
     */
    fun needLogin(activity: Activity, model: EventBusModel): Boolean {
        // Both branches return true once no user is stored, so true only means a login screen was
        // started and the caller should stop; model is handed on to that screen.
        return if (!hasUserInfo()) {
            // One-tap login needs both the verification SDK's check for this device and
            // AppApplication.isCallBackSucceed; if either is false, the code-login screen opens
            // instead.
            if (JVerificationInterface.checkVerifyEnable(activity)  && AppApplication.isCallBackSucceed) { //启动登录流程
                LoginActivity.startActivity(activity, model)
                // LoginActivity is asked to start before goLogin raises the SDK auth page and
                // registers its listeners.
                goLogin(activity, model)
            } else {
                goOtherLogin(activity, model)
            }
            true
        } else {
            false
        }
    }


    private fun goLogin(activity: Activity, model: EventBusModel) {

        var isSuccess: Boolean = JVerificationInterface.isInitSuccess()
        EvtLog.e("bug排查", "isSuccess $isSuccess")
        // The custom auth-page UI is built from activity and model and set before loginAuth below
        // raises the page with it.
        JVerificationInterface.setCustomUIWithConfig(ViewUtils.initLoginUI(activity, model))
        //设置拉起授权页的超时时长
        val settings = LoginSettings()
        // With auto-close off, the failure branch of loginAuth closes the page itself through a
        // close event and dismissLoginAuthActivity.
        settings.isAutoFinish = false//设置登录完成后是否自动关闭授权页
        settings.timeout = 1000// 拉起授权页超时时间
        //授权页面事件回调
        settings.authPageEventListener = object : AuthPageEventListener() {
            override fun onEvent(cmd: Int, msg: String) {
                EvtLog.e("bug排查", "onEvent："+cmd+"   "+msg)
                /**
                1   点击授权页返回事件
                2   点击授权页登录事件
                6   授权页开始唤起事件
                7   授权页唤起失败事件
                8   授权页唤起结束事件
                 */
                when(cmd){
                    // In this listener AppApplication.isChecked is set true on event 6 and false
                    // on events 1 and 7.
                    1 -> {
                        //点击授权页返回按钮的时候
                        AppApplication.isChecked =false
                        BusUtil.post(EventBusModel("KEY_ACTION_CLOSE_LOGIN_ACTIVITY", null))
                        EvtLog.d("UserUtils", "cmd=$cmd msg=$msg")
                        EvtLog.e("bug排查", "一键登录111")
                    }
                    2 -> {
                        BusUtil.post(EventBusModel("KEY_ACTION_OPEN_AUTH_SUCCESS", null))
                        EvtLog.e("bug排查", "一键登录222")
                    }
                    6 -> {
                        EvtLog.d("UserUtils", "cmd=$cmd msg=$msg")
                        AppApplication.isChecked =true
                        EvtLog.e("bug排查", "一键登录333")
                    }
                    7 ->{
                        EvtLog.d("UserUtils", "cmd=$cmd :  msg=$msg")
                        AppApplication.isChecked =false
                        EvtLog.e("bug排查", "一键登录444")
                    }
                    8 -> {

                        // Once the page has finished rising, airplane mode is checked; if it is
                        // on, a toast is shown and the code-login screen opens with the same
                        // model, otherwise nothing else happens.
                        if (Utils.isAirModeOn(activity)){
                            ToastUtil.showToastShort(activity, "一键登录失败,请使用手机号验证码登录")
                            goOtherLogin(activity, model)
                        }
                        EvtLog.e("bug排查", "一键登录666")
                    }
                    else -> Unit
                }
            }
        }
        //监听一键登录结果
        JVerificationInterface.loginAuth(activity, settings, object : VerifyListener {
            override fun onResult(code: Int, content: String?, operator: String?) {
                EvtLog.d("xiaoming", "code == $code, content=$content, operator=$operator")
                // Only the listed codes act; any other result posts nothing and opens no screen,
                // and 6000 is the only branch that passes the SDK's content string on.
                when (code) {
                    6000 -> {
                        // When ClickUtils.isFastDoubleClick() reports true, the return skips the
                        // post, so a repeated result inside its window does not fire a second
                        // success event.
                        if (ClickUtils.isFastDoubleClick()) return
                        BusUtil.post(EventBusModel("KEY_ACTION_ONE_LEY_AUTH_SUCCESS", content))
                    }
                    6001, 6003, 2005, 4014-> {
                        // The login activity is told to close by event, the code-login screen
                        // opens with the same model, and then the SDK page is dismissed.
                        BusUtil.post(EventBusModel("KEY_ACTION_CLOSE_LOGIN_ACTIVITY", null)) //关闭授权页面
                        goOtherLogin(activity, model)
                        JVerificationInterface.dismissLoginAuthActivity()
                        EvtLog.e("bug排查", "一键登录888")
                    }
                }
            }
        })
    }


   private fun goOtherLogin(activity: Activity, model: EventBusModel) {
        OtherLoginActivity.startActivity(activity, model, false)
    }


    /*保存用户信息 */
    fun saveUser(bean: UserBean?) {
        // A null bean is ignored, so saveUser(null) leaves the stored user in place; loginOut is
        // what clears it.
        if (bean != null) {
            SharedPreferenceUtil.saveObject(UserBean::class.java.simpleName, bean)
        }
    }

    fun getUserId(): String {
        // A missing user and a null id both give "0", the value hasUserInfo treats as signed out.
        return getUser().id ?: "0"
    }

    /**获取用户token */
    fun getUserToken(): String {
        // A null token becomes an empty string, so callers never receive null.
        return getUser().token ?: ""
    }

    // Property forms of the three getters above, for the callers that read them as properties.
    val user: UserBean @JvmName("user") get() = getUser()
    val userId: String @JvmName("userId") get() = getUserId()
    val userToken: String @JvmName("userToken") get() = getUserToken()

    /**判断是否有 用户信息 */
    fun hasUserInfo(): Boolean {
        // Any stored id other than "0" counts as signed in; an id saved as the literal "0" counts
        // as signed out, the same as no user.
        return getUserId() != "0"
    }

    fun loginOut(context: Context) {
        // After both keys are cleared, getUser falls back to a new UserBean.
        SharedPreferenceUtil.clearObject(UserBean::class.java.simpleName)
        SharedPreferenceUtil.clearObject("GLOBAL_FLAG_FILE_NAME")
    }
}
