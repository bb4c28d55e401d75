/*
 * Wraps brand-related calls to IBrandService so UI code can pass in a DisposableSubscriber and
 * receive an ActionResult. Each method calls one service method, applies the
 * SchedulersHelper.ioMainFlowable() transformer, and subscribes the caller's consumer. The
 * caller's consumer therefore gets the result or error and owns the disposal. The service proxy
 * lives in the companion object but is created in the constructor, so getInstance() must run
 * before iBrandService is read.
 */
package com.qualenix.app.req

import com.qualenix.app.bean.BrandCateBean
import com.qualenix.app.bean.BrandCateChildBean
import com.qualenix.app.bean.BrandChildBean
import com.qualenix.app.bean.BrandWallDetailBean
import com.qualenix.app.bean.BrandWallNavBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.config.ActionResult
import com.qualenix.app.req.api.IBrandService
import com.qualenix.app.utils.rx.SchedulersHelper
import io.reactivex.subscribers.DisposableSubscriber

class BrandReq private constructor() {

    init {
        // Because the constructor fills this lateinit companion field, reading iBrandService
        // before the first getInstance() call throws UninitializedPropertyAccessException.
        iBrandService = BaseApi.getInstance().create(IBrandService::class.java)
    }

    fun getBrandCate(consumer: DisposableSubscriber<ActionResult<List<BrandCateBean>>>)
    {
        iBrandService.getBrandCate().compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    // the second service parameter keeps its default value
    fun getBrandCateChild(page:Int,catId:Int,consumer: DisposableSubscriber<ActionResult<ListPageBean<BrandCateChildBean>>>)
    {
        iBrandService.getBrandCateChild(page, catId = catId).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    // the second service parameter keeps its default value
    fun getBrandChildList(page: Int, catId: String, brandId: String, order: String, orderType: String,consumer: DisposableSubscriber<ActionResult<ListPageBean<BrandChildBean>>>)
    {
        iBrandService.getBrandChildList(page, catId = catId, brandId = brandId, order = order, orderType = orderType).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    //品牌墙栏目接口
    fun getBrandWallColumn(consumer: DisposableSubscriber<ActionResult<BrandWallNavBean>>)
    {
        iBrandService.getBrandWallColumn().compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }

    //品牌墙的详情，品牌列表
    fun getBrandWallDetails(id :Int,type:String,page:Int,consumer: DisposableSubscriber<ActionResult<BrandWallDetailBean>>)
    {
        // Arguments go positionally in id, type, page order, unlike the named arguments used by
        // the two child-list calls.
        iBrandService.getBrandWallDetails(id, type, page).compose(SchedulersHelper.ioMainFlowable()).subscribe(consumer)
    }


    companion object{
        lateinit var iBrandService: IBrandService

        var INSTANCE:BrandReq?=null

        /**
         * The instance is created on the first call and kept, so the service proxy is created once
         * and shared by all later callers.
         */
        fun getInstance(): BrandReq {

            if(INSTANCE==null){
                INSTANCE = BrandReq()
            }
            // The elvis only turns the nullable property into the non-null return type; INSTANCE
            // was assigned just above when it was null.
            return INSTANCE?:throw NullPointerException()
        }
    }



}
