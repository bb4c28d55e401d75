/*
 * Declares the Retrofit endpoints behind the user's own pages: orders and their logistics,
 * refunds, coupons, favourites, feedback, comment uploads, lottery state and subsidy activity.
 * Each method returns a cold Flowable, so no request is sent until a caller subscribes, and every
 * response is wrapped in ActionResult. Most user-scoped calls default user_id to UserUtil.userId,
 * which Kotlin reads at each call that omits the argument, so an account switch takes effect on
 * the next request. Paged lists take a page number plus a size that defaults to 10.
 */
package com.qualenix.app.req.api

import com.qualenix.app.bean.AdviceParamBean
import com.qualenix.app.bean.AdviceTypeBean
import com.qualenix.app.bean.CommentGoodsBean
import com.qualenix.app.bean.CouponBean
import com.qualenix.app.bean.FillLogisticsParamBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.LogisticsCompanyBean
import com.qualenix.app.bean.LogisticsInfoBean
import com.qualenix.app.bean.LotteryStateBean
import com.qualenix.app.bean.MineOrderStatusBean
import com.qualenix.app.bean.MyCollectGoodsBean
import com.qualenix.app.bean.OrderBean
import com.qualenix.app.bean.OrderDetailBean
import com.qualenix.app.bean.OrderLogisticsBean
import com.qualenix.app.bean.PlatformCouponParamBean
import com.qualenix.app.bean.PlatformGoodsBean
import com.qualenix.app.bean.RecommendedBean
import com.qualenix.app.bean.RefundDetailBean
import com.qualenix.app.bean.ShopDetailInfoBean
import com.qualenix.app.bean.UpdateLotteryParamBean
import com.qualenix.app.bean.UploadCommentParamBean
import com.qualenix.app.bean.UploadResultBean
import com.qualenix.app.config.ActionResult
import com.qualenix.app.utils.UserUtil

import io.reactivex.Flowable

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface IMineService {

    /**
     * Paged order list filtered by state, whose values are defined by the server; for example
     * getMyOrderList(state, 2) requests page 2 with size 10 for the current UserUtil.userId.
     */
    @GET("app/v6/api_order")
    fun getMyOrderList(
        @Query("state") state: Int,
        @Query("page") page: Int,
        @Query("size") size: Int = 10,
        @Query("user_id") userId: String = UserUtil.userId
    ): Flowable<ActionResult<ListPageBean<OrderBean>>>

    @GET("app/v6/api_order_count")
    fun getMyOrderStatus(@Query("user_id") userId: String = UserUtil.userId): Flowable<ActionResult<MineOrderStatusBean>>

    /**
     * The orderId is substituted into the {orderId} path segment while m_type and user_id travel
     * as query parameters, and this is the only order call here that uses PUT.
     */
    @PUT("app/v6/api_order/{orderId}")
    fun cancelOrder(
        @Path("orderId") orderId: String,
        @Query("m_type") type: String,
        @Query("user_id") userId: String = UserUtil.userId
    ): Flowable<ActionResult<List<Any>>>

    /**
     * DELETE with no body, so both order_id and order_sn are carried in the query string.
     */
    @DELETE("app/v6/api_order_del")
    fun deleteOrder(
        @Query("order_id") orderId: String,
        @Query("order_sn") orderSn: String,
        @Query("user_id") userId: String = UserUtil.userId
    ): Flowable<ActionResult<List<Any>>>

    /**
     * The path segment is fixed, so the order is selected only by the order_sn query parameter.
     */
    @GET("app/v6/api_order/1")
    fun getOrderDetail(
        @Query("order_sn") orderSn: String,
        @Query("user_id") userId: String = UserUtil.userId
    ): Flowable<ActionResult<OrderDetailBean>>

    @GET("app/v6/api_supplier_goods")
    fun getShopGoods(
        @Query("supplier_id") supplierId: String,
        @Query("page") page: Int,
        @Query("size") size: Int = 10,
        @Query("order") order: String,
        @Query("order_type") orderType: String
    ): Flowable<ActionResult<ShopDetailInfoBean>>

    @GET("app/v6/api_suggest_goods_list")
    fun getRecommendGoods(
        @Query("page") page: Int,
        @Query("size") size: Int = 10,
        @Query("user_id") userId: String = UserUtil.userId
    ): Flowable<ActionResult<ListPageBean<RecommendedBean>>>

    /**
     * Sends only order_id, with no user_id parameter, unlike getRefundDetail below.
     */
    @GET("app/v6/api_change_cancel")
    fun cancelRefund(@Query("order_id") orderId: String): Flowable<ActionResult<List<Any>>>

    @GET("app/v6/api_change_datail")
    fun getRefundDetail(
        @Query("order_id") orderId: String,
        @Query("user_id") userId: String = UserUtil.userId
    ): Flowable<ActionResult<RefundDetailBean>>

    /**
     * Served from a v7 path while its neighbours use v6, and returns a plain list with no page or
     * size parameters.
     */
    @GET("app/v7/api_coupon_list")
    fun getCouponeList(@Query("user_id") userId: String = UserUtil.userId): Flowable<ActionResult<List<CouponBean>>>

    @GET("app/v6/api_first_express")
    fun getOrderLogistics(
        @Query("order_sn") orderSn: String,
        @Query("order_id") orderId: String,
        @Query("user_id") userId: String = UserUtil.userId
    ): Flowable<ActionResult<OrderLogisticsBean>>

    @GET("app/v6/api_collect")
    fun getMyCollectList(
        @Query("page") page: Int,
        @Query("size") size: Int = 10,
        @Query("user_id") userId: String = UserUtil.userId
    ): Flowable<ActionResult<ListPageBean<MyCollectGoodsBean>>>

    /**
     * Form-encoded POST, so goods_id and user_id are sent as body fields rather than as query
     * parameters.
     */
    @FormUrlEncoded
    @POST("app/v6/api_collect_cancel")
    fun cancelCollect(
        @Field("goods_id") goodsId: String,
        @Field("user_id") userId: String = UserUtil.userId
    ): Flowable<ActionResult<List<Any>>>

    @GET("app/v6/api_suggest_type")
    fun getAdviceType(): Flowable<ActionResult<List<AdviceTypeBean>>>

    /**
     * The bean is serialized as the whole request body by the converter registered with Retrofit,
     * not sent as form fields.
     */
    @POST("app/v6/api_suggest_submit")
    fun uploadAdviceContent(@Body param: AdviceParamBean): Flowable<ActionResult<List<Any>>>

    @GET("app/v6/api_order_comment_get")
    fun getCommentGoods(
        @Query("order_sn") orderSn: String,
        @Query("user_id") userId: String = UserUtil.userId
    ): Flowable<ActionResult<CommentGoodsBean>>

    /**
     * Multipart upload in which action becomes a named part and each MultipartBody.Part in upfiles
     * is added as the caller built it, so every file part must already carry its own form name and
     * filename.
     */
    @Multipart
    @POST("app/v6/api_common_upload_files")
    fun uploadImageList(
        @Part("action") action: RequestBody,
        @Part upfiles: MutableList<MultipartBody.Part>
    ): Flowable<ActionResult<List<UploadResultBean>>>

    @POST("app/v6/api_order_comment_submit")
    fun uploadCommentContent(@Body comment: UploadCommentParamBean): Flowable<ActionResult<Any>>

    /**
     * Page size defaults to 30 here, larger than the 10 used by the other paged calls.
     */
    @GET("app/v6/api_expresslist")
    fun getCompanyList(
        @Query("page") page: Int, @Query(
            "size"
        ) size: Int = 30
    ): Flowable<ActionResult<ListPageBean<LogisticsCompanyBean>>>

    @GET("app/v6/api_express")
    fun getLogistics(@Query("order_id") orderId: String): Flowable<ActionResult<LogisticsInfoBean>>

    /**
     * Same response type as getLogistics but reads the tracking data from the return-shipment
     * endpoint.
     */
    @GET("app/v6/api_change_return_express")
    fun getReturnLogistics(@Query("order_id") orderId: String): Flowable<ActionResult<LogisticsInfoBean>>

    @POST("app/v6/api_change_express_submit")
    fun uploadLogistics(@Body paramBean: FillLogisticsParamBean): Flowable<ActionResult<List<Any>>>

    @GET("app/v6/api_promulgate_status")
    fun getNotificationEnale(): Flowable<ActionResult<String>>

    /**
     * Shares its path with updateLotteryState: this GET reads state by prize name, while the POST
     * below writes it.
     */
    @GET("api/v1.0/lottery/prize_state")
    fun getLotteryState(@Query("prize_name") lotteryName: String): Flowable<ActionResult<LotteryStateBean>>

    /**
     * POST to the same path as getLotteryState, sending the bean as the request body.
     */
    @POST("api/v1.0/lottery/prize_state")
    fun updateLotteryState(@Body id: UpdateLotteryParamBean): Flowable<ActionResult<Any>>

    @GET("api/v1.0/activity/subsidy/goods")
    fun getSubsidyGoods(
        @Query("goods_id") goodsId: String,
        @Query("push_type") pushType: Int,
        @Query("sub_amount") subAmount: Int
    ): Flowable<ActionResult<PlatformGoodsBean>>

    @POST("api/v1.0/activity/subsidy/coupon")
    fun getPlatformCoupon(@Body param: PlatformCouponParamBean): Flowable<ActionResult<Int>>

    @GET("api/v1.0/activity/subsidy/price_day")
    fun getLowPrice(
        @Query("goods_id") goodsId: String,
        @Query("page_source") pageSource: Int
    ): Flowable<ActionResult<Int>>

}
