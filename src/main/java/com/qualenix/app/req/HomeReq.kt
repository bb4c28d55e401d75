/*
 * Wraps many IHomeService requests (banners, search, goods detail, comments, addresses, payment
 * and order creation among them) behind one lazily created HomeReq object. The first getInstance
 * call runs the private constructor, whose init block asks BaseApi for an IHomeService and stores
 * it in the companion, where every request method reads it. Each method forwards its arguments to
 * the matching service call, applies the shared SchedulersHelper.ioMainFlowable transformer and
 * subscribes the caller's DisposableSubscriber, so data and errors reach the caller only through
 * that subscriber. Nothing is returned or cached here; a caller cancels a pending request by
 * disposing its own subscriber.
 */
package com.qualenix.app.req

import android.annotation.SuppressLint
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
import com.qualenix.app.req.api.IHomeService
import com.qualenix.app.utils.rx.SchedulersHelper

import io.reactivex.subscribers.DisposableSubscriber

import org.json.JSONArray

/**
 * The private constructor leaves getInstance as the only way to obtain an object, and constructing
 * one is what fills the shared iHomeService.
 */
class HomeReq private constructor() {

    init {
        // This writes the companion-level service, so it is set as a side effect of construction;
        // every construction replaces it with a fresh BaseApi-created service.
        iHomeService = BaseApi.getInstance().create(IHomeService::class.java)
    }

    companion object {
        /**
         * Being lateinit, reading this before the first getInstance call throws
         * UninitializedPropertyAccessException, which means any direct use of HomeReq.iHomeService
         * must come after getInstance.
         */
        lateinit var iHomeService: IHomeService

        /**
         * The annotation only silences Android lint's static-field-leak check for this field. The
         * field is a public var, so code elsewhere can replace or null it, and the next
         * getInstance call then builds a new object.
         */
        @SuppressLint("StaticFieldLeak")
        var INSTANCE: HomeReq? = null

        /**
         * Creates the object on the first call and returns the same one afterwards while INSTANCE
         * stays non-null. The !! at the end relies on the assignment in the branch just above.
         */
        fun getInstance(): HomeReq {

            if (INSTANCE == null) {
                INSTANCE = HomeReq()
            }
            return INSTANCE!!
        }
    }

    /**
     * Every request method here repeats this shape: the service builds a Flowable, compose applies
     * the shared scheduler transformer, and subscribe(Subscriber) attaches the caller's
     * subscriber. That overload returns nothing, so the only handle for cancelling is the
     * DisposableSubscriber itself, via dispose().
     */
    fun getBanner(consumer: DisposableSubscriber<ActionResult<List<BannerBean>>>) {
        iHomeService.getBanner()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer);
    }

    /**
     * 1、正在疯抢 2、即将开抢
     */
    fun getCeramicsSpan(consumer: DisposableSubscriber<ActionResult<List<MainCeramicsBean>>>) {
        iHomeService.getCeramicsSpan()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer);
    }

    /**
     * 整点抢购
     */
    fun getSpecialOffer(consumer: DisposableSubscriber<ActionResult<List<MainSpecailOfferBean>?>>) {
        // The type argument allows a null list inside ActionResult, so the subscriber must handle
        // a missing payload and not just an empty one.
        iHomeService.getSpecialOffer()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer);
    }

    /**
     * 新品首降
     */
    fun getNewExclusive(
        cateId: Int,
        goodsId: Int,
        page: Int = 1,
        size: Int = 3,
        subscriber: DisposableSubscriber<in ActionResult<NewExclusiveDetailBean>>
    ) {
        // page and size default to 1 and 3. Because subscriber comes after them, a caller that
        // relies on those defaults must pass subscriber by name.
        iHomeService.getNewExclusive(cateId, goodsId, page, size)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(subscriber)
    }


    /**
     * 新品首降
     */
    fun getLimitSecond(consumer: DisposableSubscriber<ActionResult<NewExclusiveBean?>>) {
        // NewExclusiveBean is nullable in the result type, so onNext may deliver an ActionResult
        // without data.
        iHomeService.getLimitSecond()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取微信支付订单号
     */
    fun getWxPaySn(orderNo: String, consumer: DisposableSubscriber<ActionResult<WxPayBean>>) {
        // The order number goes to the service unchanged; any validation of it is left to the
        // server response delivered to the subscriber.
        iHomeService.getWxPaySn(orderNo)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取支付宝订单号
     */
    fun getAliPaySn(
        orderNo: String,
        hbFqNum: Int,
        consumer: DisposableSubscriber<ActionResult<AliPayResultBean>>
    ) {
        // Both the order number and hbFqNum are forwarded as-is, in that order, matching the
        // service's positional parameters.
        iHomeService.getAliPaySn(orderNo, hbFqNum)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 牌匾
     */
    fun getPlaque(consumer: DisposableSubscriber<ActionResult<PlaqueAdBean>>) {
        iHomeService.getPlaque()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }


    /**
     * 1、整点秒杀 2、每日上新
     */
    fun getLimitSecondKill(
        day: Int,
        page: Int,
        consumer: DisposableSubscriber<ActionResult<LimitSecondKillBean>>
    ) {
        // day and page are passed straight through; paging is driven entirely by the caller
        // incrementing page.
        iHomeService.getLimitSecondKill(day, page)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 新人专享弹窗
     */
    fun getNewCouponList(consumer: DisposableSubscriber<ActionResult<List<NewCouponBean>>>) {
        // Takes no arguments, so the list returned depends only on the server-side state and
        // whatever BaseApi attaches to each request.
        iHomeService.getNewCouponList()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取红包弹窗状态
     */
    fun getRedPackageStatus(consumer: DisposableSubscriber<in ActionResult<NewOrderStatusCouponBean>>) {
        // The in-projection accepts a subscriber declared for
        // ActionResult<NewOrderStatusCouponBean> or any supertype of it, so one broader subscriber
        // can be reused here.
        iHomeService.getRedPackageStatus()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }


    /**
     * 开屏广告  领取礼包    领取红包
     */
    fun getSubsidyWindow(consumer: DisposableSubscriber<ActionResult<MainPlatformSubsidyBean?>>) {
        // MainPlatformSubsidyBean is nullable in the result, so a successful response may carry no
        // window data.
        iHomeService.getSubsidyWindow()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 首页新品
     */
    fun getHomeNewGoods(consumer: DisposableSubscriber<ActionResult<HomeNewProductBean>>) {
        iHomeService.getHomeNewGoods()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取活动数据（活动标识 2021_1212）
     */
    fun getActiveData(consumer: DisposableSubscriber<ActionResult<Active11DataBean>>) {
        // The activity key is a fixed string literal, the same one getHomeState sends; if the key
        // changes, both calls must change together or the two responses will describe different
        // activities.
        iHomeService.getActiveData("2021_1212")
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    fun getHomeWishList(consumer: DisposableSubscriber<ActionResult<WishListBean>>) {
        iHomeService.getHomeWishList()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取首页状态（活动标识 2021_1212）
     */
    fun getHomeState(consumer: DisposableSubscriber<ActionResult<HomeStateBean>>) {
        // Sends the same hard-coded activity key as getActiveData, keeping the home state tied to
        // that activity's data.
        iHomeService.getHomeState("2021_1212")
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    fun getBaseInfo(consumer: DisposableSubscriber<ActionResult<AppBaseInfoBean>>) {
        iHomeService.getBaseInfo()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    fun getScreenData(consumer: DisposableSubscriber<ActionResult<OpenScreenBean>>) {
        iHomeService.getScreenData()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * getNewYorkerCate and getNewProductCate both deliver List<NewYorkerCateBean>, so the same
     * subscriber type can serve either request.
     */
    fun getNewYorkerCate(consumer: DisposableSubscriber<ActionResult<List<NewYorkerCateBean>>>) {
        iHomeService.getNewYorkerCate()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    fun getNewProductCate(consumer: DisposableSubscriber<ActionResult<List<NewYorkerCateBean>>>) {
        iHomeService.getNewProductCate()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    fun getNewProductHot(consumer: DisposableSubscriber<ActionResult<List<NewHotProductBean>>>) {
        iHomeService.getNewProductHot()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * page defaults to 1 but comes before consumer, so a caller using the default must pass
     * consumer by name, e.g. getNewProduct(5, consumer = s) requests page 1 of category 5.
     */
    fun getNewProduct(
        catId: Int,
        page: Int = 1,
        consumer: DisposableSubscriber<ActionResult<ListPageBean<NewHotProductBean>>>
    ) {
        iHomeService.getNewProduct(catId, page)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }


    /**
     * 组合区（后台配置活动抢购区域）
     */
    fun getToadyGoods(consumer: DisposableSubscriber<ActionResult<MainTodayHaveGoodsBean?>>) {
        // The result type allows a null MainTodayHaveGoodsBean, so the subscriber must handle an
        // empty successful response.
        iHomeService.getToadyGoods()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 搜索商品接口
     */
    fun getSearchGoodsList(
        page: Int,
        keyword: String,
        order: String,
        orderType: String,
        requestTime: Long,
        filters: JSONArray,
        consumer: DisposableSubscriber<ActionResult<SearchListBean>>
    ) {
        // page is positional and the rest are named, so the wrapper's parameter order, where
        // orderType comes before requestTime, need not match the service's; named binding keeps
        // each String going to the right field. The JSONArray is handed over as an object, and how
        // it is encoded is decided by the service layer.
        iHomeService.getSearchGoodsList(
            page,
            keyword = keyword,
            order = order,
            requestTime = requestTime,
            orderType = orderType,
            filters = filters
        )
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 搜搜商品名称接口
     */
    fun getSearchGoodsName(
        keyword: String,
        consumer: DisposableSubscriber<ActionResult<List<SearchContactBean>>>
    ) {
        // Forwards the raw keyword; an empty string is sent as is, with no filtering here.
        iHomeService.getSearchGoodsName(keyword)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)

    }

    /**
     * 搜索商品id接口
     */
    fun searchPassword(
        keyword: String,
        consumer: DisposableSubscriber<ActionResult<SearchPasswordBean>>
    ) {
        // Uses the same keyword-in, result-out shape as getSearchGoodsName but yields a single
        // SearchPasswordBean, not a list.
        iHomeService.searchPassword(keyword)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 搜索热词
     */
    fun getSearchHotWord(consumer: DisposableSubscriber<ActionResult<List<SearchHotWordBean>>>) {
        iHomeService.getSearchHotWord()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     *  获取默认搜索
     */
    fun getSearchDefault(consumer: DisposableSubscriber<ActionResult<String>>) {
        // The result is ActionResult<String>, so the default search text arrives directly as the
        // payload.
        iHomeService.getSearchDefault()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)

    }

    /**
     * 激活设备
     */
    fun activeDevice(consumer: DisposableSubscriber<ActionResult<Any>>) {
        // The payload type is Any, so callers can only rely on the ActionResult wrapper and not on
        // a typed body.
        iHomeService.activeDevice()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 提交设备信息
     */
    fun submitDeviceInfo(
        imei1: String,
        imei2: String,
        oaid: String,
        consumer: DisposableSubscriber<ActionResult<List<Any>>>
    ) {
        // imei1 and imei2 are positional while oaid is named, so oaid binds to the service
        // parameter of that name wherever it sits in the signature.
        iHomeService.submitDeviceInfo(imei1, imei2, oaid = oaid)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)

    }

    /**
     * 收藏商品
     */
    fun collectGoods(goodsID: Int, consumer: DisposableSubscriber<ActionResult<List<Any>>>) {
        // The wrapper's goodsID is bound by name to the service's goodsId parameter;
        // cancelCollectGoods below uses the same mapping.
        iHomeService.collectGoods(goodsId = goodsID)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 删除收藏商品
     */

    fun cancelCollectGoods(
        goodsID: Int,
        consumer: DisposableSubscriber<ActionResult<List<Any>>>
    ) {
        iHomeService.cancelCollectGoods(goodsId = goodsID)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 编辑地址
     */
    fun alterUserAddress(
        id: Int, name: String, province: String, city: String, county: String,
        address: String, tel: String, isDefault: Int, consumer: DisposableSubscriber<ActionResult<UserAddressBean>>
    ) {
        // All arguments are positional and seven of them are Strings, so this call compiles even
        // if two are swapped; the order here must stay name, province, city, county, address, tel
        // to match the service.
        iHomeService.alterUserAddress(id, name, province, city, county, address, tel, isDefault)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 新增地址
     */
    fun addUserAddress(
        name: String, province: String, city: String, county: String,
        address: String, tel: String, isDefault: Int, consumer: DisposableSubscriber<ActionResult<UserAddressBean>>
    ) {
        // Same positional String run as the edit call but without id, so the two must be kept in
        // step when the service signature changes.
        iHomeService.addUserAddress(name, province, city, county, address, tel, isDefault)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 编辑地址
     */
    fun alterUserAddress(
        id: Int, isDefault: Int, consumer: DisposableSubscriber<ActionResult<UserAddressBean>>
    ) {
        // This overload is picked by arity: three arguments select it over the nine-argument edit,
        // and it sends only id and isDefault, leaving the address fields untouched on the client
        // side.
        iHomeService.alterUserAddress(id, isDefault)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 删除地址
     */
    fun deleteUserAddress(
        id: Int,
        consumer: DisposableSubscriber<ActionResult<List<Any>>>
    ) {
        // The payload is List<Any>, so success is read from the ActionResult wrapper rather than
        // from the data.
        iHomeService.deleteUserAddress(id)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取优质评论和用户相册
     */
    fun getCommentNum(
        id: Int,
        consumer: DisposableSubscriber<ActionResult<CommentNumBean>>
    ) {
        // Despite the method name, the result type is CommentNumBean for the given id.
        iHomeService.getCommentNum(id)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 点赞\取消点赞
     */
    fun handleCommentPrise(
        isPrise: Boolean,
        commentId: Int,
        consumer: DisposableSubscriber<ActionResult<List<Any>>>
    ) {
        // The flag selects one of two endpoints: true calls priseComment, false calls
        // cancelPriseComment. Exactly one request is made per call, and the same subscriber
        // receives whichever result comes back.
        if (isPrise) {
            iHomeService.priseComment(commentId)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
        } else {
            iHomeService.cancelPriseComment(commentId)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
        }
    }

    /**
     * 获取活动详情
     */
    fun getMainActiveList(
        page: Int,
        specActiveId: String,
        consumer: DisposableSubscriber<ActionResult<MainActiveListBean>>
    ) {
        // specActiveId is a String passed by name; page is positional and paging is left to the
        // caller.
        iHomeService.getMainActiveList(page, specActiveId = specActiveId)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取活动详情列表
     */
    fun getSpecialPerformanceList(
        page: Int = 1, id: String, order: String = "sequence",orderType:String,
        subscriber: DisposableSubscriber<ActionResult<SpecialPerformanceBean>>,
    ) {
        // order defaults to "sequence" and page to 1, while orderType has no default. Since
        // subscriber comes last, callers skipping page or order pass the remaining arguments by
        // name.
        iHomeService.getSpecialPerformanceList(page, id = id, order = order, orderType = orderType)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(subscriber)
    }

    /**
     * 优质评价列表
     */
    fun geHighCommnetList(
        page: Int,
        consumer: DisposableSubscriber<ActionResult<ListPageBean<CommentBean>>>
    ) {
        // Only page is sent, so every caller pages through the same server-chosen list of
        // comments.
        iHomeService.geHighCommnetList(page)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 商品评价列表
     */
    fun geCommnetList(
        goodsId: Int,
        page: Int,
        consumer: DisposableSubscriber<ActionResult<ListPageBean<CommentBean>>>
    ) {
        // The wrapper takes goodsId then page but the service receives page then goodsId; both are
        // Int, so swapping them compiles silently and would request the wrong goods or page.
        iHomeService.geCommnetList(page, goodsId)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取用户地址列表
     */
    fun geUserAddress(
        index: Int = 0,
        consumer: DisposableSubscriber<ActionResult<List<UserAddressBean>>>
    ) {

        // index defaults to 0 and sits before consumer, so geUserAddress(consumer = s) sends 0.
        iHomeService.geUserAddress(index)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取收银台接口
     */
    fun getPayType(
        orderSn: String, payPrice: Double, hbFqNum: Int, goodsId: String,
        consumer: DisposableSubscriber<ActionResult<List<NewPayTypeBean>>>
    ) {
        // Four values are forwarded positionally; payPrice is a Double and goodsId a String, so
        // their types keep these two from being silently swapped.
        iHomeService.getPayType(orderSn, payPrice, hbFqNum, goodsId)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * app 升级
     */
    fun getAppUpdateInfo(
        appName: String,
        consumer: DisposableSubscriber<ActionResult<AppUpdateBean>>
    ) {
        // appName is forwarded unchanged; the update decision comes entirely from the server's
        // AppUpdateBean.
        iHomeService.getAppUpdateInfo(appName)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 登出
     */
    fun loginOut(consumer: DisposableSubscriber<ActionResult<Any>>) {
        // Only the server call is made here; any local token or session clearing has to happen in
        // the subscriber.
        iHomeService.loginOut()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }


    /**
     * 领取礼券礼包
     */
    fun activeGift(
        param: ActiveGiftParamBean,
        consumer: DisposableSubscriber<ActionResult<List<ActiveGiftBean>>>
    ) {
        // The parameter bean is sent as a single object, so the service decides how its fields are
        // encoded.
        iHomeService.activeGift(param)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 每日上新
     */
    fun getMainTopic(
        page: Int,
        cid: Int = 0,
        subscriber: DisposableSubscriber<in ActionResult<ListPageBean<MainTopicBean>>>
    ) {
        // cid defaults to 0 and is bound by name; the in-projection lets a subscriber typed for a
        // supertype of the result be passed.
        iHomeService.getMainTopic(page, cid = cid)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(subscriber)
    }


    /**
     * 首页推荐
     */
    fun getMainMixedGoods(
        page: Int,
        cid: Int = 0,
        subscriber: DisposableSubscriber<ActionResult<ListPageBean<HomeGoodsBean>?>>
    ) {
        // ListPageBean is nullable in the result type, so a page may arrive without data and the
        // subscriber must treat that as empty.
        iHomeService.getMainMixedGoods(page, cid = cid)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(subscriber)
    }

    /**
     * 获取地区
     */
    fun getAddressInfo(
        pid: Int,
        consumer: DisposableSubscriber<in ActionResult<List<ProvinceBean>>>
    ) {
        // The in-projection means one subscriber accepting a broader ActionResult can serve every
        // level of the region lookup as pid changes.
        iHomeService.getAddressInfo(pid)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }


    /**
     * 商品详情接口
     */
    fun getGoodsDetail(
        mClass: String,
        id: Int,
        limitGoodsId: Int,
        pageSource: Int,
        consumer: DisposableSubscriber<ActionResult<GoodsDetailBean>>
    ) {
        // Four values are forwarded positionally in the service's order; limitGoodsId and
        // pageSource are both Int, so their order here must not change.
        iHomeService.getGoodsDetail(mClass, id, limitGoodsId, pageSource)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 优惠券
     */
    fun getGoodsCoupon(
        goodsId: Int,
        topicId: Int,
        pageSource: Int,
        consumer: DisposableSubscriber<ActionResult<GoodsDetailActiveBean>>
    ) {
        // The call is written with named arguments in a different order from the wrapper's
        // parameters, which is harmless since each binds by name.
        iHomeService.getGoodsCoupon(topicId = topicId, goodsId = goodsId, pageSource = pageSource)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取实际价格
     */
    fun getSpotPrice(
        goodsId: Int,
        topicId: Int,
        pageSource: Int,
        amounts: String,
        specKeys: String,
        hbFqNum: Int,
        consumer: DisposableSubscriber<ActionResult<GoodsDetailActiveBean>>
    ) {
        // Named arguments keep amounts and specKeys, both Strings, and the three Ints bound to
        // their matching service parameters regardless of order.
        iHomeService.getSpotPrice(
            topicId = topicId,
            goodsId = goodsId,
            pageSource = pageSource,
            amounts = amounts,
            specKeys = specKeys,
            hbFqNum = hbFqNum
        )
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 确认订单商品信息
     */
    fun getOrderGoods(
        goodsId: String,
        specKeys: String,
        amounts: String,
        topicIds: String,
        consumer: DisposableSubscriber<ActionResult<OrderConfirmDetailBean>>
    ) {
        // Four Strings go positionally, so goodsId, specKeys, amounts, topicIds must keep this
        // exact order to match the service.
        iHomeService.getOrderGoods(goodsId, specKeys, amounts, topicIds)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 订单详情查询优惠券
     */
    fun getOrderCoupon(
        goodsId: String,
        specKeys: String,
        amounts: String,
        topicIds: String,
        code: String,
        pageResource: Int,
        consumer: DisposableSubscriber<ActionResult<EnableCouponeBean>>
    ) {
        // The four String fields from getOrderGoods plus code, all positional, are followed by
        // pageResource; keeping this call's order aligned with getOrderGoods avoids a silent
        // String swap.
        iHomeService.getOrderCoupon(goodsId, specKeys, amounts, topicIds, code, pageResource)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 详情页评论
     */
    fun getGoodsCommentCollect(
        goodsId: Int,
        consumer: DisposableSubscriber<ActionResult<GoodsDetailCommentBean>>
    ) {
        // goodsId is bound by name, so the wrapper is unaffected if the service gains other
        // parameters with defaults.
        iHomeService.getGoodsCommentCollect(goodsId = goodsId)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     *  token刷新
     */
    fun refreshTOken(
        consumer: DisposableSubscriber<ActionResult<TokenBean>>
    ) {
        // Only the request is issued; storing the new token from TokenBean is up to the
        // subscriber.
        iHomeService.refreshTOken()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 提醒\取消提醒当前商品
     */
    fun remindLimit(
        action: Int, limitGoodsId: Int, nextTime: Long,
        consumer: DisposableSubscriber<in ActionResult<Any>>
    ) {
        // The three values are packed positionally into RemindParamBean, so the constructor's
        // order action, limitGoodsId, nextTime must match; nextTime stays a Long throughout.
        iHomeService.remindLimit(RemindParamBean(action, limitGoodsId, nextTime))
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 关闭领取礼券
     */
    fun closeMainPlatform(
        couponUserId: Int,
        consumer: DisposableSubscriber<ActionResult<Any>>
    ) {
        // The single id is wrapped in CouponUserIdParamBean so the service receives one parameter
        // object rather than a bare Int.
        iHomeService.closeMainPlatform(CouponUserIdParamBean(couponUserId))
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }


    /**
     * 首页活动
     */
    fun homeActivity(
        consumer: DisposableSubscriber<ActionResult<HomeActivityBean>>
    ) {
        // Takes no arguments; the HomeActivityBean depends only on the server and on what BaseApi
        // adds to each request.
        iHomeService.homeActivity()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 优选质量推荐
     */
    fun optimizationQuality(
        consumer: DisposableSubscriber<ActionResult<OptimizationQualityBean>>
    ) {
        // Same no-argument shape as homeActivity, delivering an OptimizationQualityBean.
        iHomeService.optimizationQuality()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 订单提交
     */
    fun createOrder(
        userAddressId: Int,
        mTotal: Double,
        mCoupon: Int,
        mCouponPrice: Double,
        mPay: Double,
        goodsIds: String,
        specItems: String,
        prices: String,
        amounts: String,
        mInfo: String,
        mClass: String,
        topicInfo: String,
        payType: Int,
        skuid: String,
        sellType: String,
        sellLabel: String,
        sellFrom: String,
        sellParams: String,
        hbFqNum: Int,
        consumer: DisposableSubscriber<ActionResult<OrderResultBean>>

    ) {
        // Nineteen values are forwarded positionally in declaration order. Runs of same-typed
        // parameters, seven Strings from goodsIds to topicInfo, five from skuid to sellParams, and
        // the Doubles mTotal, mCouponPrice, mPay, compile even if two are swapped, so this order
        // must track the service signature exactly.
        iHomeService.createOrder(
            userAddressId,
            mTotal,
            mCoupon,
            mCouponPrice,
            mPay,
            goodsIds,
            specItems,
            prices,
            amounts,
            mInfo,
            mClass,
            topicInfo,
            payType,
            skuid,
            sellType,
            sellLabel,
            sellFrom,
            sellParams,
            hbFqNum
        )
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

}
