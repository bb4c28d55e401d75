/*
 * Backs a browsing-history screen for MyTrackListView. It loads the often-browsed items for a
 * date, a page of footprint entries, and the dates that have footprints, and it deletes single
 * entries. Each method is one independent request through TrackReq. Callers supply page numbers,
 * so the presenter keeps no state between calls.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.DateBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.OftenBrowseBean
import com.qualenix.app.bean.TrackBean
import com.qualenix.app.req.TrackReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.MyTrackListView

class MyTrackListPresenter (activity: Activity?, view: MyTrackListView):BasePresenter<MyTrackListView>(activity,view) {
    fun getOftenBrowse(date: String) {
        val subscriber = object : RxSubscriber<List<OftenBrowseBean>>() {
            override fun _onSucess(data: List<OftenBrowseBean>?) {
                mView.showOftenBrowse(data?: ArrayList())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                // Only this request reports failure to the view; the other three methods rely on
                // the base error handling alone.
                mView.getOftenBrowseFail()
            }
        }
        TrackReq.instance.getOftenBrowse(date,subscriber)
        addSubscriber(subscriber)
    }

    /**
     * Paging is not tracked here; the caller must pass the page it wants and keep its own count.
     */
    fun getTrackList(page:Int, date: String) {
        val subscriber = object : RxSubscriber<ListPageBean<TrackBean>>() {
            override fun _onSucess(data: ListPageBean<TrackBean>?) {
                mView.getTrackListSuccess(data?: ListPageBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
            }
        }
        TrackReq.instance.getFootPrintList(page,date,subscriber)
        addSubscriber(subscriber)
    }

    fun getHaveTrackDate(date: String) {
        val subscriber = object : RxSubscriber<DateBean>() {
            override fun _onSucess(data: DateBean?) {
                // A null body becomes an empty DateBean, so the view always gets a non-null
                // object.
                mView.showHaveTrackDate(data?: DateBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
            }
        }
        TrackReq.instance.getHaveFootPrintDate(date,subscriber)
        addSubscriber(subscriber)
    }

    fun deleteFootPrint(printId: String) {
        val subscriber = object : RxSubscriber<Any>() {
            override fun _onSucess(data: Any?) {
                // No data comes back; the view is told only that the deletion finished, not which
                // id was removed.
                mView.deleteFootPrintSuccess()
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
            }
        }
        TrackReq.instance.deleteFootPrint(printId,subscriber)
        addSubscriber(subscriber)
    }

}
