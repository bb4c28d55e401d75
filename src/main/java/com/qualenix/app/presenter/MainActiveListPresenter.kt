/*
 * Loads the goods of one main event, identified by specActiveId, page by page through HomeReq. The
 * same counter is used for every id, so a refresh with status 0 is needed before a different id
 * starts at page 1. Success advances the counter and compares it with the lastPage of the goods
 * list.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.MainActiveListBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.MainActiveListView

/**
 * 主会场
 */
class MainActiveListPresenter(activity: Activity, view: MainActiveListView) : BasePresenter<MainActiveListView>(activity, view) {
    private var mCurrentPage = 1
    fun getLimitSecondKill(specActiveId:String,status: Int) {
        // A load-more requested before the first page arrives only resets the layout.
        if (status == 1 && mCurrentPage == 1) {
            getMView()!!.refreshOrDisLayout(status)
            return
        }
        if (status == 0) {
            mCurrentPage = 1
        }
        val subscribe = object : RxSubscriber<MainActiveListBean>() {
            override fun _onSucess(data: MainActiveListBean?) {
                getMView()!!.showMainActiveList(data?:MainActiveListBean(), status)
                mCurrentPage++
                getMView()!!.refreshOrDisLayout(status)
                // The last page comes from the goods list nested in the result. If the result or
                // its goods are null, 0 is used, so loading ends.
                if (mCurrentPage > (data?.goods?.lastPage?:0)) {
                    getMView()!!.loadNorMoreData()
                }
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                getMView()!!.refreshOrDisLayout(status)
            }
        }
        HomeReq.getInstance().getMainActiveList(mCurrentPage,specActiveId,subscribe)
        addSubscriber(subscribe)
    }
}
