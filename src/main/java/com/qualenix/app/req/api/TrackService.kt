/*
 * Declares the Retrofit endpoints for the browsing-footprint feature and the home index. Each call
 * returns an RxJava Flowable wrapping an ActionResult, so no request is sent until something
 * subscribes. The GET methods pass page and date as query parameters. The POST methods form-encode
 * a single id field.
 */
package com.qualenix.app.req.api

import com.qualenix.app.bean.DateBean
import com.qualenix.app.bean.GetHomeIndexBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.OftenBrowseBean
import com.qualenix.app.bean.TrackBean
import com.qualenix.app.config.ActionResult

import io.reactivex.Flowable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime from these annotations. Every path is relative, so
 * each one resolves against the base URL of the Retrofit instance that creates this service.
 */
interface TrackService {
    /**
     * 浏览足迹列表
     */
    @GET("V1/HistoryFootprint/get_print_list")
    fun getFootPrintList(@Query("page") page: Int, @Query("date") date: String): Flowable<ActionResult<ListPageBean<TrackBean>>>


    /**
     * 查询是否有浏览记录
     */
    @GET("V1/HistoryFootprint/get_date_print")
    fun getHaveFootPrintDate(@Query("date") date: String): Flowable<ActionResult<DateBean>>

    /**
     * 常浏览的类别
     */
    @GET("V1/HistoryFootprint/often_browse")
    fun getOftenBrowse(@Query("date") date: String): Flowable<ActionResult<List<OftenBrowseBean>>>

    /**
     * 删除浏览记录
     */
    @FormUrlEncoded
    @POST("V1/HistoryFootprint/del_print")
    fun deleteFootPrint(@Field("print_id") printId: String): Flowable<ActionResult<Any>>

    /**
     * 添加记录
     */

    @FormUrlEncoded
    @POST("V1/HistoryFootprint/add_print")
    fun addFootPrint(@Field("goods_id") goodsId: String): Flowable<ActionResult<Any>>

    /**
     * 首页数据
     */
    @GET("v1/home/index")
    fun getHomeIndex(): Flowable<ActionResult<GetHomeIndexBean>>
}
