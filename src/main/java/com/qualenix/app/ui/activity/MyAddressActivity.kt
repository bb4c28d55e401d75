/*
 * Shows the user's saved addresses in a pull-to-refresh list, with a footer button that opens the
 * add-address screen. The presenter loads the list and reports back through showDefaaultAddress,
 * refreshOrDisLayout and showOrDisLoading, and each new list is handed to the adapter. Tapping a
 * row posts the chosen address on the event bus and, when type is 1, closes the screen. A long
 * press opens a confirm dialog that asks the presenter to delete the address; success triggers a
 * refresh and a delete event. Alteration events arriving on the bus reload the list.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.UserAddressBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.MyAddressPresenter
import com.qualenix.app.ui.adapter.MyAddressItemAdapter
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.MyAddressView
import com.qualenix.app.widget.RefreshConstantSet
import com.qualenix.app.widget.dialog.SingleDeleteDialog
import com.qualenix.app.widget.loading.LoadingProgress

/**
 * 我的收货地址
 */
class MyAddressActivity : BaseActivity<MyAddressPresenter>(), MyAddressView {

    /**
     * Read from the "type" extra, defaulting to 0. A value of 1 makes the screen close after a row
     * is chosen or an alteration event arrives.
     */
    var type: Int = 0

    companion object {
        fun startActivity(activity: Activity, type: Int) {
            val intent = Intent(activity, MyAddressActivity::class.java)
            intent.putExtra("type", type)
            activity.startActivity(intent)
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_my_address
    }

    override fun getScreenUrl(): String {
        return "address_list"
    }

    override fun getPresenter(): MyAddressPresenter {
        return MyAddressPresenter(this, this)
    }

    private val mLoadingProgress: LoadingProgress by lazy { LoadingProgress(this) }
    val mDeleteConfirmDialog by lazy { SingleDeleteDialog(this) }
    private val mFooter: View by lazy { View.inflate(this, R.layout.view_my_address_footer, null) }
    /**
     * Starts empty and is replaced, not mutated, each time showDefaaultAddress delivers data.
     */
    private var mAddressBeanList: List<UserAddressBean> = ArrayList()
    /**
     * The lazy adapter captures type when it is built, so its first access must come after
     * onCreate reads the extra.
     */
    val mMyAddressItemAdapter: MyAddressItemAdapter by lazy {
        MyAddressItemAdapter(
            this, mAddressBeanList, type
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = intent.getIntExtra("type", 0)
        initActivityTitle(getString(R.string.my_address))
        findViewById<RecyclerView>(R.id.mRvCommonList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRvCommonList).setHasFixedSize(true)
        // The footer is attached before the adapter is set on the RecyclerView.
        mMyAddressItemAdapter.addFooter(mFooter)
        findViewById<RecyclerView>(R.id.mRvCommonList).adapter = mMyAddressItemAdapter
        // Only pull-down refresh is used here, although refreshOrDisLayout can still finish a
        // load-more.
        findViewById<SmartRefreshLayout>(R.id.mSRFreshList).setEnableLoadMore(false)  //禁止底部加载更多
        val mAddAddressTv = mFooter.findViewById<TextView>(R.id.mTvAddAddress)
        // Stretches the add button to the full screen width.
        DensityUtil.setViewWidth(mAddAddressTv, DensityUtil.screenW)
        RefreshConstantSet.setSpace(findViewById<RecyclerView>(R.id.mRvCommonList), 0, 0, 0, 1, false)
        //获取地址列表
        mIPresenter.getUserAddress(0)
        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.mSRFreshList).setOnRefreshListener {
            // Reloads with the same argument 0 as the first load.
            mIPresenter.getUserAddress(0)
        }
        mAddAddressTv.setOnClickListener {
            AlterAddAddressActivity.startActivity(
                this,
                getString(R.string.add_user_address),
                null,
                type
            )
            trackClickEvent(true, "add", -1, "", "add", Constant.APP_CLASS_NAME + "AlterAddAddressActivity")
        }
        mMyAddressItemAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {

            // getData is null-safe here, so with no item at the position the event carries null
            // and the tracked id becomes "null".
            override fun onItemClick(position: Int) {
                BusUtil.post(
                    EventBusModel(
                        "KEY_ACTION_CHOOSE_ADDRESS_SUCCESS",
                        mMyAddressItemAdapter.getData(position)
                    )
                )
                trackClickEvent(true, "address_list", position, mMyAddressItemAdapter.getData(position)?.id.toString(), "address", Constant.APP_CLASS_NAME + "OrderConfirmActivity")
                if (type == 1) {
                    finish()
                }
            }

            // The confirm listener is replaced on every long press, so only the latest pressed
            // position is deleted. The id falls back to 0 if no item is found, and returning true
            // consumes the long click.
            override fun onItemLongClick(position: Int): Boolean {
                mDeleteConfirmDialog.showDialog()
                mDeleteConfirmDialog.setOnConfirmListener(object : SingleDeleteDialog.OnConfirmListener {
                    override fun onConfirmListener() {
                        mIPresenter.deleteUserAddress(mMyAddressItemAdapter.getData(position)?.id ?: 0)
                        trackClickEvent(true, "address_list", position, mMyAddressItemAdapter.getData(position)?.id.toString(), "delete", "")
                    }
                })
                // Logs a view event when the dialog opens; the click event is logged only after
                // the user confirms.
                trackClickEvent(false, "address_list", position, mMyAddressItemAdapter.getData(position)?.id.toString(), "delete", "")
                return true
            }
        })
        // Logs one impression of the add button each time onCreate runs.
        trackClickEvent(false, "add", -1, "", "add", Constant.APP_CLASS_NAME + "AlterAddAddressActivity")
    }

    /**
     * 地址修改成功
     */
    override fun alterSuccess(data: UserAddressBean?) {
        // Posts the same event key as a row selection, so listeners treat the altered address as
        // the chosen one, then closes the screen.
        BusUtil.post(EventBusModel("KEY_ACTION_CHOOSE_ADDRESS_SUCCESS", data))
        finish()
    }

    /**
     * Only the alteration event is handled, and every other action is ignored. In selection mode
     * the screen also closes right after starting the reload.
     */
    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_ALTER_ADDRESS_SUCESS" -> {
                mIPresenter.getUserAddress(0)
                if (type == 1) {
                    finish()
                }
            }
        }
    }

    /**
     * 地址删除成功
     */
    override fun deleteAddressSuccess() {
        // autoRefresh fires the refresh listener, which reloads the list with argument 0.
        findViewById<SmartRefreshLayout>(R.id.mSRFreshList).autoRefresh()
        BusUtil.post(EventBusModel("KEY_ACTION_DELETE_ADDRESS_SUCECSS", null))
    }

    /**
     * 展示默认地址信息
     */
    override fun showDefaaultAddress(data: List<UserAddressBean>) {
        mAddressBeanList = data
        mMyAddressItemAdapter.setDataList(mAddressBeanList)
    }

    /**
     * 操作刷新header或footer
     */
    override fun refreshOrDisLayout(status: Int) {
        // Status 0 ends the pull-down refresh, and any other value ends load-more.
        if (status == 0) {
            findViewById<SmartRefreshLayout>(R.id.mSRFreshList).finishRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.mSRFreshList).finishLoadMore()
        }
    }

    /**
     * 左边事件
     */
    override fun onLeftBack() {
        finish()
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    fun trackClickEvent(
        isClick: Boolean,
        cardType: String,
        cardPosition: Int,
        materId: String,
        materType: String,
        link: String
    ) {
        // The page name is fixed as "address_list", and the remaining positional arguments are
        // fixed as empty strings and -1.
        trackViewAndClickEvent(
            isClick, "address_list", "", "", "", "", cardType,
            cardPosition, materId, materType, -1, link, ""
        )
    }

    override fun getAllClassName(): String {
        return "MyAddressActivity"
    }
}
