/*
 * Drives an order detail screen: it loads the order, its logistics and a paged list of recommended
 * goods, changes or deletes the order, reads red-packet status, and runs Alipay or WeChat payment.
 * Each server call builds an RxSubscriber whose callbacks push results to the OrderDetailView,
 * then registers it with addSubscriber. Payment takes two steps: getAliPaySn or getWxPaySn fetches
 * signed parameters from the server, then aliPay or wxPay hands them to the payment SDK.
 * mCurrentPage is the only mutable field and carries paging state between getRecommendGoods calls.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.AliPayResultBean
import com.qualenix.app.bean.GetRedPackBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.NewPayTypeBean
import com.qualenix.app.bean.OrderDetailBean
import com.qualenix.app.bean.OrderLogisticsBean
import com.qualenix.app.bean.RecommendedBean
import com.qualenix.app.bean.WxPayBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.req.LoginReq
import com.qualenix.app.req.MineReq
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.utils.rx.SchedulersHelper
import com.qualenix.app.viewImp.OrderDetailView

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

import java.util.ArrayList

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class OrderDetailPresenter(activity: Activity?, view: OrderDetailView) : BasePresenter<OrderDetailView>(activity, view) {

    /**
     * Next page to request; it advances only after a successful load and is reset to 1 when status
     * is 0.
     */
    private var mCurrentPage = 1

    /**
     * Status 0 reloads from page 1 and status 1 loads the next page. A status-1 call while
     * mCurrentPage is still 1 sends no request and only closes the refresh layout, so load-more
     * cannot run before a first page has arrived.
     */
    fun getRecommendGoods(status: Int) {
        if (status == 1 && mCurrentPage == 1) {
            mView.refreshOrDisLayout(status)
            return
        }
        if (status == 0) {
            mCurrentPage = 1
        }
        val subscriber = object : RxSubscriber<ListPageBean<RecommendedBean>>() {
            override fun _onSucess(data: ListPageBean<RecommendedBean>?) {
                mView.showRecommendList(data ?: ListPageBean(), status)
                // After page 3 loads with lastPage 3, mCurrentPage becomes 4, and 4 > 3 calls
                // loadNorMoreData. A null response counts lastPage as 0, so it also ends paging.
                mCurrentPage++
                mView.refreshOrDisLayout(status)
                //分页处理
                if (mCurrentPage > data?.lastPage ?: 0) {
                    mView.loadNorMoreData()
                }
            }

            // Failure leaves mCurrentPage unchanged, so the same page is requested next time, and
            // the layout is still closed.
            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDisLayout(status)
            }
        }
        MineReq.getInstance().getRecommendGoods(mCurrentPage, subscriber)
        addSubscriber(subscriber)
    }

    fun getPayType(orderSn: String) {
        val newSubscriber = object : RxSubscriber<List<NewPayTypeBean>>() {
            override fun _onSucess(data: List<NewPayTypeBean>?) {
                mView.getPayTypeSuccess(data ?: ArrayList())
            }

            override fun _onErrors(error: String?) {
            }
        }
        // The three trailing arguments are fixed values. Errors are swallowed, so the view hears
        // nothing on failure.
        HomeReq.getInstance().getPayType(orderSn, 0.0, 0, "", newSubscriber)
        addSubscriber(newSubscriber)
    }

    fun getOrderDetail(orderSn: String) {
        val subscriber = object : RxSubscriber<OrderDetailBean>() {
            override fun _onSucess(data: OrderDetailBean?) {
                mView.showOrderDetail(data ?: OrderDetailBean())
            }

            // Server tip messages go to the view's showErrMsg instead of the default tip handling.
            override fun showTips(errMsg: String?) {
                mView.showErrMsg(errMsg)
            }
        }
        MineReq.getInstance().getOrderDetail(orderSn, subscriber)
        addSubscriber(subscriber)
    }

    fun getOrderLogistics(orderSn: String, orderId: String) {
        val subscriber = object : RxSubscriber<OrderLogisticsBean>() {
            override fun _onSucess(data: OrderLogisticsBean?) {
                // orderId is passed back so the view can tell which order the logistics belong to.
                mView.showOrderLogistics(data ?: OrderLogisticsBean(), orderId)
            }
        }
        MineReq.getInstance().getOrderLogistics(orderSn, orderId, subscriber)
        addSubscriber(subscriber)
    }

    /**
     * 修改订单信息
     * @param type
     * @param orderId
     */
    fun cancelOrder(type: String, orderId: String) {

        // Loading is turned on before the request and turned off in both callbacks.
        mView.showOrDisLoading(true)

        val subscriber = object : RxSubscriber<List<Any>>() {
            override fun _onSucess(data: List<Any>?) {
                mView.showOrDisLoading(false)
                // type is passed back so the view knows which change succeeded.
                mView.alterOrderInfoSuccess(type)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }

        MineReq.getInstance().cancelOrder(type, orderId, subscriber)

        addSubscriber(subscriber)
    }

    /**
     * 删除订单
     */
    fun deleteOrder(orderId: String, OrderSn: String) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<List<Any>>() {

            override fun _onSucess(data: List<Any>?) {
                mView.showOrDisLoading(false)
                mView.deleteOrderInfoSuccess()
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        MineReq.getInstance().deleteOrder(orderId, OrderSn, subscriber)
        addSubscriber(subscriber)
    }

    /**
     * PayTask.payV2 blocks until the payment flow returns, so it runs inside a Flowable whose
     * threading comes from SchedulersHelper.ioMainFlowable. The result map arrives in onNext.
     */
    fun aliPay(orderInfo: String) {
        val composite = Flowable.create({ emitter: FlowableEmitter<Map<String, String>> ->
            val aliPay = PayTask(mActivity)
            val result = aliPay.payV2(orderInfo, true)
            emitter.onNext(result)
        }, BackpressureStrategy.BUFFER).compose(SchedulersHelper.ioMainFlowable())
        composite.subscribe(object : Subscriber<Map<String, String>> {
            override fun onSubscribe(s: Subscription) {
                // Requests unbounded demand so the single emitted result is delivered.
                s.request(Long.MAX_VALUE)
            }

            override fun onNext(stringStringMap: Map<String, String>) {
                val result = stringStringMap["result"]
                // Only a resultStatus of exactly "9000" calls paySuccess. Any other status, and
                // any error, is only logged.
                if (stringStringMap["resultStatus"] == "9000") {
                    mView.paySuccess()
                }
                EvtLog.d("wangchengm", "result=$result")
            }

            override fun onError(t: Throwable) {
                EvtLog.d("wangchengm", "t=$t")
            }

            override fun onComplete() {
            }
        })
    }

    fun wxPay(data: WxPayBean) {
        val request = PayReq()
        request.appId = data.appid
        request.partnerId = data.partnerid
        request.prepayId = data.prepayid
        request.nonceStr = data.noncestr
        request.timeStamp = data.timestamp
        // Fixed package value that WeChat's SDK expects for app payment. The other fields come
        // from the server-signed WxPayBean.
        request.packageValue = "Sign=WXPay"
        request.sign = data.sign
        AppApplication.instance.mIwxApi.sendReq(request)
    }

    /**
     * hbFqNum is forwarded to the server unchanged. On success, the returned requestParam goes
     * straight to aliPay, which starts the SDK.
     */
    fun getAliPaySn(orderNo: String, hbFqNum: Int) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<AliPayResultBean>() {
            override fun _onSucess(data: AliPayResultBean?) {
                mView.showOrDisLoading(false)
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

    fun getWxPaySn(orderNo: String) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<WxPayBean>() {
            override fun _onSucess(data: WxPayBean?) {
                mView.showOrDisLoading(false)
                // A null response becomes an empty WxPayBean before it is handed to wxPay.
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


    /**
     * 获取红包状态
     */
    fun getRedPackStatus() {
        // The loading indicator wraps the request, and a null result is replaced by an empty
        // GetRedPackBean.
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<GetRedPackBean>() {
            override fun _onSucess(data: GetRedPackBean?) {
                mView.showOrDisLoading(false)
                mView.getRedPaperSuccess(data ?: GetRedPackBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        LoginReq.getInstance().getRedPaper(subscriber)
        addSubscriber(subscriber)
    }
}
