/*
 * Shows the user's collected goods as a paged list with pull-to-refresh and load-more. The
 * presenter is asked for data through getMyCollectList, where status 0 means refresh and 1 means
 * load more, and it answers through showCollectList, refreshOrDisLayout and loadNorMoreData. The
 * activity owns mCollectGoodsList, and the adapter holds the same instance, so every change to the
 * list must be followed by an adapter notify call. A long press opens a confirm dialog, which
 * calls the presenter's cancelCollect, and cancelCollectSuccess then removes the row. Event bus
 * messages can also delete a row or reload the list.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.MyCollectGoodsBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.MyCollectListPresenter
import com.qualenix.app.ui.adapter.MyCollectListAdapter
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.MyCollectListView
import com.qualenix.app.widget.RefreshConstantSet
import com.qualenix.app.widget.dialog.SingleDeleteDialog
import com.qualenix.app.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.activity_my_collect.*

class MyCollectListActivity : BaseActivity<MyCollectListPresenter>(), MyCollectListView {

    private val mLoadingProgress by lazy { LoadingProgress(this) }
    private val mDeleteConfirmDialog by lazy { SingleDeleteDialog(this) }

    // Declared as a read-only List but created as an ArrayList, so the code casts it back to
    // ArrayList whenever it changes it.
    private val mCollectGoodsList: List<MyCollectGoodsBean> by lazy { ArrayList<MyCollectGoodsBean>() }
    private val mMyCollectListAdapter by lazy { MyCollectListAdapter(this, mCollectGoodsList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val string = getString(R.string.my_collect)
        initActivityTitle(string)
        //列表初始化
        mRvCommonList?.layoutManager = LinearLayoutManager(this)
        mRvCommonList?.setHasFixedSize(true)
        mRvCommonList?.setEmptyView(mEmptyView)
        mRvCommonList?.adapter = mMyCollectListAdapter
        RefreshConstantSet.setSpace(mRvCommonList, 15, 0, 15, 10, false)

        // The first load uses status 0, so the first page replaces whatever the list holds.
        mIPresenter.getMyCollectList(0)


        //下拉刷新
        (mSRFreshList as SmartRefreshLayout).setOnRefreshListener {
            mIPresenter.getMyCollectList(0)
        }
        //上拉加载更多
        (mSRFreshList as SmartRefreshLayout).setOnLoadMoreListener {
            // Status 1 makes showCollectList append rows instead of clearing the list.
            mIPresenter.getMyCollectList(1)
        }
        //商品列表点击事件
        mMyCollectListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // If the adapter has no item at this position, the numeric id falls back to 0,
                // while the last argument becomes the string "null", because toString is called on
                // a nullable id.
                GoodsDetailActivity.startActivity(
                    this@MyCollectListActivity,
                    "collect",
                    mMyCollectListAdapter.getData(position)?.id ?: 0,
                    0,
                    "collection",
                    mMyCollectListAdapter.getData(position)?.id.toString()
                )
                trackClickEvent(
                    true, mMyCollectListAdapter.getData(position)?.id.toString(),
                    position, Constant.APP_CLASS_NAME + "GoodsDetailActivity"
                )
                //记录从我的中心购买
                SharedPreferenceUtil.saveSellFrom("user_center")
                SharedPreferenceUtil.saveSellParams(null)
            }

            override fun onItemLongClick(position: Int): Boolean {
                mDeleteConfirmDialog.showDialog()
                // The listener is set again on every long press, so the single lazy dialog always
                // confirms the row that was pressed most recently.
                mDeleteConfirmDialog.setOnConfirmListener(object :
                    SingleDeleteDialog.OnConfirmListener {

                    override fun onConfirmListener() {
                        cancelMyCollect(position)
                    }
                })
                return true
            }

        })

        mTvGoTop?.setOnClickListener {
            mRvCommonList.smoothScrollToPosition(0)
        }

        mRvCommonList?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // totalDy adds up every dy since the listener was attached. Scrolling down 30 and then
            // up 25 leaves 5, which is at most 10, so the go-to-top button is hidden again.
            private var totalDy: Int = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalDy += dy
                if (totalDy <= 10) {
                    mTvGoTop.visibility = View.INVISIBLE
                } else {
                    mTvGoTop.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun getPresenter(): MyCollectListPresenter {
        return MyCollectListPresenter(this, this)
    }

    override fun getResourceId() = R.layout.activity_my_collect

    override fun getAllClassName(): String = "MyCollectListActivity"

    override fun getScreenUrl() = "collection_list"


    // Status 0 clears the list and redraws everything; any other status appends rows. With 10 rows
    // and a page of 10 at status 1, insertStart is 10, so notifyItemRangeInserted(10, 10) is
    // called. A null page adds nothing and inserts a range of 0.
    override fun showCollectList(data: ListPageBean<MyCollectGoodsBean>, status: Int) {
        if (status == 0) {
            (mCollectGoodsList as ArrayList<MyCollectGoodsBean>).clear()
        }
        val insertStart = mCollectGoodsList.size
        (mCollectGoodsList as ArrayList<MyCollectGoodsBean>).addAll(data.data ?: ArrayList())
        if (status == 0) {
            mMyCollectListAdapter.notifyDataSetChanged()
        } else {
            mMyCollectListAdapter.notifyItemRangeInserted(insertStart, mCollectGoodsList.size - insertStart)
        }

    }

    // Passes the lazily created progress view to the base class, which shows or hides it.
    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    // Status 0 ends the pull-to-refresh animation; any other value ends the load-more animation.
    override fun refreshOrDisLayout(status: Int) {
        if (status == 0) {
            (mSRFreshList as SmartRefreshLayout).finishRefresh()
        } else {
            (mSRFreshList as SmartRefreshLayout).finishLoadMore()
        }
    }

    // Marks the footer as having no more data, so load more stops being offered.
    override fun loadNorMoreData() {
        (mSRFreshList as SmartRefreshLayout).finishLoadMoreWithNoMoreData()

    }


    // The position must still point at the same row in mCollectGoodsList; removeAt throws if it is
    // out of range.
    override fun cancelCollectSuccess(position: Int) {
        (mCollectGoodsList as ArrayList<MyCollectGoodsBean>).removeAt(position)
        mMyCollectListAdapter.notifyItemRemoved(position)

    }

    // For the delete action, eventBusObject is cast to Int and read as a list position. The
    // cancel-collect action reloads the list from its first page.
    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_DELETE_MY_COLLECT" -> {
                cancelMyCollect(model.eventBusObject as Int)
            }
            "KEY__CANCEL_COLLECT" -> {
                mIPresenter.getMyCollectList(0)
            }
            else -> {
            }
        }
    }


    // If no item exists at this position, the id falls back to 0. The position is sent along with
    // the id, matching the position argument that cancelCollectSuccess takes.
    private fun cancelMyCollect(position: Int) {
        mIPresenter.cancelCollect(
            mMyCollectListAdapter.getData(position)?.id ?: 0, position
        )
    }

    // Fills in the fixed screen name "collection_list", the type "product" and -1 or blank values
    // for the other tracking fields.
    fun trackClickEvent(isClick: Boolean, mateId: String, matePosition: Int, link: String) {
        trackViewAndClickEvent(
            isClick, "collection_list", "", "",
            "", "", "collection_list",
            -1, mateId, "product", matePosition, link, ""
        )
    }

    override fun onLeftBack() {
        finish()
    }

    companion object {

        /**
         * Opens this screen from any activity, with no extras.
         */
        fun startActivity(activity: Activity) {
            val intent = Intent(activity, MyCollectListActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
