/*
 * Pages through the new products of one category for NewProductListView, keeping the next page
 * number in mCurrentPage.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.NewHotProductBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.NewProductListView

class NewProductListPresenter (activity: Activity?, view: NewProductListView):BasePresenter<NewProductListView>(activity,view) {
    private var mCurrentPage = 1
    fun getNewProduct(catId: Int, status: Int){
        // Status 1 before any page has loaded sends no request and only calls refreshOrDisLayout;
        // status 0 restarts from page 1.
        if(status == 1 && mCurrentPage == 1){
            mView.refreshOrDisLayout(status)
            return
        }
        if(status == 0){
            mCurrentPage  = 1
        }
        val subscriber = object : RxSubscriber<ListPageBean<NewHotProductBean>>(){
            override fun _onSucess(data: ListPageBean<NewHotProductBean>?) {
                mCurrentPage ++
                if(mCurrentPage >(data?.lastPage?:0)){
                    mView?.loadNorMoreData()
                }
                // The inner list is passed as is and is null when the response is null.
                mView.showHotProductList(data?.data, status)
                mView.refreshOrDisLayout(status)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDisLayout(status)
            }
        }
        HomeReq.getInstance().getNewProduct(catId,mCurrentPage,subscriber)
        addSubscriber(subscriber)
    }
}
