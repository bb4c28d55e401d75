/*
 * Drives an order list screen: it pages through the user's orders and a separate recommended-goods
 * list, cancels or deletes orders, and starts Alipay or WeChat Pay. The two lists keep independent
 * page counters; status 0 resets each one and a successful load advances it. Payment takes two
 * steps: getAliPaySn or getWxPaySn asks the server for payment parameters, then aliPay or wxPay
 * hands them to the payment SDK. Order changes and payment-parameter requests switch
 * showOrDisLoading on before the call and off on both success and error.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.alipay.sdk.app.PayTask
import com.tencent.mm.opensdk.modelpay.PayReq
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.AliPayResultBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.OrderBean
import com.qualenix.app.bean.RecommendedBean
import com.qualenix.app.bean.WxPayBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.req.MineReq
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.utils.rx.SchedulersHelper
import com.qualenix.app.viewImp.MyOrderListView

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe

import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription

class MyOrderListPresenter(activity: Activity?, view: MyOrderListView): BasePresenter<MyOrderListView>(activity,view) {

    /**
     * Next order page to request for getMyOrderList.
     */
    private var mCurrentPage = 1
    /**
     * Next recommended-goods page, kept apart from mCurrentPage so the two lists page
     * independently.
     */
    private var mRecoomendCurrentPage = 1

    fun getMyOrderList(state:Int, status: Int){
        // Status 1 before any order page has loaded sends no request; only refreshOrDisLayout
        // runs.
        if(status == 1 && mCurrentPage == 1){
            mView.refreshOrDisLayout(status)
            return
        }
        if(status == 0){
            mCurrentPage  = 1
        }
        val subscriber = object : RxSubscriber<ListPageBean<OrderBean>>(){
            override fun _onSucess(data: ListPageBean<OrderBean>?) {
                // The counter goes up before the view call, so showOrderdList receives the number
                // of the next page, for example 2 after page 1 loads. This list leaves the
                // end-of-data decision to the view.
                mCurrentPage ++
                mView.showOrderdList(data?:ListPageBean(), status, mCurrentPage)
                mView.refreshOrDisLayout(status)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDisLayout(status)
            }
        }
        // The request gets state - 1, so a caller state of 1 is sent as 0.
        MineReq.getInstance().getMyOrderList(state-1,mCurrentPage,subscriber)
        addSubscriber(subscriber)
    }

    fun getRecommendGoods(status: Int){
        if(status == 1 && mRecoomendCurrentPage == 1){
            mView.refreshOrDisLayout(status)
            return
        }
        if(status == 0){
            mRecoomendCurrentPage  = 1
        }
        val subscriber = object : RxSubscriber<ListPageBean<RecommendedBean>>(){
            override fun _onSucess(data: ListPageBean<RecommendedBean>?) {
                mView.showRecommendList(data?:ListPageBean(), status)
                mRecoomendCurrentPage ++
                mView.refreshOrDisLayout(status)
                // Example: after page 2 loads the counter is 3, and a lastPage of 2 triggers
                // loadRecommendNorMoreData. A null response counts lastPage as 0.
                if(mRecoomendCurrentPage >(data?.lastPage?:0)){
                    mView?.loadRecommendNorMoreData()
                }
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDisLayout(status)
            }
        }
        MineReq.getInstance().getRecommendGoods(mRecoomendCurrentPage,subscriber)
        addSubscriber(subscriber)
    }

    /**
     * type goes to the request unchanged and is echoed back through alterOrderInfoSuccess on
     * success.
     */
    fun cancelOrder(type:String, orderId:String){
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<List<Any>>(){
            override fun _onSucess(data: List<Any>?) {

                mView.showOrDisLoading(false)
                mView.alterOrderInfoSuccess(type)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        MineReq.getInstance().cancelOrder(type,orderId,subscriber)
        addSubscriber(subscriber)
    }

    /**
     * Deletes by orderId and orderSn. position is never sent; it only comes back through
     * deleteOrderInfoSuccess so the view can find the row.
     */
    fun deleteOrder(orderId:String, orderSn:String, position:Int){
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<List<Any>>(){
            override fun _onSucess(data: List<Any>?) {

                mView.showOrDisLoading(false)
                mView.deleteOrderInfoSuccess(position)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        MineReq.getInstance().deleteOrder(orderId,orderSn,subscriber)
        addSubscriber(subscriber)
    }

    // Runs the Alipay SDK payment off the main thread; result status "9000" means the payment succeeded
    fun aliPay(orderInfo:String){
        // This is a plain Reactive Streams subscriber rather than an RxSubscriber, so it is not
        // passed to addSubscriber. Its failures are only logged, with no view callback.
        val subscriber = object : Subscriber<Map<String,String>>{
            override fun onSubscribe(s: Subscription) {
                // Requests an unbounded count, so the single emitted result is delivered as soon
                // as it is ready.
                s.request(Long.MAX_VALUE)
            }

            override fun onNext(t: Map<String, String>) {
              val s =t.get("result")
                // Any other resultStatus produces no view callback; the result text is only
                // logged.
                if(t.get("resultStatus") == "9000"){
                    mView.paySuccess()
                }
                EvtLog.d("devuser","result="+s)
            }

            override fun onError(t: Throwable) {
                EvtLog.d("devuser","t="+t)
            }

            override fun onComplete() {

            }

        }
        // payV2 blocks until the payment flow returns, so it runs inside the Flowable. The compose
        // step decides which threads run it and the subscriber.
        Flowable.create(FlowableOnSubscribe<Map<String,String>>{ emitter ->
            val  result = PayTask(mActivity).payV2(orderInfo,true)
            emitter.onNext(result)
        },BackpressureStrategy.BUFFER)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(subscriber)
    }

    fun wxPay(data: WxPayBean){
        // Copies the server-signed fields of WxPayBean into a PayReq. packageValue is the fixed
        // string the WeChat Pay API expects for app payments.
        val req = PayReq()
        req.appId = data.appid
        req.partnerId = data.partnerid
        req.prepayId = data.prepayid
        req.nonceStr = data.noncestr
        req.timeStamp = data.timestamp
        req.packageValue = "Sign=WXPay"
        req.sign = data.sign
        // Sent through the shared IWXAPI held by AppApplication; this presenter observes no
        // payment result.
        AppApplication.instance.mIwxApi.sendReq(req)
    }

    /**
     * hbFqNum goes to the server together with the order number. The returned requestParam is the
     * order string passed to aliPay.
     */
    fun getAliPaySn(orderNo:String, hbFqNum: Int){

        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<AliPayResultBean>(){
            override fun _onSucess(data: AliPayResultBean?) {
                mView.showOrDisLoading(false)
               aliPay(data?.requestParam?:"")
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        HomeReq.getInstance().getAliPaySn(orderNo,hbFqNum,subscriber)
        addSubscriber(subscriber)
    }

    fun getWxPaySn(orderNo:String){

        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<WxPayBean>(){
            override fun _onSucess(data: WxPayBean?) {
                mView.showOrDisLoading(false)
                // Even a missing response body still calls wxPay, using a default-constructed
                // WxPayBean.
                wxPay(data?: WxPayBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        HomeReq.getInstance().getWxPaySn(orderNo,subscriber)
        addSubscriber(subscriber)
    }
}
