/*
 * Shows one shop's goods in a two-column grid with pull-to-refresh and load-more, sorted by the
 * order given when the fragment is created. Requests go through ShopInfoPresenter, and the results
 * come back through the ShopInfoView callbacks this fragment implements. A status of 0 means
 * refresh and 1 means load more; it is passed with each request and is expected back in
 * showShopGoodsList and refreshOrDisLayout. A price sort-direction event reloads the first page.
 */
package com.qualenix.app.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import com.qualenix.app.R
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.ShopGoodsBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.ShopInfoPresenter
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.adapter.ShopGoodsListAdapter
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.ShopInfoView
import com.qualenix.app.widget.RefreshConstantSet
import kotlinx.android.synthetic.main.fragment_refresh_common.*

class ShopInfoGoodsFragment : BaseFragment<ShopInfoPresenter>(), ShopInfoView {

    private var mOrder: String? = null
    private var mShopId = 0
    // The adapter holds the same list instance as mShopGoodsList, so changing that list changes
    // what it shows; mActivity must be non-null when it is first used in initView.
    private val mShopGoodsListAdapter: ShopGoodsListAdapter by lazy {
        ShopGoodsListAdapter(
            mActivity!!,
            mShopGoodsList
        , this)
    }

    // Typed as List but created as an ArrayList, which is why showShopGoodsList casts it to change
    // it in place.
    private val mShopGoodsList: List<ShopGoodsBean> by lazy { ArrayList<ShopGoodsBean>() }

    companion object {
        /**
         * The arguments stored here are read back in initView.
         */
        fun getInstance(order: String, shopId: Int): ShopInfoGoodsFragment {
            val shopInfoGoodsFragment = ShopInfoGoodsFragment()
            val bundle = Bundle()
            bundle.putString("order", order)
            bundle.putInt("shopId", shopId)
            shopInfoGoodsFragment.arguments = bundle
            return shopInfoGoodsFragment
        }
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_refresh_common
    }

    override fun getPresenter(): ShopInfoPresenter {
        return ShopInfoPresenter(mActivity, this)
    }

    override fun initView() {
        // Without arguments the shop id is 0 and the order is null, which is sent as "id".
        mShopId = arguments?.getInt("shopId") ?: 0
        mOrder = arguments?.getString("order")

        mRvCommonList.layoutManager =
            GridLayoutManager(mActivity, 2)
        mRvCommonList.setHasFixedSize(true)
        mRvCommonList.adapter = mShopGoodsListAdapter
        RefreshConstantSet.setSpace(mRvCommonList,10,false)
        mShopGoodsListAdapter.setOnItemCLickListener(object :OnItemClickListenerImp(){
            override fun onItemClick(position: Int) {
                // If the position has no item, 0 is sent as the product id.
                GoodsDetailActivity.startActivity(mActivity!!,"shop_${mShopId}",mShopGoodsListAdapter.getData(position)?.id ?: 0,0,"store",mShopId.toString())
                // The tracked position is 1-based.
                trackClickEvent(true,Constant.APP_CLASS_NAME + "GoodsDetailActivity",mShopGoodsListAdapter.getData(position)?.id.toString(),position+1)
            }
        })

        refreshShopGoods(0)

        mSrlFreshList.setOnRefreshListener {
            refreshShopGoods(0)
        }

        mSrlFreshList.setOnLoadMoreListener {
            refreshShopGoods(1)
        }

    }

    private fun refreshShopGoods(status: Int) {
        // mOrderType starts as "asc" until a price sort event changes it.
        mIPresenter.getShopGoods(mShopId.toString(), mOrder ?: "id", status,mOrderType)
    }

    override fun showShopGoodsList(data: List<ShopGoodsBean>, status: Int) {
        if (status == 0) {
            (mShopGoodsList as ArrayList<ShopGoodsBean>).clear()
        }
        // Taken before addAll, so with 20 items and 10 new ones the insert is reported at 20 with
        // a count of 10.
        val insertStart = mShopGoodsList.size
        (mShopGoodsList as ArrayList<ShopGoodsBean>).addAll(data)
        if (status == 0) {
            mShopGoodsListAdapter.notifyDataSetChanged()
        } else {
            mShopGoodsListAdapter.notifyItemRangeInserted(insertStart, data.size)
        }
    }

    private var mOrderType = "asc"

    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_PRICE_ORDER_TYPE" ->{
                // Only the price-sorted list reacts to the ascending/descending toggle
                if (mOrder == "price") {
                    // A true event value selects descending order.
                    mOrderType = if ((model.eventBusObject as Boolean)) "desc" else "asc"
                    // Status 0 clears the list and replaces it with the reloaded first page.
                    mIPresenter.getShopGoods(mShopId.toString(), mOrder ?: "id", 0,mOrderType)
                }
            }

        }
    }

    override fun refreshOrDisLayout(status: Int) {
        if (status == 0) {
            // Status is 0 for a refresh and anything else for load more, matching the value sent
            // in the request.
            mSrlFreshList.finishRefresh()
        } else {
            mSrlFreshList.finishLoadMore()
        }
    }

    override fun loadNorMoreData() {
        mSrlFreshList.finishLoadMoreWithNoMoreData()
    }

    override fun getAllClassName(): String {
        return "ShopInfoGoodsFragment"
    }

    override fun isIgnoreAutoEvent(): Boolean {
       return true
    }

    fun trackClickEvent(isClick: Boolean, link : String, materId: String, materPosition :  Int){
        trackViewAndClickEvent(isClick,"store",
            "",mShopId.toString(),"store_id",
            "","product_list",-1,materId,"product",materPosition,
            link,"")
    }
}
