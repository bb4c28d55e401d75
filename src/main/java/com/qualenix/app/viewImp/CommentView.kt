/*
 * Declares a loading toggle, a parameterless permission callback, a list of UploadResultBean, a
 * parameterless commentSuccess, and a CommentGoodsBean handler.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.CommentGoodsBean
import com.qualenix.app.bean.UploadResultBean

interface CommentView :IView{

    fun showOrDisLoading(isShow: Boolean)

    fun applayPermmisionSuccess()

    fun uploadImgsSuccess(data: List<UploadResultBean>)

    fun commentSuccess()

    fun showCommentGoods(data: CommentGoodsBean)
}
