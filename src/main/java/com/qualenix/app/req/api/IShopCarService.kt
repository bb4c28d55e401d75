/*
 * Declares the Retrofit endpoints for the shopping cart: paged listing, deleting an entry, pricing
 * a selection, adding goods and changing an entry's amount. Calls are cold Flowables sent on
 * subscription, and user-scoped ones default user_id to UserUtil.userId read at call time.
 */
package com.qualenix.app.req.api

import com.qualenix.app.bean.GoodsTotalPriceBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.ShopCarGroupBeaan
import com.qualenix.app.config.ActionResult
import com.qualenix.app.utils.UserUtil

import io.reactivex.Flowable

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IShopCarService {


    /**
     * 购物车列表
     */
    @GET("app/v6/api_cart_list")
    fun getShopCarList(
        @Query("page") page: Int,
        @Query("size") size: Int = 10,
        @Query("user_id") userId: String = UserUtil.userId
    ): Flowable<ActionResult<ListPageBean<ShopCarGroupBeaan>>>


    /**
     * 购物车列表删除
     */
    @DELETE("app/v6/api_cart")
    fun deleteCarItem(
        @Query("id") id: Int,
        @Query("user_id") userId: String = UserUtil.userId
    ): Flowable<ActionResult<List<Any>>>

    /**
     * Each parameter is one string that holds values for several items, so the caller must build
     * all four itself; no user_id is sent for pricing.
     */
    @GET("app/v6/api_cart_price")
    fun getCarGoodsPric(
        @Query("goods_ids") goodsIds: String,
        @Query("spec_keys") specKeys: String,
        @Query("amounts") amounts: String,
        @Query("topic_ids") topicIds: String
    ): Flowable<ActionResult<GoodsTotalPriceBean>>

    /**
     *添加到购物车
     */
    @FormUrlEncoded
    @POST("app/v6/api_cart_save")
    fun addShopCar(
        @Field("goods_id") goodsId: Int,
        @Field("spec_key") spec_key: String,
        @Field("key_name") key_name: String,
        @Field("amount") amount: Int,
        @Field("m_class") mClass: String,
        @Field("real_class") realClass: String,
        @Field("sku_id") skuId: String,
        @Field("sell_type") sellType: String,
        @Field("sell_label") sellLabel: String,
        @Field("sell_from") sellFrom: String,
        @Field("sell_params") sellParams: String,
        @Field("user_id") userId: String = UserUtil.userId
    ):
            Flowable<ActionResult<List<Any>>>


    /**
     * Targets an existing cart entry by its cart id rather than by goods id, with the amount sent
     * as a form field.
     */
    @FormUrlEncoded
    @POST("app/v6/api_cart_amount")
    fun alterCarAmount(
        @Field("id") cartId: Int,
        @Field("amount") amount: Int,
        @Field("user_id") userId: String = UserUtil.userId
    ):
            Flowable<ActionResult<List<Any>>>
}
