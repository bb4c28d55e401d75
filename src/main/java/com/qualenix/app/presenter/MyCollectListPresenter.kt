/*
 * Loads the user's collected goods page by page and removes single goods from the collection,
 * reporting each result to MyCollectListView. getMyCollectList keeps mCurrentPage as the next page
 * to fetch, resets it to 1 when status is 0, and advances it after each successful response.
 * cancelCollect does not touch paging and hands back the list position it was given.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.MyCollectGoodsBean
import com.qualenix.app.req.MineReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.MyCollectListView

class MyCollectListPresenter (activity: Activity?, view: MyCollectListView):BasePresenter<MyCollectListView>(activity,view){

    /**
     * Next page number to request; only getMyCollectList changes it.
     */
    private var mCurrentPage = 1
    fun getMyCollectList(status: Int){
        // With status 1 and no page loaded yet, no request is sent and only refreshOrDisLayout
        // runs.
        if(status == 1 && mCurrentPage == 1){
            mView.refreshOrDisLayout(status)
            return
        }
        if(status == 0){
            mCurrentPage  = 1
        }
        val subscriber = object : RxSubscriber<ListPageBean<MyCollectGoodsBean>>(){
            override fun _onSucess(data: ListPageBean<MyCollectGoodsBean>?) {
                mView.showCollectList(data?:ListPageBean(), status)
                mCurrentPage ++
                mView.refreshOrDisLayout(status)
                // Example: after page 3 loads, mCurrentPage is 4, so with lastPage 3 the view
                // hears there is no more data. A null response counts lastPage as 0, which also
                // ends paging.
                if(mCurrentPage >(data?.lastPage?:0)){
                    mView?.loadNorMoreData()
                }
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDisLayout(status)
            }
        }
        MineReq.getInstance().getMyCollectList(mCurrentPage,subscriber)
        addSubscriber(subscriber)
    }

    fun cancelCollect(goodsId:Int, position:Int){
        val subscriber = object : RxSubscriber<List<Any>>(){
            override fun _onSucess(data: List<Any>?) {

                mView.cancelCollectSuccess(position)
            }
        }
        MineReq.getInstance().cancelCollect(goodsId,subscriber)
        addSubscriber(subscriber)
    }
}
