/*
 * Shows a paged list of comments for one goods item, loaded through a presenter that reports back
 * through this fragment's view callbacks. initView reads goodsId and index from the arguments,
 * wires the RecyclerView to an adapter over a shared list, loads the first page, and points
 * pull-to-refresh and load-more at the same request. Status 0 replaces the list and status 1
 * appends to it, and the presenter passes that status back.
 */
package com.qualenix.app.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.qualenix.app.R
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.CommentBean
import com.qualenix.app.presenter.CommentListPresenter
import com.qualenix.app.ui.adapter.CommentListAdapter
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.CommentListView
import com.qualenix.app.widget.RefreshConstantSet
import com.qualenix.app.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.fragment_comment_list.*

class CommentListFragment : BaseFragment<CommentListPresenter>(), CommentListView {
    companion object {
        /**
         * The values go into the arguments Bundle so a system-recreated fragment still finds them
         * when initView reads them.
         */
        fun getInstance(goodsId: Int, index: Int): CommentListFragment {
            val fragment = CommentListFragment()
            Bundle().apply {
                putInt("goodsId", goodsId)
                putInt("index", index)
                fragment.arguments = this
            }
            return fragment
        }
    }

    override fun getResourceId() = R.layout.fragment_comment_list

    override fun getPresenter() = CommentListPresenter(mActivity, this)

    private val mLoadingProgress: LoadingProgress by lazy { LoadingProgress(mActivity) }

    // The adapter is built over the same list instance that showCommentList edits, so those edits
    // plus the notify calls are what update the screen.
    private val mCommentListAdapter: CommentListAdapter by lazy { CommentListAdapter(mActivity!!, mCommentListBean, this) }
    private val mCommentListBean by lazy { ArrayList<CommentBean>() }

    private var mGoodsId = 0
    private var mIndex = 0

    //0 详情 1最热
    override fun initView() {
        // Missing arguments fall back to 0, which makes mIndex select the detail list.
        mGoodsId = arguments?.getInt("goodsId") ?: 0
        mIndex = arguments?.getInt("index") ?: 0
        mRvCommonList.layoutManager = LinearLayoutManager(mActivity)
        mRvCommonList.setHasFixedSize(true)
        mRvCommonList.adapter = mCommentListAdapter
        mRvCommonList.setEmptyView(mEmptyView)
        RefreshConstantSet.setSpace(mRvCommonList, 0, 0, 0, 15, false)
        // Status 0 is passed as a fresh load, and the same value is used again on pull-to-refresh.
        refreshCommentList(0)
        mSrlFreshList.setOnRefreshListener { refreshCommentList(0) }
        mSrlFreshList.setOnLoadMoreListener { refreshCommentList(1) }
    }

    override fun isIgnoreAutoEvent() = true

    override fun getAllClassName(): String = "CommentListFragment"

    private fun refreshCommentList(status: Int) {
        mIPresenter.getCommnetList(mIndex, mGoodsId, status)
    }

    override fun showCommentList(data: List<CommentBean>, status: Int) {
        if (status == 0) {
            mCommentListBean.clear()
        }
        mCommentListBean.addAll(data)
        // On append, the new rows start at the old size: with 10 rows and a batch of 5, the size
        // becomes 15 and rows 10 to 14 are inserted.
        if (status == 0) {
            mCommentListAdapter.notifyDataSetChanged()
        } else {
            mCommentListAdapter.notifyItemRangeInserted(mCommentListBean.size - data.size, data.size)
        }
        // Posts the size of this batch only, not the total list size.
        BusUtil.post(
            EventBusModel(
                "KEY_ACTION_COMMENT_PRISE_DATA",
                data.size
            )
        )
    }

    override fun refreshOrDisLayout(status: Int) {
        // The status decides which indicator stops: 0 ends the refresh, anything else ends the
        // load-more.
        if (status == 0) mSrlFreshList.finishRefresh() else mSrlFreshList.finishLoadMore()
    }

    override fun loadNorMoreData() {
        mSrlFreshList.finishLoadMoreWithNoMoreData()
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    fun trackClickEvent(isClick: Boolean, cardId: String, cardPosition: Int, materType: String, link: String, materId: String, materName: String = "") {
        // mIndex 0 is reported as "product" and any other value as "high_like", with the goods id
        // as the product_id.
        trackViewAndClickEvent(isClick, "comment_list", if (mIndex == 0) "product" else "high_like", mGoodsId.toString(), "product_id", cardId, "comment", cardPosition, materId, materType, -1, link, materName)
    }

}
