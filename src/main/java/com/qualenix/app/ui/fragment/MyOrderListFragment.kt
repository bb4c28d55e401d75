/*
 * Shows one tab of the order center as a pull-to-refresh list, and once that tab's orders run out
 * or are empty, it appends a two-column recommended-goods grid in a footer. Control starts in
 * lazyInit, which calls refreshOrderList. The presenter calls back into showOrderdList and
 * showRecommendList, which change mOrderCenterList and mRecommendGoodsDataList in place and then
 * notify their adapters. The isLoadFinish flag decides whether a load-more gesture asks for more
 * orders or more recommendations. Dialog confirmations, event-bus actions and payment results all
 * send work to the presenter or force a refresh.
 */
package com.qualenix.app.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.reyun.tracking.sdk.Tracking
import com.qualenix.app.R
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.OrderBean
import com.qualenix.app.bean.OrderChildBean
import com.qualenix.app.bean.RecommendedBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.MyOrderListPresenter
import com.qualenix.app.ui.activity.CommentActivity
import com.qualenix.app.ui.activity.LogisticsActivity
import com.qualenix.app.ui.activity.MyOrderCenterActivity
import com.qualenix.app.ui.activity.OrderDetailActivity
import com.qualenix.app.ui.activity.RefundDetailActivity
import com.qualenix.app.ui.adapter.OrderCenterListAdapter
import com.qualenix.app.ui.adapter.RecommendedListAdapter
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.MyOrderListView
import com.qualenix.app.widget.RefreshConstantSet
import com.qualenix.app.widget.dialog.DeleteConfirmDialog
import com.qualenix.app.widget.dialog.OrderPayDialog
import com.qualenix.app.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.fragment_refresh_common.*
import kotlinx.android.synthetic.main.view_order_empty_header.view.*
import kotlinx.android.synthetic.main.view_order_recommend_footer.view.*

/**
 * desc:订单中心列表
 */
class MyOrderListFragment : BaseFragment<MyOrderListPresenter>(), MyOrderListView {

    // The presenter gets the host activity and this fragment, and it reports results back through
    // the MyOrderListView callbacks below.
    override fun getPresenter(): MyOrderListPresenter {
        return MyOrderListPresenter(mActivity, this)
    }

    // It is false while order pages are still being fetched. It becomes true when the list comes
    // back empty or the last page has passed, and only refreshOrderList resets it.
    private var isLoadFinish = false //加载真实数据是否完成
    // The tab index comes from the "index" argument. It goes to the presenter, to the order
    // adapter and to getCardType.
    private var mOrderType = 0
    private var mOrderStatus: String? = null


    companion object {
        fun getInstance(index: Int): MyOrderListFragment {

            val homeSubsidiesFragment = MyOrderListFragment()
            val bundle = Bundle()
            bundle.putInt("index", index)
            homeSubsidiesFragment.arguments = bundle
            return homeSubsidiesFragment
        }
    }


    override fun initView() {
        // If the arguments are missing, the tab index falls back to 0.
        mOrderType = arguments?.getInt("index") ?: 0
        // The cast requires the host to be MyOrderCenterActivity; any other host throws
        // ClassCastException here.
        mOrderStatus = (mActivity as MyOrderCenterActivity).getCardType(mOrderType);
        mRvCommonList?.layoutManager = LinearLayoutManager(mActivity)
        mRvCommonList?.setHasFixedSize(true)
        // This is the first access of the lazy adapter, and the adapter captures mOrderType when
        // it is created. mOrderType must therefore be assigned on the line above first, or the
        // adapter is stuck with tab 0.
        mRvCommonList?.adapter = mOrderCenterListAdapter
        RefreshConstantSet.setSpace(mRvCommonList, 0, 10, 0, 0, false)
        DensityUtil.setViewWidth(mListEmptyHeader.mTvEmptyPage, DensityUtil.screenW)//初始化页面宽度

        initFooter()
        mSrlFreshList.setOnRefreshListener { refreshOrderList() }
        // Passing 1 here and 0 in refreshOrderList and getRecommendData matches the split in the
        // show callbacks, where status 0 means refresh and any other value means load-more.
        mSrlFreshList.setOnLoadMoreListener {
            if (isLoadFinish) {
                mIPresenter.getRecommendGoods(1)
            } else {
                mIPresenter.getMyOrderList(mOrderType, 1)
            }

        }

        mOrderCenterListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp(){
            override fun onItemClick(position: Int) {
                // Negative positions are dropped before any lookup.
                if (position < 0) {
                    return
                }
                // A null item opens the detail screen with an empty order number. The tracking
                // call below reads mOrderCenterList directly at the same position.
                OrderDetailActivity.startActivity(mActivity!!, mOrderCenterListAdapter.getData(position)?.orderSn ?: "")
                //订单埋点
                if (mActivity is MyOrderCenterActivity) {
                    (mActivity as MyOrderCenterActivity).trackClickEvent(true, (mActivity as MyOrderCenterActivity).getCardType(mOrderType), "order_list", mOrderCenterList[position].orderSn, mOrderCenterList[position].orderSn, "order_no", Constant.APP_CLASS_NAME + "OrderDetailActivity", position)
                }
            }
        })

        mOrderCenterListAdapter.setOnOrderStatusBtnListener(object :
            OrderCenterListAdapter.OnOrderStatusBtnListener {
            override fun onGoPayListener(orderId: Int, orderSn: String, payPrice: String) {
                mOrderPayDialog.setOrderSn(orderSn)
                mOrderPayDialog.showDialog()
                // The listener is replaced on every tap so that it captures the current orderSn.
                // Type 1 asks for a WeChat payment serial, type 2 asks for an Alipay one with
                // hbNum, and any other type does nothing.
                mOrderPayDialog.setOnConfirmListener(object : OrderPayDialog.OnConfirmListener {
                    override fun onConfirmListener(type: Int, hbNum: Int) {
                        if (type == 1) {
                            mIPresenter.getWxPaySn(orderSn)
                        } else if (type == 2) {
                            mIPresenter.getAliPaySn(orderSn, hbNum)
                        }
                    }
                })
            }

            override fun onDeleteOrderListener(orderId: Int, position: Int, orderSn: String) {
                // One delete dialog is shared by every row, and each tap swaps in a listener that
                // carries that row's position. A successful delete returns through
                // deleteOrderInfoSuccess with this position.
                mDeleteConfirmDialog.showDialog()
                mDeleteConfirmDialog.setOnConfirmListener(object :
                    DeleteConfirmDialog.OnConfirmListener {
                    override fun onConfirmListener() {
                        mIPresenter.deleteOrder(orderId.toString(), orderSn, position)
                    }

                })
            }

            override fun onConfirmGetGoodsListener(orderId: Int,orderSn: String) {
                val msg = getString(R.string.confirm_get_order)
                // Type 2 means confirmDelCancelOrder sends the "sh" action for the order.
                confirmDelCancelOrder(2, msg, orderId, orderSn)
            }

            override fun onCheckLogisticsListener(orderId: Int, orderSn: String) {
                // The logistics screen receives the numeric orderId as a string, not the orderSn.
                LogisticsActivity.startActivity(mActivity!!, orderId.toString(), 0)
            }

            override fun onGoCommentListener(orderId: Int,orderSn: String,goodsCommentId: List<OrderChildBean>?) {
                CommentActivity.startActivity(mActivity!!, orderSn)
                val commentIds = StringBuilder()
                if(goodsCommentId!=null&&goodsCommentId.isNotEmpty()){
                    for(i in goodsCommentId.indices){
                        commentIds.append(goodsCommentId[i].goodsId)
                        commentIds.append(",")
                    }
                }
            }

            override fun onCancelOrderListener(orderId: Int, orderSn: String, goodsCommentId: List<OrderChildBean>?) {
                val msg = getString(R.string.confirm_cancel_order)
                // Type 1 sends the "cancel" action after the user confirms.
                confirmDelCancelOrder(1, msg, orderId, orderSn)
                val commentIds = StringBuilder()
                if(goodsCommentId!=null&&goodsCommentId.isNotEmpty()){
                    for(i in goodsCommentId.indices){
                        commentIds.append(goodsCommentId[i].goodsId)
                        commentIds.append(",")
                    }
                }
            }

            override fun goRefundDetail(orderId: Int) {
                RefundDetailActivity.startActivity(mActivity!!, orderId.toString())
            }
        })
    }

    // The flag is cleared so that load-more goes back to fetching orders, and then page state 0 is
    // requested, which clears the list when it arrives.
    private fun refreshOrderList(){
        isLoadFinish = false
        mIPresenter.getMyOrderList(mOrderType, 0)
    }

    private fun initFooter() {
        DensityUtil.setViewWidth(mListFooter.mRvReCommonList, DensityUtil.screenW)
        // The footer grid has two vertical staggered columns. Its width is fixed to the screen
        // width so it spans the whole list.
        mListFooter.mRvReCommonList?.layoutManager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        mListFooter.mRvReCommonList?.adapter = mRecommendedListAdapter
    }


    // Every action except the WeChat pay result reloads the list directly. The pay result goes
    // through paySuccess, which starts a refresh through the layout.
    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {

            "KEY_ACTION_ORDER_COMMENT_SUCCESS"->{//刷新列表
                refreshOrderList()
            }

            "KEY_ACTION_WX_PAY_REBACK_RESULT"->{//刷新列表
                paySuccess()
            }
            "KEY_ACTION_CANCEL_REFUND_DETAIL" -> {
                refreshOrderList()
            }
            "KEY_ACTION_DELETE_ORDER_SUCCESS","KEY_ACTION_ALTER_ORDER_STATUS_SUCCESS" -> {//刷新列表
                refreshOrderList()
            }

            else -> {

            }
        }
    }

    override fun showOrderdList(data: ListPageBean<OrderBean>, status: Int, currentPage: Int) {

        // On refresh the old orders are discarded; on load-more the new page is appended.
        if (status == 0) { //刷新
            mOrderCenterList.clear()
        }
        mOrderCenterList.addAll(data.data ?: arrayListOf())
        // When a tab has no orders, the list shows the empty header plus recommendations.
        // isLoadFinish is also set so that later load-more gestures fetch recommendation pages.
        if (mOrderCenterList.isEmpty()) {
            mOrderCenterListAdapter.addHeader(mListEmptyHeader)
            getRecommendData()
            isLoadFinish = true // 加载数据完成
        } else {
            // The header and footer are removed first, and then the footer is added back only if
            // the last page has been passed. For example, with lastPage 3 and currentPage 4,
            // loadNorMoreData switches to recommendations.
            mOrderCenterListAdapter.removeHeader()
            mOrderCenterListAdapter.removeFooter()
            if (currentPage > data.lastPage) {

                loadNorMoreData()
            }
        }
        if (status == 0) {
            mOrderCenterListAdapter.notifyDataSetChanged()
        } else {
            // The range starts at the size after appending minus the new count. For example, 10
            // old orders plus 5 new gives size 15, so 5 items are inserted starting at index 10.
            mOrderCenterListAdapter.notifyItemRangeInserted(mOrderCenterList.size - (data.data?.size ?: 0), data.data?.size ?: 0)
        }
    }

    override fun lazyInit() {
        refreshOrderList()
    }

    private fun confirmDelCancelOrder(
        type: Int,
        msgTip: String,
        orderId: Int,
        orderSn: String,
        position: Int = 0
    ) {
        // Unlike the shared delete dialog, a new confirmation dialog is built for each call.
        val confirmDeleteDialog = DeleteConfirmDialog(mActivity!!, msgTip)
        confirmDeleteDialog.showDialog()
        confirmDeleteDialog.setOnConfirmListener(object :
            DeleteConfirmDialog.OnConfirmListener {
            override fun onConfirmListener() {
                if (type == 1) {
                    mIPresenter.cancelOrder("cancel",orderId.toString())
                } else {
                    mIPresenter.cancelOrder("sh",orderId.toString())
                }
            }
        })
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_refresh_common
    }

    //获取推荐数据
    private fun getRecommendData() {
        // The footer is attached before the first recommendation page is requested with status 0,
        // which clears mRecommendGoodsDataList.
        mOrderCenterListAdapter.addFooter(mListFooter)
        mIPresenter.getRecommendGoods(0)
    }


    override fun showRecommendList(data: ListPageBean<RecommendedBean>, status: Int) {
        if (status == 0) mRecommendGoodsDataList.clear()
        mRecommendGoodsDataList.addAll(data.data ?: arrayListOf())
        // The "may like" title is shown only when there are recommendations, and nothing here
        // hides it again.
        if (mRecommendGoodsDataList.isNotEmpty()) {
            mListFooter.mTvMayLike.visibility = View.VISIBLE
        }
        // The adapter receives the tab's status label from the host activity.
        mRecommendedListAdapter.setOrderStatus(this.mOrderStatus)
        if (status == 0) {
            mRecommendedListAdapter.notifyDataSetChanged()
        } else {
            mRecommendedListAdapter.notifyItemRangeInserted(mRecommendGoodsDataList.size - (data.data?.size ?: 0), data.data?.size ?: 0)
        }
    }

    override fun loadRecommendNorMoreData() {
        // This stops the load-more spinner and marks the end of the data once the recommendations
        // are used up.
        mSrlFreshList.finishLoadMoreWithNoMoreData()
    }



    //订单已加载完，改为加载推荐商品
    override fun loadNorMoreData() {
        isLoadFinish = true
        getRecommendData()
    }


    override fun getAllClassName(): String {
        return "MyOrderListFragment"
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true;
    }

    override fun getScreenUrl(): String {
        return "order_list"
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow,mLoadingProgress)
    }


    // The row at positon must still exist in mOrderCenterList; an out-of-range index throws
    // IndexOutOfBoundsException.
    override fun deleteOrderInfoSuccess(positon: Int) {
        mOrderCenterList.removeAt(positon)
        // Removing the last order brings back the empty header.
        if (mOrderCenterList.isEmpty()) {
            mOrderCenterListAdapter.addHeader(mListEmptyHeader)
        } else {
            mOrderCenterListAdapter.removeHeader()
        }
        mOrderCenterListAdapter.notifyItemRemoved(positon)
    }

    // Status 0 ends the refresh animation; any other value ends the load-more animation.
    override fun refreshOrDisLayout(status: Int) {
        if (status == 0) {
            mSrlFreshList.finishRefresh()

        } else {
            mSrlFreshList.finishLoadMore()
        }

    }

    private val mLoadingProgress: LoadingProgress by lazy { LoadingProgress(mActivity)}

    // The adapter is built on first access with the current mOrderType and shares
    // mOrderCenterList, so list changes need a notify call to show.
    private val mOrderCenterListAdapter : OrderCenterListAdapter by lazy { OrderCenterListAdapter(mActivity!!,mOrderCenterList,mOrderType) }

    //---------------------------订单列表相关start---------------------------

    private val mListFooter :View by lazy { View.inflate(mActivity, R.layout.view_order_recommend_footer, null) }

    private val mListEmptyHeader :View by lazy { View.inflate(mActivity, R.layout.view_order_empty_header, null) }

    // The same list instance is held by the adapter. Every change to it is followed by a notify in
    // this class.
    private val mOrderCenterList : MutableList<OrderBean> by lazy { mutableListOf<OrderBean>() }

    //---------------------------商品列表相关start---------------------------

    //推荐商品的集合
    private val mRecommendGoodsDataList: MutableList<RecommendedBean> by lazy { ArrayList<RecommendedBean>() }

    // The adapter shares mRecommendGoodsDataList, which showRecommendList clears and appends in
    // place.
    private val mRecommendedListAdapter: RecommendedListAdapter by lazy { RecommendedListAdapter(mActivity!!, mRecommendGoodsDataList,2) }

    //订单支付对话框
    private val mOrderPayDialog: OrderPayDialog by lazy { OrderPayDialog(mActivity!!) }

    //删除订单确认对话框
    private val mDeleteConfirmDialog: DeleteConfirmDialog by lazy { DeleteConfirmDialog(mActivity!!, "删除订单后无法撤销，请确认") }

    override fun paySuccess() {
        //支付成功埋点
        Tracking.setEvent("event_5")
        // autoRefresh fires the layout's refresh listener, which runs refreshOrderList. Another
        // event is then posted so that other screens can reload their data.
        mSrlFreshList.autoRefresh()
        BusUtil.post(EventBusModel("KEY_ACTION_REFRESH_HOME_SUBSIDY_DATA", null))
    }

    override fun alterOrderInfoSuccess(type: String) {
        // The type is not used; every successful change refreshes the whole list.
        mSrlFreshList.autoRefresh()
    }

}
