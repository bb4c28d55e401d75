/*
 * Wraps the calls of one IMineService in methods that each take a DisposableSubscriber from the
 * caller. The service is created once, by BaseApi, when the single MineReq instance is built.
 * Every method gets a Flowable from the service and applies the SchedulersHelper.ioMainFlowable()
 * transformer to it. It then subscribes the caller's consumer, which receives the ActionResult or
 * the error; no method returns anything. Callers must go through getInstance() first, because the
 * service field is only set by the constructor.
 */
package com.qualenix.app.req

import android.annotation.SuppressLint
import com.luck.picture.lib.entity.LocalMedia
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
import com.qualenix.app.req.api.IMineService
import com.qualenix.app.utils.FileUtil
import com.qualenix.app.utils.rx.SchedulersHelper

import io.reactivex.subscribers.DisposableSubscriber

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Subscription results are not kept here; the caller holds the DisposableSubscriber, so it is the
 * only handle for cancelling a request.
 */
@SuppressLint("CheckResult")
class MineReq private constructor() {

    companion object {
        /**
         * Stays null until the first getInstance() call; it is a public var, so code outside the
         * class could also replace it.
         */
        var INSTANCE: MineReq? = null

        /**
         * Assigned only in init, so reading it before any MineReq exists throws
         * UninitializedPropertyAccessException.
         */
        lateinit var iMineService: IMineService

        /**
         * Builds the instance on the first call and returns the same object on every later call;
         * the !! holds because the field was just set when it was null.
         */
        fun getInstance(): MineReq {
            if (INSTANCE == null) {
                INSTANCE = MineReq()
            }
            return INSTANCE!!
        }
    }

    init {
        // Runs once per construction, which through getInstance() means once, so every method
        // below shares this one service proxy.
        iMineService = BaseApi.getInstance().create(IMineService::class.java)
    }

    /**
     * 获取我的订单状态信息
     */
    fun getMyOrderStatus(consumer: DisposableSubscriber<ActionResult<MineOrderStatusBean>>) {
        // Nothing is sent until subscribe; the consumer then gets onNext with the ActionResult, or
        // onError if the request fails.
        iMineService.getMyOrderStatus()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取我的订单列表
     */
    fun getMyOrderList(
        state: Int,
        page: Int,
        consumer: DisposableSubscriber<ActionResult<ListPageBean<OrderBean>>>
    ) {
        // state and page go to the service unchanged; which state values are valid is left to the
        // service.
        iMineService.getMyOrderList(state, page)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取我的收藏列表
     */
    fun getMyCollectList(page: Int, consumer: DisposableSubscriber<ActionResult<ListPageBean<MyCollectGoodsBean>>>) {
        // The page number is passed through as given, with no check on its range.
        iMineService.getMyCollectList(page)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取物流公司信息
     */
    fun getCompanyList(page: Int, consumer: DisposableSubscriber<ActionResult<ListPageBean<LogisticsCompanyBean>>>) {
        // The page number is passed through as given, with no check on its range.
        iMineService.getCompanyList(page)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     *获取优惠券列表
     */
    fun getCouponeList(consumer: DisposableSubscriber<ActionResult<List<CouponBean>>>) {
        iMineService.getCouponeList()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     *获取推荐商品列表
     */
    fun getRecommendGoods(page: Int, consumer: DisposableSubscriber<ActionResult<ListPageBean<RecommendedBean>>>) {
        iMineService.getRecommendGoods(page)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取订单详情
     */
    fun getOrderDetail(orderSn: String, consumer: DisposableSubscriber<ActionResult<OrderDetailBean>>) {
        iMineService.getOrderDetail(orderSn)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取评价订单商品
     */
    fun getCommentGoods(orderSn: String, consumer: DisposableSubscriber<ActionResult<CommentGoodsBean>>) {
        iMineService.getCommentGoods(orderSn)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取订单物流详情信息
     */
    fun getOrderLogistics(orderSn: String, orderId: String, consumer: DisposableSubscriber<ActionResult<OrderLogisticsBean>>) {
        iMineService.getOrderLogistics(orderSn, orderId)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取退款详情信息
     */
    fun getRefundDetail(orderId: String, consumer: DisposableSubscriber<ActionResult<RefundDetailBean>>) {
        iMineService.getRefundDetail(orderId)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取物流详情
     */
    fun getLogistics(orderId: String, type: Int, consumer: DisposableSubscriber<ActionResult<LogisticsInfoBean>>) {
        // Only type 0 selects the forward logistics call; any other value, negative ones included,
        // falls through to the return-logistics call, and both paths deliver a LogisticsInfoBean.
        if (type == 0) {
            iMineService.getLogistics(orderId)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
        } else {
            iMineService.getReturnLogistics(orderId)
                .compose(SchedulersHelper.ioMainFlowable())
                .subscribe(consumer)
        }
    }

    /**
     * 订单操作_取消或者删除订单
     */
    fun cancelOrder(orderId: String, type: String, consumer: DisposableSubscriber<ActionResult<List<Any>>>) {
        // The service takes type first and orderId second, the reverse of this method's
        // parameters, so keep that order when editing.
        iMineService.cancelOrder(type, orderId)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 删除订单
     */
    fun deleteOrder(orderId: String, orderSn: String, consumer: DisposableSubscriber<ActionResult<List<Any>>>) {
        // Sends both the order id and the order number in a single request.
        iMineService.deleteOrder(orderId, orderSn)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 取消退款
     */
    fun cancelRefund(orderId: String, consumer: DisposableSubscriber<ActionResult<List<Any>>>) {
        iMineService.cancelRefund(orderId)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 取消收藏
     */
    fun cancelCollect(goodsId: Int, consumer: DisposableSubscriber<ActionResult<List<Any>>>) {
        // The Int id is sent as its decimal string; for example, 42 becomes "42".
        iMineService.cancelCollect(goodsId.toString())
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 提交评价
     */
    fun uploadCommentContent(
        data: UploadCommentParamBean,
        consumer: DisposableSubscriber<ActionResult<Any>>
    ) {
        // The whole UploadCommentParamBean is handed to the service, and the consumer gets an
        // untyped Any payload.
        iMineService.uploadCommentContent(data)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 提交建议
     */
    fun uploadAdviceContent(data: AdviceParamBean, consumer: DisposableSubscriber<ActionResult<List<Any>>>) {
        // The AdviceParamBean is passed to the service unchanged.
        iMineService.uploadAdviceContent(data)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 上传物流单号
     */
    fun uploadLogistics(data: FillLogisticsParamBean, consumer: DisposableSubscriber<ActionResult<List<Any>>>) {
        // The FillLogisticsParamBean is passed to the service unchanged.
        iMineService.uploadLogistics(data)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 通知是否开启
     */
    fun getNotificationEnale(consumer: DisposableSubscriber<ActionResult<String>>) {
        // The result is delivered as a String, not a Boolean, so the caller must interpret the
        // value itself.
        iMineService.getNotificationEnale()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取建议类型
     */
    fun getAdviceType(consumer: DisposableSubscriber<ActionResult<List<AdviceTypeBean>>>) {
        // Takes no arguments and delivers the full list of advice types in one response.
        iMineService.getAdviceType()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取店铺商品
     */
    fun getShopGoods(
        supplierId: String,
        page: Int,
        order: String,
        orderType: String,
        consumer: DisposableSubscriber<ActionResult<ShopDetailInfoBean>>,
    ) {
        // order and orderType bind by parameter name, so changing their position in the service
        // signature does not swap them.
        iMineService.getShopGoods(supplierId, page, order = order, orderType = orderType)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取抽奖状态
     */
    fun getLotteryState(consumer: DisposableSubscriber<ActionResult<LotteryStateBean>>) {
        // The activity key is a fixed literal; callers cannot choose it, so another activity needs
        // a code change here.
        iMineService.getLotteryState("2021_1212")
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 更新抽奖状态
     */
    fun updateLotteryState(id: Int, consumer: DisposableSubscriber<ActionResult<Any>>) {
        // The id is wrapped in an UpdateLotteryParamBean to form the request payload.
        iMineService.updateLotteryState(UpdateLotteryParamBean(id))
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取补贴商品
     */
    fun getSubsidyGoods(goodsId: String, pushType: Int, subAmount: Int, consumer: DisposableSubscriber<ActionResult<PlatformGoodsBean>>) {
        // All three values are passed through unchanged to the service.
        iMineService.getSubsidyGoods(goodsId, pushType, subAmount)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取平台补贴券
     */
    fun getPlatformCoupon(goodsId: Int, amount: Int, consumer: DisposableSubscriber<ActionResult<Int>>) {
        // goodsId and amount are packed into a PlatformCouponParamBean; the consumer gets back a
        // single Int.
        iMineService.getPlatformCoupon(PlatformCouponParamBean(goodsId, amount))
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * 获取最低价
     */
    fun getLowPrice(goodsId: String, pageSource: Int, consumer: DisposableSubscriber<ActionResult<Int>>) {
        // goodsId and pageSource are passed through unchanged, and the result is a single Int.
        iMineService.getLowPrice(goodsId, pageSource)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /***
     *
     * 批量上传图片
     */
    fun uploadImageList(
        pathList: List<LocalMedia>,
        consumer: DisposableSubscriber<ActionResult<List<UploadResultBean>>>
    ) {
        // The lazy delegate creates the list on first access; with an empty pathList that happens
        // at the upload call, so an empty part list is still sent.
        val imagePartList by lazy { arrayListOf<MultipartBody.Part>() }
        for (media in pathList) {
            // FileUtil resolves the File that the LocalMedia entry points to, and the file's bytes
            // and name feed the part built below.
            val file = FileUtil.getLocalMediaFile(media)
            // The multipart/form-data media type is used for every file, whatever its real format.
            val imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            // Every image reuses the field name "upfiles[]", so three images give three parts
            // under one name, each carrying its own file name.
            val part = MultipartBody.Part.createFormData("upfiles[]", file.name, imageBody)
            imagePartList.add(part)
        }
        // Adds a separate text part holding the literal "uploadimage" next to the image parts.
        val mediaTypeBody = RequestBody.create(MediaType.parse("multipart/form-data"), "uploadimage")
        // The text part and the image parts go out in one request; the consumer receives one
        // UploadResultBean list for the whole batch.
        iMineService.uploadImageList(mediaTypeBody, imagePartList)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }
}
