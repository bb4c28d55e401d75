/*
 * Declares one form-encoded POST that reports push channel data as a single string field and
 * returns the server's RecordPushMapDataBean.
 */
package com.qualenix.app.req.api

import com.qualenix.app.bean.RecordPushMapDataBean
import com.qualenix.app.config.ActionResult

import io.reactivex.Flowable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PushMsgService {
    @FormUrlEncoded
    @POST("api/push/v1/record_push_map_data")
    fun recordPushMapData(@Field("channel_push_data") channel_push_data: String):
            Flowable<ActionResult<RecordPushMapDataBean>>
}
