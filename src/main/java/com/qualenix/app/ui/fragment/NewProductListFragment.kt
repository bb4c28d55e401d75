/*
 * Shows a two-column grid of new products for one category id, which the fragment gets through its
 * arguments, and pages through the data with the presenter. Both the first load and pull-down call
 * getNewProduct with status 0, and load-more calls it with status 1. The view callbacks use the
 * same status: 0 replaces the list and ends the refresh, while any other value appends rows and
 * ends the load-more. After a "no more data" callback, load-more stays off until the next
 * pull-down turns it back on.
 */
package com.qualenix.app.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.qualenix.app.R
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.NewHotProductBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.NewProductListPresenter
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.activity.NewProductActivity
import com.qualenix.app.ui.adapter.NewProductListAdapter
import com.qualenix.app.viewImp.NewProductListView
import com.qualenix.app.widget.RefreshConstantSet

import kotlinx.android.synthetic.main.fragment_new_product_list.*

/**
 * 新品商品列表
 */
class NewProductListFragment : BaseFragment<NewProductListPresenter>(), NewProductListView {
    // The adapter is built with this same list, so the fragment changes it in place and then
    // notifies the adapter.
    private val mNewProductList by lazy { ArrayList<NewHotProductBean>() }
    // Inflated once and reused each time the adapter is given the footer.
    private val mNoMoreFooter by lazy { View.inflate(mActivity, R.layout.view_no_more_footer, null) }
    private val mNewProductListAdapter by lazy { NewProductListAdapter(mActivity!!, mNewProductList) }


    /**
     * 新品分类 id
     */
    private var mNewCatId = 0

    override fun getResourceId(): Int {
        return R.layout.fragment_new_product_list
    }

    override fun getPresenter(): NewProductListPresenter {
        return NewProductListPresenter(mActivity, this)
    }

    override fun initView() {
        // Falls back to 0 when the fragment has no arguments or no "newCatId" key.
        mNewCatId = arguments?.getInt("newCatId", 0) ?: 0
        val layoutManager = GridLayoutManager(mActivity, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The footer takes every span, so with spanCount 2 it fills a full row while each
                // product takes one cell.
                return if (mNewProductListAdapter.isFooter(position)) layoutManager.spanCount else 1
            }
        }
        mRvCommonList.layoutManager = layoutManager
        mRvCommonList?.setHasFixedSize(true)
        RefreshConstantSet.setSpace(mRvCommonList, 10, false)
        mRvCommonList?.adapter = mNewProductListAdapter
        mTvGoTop.setOnClickListener {
            mRvCommonList?.smoothScrollToPosition(0)
        }
        mNewProductListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // The id falls back to 0 when the adapter has no item at that position.
                GoodsDetailActivity.startActivity(mActivity!!, "new", mNewProductListAdapter.getData(position)?.id ?: 0, sellType = "activity", sellLabel = "new_express")
                if (mActivity is NewProductActivity) {
                    (mActivity as NewProductActivity).trackClickEvent(true, "product_list", mNewProductListAdapter.getData(position)?.id.toString(), position, Constant.APP_CLASS_NAME + "GoodsDetailActivity")
                }
            }
        })
        mSrlFreshList.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(p0: RefreshLayout) {
                refreshPullDown()
            }
        })

        mSrlFreshList.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(p0: RefreshLayout) {
                mIPresenter.getNewProduct(mNewCatId, 1)
            }
        })
    }

    // Starts the request, then drops any "no more" footer and turns load-more back on, so paging
    // works again after the last page was reached.
    private fun refreshPullDown() {
        mIPresenter.getNewProduct(mNewCatId, 0)
        mNewProductListAdapter.removeFooter()
        mSrlFreshList.setEnableLoadMore(true)
    }


    override fun refreshOrDisLayout(status: Int) {
        if (status == 0) {
            mSrlFreshList.finishRefresh()
        } else {
            mSrlFreshList.finishLoadMore()
        }
    }

    // Both steps here are undone by refreshPullDown.
    override fun loadNorMoreData() {
        mNewProductListAdapter.addFooter(mNoMoreFooter)
        mSrlFreshList.setEnableLoadMore(false)
    }

    override fun showHotProductList(data: List<NewHotProductBean>?, status: Int) {
        if (status == 0) {
            mNewProductList.clear()
        }
        // For example, with 20 items loaded and a page of 10 arriving, this notifies 10 rows
        // inserted from position 20.
        val insertStart = mNewProductList.size
        // A null page is added as an empty one.
        mNewProductList.addAll(data ?: ArrayList())
        if (status == 0) {
            mNewProductListAdapter.notifyDataSetChanged()
        } else {
            mNewProductListAdapter.notifyItemRangeInserted(insertStart, mNewProductList.size - insertStart)
        }
        // When the list is empty, the empty view shows and the footer is removed, so the footer
        // never appears on its own.
        if (mNewProductList.isEmpty()) {
            mEmptyView.visibility = View.VISIBLE
            mNewProductListAdapter.removeFooter()
        } else {
            mEmptyView.visibility = View.GONE
        }
    }

    // The first load goes through the same path as a pull-down.
    override fun lazyInit() {
        refreshPullDown()
    }

    override fun getAllClassName(): String {
        return "NewProductListFragment"
    }

    /**
     * 忽略自动埋点事件
     */
    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }

    companion object {
        /**
         * Stores the id under the "newCatId" key, which initView reads back.
         */
        fun getInstance(newCatId: Int): NewProductListFragment {
            val fragment = NewProductListFragment()
            val bundle = Bundle()
            bundle.putInt("newCatId", newCatId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
