/*
 * Declares Retrofit endpoints, each returning a Flowable that emits the server's ActionResult
 * envelope with data typed per endpoint. Two path families share the same base: app/v6 for most
 * screens and api/v1.0/activity for campaign data. GET and DELETE methods send every argument as a
 * query parameter. Form posts need @FormUrlEncoded because Retrofit requires it for @Field, while
 * the @Body posts hand a bean to the configured converter. Kotlin fills default arguments at the
 * call site before Retrofit sees the call, so an omitted size or user_id is still sent.
 */
package com.qualenix.app.req.api

import com.qualenix.app.bean.Active11DataBean
import com.qualenix.app.bean.ActiveGiftBean
import com.qualenix.app.bean.ActiveGiftParamBean
import com.qualenix.app.bean.AliPayResultBean
import com.qualenix.app.bean.AppBaseInfoBean
import com.qualenix.app.bean.AppUpdateBean
import com.qualenix.app.bean.BannerBean
import com.qualenix.app.bean.CommentBean
import com.qualenix.app.bean.CommentNumBean
import com.qualenix.app.bean.CouponUserIdParamBean
import com.qualenix.app.bean.EnableCouponeBean
import com.qualenix.app.bean.GoodsDetailActiveBean
import com.qualenix.app.bean.GoodsDetailBean
import com.qualenix.app.bean.GoodsDetailCommentBean
import com.qualenix.app.bean.HomeActivityBean
import com.qualenix.app.bean.HomeGoodsBean
import com.qualenix.app.bean.HomeNewProductBean
import com.qualenix.app.bean.HomeStateBean
import com.qualenix.app.bean.LimitSecondKillBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.MainActiveListBean
import com.qualenix.app.bean.MainCeramicsBean
import com.qualenix.app.bean.MainPlatformSubsidyBean
import com.qualenix.app.bean.MainSpecailOfferBean
import com.qualenix.app.bean.MainTodayHaveGoodsBean
import com.qualenix.app.bean.MainTopicBean
import com.qualenix.app.bean.NewCouponBean
import com.qualenix.app.bean.NewExclusiveBean
import com.qualenix.app.bean.NewExclusiveDetailBean
import com.qualenix.app.bean.NewHotProductBean
import com.qualenix.app.bean.NewOrderStatusCouponBean
import com.qualenix.app.bean.NewPayTypeBean
import com.qualenix.app.bean.NewYorkerCateBean
import com.qualenix.app.bean.OpenScreenBean
import com.qualenix.app.bean.OptimizationQualityBean
import com.qualenix.app.bean.OrderConfirmDetailBean
import com.qualenix.app.bean.OrderResultBean
import com.qualenix.app.bean.PlaqueAdBean
import com.qualenix.app.bean.ProvinceBean
import com.qualenix.app.bean.RemindParamBean
import com.qualenix.app.bean.SearchContactBean
import com.qualenix.app.bean.SearchHotWordBean
import com.qualenix.app.bean.SearchListBean
import com.qualenix.app.bean.SearchPasswordBean
import com.qualenix.app.bean.SpecialPerformanceBean
import com.qualenix.app.bean.TokenBean
import com.qualenix.app.bean.UserAddressBean
import com.qualenix.app.bean.WishListBean
import com.qualenix.app.bean.WxPayBean
import com.qualenix.app.config.ActionResult
import com.qualenix.app.utils.UserUtil

import io.reactivex.Flowable

import org.json.JSONArray

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 首页、搜索、地址、评论、优惠券、支付和下单接口 (HomeReq). Lists are ten per page unless size is
 * given; the default user_id is read from UserUtil at each call. Paths take no leading slash, so
 * they resolve against the app base URL.
 */
interface IHomeService {

    /**
     * 首页轮播
     */
    @GET("app/v6/api_banner")
    fun getBanner(): Flowable<ActionResult<MutableList<BannerBean>>>

    /**
     * 1、正在疯抢 2、即将开抢
     */
    @GET("app/v6/api_ceramics_span")
    fun getCeramicsSpan(): Flowable<ActionResult<MutableList<MainCeramicsBean>>>

    /**
     * 整点抢购
     */
    @GET("app/v6/api_special_offer")
    fun getSpecialOffer(): Flowable<ActionResult<MutableList<MainSpecailOfferBean>>>

    /**
     * 新品首降
     */
    @GET("app/v6/api_new_exclusive")
    fun getNewExclusive(
        @Query("cate_id") cateId: Int,
        @Query("goods_id") goodsId: Int,
        @Query("page") page: Int,
        @Query("size") size: Int
    ): Flowable<ActionResult<NewExclusiveDetailBean>>

    /**
     * Takes no arguments and returns NewExclusiveBean, while the paged getNewExclusive above
     * returns NewExclusiveDetailBean.
     */
    @GET("app/v6/api_limit_second")
    fun getLimitSecond(): Flowable<ActionResult<NewExclusiveBean>>

    /**
     * 微信支付参数
     */
    @FormUrlEncoded
    @POST("app/v6/api_pay_wx")
    fun getWxPaySn(@Field("order_sn") orderNo: String): Flowable<ActionResult<WxPayBean>>

    /**
     * 支付宝支付参数, hb_fq_num 为花呗分期数
     */
    @FormUrlEncoded
    @POST("app/v6/api_pay_alipay")
    fun getAliPaySn(
        @Field("order_sn") orderNo: String,
        @Field("hb_fq_num") hbFqNum: Int
    ): Flowable<ActionResult<AliPayResultBean>>

    /**
     * 牌匾, id 为 0 表示没有
     */
    @GET("app/v6/api_plaque")
    fun getPlaque(): Flowable<ActionResult<PlaqueAdBean>>

    /**
     * day: 0 正在疯抢, 1 即将开抢
     */
    @GET("app/v6/api_limit_goods_list")
    fun getLimitSecondKill(
        @Query("day") day: Int,
        @Query("page") page: Int
    ): Flowable<ActionResult<LimitSecondKillBean>>

    /**
     * 领取并返回新人券
     */
    @POST("app/v6/api_new_coupon_receive")
    fun getNewCouponList(): Flowable<ActionResult<MutableList<NewCouponBean>>>

    /**
     * 红包弹窗状态: 1 可领, 2 已领
     */
    @GET("app/v6/api_new_coupon_status")
    fun getRedPackageStatus(): Flowable<ActionResult<NewOrderStatusCouponBean>>

    /**
     * A campaign path under api/v1.0/activity; it is appended to the same base URL as the app/v6
     * paths.
     */
    @GET("api/v1.0/activity/subsidy/window")
    fun getSubsidyWindow(): Flowable<ActionResult<MainPlatformSubsidyBean>>

    /**
     * Takes no arguments and returns one bean rather than a list.
     */
    @GET("app/v6/api_home_new_goods")
    fun getHomeNewGoods(): Flowable<ActionResult<HomeNewProductBean>>

    /**
     * key selects the campaign; getHomeState takes the same key and returns that campaign's state
     * instead of its content.
     */
    @GET("api/v1.0/activity/data")
    fun getActiveData(@Query("key") key: String): Flowable<ActionResult<Active11DataBean>>

    /**
     * No paging parameters; the whole result arrives in one WishListBean.
     */
    @GET("app/v6/api_wish_list")
    fun getHomeWishList(): Flowable<ActionResult<WishListBean>>

    /**
     * Pairs with getActiveData; pass the same key to read state for the same campaign.
     */
    @GET("api/v1.0/activity/state")
    fun getHomeState(@Query("key") key: String): Flowable<ActionResult<HomeStateBean>>

    /**
     * No arguments; the result is a single AppBaseInfoBean.
     */
    @GET("app/v6/api_base_info")
    fun getBaseInfo(): Flowable<ActionResult<AppBaseInfoBean>>

    /**
     * 开屏广告, data 为空表示没有
     */
    @GET("app/v6/api_open_screen")
    fun getScreenData(): Flowable<ActionResult<OpenScreenBean>>

    /**
     * Both category endpoints return NewYorkerCateBean lists, so one bean type serves both sets of
     * categories.
     */
    @GET("app/v6/api_new_exclusive_cate")
    fun getNewYorkerCate(): Flowable<ActionResult<MutableList<NewYorkerCateBean>>>

    /**
     * Same element type as getNewYorkerCate; only the path differs.
     */
    @GET("app/v6/api_new_product_cate")
    fun getNewProductCate(): Flowable<ActionResult<MutableList<NewYorkerCateBean>>>

    /**
     * Unpaged list of the same element type that getNewProduct pages through.
     */
    @GET("app/v6/api_new_product_hot")
    fun getNewProductHot(): Flowable<ActionResult<MutableList<NewHotProductBean>>>

    /**
     * Leaving size out sends size=10: getNewProduct(3, 2) sends cat_id=3&page=2&size=10.
     */
    @GET("app/v6/api_new_product")
    fun getNewProduct(
        @Query("cat_id") catId: Int,
        @Query("page") page: Int,
        @Query("size") size: Int = 10
    ): Flowable<ActionResult<ListPageBean<NewHotProductBean>>>

    /**
     * No arguments; a single bean comes back.
     */
    @GET("app/v6/api_today_goods")
    fun getToadyGoods(): Flowable<ActionResult<MainTodayHaveGoodsBean>>

    /**
     * order: sequence/sales/price; orderType: asc/desc; filters is sent as its JSON text.
     */
    @GET("app/v6/api_search")
    fun getSearchGoodsList(
        @Query("page") page: Int,
        @Query("keyword") keyword: String,
        @Query("order") order: String,
        @Query("order_type") orderType: String,
        @Query("request_time") requestTime: Long,
        @Query("filters") filters: JSONArray,
        @Query("size") size: Int = 10
    ): Flowable<ActionResult<SearchListBean>>

    /**
     * Retrofit URL-encodes the keyword as a query value; the answer is a list of suggestion beans.
     */
    @GET("app/v6/api_search_word")
    fun getSearchGoodsName(@Query("keyword") keyword: String): Flowable<ActionResult<MutableList<SearchContactBean>>>

    /**
     * Same keyword query as getSearchGoodsName, but the answer is one SearchPasswordBean.
     */
    @GET("app/v6/api_search_password")
    fun searchPassword(@Query("keyword") keyword: String): Flowable<ActionResult<SearchPasswordBean>>

    /**
     * No arguments; returns the hot-word list.
     */
    @GET("app/v6/api_search_hotword")
    fun getSearchHotWord(): Flowable<ActionResult<MutableList<SearchHotWordBean>>>

    /**
     * data is a bare String here, not a bean.
     */
    @GET("app/v6/api_search_default")
    fun getSearchDefault(): Flowable<ActionResult<String>>

    /**
     * The request headers identify the device.
     */
    @POST("app/v6/api_device_active")
    fun activeDevice(): Flowable<ActionResult<Any>>

    /**
     * All three parameters are non-null Kotlin Strings, so every call sends all three form fields.
     */
    @FormUrlEncoded
    @POST("app/v6/api_device_info")
    fun submitDeviceInfo(
        @Field("imei1") imei1: String,
        @Field("imei2") imei2: String,
        @Field("oaid") oaid: String
    ): Flowable<ActionResult<MutableList<Any>>>

    /**
     * getUserId() is evaluated at each call unless a value is passed: collectGoods(42) sends
     * goods_id=42 with the current user's id.
     */
    @FormUrlEncoded
    @POST("app/v6/api_collect_save")
    fun collectGoods(
        @Field("goods_id") goodsId: Int,
        @Field("user_id") userId: String = UserUtil.getUserId()
    ): Flowable<ActionResult<MutableList<Any>>>

    /**
     * Mirrors collectGoods with the same two fields on a separate path.
     */
    @FormUrlEncoded
    @POST("app/v6/api_collect_cancel")
    fun cancelCollectGoods(
        @Field("goods_id") goodsId: Int,
        @Field("user_id") userId: String = UserUtil.getUserId()
    ): Flowable<ActionResult<MutableList<Any>>>

    /**
     * 编辑地址. The id travels in the path and again as a form field.
     */
    @FormUrlEncoded
    @PUT("app/v6/api_address/{id}")
    fun alterUserAddress(
        @Path("id") id: Int,
        @Field("name") name: String,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("county") county: String,
        @Field("address") address: String,
        @Field("tel") tel: String,
        @Field("is_default") isDefault: Int,
        @Field("id") addressId: Int = id
    ): Flowable<ActionResult<UserAddressBean>>

    /**
     * Same fields as the editing PUT minus the id; the created address comes back as
     * UserAddressBean.
     */
    @FormUrlEncoded
    @POST("app/v6/api_address")
    fun addUserAddress(
        @Field("name") name: String,
        @Field("province") province: String,
        @Field("city") city: String,
        @Field("county") county: String,
        @Field("address") address: String,
        @Field("tel") tel: String,
        @Field("is_default") isDefault: Int
    ): Flowable<ActionResult<UserAddressBean>>

    /**
     * 设为默认地址
     */
    @FormUrlEncoded
    @PUT("app/v6/api_address_default/{id}")
    fun alterUserAddress(
        @Path("id") id: Int,
        @Field("is_default") isDefault: Int,
        @Field("id") addressId: Int = id
    ): Flowable<ActionResult<UserAddressBean>>

    @DELETE("app/v6/api_address")
    fun deleteUserAddress(
        @Query("id") id: Int,
        @Query("user_id") userId: String = UserUtil.getUserId()
    ): Flowable<ActionResult<MutableList<Any>>>

    /**
     * The Kotlin parameter id is sent as goods_id.
     */
    @GET("app/v6/api_comment_num")
    fun getCommentNum(@Query("goods_id") id: Int): Flowable<ActionResult<CommentNumBean>>

    /**
     * Only comment_id is sent; cancelPriseComment below takes the same field on its own path.
     */
    @FormUrlEncoded
    @POST("app/v6/api_comment_star")
    fun priseComment(@Field("comment_id") commentId: Int): Flowable<ActionResult<MutableList<Any>>>

    /**
     * Same single field as priseComment.
     */
    @FormUrlEncoded
    @POST("app/v6/api_comment_star_cancel")
    fun cancelPriseComment(@Field("comment_id") commentId: Int): Flowable<ActionResult<MutableList<Any>>>

    /**
     * spec_active_id is a String and is sent unchanged; size defaults to 10.
     */
    @GET("app/v6/api_spec_active")
    fun getMainActiveList(
        @Query("page") page: Int,
        @Query("spec_active_id") specActiveId: String,
        @Query("size") size: Int = 10
    ): Flowable<ActionResult<MainActiveListBean>>

    /**
     * 专题商品, id 为专题id
     */
    @GET("app/v6/api_topic_goods")
    fun getSpecialPerformanceList(
        @Query("page") page: Int,
        @Query("id") id: String,
        @Query("order") order: String,
        @Query("order_type") orderType: String,
        @Query("size") size: Int = 10
    ): Flowable<ActionResult<SpecialPerformanceBean>>

    /**
     * Not tied to any goods, unlike geCommnetList below; both page through
     * ListPageBean<CommentBean>.
     */
    @GET("app/v6/api_high_comment")
    fun geHighCommnetList(
        @Query("page") page: Int,
        @Query("size") size: Int = 10
    ): Flowable<ActionResult<ListPageBean<CommentBean>>>

    /**
     * Callers passing by position must give page before goods_id.
     */
    @GET("app/v6/api_goods_comment")
    fun geCommnetList(
        @Query("page") page: Int,
        @Query("goods_id") goodsId: Int,
        @Query("size") size: Int = 10
    ): Flowable<ActionResult<ListPageBean<CommentBean>>>

    /**
     * index: 0 我的地址, 1 确认订单; the first element is the chosen (default) address.
     */
    @GET("app/v6/api_address")
    fun geUserAddress(@Query("index") index: Int): Flowable<ActionResult<MutableList<UserAddressBean>>>

    /**
     * 收银台
     */
    @GET("app/v6/api_pay_type")
    fun getPayType(
        @Query("order_sn") orderSn: String,
        @Query("pay_price") payPrice: Double,
        @Query("hb_fq_num") hbFqNum: Int,
        @Query("goods_id") goodsId: String
    ): Flowable<ActionResult<MutableList<NewPayTypeBean>>>

    /**
     * app_name selects which app's update record is returned.
     */
    @GET("app/v6/api_app_update")
    fun getAppUpdateInfo(@Query("app_name") appName: String): Flowable<ActionResult<AppUpdateBean>>

    /**
     * An empty POST with no fields or body; data is untyped.
     */
    @POST("app/v6/api_logout")
    fun loginOut(): Flowable<ActionResult<Any>>

    @POST("api/v1.0/activity/gift")
    fun activeGift(@Body param: ActiveGiftParamBean): Flowable<ActionResult<MutableList<ActiveGiftBean>>>

    /**
     * cid 0 为首页
     */
    @GET("app/v6/api_topic_list")
    fun getMainTopic(
        @Query("page") page: Int,
        @Query("cid") cid: Int,
        @Query("size") size: Int = 10
    ): Flowable<ActionResult<ListPageBean<MainTopicBean>>>

    /**
     * Same page, cid and size shape as getMainTopic, paging HomeGoodsBean instead.
     */
    @GET("app/v6/api_home_mixed")
    fun getMainMixedGoods(
        @Query("page") page: Int,
        @Query("cid") cid: Int,
        @Query("size") size: Int = 10
    ): Flowable<ActionResult<ListPageBean<HomeGoodsBean>>>

    /**
     * pid 0 为省份
     */
    @GET("app/v6/api_region")
    fun getAddressInfo(@Query("pid") pid: Int): Flowable<ActionResult<MutableList<ProvinceBean>>>

    /**
     * 商品详情. The goods id travels in the path and again as goods_id.
     */
    @GET("app/v6/api_goods_detail")
    fun getGoodsDetail(
        @Query("m_class") mClass: String,
        @Query("goods_id") id: Int,
        @Query("limit_goods_id") limitGoodsId: Int,
        @Query("page_source") pageSource: Int
    ): Flowable<ActionResult<GoodsDetailBean>>

    /**
     * All three Int arguments are always sent; the same bean type comes back from getSpotPrice.
     */
    @GET("app/v6/api_goods_coupon")
    fun getGoodsCoupon(
        @Query("goods_id") goodsId: Int,
        @Query("topic_id") topicId: Int,
        @Query("page_source") pageSource: Int
    ): Flowable<ActionResult<GoodsDetailActiveBean>>

    /**
     * amounts and spec_keys are sent as given, with no parsing here; the result reuses
     * GoodsDetailActiveBean.
     */
    @GET("app/v6/api_goods_spot_price")
    fun getSpotPrice(
        @Query("goods_id") goodsId: Int,
        @Query("topic_id") topicId: Int,
        @Query("page_source") pageSource: Int,
        @Query("amounts") amounts: String,
        @Query("spec_keys") specKeys: String,
        @Query("hb_fq_num") hbFqNum: Int
    ): Flowable<ActionResult<GoodsDetailActiveBean>>

    /**
     * Comma lists, aligned by position.
     */
    @GET("app/v6/api_order_confirm")
    fun getOrderGoods(
        @Query("goods_ids") goodsId: String,
        @Query("spec_keys") specKeys: String,
        @Query("amounts") amounts: String,
        @Query("topic_ids") topicIds: String
    ): Flowable<ActionResult<OrderConfirmDetailBean>>

    /**
     * Takes the same four lists as getOrderGoods plus code; the Kotlin name pageResource is sent
     * as page_source.
     */
    @GET("app/v6/api_order_coupon")
    fun getOrderCoupon(
        @Query("goods_ids") goodsId: String,
        @Query("spec_keys") specKeys: String,
        @Query("amounts") amounts: String,
        @Query("topic_ids") topicIds: String,
        @Query("code") code: String,
        @Query("page_source") pageResource: Int
    ): Flowable<ActionResult<EnableCouponeBean>>

    /**
     * Same user_id default as collectGoods.
     */
    @GET("app/v6/api_goods_comment_collect")
    fun getGoodsCommentCollect(
        @Query("goods_id") goodsId: Int,
        @Query("user_id") userId: String = UserUtil.getUserId()
    ): Flowable<ActionResult<GoodsDetailCommentBean>>

    /**
     * The x-token / u-id headers name the token to refresh.
     */
    @POST("app/v6/api_refresh_token")
    fun refreshTOken(): Flowable<ActionResult<TokenBean>>

    /**
     * action: 1 提醒, 2 取消提醒
     */
    @POST("app/v6/api_limit_remind")
    fun remindLimit(@Body param: RemindParamBean): Flowable<ActionResult<Any>>

    @POST("api/v1.0/activity/subsidy/close")
    fun closeMainPlatform(@Body param: CouponUserIdParamBean): Flowable<ActionResult<Any>>

    /**
     * No arguments; one HomeActivityBean comes back.
     */
    @GET("app/v6/api_home_activity")
    fun homeActivity(): Flowable<ActionResult<HomeActivityBean>>

    /**
     * Like homeActivity, it takes no arguments and yields one bean.
     */
    @GET("app/v6/api_optimization_quality")
    fun optimizationQuality(): Flowable<ActionResult<OptimizationQualityBean>>

    /**
     * 提交订单. HomeReq passes every argument by position, so this order is fixed. specItems are
     * spec names; topicInfo is a JSON array; payType 1 微信, 2 支付宝.
     */
    @FormUrlEncoded
    @POST("app/v6/api_order")
    fun createOrder(
        @Field("user_address_id") userAddressId: Int,
        @Field("m_total") mTotal: Double,
        @Field("m_coupon") mCoupon: Int,
        @Field("m_coupon_price") mCouponPrice: Double,
        @Field("m_pay") mPay: Double,
        @Field("goods_ids") goodsIds: String,
        @Field("spec_items") specItems: String,
        @Field("prices") prices: String,
        @Field("amounts") amounts: String,
        @Field("m_info") mInfo: String,
        @Field("m_class") mClass: String,
        @Field("topic_info") topicInfo: String,
        @Field("pay_type") payType: Int,
        @Field("sku_id") skuid: String,
        @Field("sell_type") sellType: String,
        @Field("sell_label") sellLabel: String,
        @Field("sell_from") sellFrom: String,
        @Field("sell_params") sellParams: String,
        @Field("hb_fq_num") hbFqNum: Int
    ): Flowable<ActionResult<OrderResultBean>>
}
