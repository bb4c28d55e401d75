/*
 * Loads the new-product categories and the hot new products for NewProductView through two
 * independent HomeReq calls. The calls share no state, so callers may invoke them in any order.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.NewHotProductBean
import com.qualenix.app.bean.NewYorkerCateBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.NewProductView

class NewProductPresenter (activity: Activity?, view: NewProductView):BasePresenter<NewProductView>(activity,view) {
    fun getNewProductCate(){
        val subscriber = object :RxSubscriber<List<NewYorkerCateBean>>(){
            // Neither request overrides _onErrors, so failures get only RxSubscriber's default
            // handling and the view is not notified.
            override fun _onSucess(data: List<NewYorkerCateBean>?) {
                mView.showNewProductStatus(data?: ArrayList())
            }
        }
        HomeReq.getInstance().getNewProductCate(subscriber)
        addSubscriber(subscriber)
    }

    fun getNewHotProduct(){
        val subscriber = object :RxSubscriber<List<NewHotProductBean>>(){
            override fun _onSucess(data: List<NewHotProductBean>?) {
                // Unlike the category list, a null product list is passed through with no
                // fallback.
                mView.showHotProductList(data)
            }
        }
        HomeReq.getInstance().getNewProductHot(subscriber)
        addSubscriber(subscriber)
    }
}
