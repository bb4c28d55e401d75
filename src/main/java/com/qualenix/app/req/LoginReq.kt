/*
 * Wraps login, SMS, phone-binding, account-switching and account-cancellation calls to
 * ILoginService. Each method calls one service method, applies SchedulersHelper.ioMainFlowable(),
 * and subscribes the caller's DisposableSubscriber, which receives the ActionResult. Several pairs
 * send the same request: login and logIn, sendSmsCode and sendVerifyCode, and bindPhoneNumber and
 * bindMobileNumber. In each pair the first method reads a parameter bean and the second takes
 * plain strings. Both bind methods go through a ClickUtils double-click guard. The service proxy
 * is stored in the companion object and set by the private constructor, so getInstance() must run
 * first.
 */
package com.qualenix.app.req

import com.qualenix.app.base.AppApplication
import com.qualenix.app.bean.BindParamBean
import com.qualenix.app.bean.CancellationWritingBean
import com.qualenix.app.bean.GetRedPackBean
import com.qualenix.app.bean.GetUserListBean
import com.qualenix.app.bean.LastLoginTypeBean
import com.qualenix.app.bean.LoginParamBean
import com.qualenix.app.bean.SmsRequestParamBean
import com.qualenix.app.bean.UserBean
import com.qualenix.app.bean.WxBindBean
import com.qualenix.app.config.ActionResult
import com.qualenix.app.req.api.ILoginService
import com.qualenix.app.utils.ClickUtils
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.rx.SchedulersHelper
import io.reactivex.subscribers.DisposableSubscriber

class LoginReq private constructor() {

    init {
        // This class builds its proxy from BaseApi.getNewInstance(), not from getInstance() as
        // BrandReq does.
        iLoginService = BaseApi.getNewInstance().create(ILoginService::class.java)
    }

    /**
     * Sets AppApplication.isLoginEnter before the request is made, so the flag stays true even if
     * the request fails. logIn sends the same request without touching the flag.
     */
    fun login(paramBean: LoginParamBean, consumer: DisposableSubscriber<ActionResult<UserBean>>) {
        AppApplication.isLoginEnter = true
        iLoginService.login(paramBean.method, paramBean.mobile, paramBean.account, paramBean.msgCode).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }
    /**
     * The consumer's result type is UserBean? rather than UserBean, so callers of this variant
     * must handle a null payload.
     */
    fun logIn(method: String,mobile: String ,account: String ,msgCode: String,consumer: DisposableSubscriber<ActionResult<UserBean?>>){
        iLoginService.login(method, mobile, account, msgCode).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun sendSmsCode(paramBean: SmsRequestParamBean, consumer: DisposableSubscriber<ActionResult<Any?>>) {
        iLoginService.sendSmsCode(paramBean.method, paramBean.mobile).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }
    /**
     * This is the same service call as sendSmsCode, taking method and mobile directly. Its
     * consumer type is ActionResult<Any> rather than ActionResult<Any?>.
     */
    fun sendVerifyCode(method: String,mobile: String,consumer: DisposableSubscriber<ActionResult<Any>>){
        iLoginService.sendSmsCode(method,mobile).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }


    fun bindPhoneNumber(paramBean: BindParamBean,consumer: DisposableSubscriber<ActionResult<UserBean>>){
        // When a fast repeat is detected, the method returns before subscribing. The consumer then
        // gets no onNext, onError or onComplete, so any state a caller set up while waiting for it
        // gets no signal.
        if (ClickUtils.isFastDoubleClick()) {
            return
        }
        iLoginService.bindPhoneNumber(paramBean.method, paramBean.bindMethod,paramBean.mobile, paramBean.account, paramBean.msgCode,paramBean.loginToken,paramBean.source_flag).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun bindMobileNumber(method: String, bindMethod: String, mobile: String, account: String, msgCode: String, loginToken: String,consumer: DisposableSubscriber<ActionResult<UserBean>>){
        if (ClickUtils.isFastDoubleClick()) {
            return
        }
        // The source_flag argument is fixed to "0" here, while bindPhoneNumber passes the bean's
        // source_flag.
        iLoginService.bindPhoneNumber(method, bindMethod,mobile, account, msgCode,loginToken,"0").compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun getLastLoginType(consumer: DisposableSubscriber<ActionResult<LastLoginTypeBean>>) {
        iLoginService.getLastLoginType().compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    fun cancellation(consumer: DisposableSubscriber<ActionResult<Boolean>>) {
        iLoginService.cancellation().compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    //注销账户界面的文本信息
    fun cancellationWriting(consumer: DisposableSubscriber<ActionResult<CancellationWritingBean>>) {
        iLoginService.cancellationWriting().compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    //获取新人红包
    fun getRedPaper(consumer: DisposableSubscriber<ActionResult<GetRedPackBean>>){
        // The user id comes from UserUtil at the moment of the call, so the request targets
        // whoever is the current user then.
        iLoginService.getRedPaper(UserUtil.getUserId()).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    //微信登录
    fun wxLogin(mobile: String, account: String,consumer: DisposableSubscriber<ActionResult<WxBindBean>>){
        iLoginService.wxLogin(mobile,account).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    //获取账号列表
    fun getAccountList(mobile:String,consumer: DisposableSubscriber<ActionResult<GetUserListBean>>){
        iLoginService.getAccountList(mobile).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }
    //切换用户
    fun changeUser(userId: String,consumer: DisposableSubscriber<ActionResult<UserBean>>){
        iLoginService.changeUser(userId).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    //退出登录
    fun logout(userId: String,consumer: DisposableSubscriber<ActionResult<Any>>){
        // The user id is passed in by the caller here, unlike getRedPaper, which looks it up
        // itself.
        iLoginService.logout(userId).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    companion object {


        lateinit var iLoginService: ILoginService

        var INSTANCE: LoginReq? = null

        /**
         * Creation is lazy: the first call builds the instance and sets iLoginService, and later
         * calls return that same instance.
         */
        fun getInstance(): LoginReq {

            if (INSTANCE == null) {
                INSTANCE = LoginReq()

            }

            return INSTANCE ?: throw NullPointerException()
        }


    }

}
