/*
 * Loads paged topic goods for a category into GoodsListView and keeps the next page to request in
 * mCurrentPage between calls.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.MainTopicBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.GoodsListView

class GoodsListPresenter(mActivity: Activity?, mView: GoodsListView) :
    BasePresenter<GoodsListView>(mActivity, mView) {

    /**
     * This is the page the next request will use. It starts at 1 and advances only after a
     * successful load.
     */
    private var mCurrentPage = 1

    fun getGoodsList(cId: String, status: Int) {
        // Status 0 refreshes from page 1. Status 1 loads more, but while no page has loaded yet it
        // only closes the layout.
        if(status==1&&mCurrentPage==1){
            this.getMView().refreshOrDissLayout(status)
            return
        }
        if (status == 0) {
            mCurrentPage = 1
        }
        var getMainTopicSubscriber = object : RxSubscriber<ListPageBean<MainTopicBean>>() {
            override fun _onSucess(data: ListPageBean<MainTopicBean>?) {
                getMView().showGoodsList(data?:ListPageBean(), status)
                mCurrentPage = mCurrentPage + 1
                getMView().refreshOrDissLayout(status)
                // For example, with lastPage 3, loading page 3 makes mCurrentPage 4, which ends
                // paging. A null lastPage counts as 0, so paging ends after any load.
                if(mCurrentPage>data?.lastPage?:0){
                    getMView().loadNorMoreData()
                }
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                getMView().refreshOrDissLayout(status)
            }
        }
        HomeReq.getInstance().getMainTopic(mCurrentPage, Integer.parseInt(cId), getMainTopicSubscriber)
        addSubscriber(getMainTopicSubscriber)
    }
}
