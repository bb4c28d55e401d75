/*
 * Sends push channel data to a remote service through a lazily created singleton, then hands the
 * Flowable result to a caller-supplied subscriber after applying the shared scheduler transformer.
 */
package com.qualenix.app.req

import com.qualenix.app.bean.RecordPushMapDataBean
import com.qualenix.app.config.ActionResult
import com.qualenix.app.req.api.PushMsgService
import com.qualenix.app.utils.rx.SchedulersHelper
import io.reactivex.subscribers.DisposableSubscriber

class PushMsgReq private constructor() {
    companion object {
        var INSTANCE: PushMsgReq? = null
        /**
         * This is assigned only in the init block, so reading it before instance is first accessed
         * throws UninitializedPropertyAccessException.
         */
        lateinit var iMineService: PushMsgService
        val instance: PushMsgReq
            get() {
                if (null == INSTANCE) INSTANCE = PushMsgReq()
                return INSTANCE!!
            }
    }

    init {
        iMineService = BaseApi.getPushMsgInstance().create(PushMsgService::class.java)
    }

    fun recordPushMapData(channel_push_data: String, consumer: DisposableSubscriber<ActionResult<RecordPushMapDataBean>>){
        iMineService.recordPushMapData(channel_push_data)
            .compose(SchedulersHelper.ioMainFlowable())
            .subscribe(consumer)
    }


}
