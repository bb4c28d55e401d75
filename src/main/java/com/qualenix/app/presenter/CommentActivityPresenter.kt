/*
 * Loads the comment count for one goods id and hands it to the view, with a loading state shown
 * around the request. Success and failure both end in showCommentNum, so the view always receives
 * a CommentNumBean: the server's, or a newly constructed one when the data is null or the request
 * fails.
 */
package com.qualenix.app.presenter

import android.app.Activity
import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.CommentNumBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.CommentActivityView

/**
 *评论首页
 */
class CommentActivityPresenter(activity: Activity?, view: CommentActivityView) : BasePresenter<CommentActivityView>(activity, view) {

    fun getCommnetNum(goodsId: Int) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<CommentNumBean>() {
            override fun _onSucess(data: CommentNumBean?) {
                mView.showOrDisLoading(false)
                mView.showCommentNum(data ?: CommentNumBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
                mView.showCommentNum(CommentNumBean())
            }
        }
        HomeReq.getInstance().getCommentNum(goodsId, subscriber)
        addSubscriber(subscriber)
    }
}
