package com.qualenix.app.req.api

import com.qualenix.app.bean.BrandCateBean
import com.qualenix.app.bean.BrandCateChildBean
import com.qualenix.app.bean.BrandChildBean
import com.qualenix.app.bean.BrandWallDetailBean
import com.qualenix.app.bean.BrandWallNavBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.config.ActionResult

import io.reactivex.Flowable

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 品牌馆
 */
interface IBrandService {

    /**
     * 获得品牌列表
     */
    @GET("app/v6/api_goods_category")
    fun getBrandCate(
    ):
            Flowable<ActionResult<List<BrandCateBean>>>

    /**
     * 获得品牌列表中的子列表
     */
    @GET("app/v6/api_brand")
    fun getBrandCateChild(
        @Query("page") page: Int = 1,
        @Query("size") size: Int = 10,
        @Query("cat_id") catId: Int
    ):
            Flowable<ActionResult<ListPageBean<BrandCateChildBean>>>


    /**
     * 获得品牌列表中的子列表下的产品列表
     */
    @GET("app/v6/api_brand_goods_list")
    fun getBrandChildList(
        @Query("page") page: Int,
        @Query("size") size: Int = 10,
        @Query("cat_id") catId: String,
        @Query("brand_id") brandId: String,
        @Query("order") order: String,
        @Query("order_type") orderType: String
    ): Flowable<ActionResult<ListPageBean<BrandChildBean>>> //商品列表页


    /**
     * 找品牌首页上面的栏目信息
     */
    @GET("app/v6/brand_wall/nav")
    fun getBrandWallColumn(): Flowable<ActionResult<BrandWallNavBean>> // 找品牌首页上面的栏目信息


    /**
     * 找品牌首页详情
     * id 栏目id
     */
    @GET("app/v6/brand_wall/detail")
    fun getBrandWallDetails(
        @Query("id") id: Int,
        @Query("type") type: String,
        @Query("page") page: Int
    ): Flowable<ActionResult<BrandWallDetailBean>> // 找品牌首页详情


}
