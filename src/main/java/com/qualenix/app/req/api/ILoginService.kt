package com.qualenix.app.req.api

import com.qualenix.app.bean.CancellationWritingBean
import com.qualenix.app.bean.GetRedPackBean
import com.qualenix.app.bean.GetUserListBean
import com.qualenix.app.bean.LastLoginTypeBean
import com.qualenix.app.bean.UserBean
import com.qualenix.app.bean.WxBindBean
import com.qualenix.app.config.ActionResult
import com.qualenix.app.utils.StringUtil

import io.reactivex.Flowable

import org.json.JSONArray

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 用户登录/退出
 */
interface ILoginService {
    /**
     * 获取上次登录类型
     */
    @GET("V1/Device/getLastLoginType")
    fun getLastLoginType(): Flowable<ActionResult<LastLoginTypeBean>>

    /**
     * 短信登录
     */
    @POST("V2/Login/login")
    @FormUrlEncoded
    fun login(
        @Field("method") method: String,
        @Field("mobile") mobile: String,
        @Field("account") account: String,
        @Field("msg_code") msgCode: String,
        @Field("push_info") push_info: JSONArray = StringUtil.getPushInfo()
    ): Flowable<ActionResult<UserBean>>


    /**
     * 绑定手机号
     * source_flag ：用户来源
     */
    @POST("/V2/Bind/bindPhone")
    @FormUrlEncoded
    fun bindPhoneNumber(
        @Field("method") method: String,
        @Field("bind_method") bindMethod: String,
        @Field("mobile") mobile: String,
        @Field("account") account: String,
        @Field("msg_code") msg_code: String,
        @Field("login_token") loginToken: String,
        @Field("source_flag") source_flag: String,
        @Field("push_info") push_info: JSONArray = StringUtil.getPushInfo()
    ): Flowable<ActionResult<UserBean>>


    /**
     * 退出登录
     */
    @FormUrlEncoded
    @POST("V2/Login/logout")
    fun logout(@Field("user_id") user_id: String): Flowable<ActionResult<Any>>


    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST("V1/SendMessage/sendMessage")
    fun sendSmsCode(
        @Field("method") method: String,
        @Field("mobile") mobile: String
    ): Flowable<ActionResult<Any>>


    /**
     * 微信登录
     */
    @FormUrlEncoded
    @POST("V2/Login/wxLogin")
    fun wxLogin(
        @Field("mobile") mobile: String,
        @Field("account") account: String,
        @Field("push_info") push_info: String = ""
    ): Flowable<ActionResult<WxBindBean>>

    /**
     * 获取账户列表
     */
    @POST("/V2/User/getUserList")
    @FormUrlEncoded
    fun getAccountList(@Field("mobile") mobile: String):
            Flowable<ActionResult<GetUserListBean>>

    /**
     * 切换账户
     */
    @POST("/V2/User/checkUser")
    @FormUrlEncoded
    fun changeUser(
        @Field("user_id") userId: String,
        @Field("push_info") push_info: JSONArray = StringUtil.getPushInfo()
    ):
            Flowable<ActionResult<UserBean>>

    /**
     * 申请注销账号文案提示
     */
    @GET("v2/User/cancellation_writing")
    fun cancellationWriting():
            Flowable<ActionResult<CancellationWritingBean>>

    /**
     * 注销账号
     */
    @GET("V2/User/cancellation")
    fun cancellation():
            Flowable<ActionResult<Boolean>>

    /**
     * 获取红包
     */
    @FormUrlEncoded
    @POST("V1/User/getRedPaper")
    fun getRedPaper(@Field("user_id") user_id: String): Flowable<ActionResult<GetRedPackBean>>

}
