/*
 * Loads and acts on one goods item for GoodsDetailView. Detail, coupon and activity data, spec
 * price and instalment data, and the comment summary come through HomeReq; cart updates go through
 * ShopCarReq and footprints through TrackReq. Each method builds a one-off RxSubscriber, passes it
 * to the request singleton and then to addSubscriber, and forwards the result to a matching view
 * callback. Several callbacks replace a null response with an empty bean, so those show methods
 * never get null. Comment loading and limited-time reminders are gated on the user's login state
 * through UserUtil.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.GoodsDetailActiveBean
import com.qualenix.app.bean.GoodsDetailBean
import com.qualenix.app.bean.GoodsDetailCommentBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.req.ShopCarReq
import com.qualenix.app.req.TrackReq
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.GoodsDetailView

class GoodsDetailPresenter(mActivity: Activity?, mView: GoodsDetailView) :
    BasePresenter<GoodsDetailView>(mActivity, mView) {

    fun getGoodsDetail(mClass: String, id: Int, limitGoodsId: Int, pageSource: Int) {
        var getGoodsDetailSubscriber = object : RxSubscriber<GoodsDetailBean>() {
            override fun _onSucess(data: GoodsDetailBean?) {
                // The refresh layout is closed on both success and error, so a failed load does
                // not leave it showing.
                getMView().refreshOrDissLayout()
                getMView().showGoodsDetailBean(data?:GoodsDetailBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                getMView().refreshOrDissLayout()
            }
        }
        HomeReq.getInstance().getGoodsDetail(mClass, id,limitGoodsId, pageSource, getGoodsDetailSubscriber)
        addSubscriber(getGoodsDetailSubscriber)
    }

    fun getGoodsCoupon(id: Int, topicId: Int, pageSource: Int) {
        var getCouponSubscriber = object : RxSubscriber<GoodsDetailActiveBean>() {
            override fun _onSucess(data: GoodsDetailActiveBean?) {
                getMView().showActiveData(data?:GoodsDetailActiveBean())
            }
            // Errors are swallowed without calling super, so a failed coupon lookup skips
            // RxSubscriber's own _onErrors and makes no view call.
            override fun _onErrors(error: String?) {
            }
        }
        HomeReq.getInstance().getGoodsCoupon(id, topicId, pageSource, getCouponSubscriber)
        addSubscriber(getCouponSubscriber)
    }


    /**
     * 查询所选规格的价格与分期数据
     * @param id Int
     * @param topicId Int
     * @param pageSource Int
     * @param amounts String
     * @param specKeys String
     * @param hbFqNum Int
     */
    fun getSpotPrice(id: Int, topicId: Int, pageSource: Int, amounts: String, specKeys: String, hbFqNum: Int){
        // The response goes to showStagingata unchanged, so the view may receive null. Only
        // _onSucess is overridden, so errors fall to RxSubscriber's default handling and the view
        // is not told.
        var getStagingSubscriber = object : RxSubscriber<GoodsDetailActiveBean>() {
            override fun _onSucess(data: GoodsDetailActiveBean?) {
                getMView().showStagingata(data)
            }
        }
        HomeReq.getInstance().getSpotPrice(id, topicId, pageSource, amounts, specKeys,hbFqNum, getStagingSubscriber)
        addSubscriber(getStagingSubscriber)
    }

    fun getGoodsCommentCollect(id: Int) {
        // Without stored user info the method returns without a request, and the view gets no
        // comment callback.
        if (UserUtil.hasUserInfo()) {
            var getGoodsCommentSubscriber = object : RxSubscriber<GoodsDetailCommentBean>() {
                override fun _onSucess(data: GoodsDetailCommentBean?) {
                    getMView().showCommentData(data?:GoodsDetailCommentBean())
                }

                override fun _onErrors(error: String?) {
                }
            }
            HomeReq.getInstance().getGoodsCommentCollect(id, getGoodsCommentSubscriber)
            addSubscriber(getGoodsCommentSubscriber)
        }
    }

    /**
     * 添加/更新购物车
     */
    fun addShopCar(goodsId: Int, spec_key: String, key_name: String,amount:Int,mClass:String,realClass:String,skuid:String,sellType:String,sellLabel:String,sellFrom:String,sellParams:String){
        var mAddShopCarSubscriber = object : RxSubscriber<List<Any>>(){
            override fun _onSucess(data: List<Any>?) {
                // addCarSuccess gets back the spec_key and skuid this call was made with, so the
                // view can match the result to the chosen spec.
                getMView().addCarSuccess(spec_key,skuid)
            }
        }
        ShopCarReq.instance.addShopCar(goodsId,spec_key,key_name,amount,mClass,realClass,skuid,sellType,sellLabel,sellFrom,sellParams,mAddShopCarSubscriber)
        addSubscriber(mAddShopCarSubscriber)
    }

    fun collectGoods(id: Int, isCollect: Int) {
        // isCollect is the current state: 1 means the item is already collected, so the cancel
        // endpoint is called, and any other value calls collect. Both branches pass the original
        // isCollect to collectSuccess, for example 1 after a successful cancel, so the view works
        // out the new state from it.
        if(isCollect == 1){
            var cancelCollectGoodsSubscriber = object : RxSubscriber<List<Any>>() {
                override fun _onSucess(data: List<Any>?) {
                    getMView().collectSuccess(isCollect)
                }
            }
            HomeReq.getInstance().cancelCollectGoods(id, cancelCollectGoodsSubscriber)
            addSubscriber(cancelCollectGoodsSubscriber)
        }else{
            var collectGoodsSubscriber = object : RxSubscriber<List<Any>>() {
                override fun _onSucess(data: List<Any>?) {
                    getMView().collectSuccess(isCollect)
                }
            }
            HomeReq.getInstance().collectGoods(id, collectGoodsSubscriber)
            addSubscriber(collectGoodsSubscriber)
        }
    }

    /**
     * 限时商品提醒
     * @param action Int
     * @param limitGoodsId Int
     * @param nextTime Long
     */
    fun remindLimit(action: Int, limitGoodsId: Int, nextTime: Long) {
        // The request is sent only when needLogin returns false, and the EventBusModel keyed
        // KEY_ACTION_REMIND_EVENT_NEED_LOGIN is handed to that check. action is passed back
        // unchanged to remindSuccess.
        if(!UserUtil.needLogin(mActivity!!, EventBusModel("KEY_ACTION_REMIND_EVENT_NEED_LOGIN", null))){
            var remindSubscriber = object : RxSubscriber<Any?>() {
                override fun _onSucess(data: Any?) {
                    getMView().remindSuccess(action)
                }
            }
            HomeReq.getInstance().remindLimit(action, limitGoodsId, nextTime, remindSubscriber)
            addSubscriber(remindSubscriber)
        }
    }

    /**
     * 添加足迹
     * @param goodsId String
     */
    fun addFootPrint(goodsId: String) {
        var addFootPrintSubscriber = object : RxSubscriber<Any>() {
            override fun _onSucess(data: Any?) {
                getMView().addFootPrintSuccess()
            }

            // The override only delegates to super, so a failed footprint record gets default
            // handling and no view callback.
            override fun _onErrors(error: String?) {
                super._onErrors(error)
            }
        }
        TrackReq.instance.addFootPrint(goodsId, addFootPrintSubscriber)
        addSubscriber(addFootPrintSubscriber)
    }


}
