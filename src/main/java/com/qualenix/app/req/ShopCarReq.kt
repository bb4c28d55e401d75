/*
 * Wraps the shopping cart service in a lazily built singleton. Each method forwards its arguments
 * unchanged to the matching IShopCarService call, composes the returned Flowable with
 * SchedulersHelper.ioMainFlowable() and subscribes the caller's subscriber. The service lives in
 * the companion and is set by the constructor, so callers must go through instance before making
 * any request. Results and errors reach only the passed subscriber, and the caller holds its
 * disposal.
 */
package com.qualenix.app.req

import com.qualenix.app.bean.GoodsTotalPriceBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.ShopCarGroupBeaan
import com.qualenix.app.config.ActionResult
import com.qualenix.app.req.api.IShopCarService
import com.qualenix.app.utils.rx.SchedulersHelper
import io.reactivex.subscribers.DisposableSubscriber

class ShopCarReq private constructor() {
    companion object {
        var INSTANCE: ShopCarReq? = null
        lateinit var iShopCarService: IShopCarService
        val instance: ShopCarReq
            get() {
                // The object is created on first access only. If INSTANCE is set back to null, the
                // next access builds a new one and init replaces the shared service.
                if (null == INSTANCE) INSTANCE = ShopCarReq()
                return INSTANCE!!
            }
    }

    init {
        iShopCarService = BaseApi.getInstance().create(IShopCarService::class.java)
    }


    fun getShopCarList(page:Int, consumer: DisposableSubscriber<ActionResult<ListPageBean<ShopCarGroupBeaan>>>) {
        iShopCarService.getShopCarList(page)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * The id, spec, amount and topic strings go to getCarGoodsPric exactly as given, with no
     * parsing or validation here.
     */
    fun getCarGoodsPrice(
        goodsIds:String,
        specKeys:String,
        amounts:String,
        topicIds:String,

        consumer: DisposableSubscriber<ActionResult<GoodsTotalPriceBean>>
    ) {
        iShopCarService.getCarGoodsPric(goodsIds,
            specKeys,
            amounts,
            topicIds)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    fun deleteCarItem(
       id:Int,
        consumer: DisposableSubscriber<ActionResult<List<Any>>>
    ) {
        iShopCarService.deleteCarItem(id)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }


    fun addShopCar(
        goodsId:Int,
        spec_key:String,
        key_name:String,
        amount:Int,
        mClass:String,
        realClass:String,
        skuid:String,
        sellType:String,
        sellLabel:String,
        sellFrom:String,
        sellParams:String,
        consumer: DisposableSubscriber<ActionResult<List<Any>>>
    ) {
        iShopCarService.addShopCar(
            goodsId,
            spec_key,
            key_name,
            amount,
            mClass,
            realClass,
            skuid,
            sellType,
            sellLabel,
            sellFrom,
            sellParams
        )
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }



    /**
     * Nothing is returned, and the outcome arrives only through consumer.
     */
    fun alterCarAmount(
        cartId:Int,
        amount:Int,
        consumer: DisposableSubscriber<ActionResult<List<Any>>>
    ) {
        iShopCarService.alterCarAmount(
            cartId,
            amount)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }
}
