/*
 * Declares a loading toggle, a ListPageBean of TrackBean with no status argument, a delete
 * callback, success and failure paths for often-browsed items, and a DateBean handler.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.DateBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.OftenBrowseBean
import com.qualenix.app.bean.TrackBean

interface MyTrackListView : IView {

    fun showOrDisLoading(isShow: Boolean)

    fun getTrackListSuccess(data: ListPageBean<TrackBean>)

    fun deleteFootPrintSuccess()

    fun showOftenBrowse(list: List<OftenBrowseBean>)

    /**
     * Parameterless failure path that pairs with showOftenBrowse, so an implementation must handle
     * the case where no list arrives.
     */
    fun getOftenBrowseFail()
    /**
     * 获取有轨迹的日期
     */
    fun showHaveTrackDate(data:DateBean)

}
