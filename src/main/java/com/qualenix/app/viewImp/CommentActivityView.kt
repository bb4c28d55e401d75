/*
 * Declares a loading toggle and one handler for a non-null CommentNumBean.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.CommentNumBean

interface CommentActivityView :IView{

    fun showOrDisLoading(isShow: Boolean)

    fun showCommentNum(data:CommentNumBean)
}
