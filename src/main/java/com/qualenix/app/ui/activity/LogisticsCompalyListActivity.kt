/*
 * Shows a logistics company list that supports pull-to-refresh and load-more, and hands the
 * company the user taps back over the event bus. The refresh gesture asks the presenter for status
 * 0 and the load-more gesture asks for status 1. The presenter answers through the
 * LogisticsCompanyListView callbacks this class implements. Status 0 replaces the list and any
 * other status appends to it.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.LogisticsCompanyBean
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.LogisticCompanyListPresenter
import com.qualenix.app.ui.adapter.LogisticsCompanyListAdapter
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.LogisticsCompanyListView
import kotlinx.android.synthetic.main.activity_refresh_common_title.*

class LogisticsCompalyListActivity : BaseActivity<LogisticCompanyListPresenter>(), LogisticsCompanyListView {

    // Built on first use in onCreate, over the same list instance that showCompanyList fills.
    private val mLogisticsCompanyListAdapter: LogisticsCompanyListAdapter by lazy {
        LogisticsCompanyListAdapter(this, mLogisticsList)
    }

    // Declared as a read-only List but created as an ArrayList, which is why the methods below
    // cast it before clearing or adding.
    private val mLogisticsList: List<LogisticsCompanyBean> by lazy {
        ArrayList<LogisticsCompanyBean>()
    }

    companion object {
        /**
         * 供外部 activity 调用
         */
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, LogisticsCompalyListActivity::class.java))
        }
    }

    // Status 0 clears the list and redraws it in full. Any other status appends the page and
    // announces only the new rows, so 20 rows held and 10 arriving gives
    // notifyItemRangeInserted(20, 10). A null data field adds nothing.
    override fun showCompanyList(data: ListPageBean<LogisticsCompanyBean>, status: Int) {
        if (status == 0) {
            (mLogisticsList as ArrayList<LogisticsCompanyBean>).clear()
        }
        val oldSize = mLogisticsList.size
        (mLogisticsList as ArrayList<LogisticsCompanyBean>).addAll(data.data ?: ArrayList())
        if (status == 0) {
            mLogisticsCompanyListAdapter.notifyDataSetChanged()
        } else {
            mLogisticsCompanyListAdapter.notifyItemRangeInserted(oldSize, mLogisticsList.size - oldSize)
        }
    }

    // Ends the SmartRefreshLayout animation that matches the request: status 0 ends the refresh,
    // anything else ends the load-more.
    override fun refreshOrDisLayout(status: Int) {
        if (status == 0) {
            (mSRFreshList as SmartRefreshLayout).finishRefresh()
        } else {
            (mSRFreshList as SmartRefreshLayout).finishLoadMore()
        }
    }

    // Stops further load-more attempts once the last page has arrived.
    override fun loadNorMoreData() {
        (mSRFreshList as SmartRefreshLayout).finishLoadMoreWithNoMoreData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.logistics_company))
        mRvCommonList.layoutManager = LinearLayoutManager(this)
        mRvCommonList.setHasFixedSize(true)
        mRvCommonList.adapter = mLogisticsCompanyListAdapter
        (mSRFreshList as SmartRefreshLayout).autoRefresh() //自动刷新
        (mSRFreshList as SmartRefreshLayout).setOnRefreshListener {
            mIPresenter.getCompanyList(0)
        }
        (mSRFreshList as SmartRefreshLayout).setOnLoadMoreListener {
            mIPresenter.getCompanyList(1)
        }
        // The selected bean is posted as the payload under KEY_ACTION_CHOOSE_COMPANY, and finish
        // then closes this screen.
        mLogisticsCompanyListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                //传递出去选中的快递公司
                BusUtil.post(
                    EventBusModel(
                        "KEY_ACTION_CHOOSE_COMPANY",
                        mLogisticsCompanyListAdapter.getData(position)
                    )
                )
                finish()
            }
        })
    }

    override fun onLeftBack() {
        finish()
    }

    override fun getPresenter(): LogisticCompanyListPresenter {
        return LogisticCompanyListPresenter(this, this)
    }

    override fun getAllClassName(): String {
        return "LogisticsCompalyListActivity"
    }

    // This layout supplies the mRvCommonList and mSRFreshList views used above.
    override fun getResourceId(): Int {
        return R.layout.activity_refresh_common_title
    }
}
