/*
 * Declares a loading toggle plus list operations: a plain List of CommentBean with an Int status,
 * a refresh by status, and loadNorMoreData.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.CommentBean

interface CommentListView :IView{

    fun showOrDisLoading(isShow: Boolean)

    fun refreshOrDisLayout( status: Int)

    fun showCommentList(data: List<CommentBean>, status: Int)

    fun loadNorMoreData()
}
