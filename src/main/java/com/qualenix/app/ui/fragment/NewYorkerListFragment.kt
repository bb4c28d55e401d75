/*
 * Shows a paged list of new-customer goods for one category, loading pages through
 * NewYorkerListPresenter and getting results back through the NewYorkerListView callbacks.
 * initView reads the category arguments and wires the adapter, item clicks, and the refresh and
 * load-more listeners. It then asks for the first page with status 0, while load-more asks with
 * status 1. The same status comes back to showNewYorkerList, which replaces or appends items, and
 * to refreshOrDisLayout, which ends the matching animation. A login-success event triggers an
 * automatic refresh.
 */
package com.qualenix.app.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.qualenix.app.R
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.NewExclusiveBean
import com.qualenix.app.bean.NewExclusiveDetailBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.NewYorkerListPresenter
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.activity.NewYorkerActivity
import com.qualenix.app.ui.adapter.NewYorkerListAdapter
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.NewYorkerListView
import kotlinx.android.synthetic.main.fragment_search_list.*

class NewYorkerListFragment :BaseFragment<NewYorkerListPresenter>(),NewYorkerListView{

    private var mNewCatId :Int = 0
    private var mNewCatName : String? = null
    private var mHasCatId :Int = 0

    // Declared read-only, but showNewYorkerList casts it to ArrayList to clear and fill it before
    // notifying the adapter that was built with it.
    private val mNewYorkerList : List<NewExclusiveBean> by lazy { ArrayList<NewExclusiveBean>() }
    private val mNewYorkerListAdapter :NewYorkerListAdapter by lazy {
        // Lazy, so mNewCatName must already be set when the adapter is first used; initView
        // assigns it before attaching the adapter.
        NewYorkerListAdapter(mActivity!!,mNewYorkerList,mNewCatName)
    }

    companion object {
        /**
         * The bundle keys here must match the keys read back in initView.
         */
        fun getInstance(newCatId:Int,hasCadId: Int,cateName : String?):NewYorkerListFragment {
            val mNewYorkerListFragment :NewYorkerListFragment = NewYorkerListFragment()
            val bundle = Bundle()
            bundle.putInt("newCatId",newCatId)
            bundle.putInt("hasCadId",hasCadId)
            bundle.putString("cateName",cateName)
            mNewYorkerListFragment.arguments = bundle
            return mNewYorkerListFragment
        }
    }

    override fun getResourceId(): Int = R.layout.fragment_search_list

    override fun getPresenter(): NewYorkerListPresenter =  NewYorkerListPresenter(mActivity,this)

    override fun initView() {
        // Missing arguments fall back to 0 for the ids and null for the name.
        mNewCatId = arguments?.getInt("newCatId") ?: 0
        mHasCatId = arguments?.getInt("hasCadId") ?: 0
        mNewCatName = arguments?.getString("cateName")
        mRvCommonList?.layoutManager = LinearLayoutManager(mActivity!!) as RecyclerView.LayoutManager?
        mRvCommonList?.setHasFixedSize(true)
        mRvCommonList?.adapter = mNewYorkerListAdapter
        mTvGoTop.setOnClickListener {
            mRvCommonList?.smoothScrollToPosition(0)
        }

        // Opens the detail screen with the tapped item's id, or 0 if there is none. The click
        // event is reported only when the host is NewYorkerActivity.
        mNewYorkerListAdapter.setOnItemCLickListener( object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                GoodsDetailActivity.startActivity(mActivity!!,"new",mNewYorkerListAdapter.getData(position)?.id ?: 0,
                    0,"activity","new_customer")
                if(mActivity is NewYorkerActivity) {
                    (mActivity as NewYorkerActivity).trackClickEvent(true,mNewCatName ?: "","product_list",
                        mNewYorkerListAdapter.getData(position)?.id.toString(),"product",position,Constant.APP_CLASS_NAME + "GoodsDetailActivity")
                }
            }

        })

        // Status 0 loads the first page and status 1 the next one.
        mIPresenter.getNewExclusive(mNewCatId,mHasCatId,0)
        (mSrlFreshList as SmartRefreshLayout).setEnableRefresh(false)
        (mSrlFreshList as SmartRefreshLayout).setOnRefreshListener {
            mIPresenter.getNewExclusive(mNewCatId,mHasCatId,0)
        }
        (mSrlFreshList as SmartRefreshLayout).setOnLoadMoreListener {
            mIPresenter.getNewExclusive(mNewCatId,mHasCatId,1)
        }
        mRvCommonList.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // State 0 is RecyclerView.SCROLL_STATE_IDLE, so true is passed once scrolling
                // stops and false while dragging or settling.
                if(newState == 0 ){
                    (mActivity as NewYorkerActivity).animatorBackButton(true)
                }else{
                    (mActivity as NewYorkerActivity).animatorBackButton(false)
                }
            }
        })

    }

    override fun onEventMainThread(model: EventBusModel) {
        model.run {
            when(eventBusAction){
                "KEY_ACTION_LOGIN_SUCCESS" -> (mSrlFreshList as SmartRefreshLayout).autoRefresh()
                else -> {}
            }
        }
    }
    // Status 0 belongs to a first-page load, so it ends the refresh; any other status ends the
    // load-more.
    override fun refreshOrDisLayout(status: Int) {
        if(status == 0) {
            (mSrlFreshList as SmartRefreshLayout).finishRefresh()
        }else {
            (mSrlFreshList as SmartRefreshLayout).finishLoadMore()
        }
    }

    override fun loadNorMoreData() {
        (mSrlFreshList as SmartRefreshLayout).finishLoadMoreWithNoMoreData()
    }

    // Status 0 replaces the list, and any other status appends the page. A null page adds nothing.
    override fun showNewYorkerList(data: NewExclusiveDetailBean, status: Int) {
        if(status == 0) {
            (mNewYorkerList as ArrayList<NewExclusiveBean>).clear()
        }
        (mNewYorkerList as ArrayList<NewExclusiveBean>).addAll(data.newGoodsList?.data ?: mutableListOf())
        if (status == 0) {
            mNewYorkerListAdapter.notifyDataSetChanged()
        } else {
            // Inserted range example: 20 items plus a page of 10 gives size 30, so the range
            // starts at 30 - 10 = 20 with count 10.
            mNewYorkerListAdapter.notifyItemRangeInserted(mNewYorkerList.size - (data.newGoodsList?.data?.size ?: 0), data.newGoodsList?.data?.size ?: 0)
        }
    }

    override fun getAllClassName(): String = "NewYorkerListFragment"

    override fun isIgnoreAutoEvent(): Boolean = true
}
