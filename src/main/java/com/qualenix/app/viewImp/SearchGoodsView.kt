/*
 * Callbacks for the search entry screen: hot words may arrive as null, while suggestion lists and
 * searchPasswordResult arrive with the keyword that produced them.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.SearchContactBean
import com.qualenix.app.bean.SearchHotWordBean
import com.qualenix.app.bean.SearchPasswordBean

interface SearchGoodsView : IView {
    fun showSearchHotList(data: List<SearchHotWordBean>?) //显示搜索的热词列表
    fun showSearchList(data: List<SearchContactBean>, keyWord: String)
    fun searchPasswordResult(data: SearchPasswordBean, keyWord: String)

}
