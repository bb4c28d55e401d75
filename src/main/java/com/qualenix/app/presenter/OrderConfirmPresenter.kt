/*
 * Drives the order confirmation screen: it loads the order goods, promotion coupons, default
 * address, payment types and low-price days, then creates an order and starts payment. Payment
 * runs as a chain: createOrder returns an order sn, getWxPaySn or getAliPaySn turns it into
 * payment parameters, and wxPay or aliPay hands them to the WeChat or Alipay SDK. Request
 * subscribers are registered with addSubscriber; four handlers override _onErrors with an empty
 * body, so those failures leave the view untouched.
 */
package com.qualenix.app.presenter

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.reyun.tracking.sdk.Tracking
import com.tencent.mm.opensdk.modelpay.PayReq
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.AliPayResultBean
import com.qualenix.app.bean.CouponBean
import com.qualenix.app.bean.EnableCouponeBean
import com.qualenix.app.bean.NewPayTypeBean
import com.qualenix.app.bean.OrderConfirmDetailBean
import com.qualenix.app.bean.OrderResultBean
import com.qualenix.app.bean.UserAddressBean
import com.qualenix.app.bean.WxPayBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.req.MineReq
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.UmengEventUtil
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.utils.rx.SchedulersHelper
import com.qualenix.app.viewImp.OrderConfirmView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class OrderConfirmPresenter(activity: Activity?, view: OrderConfirmView) :
    BasePresenter<OrderConfirmView>(activity, view) {
    //获得订单详情
    fun getOrderGoods(goodsId: String, specKeys: String, amounts: String, topicIds: String, status: Int) {
        // Both outcomes call refreshOrDisLayout(status), so the refresh indicator closes whether
        // the request succeeds or fails; a null body is shown as an empty OrderConfirmDetailBean.
        val subscriber = object : RxSubscriber<OrderConfirmDetailBean>() {
            override fun _onSucess(data: OrderConfirmDetailBean?) {
                mView.refreshOrDisLayout(status)
                mView.showOrderConfirmInfo(data ?: OrderConfirmDetailBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDisLayout(status)
            }

        }
        HomeReq.getInstance().getOrderGoods(goodsId, specKeys, amounts, topicIds, subscriber)
        addSubscriber(subscriber)
    }

    //获得推荐的促销优惠券列表
    fun getOrderCoupon(goodsId: String, specKeys: String, amounts: String, topicIds: String, code: String, pageSource: Int) {
        val subscriber = object : RxSubscriber<EnableCouponeBean>() {
            override fun _onSucess(data: EnableCouponeBean?) {
                mView.showActiveData(data?.couponList ?: ArrayList<CouponBean>())
            }

            // Not calling super keeps coupon-loading failures silent, and the view receives no
            // coupon list.
            override fun _onErrors(error: String?) {
            }

        }
        HomeReq.getInstance().getOrderCoupon(goodsId, specKeys, amounts, topicIds, code, pageSource, subscriber)
        addSubscriber(subscriber)
    }

    //获得默认地址
    fun getUserAddress() {
        val subscriber = object : RxSubscriber<List<UserAddressBean>>() {
            override fun _onSucess(data: List<UserAddressBean>?) {
                // Only the first address of the returned list is used; a null or empty list passes
                // null to the view instead.
                if (data != null && data.isNotEmpty()) mView.showDefaaultAddress(data!![0])
                else mView.showDefaaultAddress(null)
            }

            override fun _onErrors(error: String?) {
            }
        }
        HomeReq.getInstance().geUserAddress(1, subscriber)
        addSubscriber(subscriber)
    }

    //获得支付类型
    fun getPayType(orderSn: String, payPrice: Double, hbFqNum: Int, goodsId: String) {
        val subscriber = object : RxSubscriber<List<NewPayTypeBean>>() {
            override fun _onSucess(data: List<NewPayTypeBean>?) {
                // A null list becomes an empty one, so on success the view always receives a list.
                mView.getPayTypeSuccess(data ?: ArrayList<NewPayTypeBean>())
            }

            override fun _onErrors(error: String?) {
            }

        }
        HomeReq.getInstance().getPayType(orderSn, payPrice, hbFqNum, goodsId, subscriber)
        addSubscriber(subscriber)
    }

    //阿里支付
    fun aliPay(orderInfo: String) {
        // This is a plain reactive-streams Subscriber rather than RxSubscriber, and it is not
        // passed to addSubscriber. onSubscribe requests an unbounded amount.
        val subscriber = object : Subscriber<Map<String, String>> {
            override fun onSubscribe(s: Subscription) {
                s.request(Long.MAX_VALUE)
            }


            override fun onNext(value: Map<String, String>) {
                //返回状态码
                val resultInfo = value.get("result")
                val resultStatus = value.get("resultStatus")
                // Only a resultStatus equal to the string "9000" counts as success. Any other
                // value, including a missing key that yields null, goes to payFail.
                if ("9000" == resultStatus) {
                    mView.paySuccess()
                } else {
                    //支付操作失败
                    mView.payFail()
                }
                EvtLog.d("jdoe", "result=" + resultInfo)
            }

            override fun onError(t: Throwable) {
                EvtLog.d("jdoe", "t=" + t)


            }

            override fun onComplete() {
            }

        }
        // payV2 blocks until the Alipay flow returns, so it runs inside Flowable.create, and the
        // SchedulersHelper transformer sets the threads. The emitter only calls onNext and never
        // onComplete.
        Flowable.create(FlowableOnSubscribe<Map<String, String>> { e ->
            val alipay = PayTask(mActivity)
            val aliResult = alipay.payV2(orderInfo, true)
            e.onNext(aliResult)
        }, BackpressureStrategy.BUFFER)!!
                .compose(SchedulersHelper.ioMainFlowable<Map<String, String>>())
                .subscribe(subscriber)
    }

    //微信支付
    fun wxPay(data: WxPayBean) {
        // Every field except packageValue comes from the WxPayBean that getWxPaySn received;
        // sendReq goes through the mIwxApi instance held by AppApplication.
        val req = PayReq()
        req.appId = data.appid//你的微信appid
        req.partnerId = data.partnerid//商户号
        req.prepayId = data.prepayid //预支付交易会话ID
        req.nonceStr = data.noncestr//随机字符串
        req.timeStamp = data.timestamp//时间戳
        req.packageValue = "Sign=WXPay"//扩展字段,这里固定填写Sign=WXPay
        req.sign = data.sign//签名
        //将req传入到微信的api里面,如果配置正确将会调起微信支付
        AppApplication.instance.mIwxApi.sendReq(req)
    }

    //获得微信订单号
    fun getWxPaySn(orderNo: String) {
        // The loading indicator is shown before the request and hidden on both success and error.
        // On success the returned bean, or an empty one when null, goes straight to wxPay.
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<WxPayBean>() {
            override fun _onSucess(data: WxPayBean?) {
                mView.showOrDisLoading(false)
                wxPay(data ?: WxPayBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        HomeReq.getInstance().getWxPaySn(orderNo, subscriber)
        addSubscriber(subscriber)
    }

    //获得支付宝订单号
    fun getAliPaySn(orderNo: String, hbFqNum: Int) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<AliPayResultBean>() {
            override fun _onSucess(data: AliPayResultBean?) {
                mView.showOrDisLoading(false)
                // The Alipay order string is requestParam; when it is missing, an empty string is
                // still passed to aliPay.
                aliPay(data?.requestParam ?: "")
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        HomeReq.getInstance().getAliPaySn(orderNo, hbFqNum, subscriber)
        addSubscriber(subscriber)
    }

    //创建订单
    fun createOrder(userAddressId: Int, mTotal: Double, mCoupon: Int, mCouponPrice: Double,
                    mPay: Double, goodsIds: String, specItems: String, prices: String,
                    amounts: String, mInfo: String, mClass: String, topicInfo: String,
                    payType: Int, skuid: String, sellType: String, sellLabel: String, sellFrom: String, sellParams: String, hbFqNum: Int) {
        EvtLog.e("bug排查2", goodsIds)
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<OrderResultBean>() {
            // Success chains into payment: payType 1 fetches WeChat parameters, 2 fetches Alipay
            // parameters with the same hbFqNum, and any other value creates the order without
            // starting payment. A missing sn is sent on as an empty string.
            override fun _onSucess(data: OrderResultBean?) {
                mView.showOrDisLoading(false)
                Tracking.setEvent("event_4")
                if (payType == 1) {
                    getWxPaySn(data?.sn ?: "")
                } else if (payType == 2) {
                    getAliPaySn(data?.sn ?: "", hbFqNum)
                }
                // The analytics event fires only when mClass contains "like", and mClass fills
                // both m_class and real_class. common_id puts the raw sn in a template, so sn "A1"
                // gives "A1_true" while a null sn gives "null_true", unlike the sn entry, which
                // falls back to an empty string.
                if (mClass.contains("like"))
                    UmengEventUtil.eventParam(mContext, "from_like2", mapOf("goods_id" to goodsIds,
                            "spec_key" to specItems,
                            "amount" to amounts,
                            "m_class" to mClass,
                            "real_class" to mClass,
                            "sn" to (data?.sn ?: ""),
                            "common_id" to "${data?.sn}_true"
                    ))
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        // All nineteen arguments go to HomeReq unchanged, in the order of the parameter list.
        HomeReq.getInstance().createOrder(userAddressId, mTotal, mCoupon, mCouponPrice, mPay, goodsIds, specItems, prices, amounts, mInfo, mClass, topicInfo, payType, skuid, sellType, sellLabel, sellFrom, sellParams, hbFqNum, subscriber)
        addSubscriber(subscriber)
    }

    //获得低价天数
    fun getLowPrice(goodsId: String, pageSource: Int) {
        val subscriber = object : RxSubscriber<Int>() {
            override fun _onSucess(data: Int?) {
                // A null result is shown as 0 days. Errors are ignored, and the view then receives
                // nothing.
                mView.showLowPriceDay(data ?: 0)
            }

            override fun _onErrors(error: String?) {

            }
        }
        MineReq.getInstance().getLowPrice(goodsId, pageSource, subscriber)
        addSubscriber(subscriber)
    }
}
