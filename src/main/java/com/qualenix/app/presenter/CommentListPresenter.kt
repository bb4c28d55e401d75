/*
 * Pages through comments for the view: for one goods id when index is 0, or through a request made
 * without a goods id for any other index. mCurrentPage is shared state. A refresh resets it to 1,
 * each successful page advances it, and it is then compared with the response's lastPage to tell
 * the view that nothing more can load. handleCommentPrise is a separate request that reports
 * nothing back to the view.
 */
package com.qualenix.app.presenter

import android.app.Activity
import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.CommentBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.CommentListView

/**
 *评论列表
 */
class CommentListPresenter(activity: Activity?, view: CommentListView) : BasePresenter<CommentListView>(activity, view) {

    /**
     * Page to request next; 1 means no page has loaded since the last refresh.
     */
    private var mCurrentPage: Int = 1

    // status: 0 下拉刷新, 1 加载更多
    fun getCommnetList(index: Int, goodsId: Int, status: Int) {
        // A load-more request before any page has loaded since a refresh requests nothing and only
        // ends the layout's loading state for status 1.
        if (status == 1 && mCurrentPage == 1) {
            mView.refreshOrDisLayout(status)
            return
        }
        when (status) {
            0 -> mCurrentPage = 1
        }
        when (index) {
            0 -> {
                val subscriber = object : RxSubscriber<ListPageBean<CommentBean>>() {
                    override fun _onSucess(data: ListPageBean<CommentBean>?) {
                        mView.showCommentList(data?.data ?: arrayListOf(), status)
                        // The page count is advanced before the comparison. After page 1 loads,
                        // mCurrentPage is 2, so with lastPage 1 the view is told there is no more
                        // data. A null response counts as lastPage 0, which also ends paging.
                        mCurrentPage++
                        mView.refreshOrDisLayout(status)
                        if (mCurrentPage > (data?.lastPage ?: 0)) {
                            mView.loadNorMoreData()
                        }
                    }

                    override fun _onErrors(error: String?) {
                        super._onErrors(error)
                        mView.refreshOrDisLayout(status)
                    }
                }
                HomeReq.getInstance().geCommnetList(goodsId, mCurrentPage, subscriber)
                addSubscriber(subscriber)
            }
            else -> {
                val subscriber = object : RxSubscriber<ListPageBean<CommentBean>>() {
                    override fun _onSucess(data: ListPageBean<CommentBean>?) {
                        mView.showCommentList(data?.data ?: arrayListOf(), status)
                        mCurrentPage++
                        mView.refreshOrDisLayout(status)
                        if (mCurrentPage > (data?.lastPage ?: 0)) {
                            mView.loadNorMoreData()
                        }
                    }

                    override fun _onErrors(error: String?) {
                        super._onErrors(error)
                        mView.refreshOrDisLayout(status)
                    }
                }
                // Same success and error flow as index 0, but the request carries only the page
                // number.
                HomeReq.getInstance().geHighCommnetList(mCurrentPage, subscriber)
                addSubscriber(subscriber)
            }
        }
    }

    /**
     * Sends a like or unlike for a comment. Neither success nor failure updates the view here.
     */
    fun handleCommentPrise(isPrise: Boolean, commentId: Int) {
        val subscriber = object : RxSubscriber<List<Any>>() {
            override fun _onErrors(error: String?) {

            }
        }
        HomeReq.getInstance().handleCommentPrise(isPrise, commentId, subscriber)
        addSubscriber(subscriber)
    }
}
