/*
 * Issues browsing-history and home-index requests through a singleton whose shared TrackService is
 * created from BaseApi.getTrackInstance() in the constructor. Every method passes its arguments
 * straight to the service, applies the shared scheduler transformer and subscribes the caller's
 * subscriber, returning nothing. The caller must dispose that subscriber to cancel a request.
 */
package com.qualenix.app.req

import com.qualenix.app.bean.DateBean
import com.qualenix.app.bean.GetHomeIndexBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.OftenBrowseBean
import com.qualenix.app.bean.TrackBean
import com.qualenix.app.config.ActionResult
import com.qualenix.app.req.api.TrackService
import com.qualenix.app.utils.rx.SchedulersHelper
import io.reactivex.subscribers.DisposableSubscriber

class TrackReq private constructor() {
    companion object {
        var INSTANCE: TrackReq? = null
        /**
         * The service is held in the companion rather than the instance, so it stays set after
         * INSTANCE is cleared and is read by every request method.
         */
        lateinit var iMineService: TrackService
        val instance: TrackReq
            get() {
                if (null == INSTANCE) INSTANCE = TrackReq()
                return INSTANCE!!
            }
    }

    init {
        iMineService = BaseApi.getTrackInstance().create(TrackService::class.java)
    }

    fun getHomeIndex(consumer: DisposableSubscriber<ActionResult<GetHomeIndexBean>>) {
        iMineService.getHomeIndex()
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    fun getOftenBrowse(date: String, consumer: DisposableSubscriber<ActionResult<List<OftenBrowseBean>>>) {
        iMineService.getOftenBrowse(date)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * Page and date are forwarded unchanged, with no range or format check here.
     */
    fun getFootPrintList(page:Int,date: String, consumer: DisposableSubscriber<ActionResult<ListPageBean<TrackBean>>>) {
        iMineService.getFootPrintList(page,date)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    fun getHaveFootPrintDate(date: String, consumer: DisposableSubscriber<ActionResult<DateBean>>) {
        iMineService.getHaveFootPrintDate(date)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    /**
     * The add and delete results carry no typed payload, so the subscriber receives
     * ActionResult<Any>.
     */
    fun addFootPrint(goodId: String, consumer: DisposableSubscriber<ActionResult<Any>>) {
        iMineService.addFootPrint(goodId)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }

    fun deleteFootPrint(printId: String, consumer: DisposableSubscriber<ActionResult<Any>>) {
        iMineService.deleteFootPrint(printId)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }
}
