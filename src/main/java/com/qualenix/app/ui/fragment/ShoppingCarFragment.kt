/*
 * Shows the shopping cart as a list of groups, each holding goods, and drives selection, pricing,
 * deletion and checkout for it. Loaded groups go into mShopCarGroupList, which the group adapter
 * shows directly. Every change to a group, item or select-all tick reruns
 * showCommodityCalculation, which rebuilds ten comma-joined strings from the selected on-sale
 * items and asks the presenter for a price. Checkout later reads those same strings. Event bus
 * messages change amounts, delete items and trigger reloads; load status 0 replaces the list and
 * any other value appends a page.
 */
package com.qualenix.app.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View

import com.qualenix.app.R
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.GoodsTotalPriceBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.ShopCarGoodsAmountBean
import com.qualenix.app.bean.ShopCarGroupBeaan
import com.qualenix.app.bean.ShopCarItemBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnGroupClickListener
import com.qualenix.app.listener.OnItemMoneyCountClickListener
import com.qualenix.app.presenter.ShoppingCarPresenter
import com.qualenix.app.ui.activity.MainActivity
import com.qualenix.app.ui.activity.OrderConfirmActivity
import com.qualenix.app.ui.adapter.ShopCarGroupAdapter
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.StatusBarUtil
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.UmengEventUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.ViewUtils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.ShoppingCarView
import com.qualenix.app.widget.WrapLinearLayoutManager
import com.qualenix.app.widget.dialog.SingleDeleteDialog
import com.qualenix.app.widget.loading.LoadingProgress

import kotlinx.android.synthetic.main.fragment_shopping_car.*

import java.util.ArrayList

class ShoppingCarFragment : BaseFragment<ShoppingCarPresenter>(),ShoppingCarView{
    /**
     * Taken from the "index" argument; 0 hides the back arrow and any other value shows it.
     */
    private var mIndex = 0
    /**
     * The adapter gets the very list instance held in mShopCarGroupList, so the in-place clears,
     * adds and removes below are what it displays. It requires mActivity to be non-null when first
     * touched.
     */
    private val mShopCarGroupAdapter: ShopCarGroupAdapter by lazy { ShopCarGroupAdapter(mActivity!!,mShopCarGroupList,this) }
    private val mLoadingProgress: LoadingProgress by lazy { LoadingProgress(mActivity) }
    private val mDeleteConfirmDialog: SingleDeleteDialog by lazy { SingleDeleteDialog(mActivity!!) }                //删除商品确定
    /**
     * Typed as List but created as an ArrayList; the casts to ArrayList in showShopCarList and
     * deleteCarItemSuccess depend on this initializer.
     */
    private val mShopCarGroupList: List<ShopCarGroupBeaan> by lazy { arrayListOf<ShopCarGroupBeaan>() }
    /**
     * All ten builders get one comma-terminated entry per selected on-sale item, in the same item
     * order, so the n-th entry of each describes the same item.
     */
    private val goodsIdBuilder = StringBuilder()            //商品id
    private val specKeyBuilder= StringBuilder()              //规格
    private val amountBuilder= StringBuilder()               //商品数量
    private val topicIdBuilder= StringBuilder()             //商品所在活动id
    private val mClassBuilder = StringBuilder()
    private val mSkuIdBuilder = StringBuilder()
    private val mSellTypeBuilder = StringBuilder()
    private val mSellLabelBuilder = StringBuilder()
    private val mSellFromBuilder = StringBuilder()
    private val mSellParamsBuilder = StringBuilder()
    override fun getPresenter(): ShoppingCarPresenter {
        return ShoppingCarPresenter(mActivity as Activity,this)
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_shopping_car
    }

    override fun initView() {
        // A missing bundle or key falls back to 0.
        mIndex = arguments?.getInt("index")?:0
        // Sizes the spacer view to the system status bar height so the content starts below it.
        DensityUtil.setViewHeight(mViewStatusBar,StatusBarUtil.getStatusBarHeight(mActivity!!))
        initCarList()
        //返回首页
        mIvBack.visibility = if(mIndex == 0) View.GONE else View.VISIBLE
        // Only posts a close request; whoever subscribes to that action does the closing.
        mIvBack.setOnClickListener { BusUtil.post(EventBusModel("KEY_ACTION_CLOSE_SHOP_CAR", null)) }
    }

    /**
     * 初始化购物车列表信息
     */
    private fun initCarList(){
        mRvGoodsList.layoutManager = WrapLinearLayoutManager(mActivity!!)
        mRvGoodsList.setHasFixedSize(true)
        mRvGoodsList.setEmptyView(mLlEmptyPage)
        mRvGoodsList.adapter = mShopCarGroupAdapter
        // First load uses status 0, which clears the list and resets selection in showShopCarList.
        mIPresenter.getShopCarList(0)

        //下拉刷新
        mSrlFreshList.setOnRefreshListener {
            mIPresenter.getShopCarList(0)
        }
        mSrlFreshList.setOnLoadMoreListener {
            // Status 1 makes showShopCarList append the new page instead of replacing.
            mIPresenter.getShopCarList(1)
        }
        mShopCarGroupAdapter.setOnGroupClickListener(object : OnGroupClickListener {
            override fun onItemClick(isFlang: Boolean, view: View?, position: Int) {
                // Guards against a click reported with no valid adapter position.
                if(position == -1)
                    return
                mShopCarGroupList[position].ischeck = isFlang
                for (i in 0 until mShopCarGroupList[position].goods.size){

                    // Items whose isSale is not 1 can never be ticked by a group tick. For
                    // example, ticking a group whose items have isSale 1 and 0 gives ischeck true
                    // and false.
                    mShopCarGroupList[position].goods[i].ischeck = isFlang && 1 == mShopCarGroupList[position].goods[i].isSale
                }
                mShopCarGroupAdapter.notifyItemChanged(position)
                // Recalculates the selection strings and the price after every group toggle.
                showCommodityCalculation()
            }
        })
        mShopCarGroupAdapter.setOnItemMoneyCountClickListener(object : OnItemMoneyCountClickListener{
            override fun onItemClick(view: View, i: Int) {
                // Called when the adapter reports an item tick or amount change, so the totals
                // follow it.
                showCommodityCalculation()
            }
        })
        mCbCheckGoods.setOnClickListener {
            // Copies the select-all state to every group and every on-sale item; off-sale items
            // are always set to false.
            for (i in 0 until mShopCarGroupList.size)run {
                val beaan = mShopCarGroupList[i]
                beaan.ischeck = mCbCheckGoods.isChecked
                for(m in 0 until beaan.goods.size){
                    if(1 != beaan.goods[m].isSale){
                        beaan.goods[m].ischeck = false
                    }else{
                        beaan.goods[m].ischeck = mCbCheckGoods.isChecked
                    }
                }
            }
            mShopCarGroupAdapter.notifyItemRangeChanged(0,mShopCarGroupAdapter.itemCount)
            showCommodityCalculation()
            // Logs a click on the bottom bar's select-all with "ON" or "off" for the new state.
            bottomTrack(true, "all","",if(mCbCheckGoods.isChecked){
                "ON"
            }else{
                "off"
            })
        }

        //前往购买
        mTvGoBuy.setOnClickListener {
            MainActivity.startActivity(mActivity!!,1)

        }
        //去结算
        mTvOrder.setOnClickListener {
            // The builders are filled only by showCommodityCalculation and emptied by
            // refreshAllStatus. After a reload, or with nothing selected, checkout is blocked with
            // a toast.
            if(goodsIdBuilder.isEmpty() || specKeyBuilder.isEmpty() || amountBuilder.isEmpty()||topicIdBuilder.isEmpty()){
                ToastUtil.showToastShort(mActivity!!,getString(R.string.please_choose_goods))
            }else{
                // Every builder passes through StringUtil.cutEndWith before it leaves, the same as
                // in the price request, because each entry was appended with a trailing comma.
                OrderConfirmActivity.startActivity(
                    mActivity!!,
                    StringUtil.cutEndWith(goodsIdBuilder),
                    StringUtil.cutEndWith(specKeyBuilder),
                    StringUtil.cutEndWith(amountBuilder),
                    StringUtil.cutEndWith(topicIdBuilder),
                    StringUtil.cutEndWith(mClassBuilder),
                    skuids = StringUtil.cutEndWith(mSkuIdBuilder),
                    sellTypes = StringUtil.cutEndWith(mSellTypeBuilder),
                    sellLabels = StringUtil.cutEndWith(mSellLabelBuilder),
                    sellFroms = StringUtil.cutEndWith(mSellFromBuilder),
                    sellParams = StringUtil.cutEndWith(mSellParamsBuilder)
                )
                bottomTrack(true, "submit", "${Constant.APP_CLASS_NAME}OrderConfirmActivity")
            }
        }
    }

    //展示商品计算
    private fun showCommodityCalculation(){
        //计算商品的总价,商品总量
        //清空字符串缓存
        goodsIdBuilder.clear()
        // Clearing all ten builders first means the strings describe only the current selection,
        // never a mix with earlier runs.
        specKeyBuilder.clear()
        amountBuilder.clear()
        topicIdBuilder.clear()
        mClassBuilder.clear()
        mSkuIdBuilder.clear()
        mSellTypeBuilder.clear()
        mSellLabelBuilder.clear()
        mSellFromBuilder.clear()
        mSellParamsBuilder.clear()
        // Select-all starts ticked and is unticked by any on-sale item left unticked. If no item
        // is on sale, or the list is empty, it ends up ticked.
        mCbCheckGoods.isChecked = true
        for (i in 0 until mShopCarGroupList.size){
            for (j in 0 until mShopCarGroupList[i].goods.size){
                val itemShopBean = mShopCarGroupList[i].goods[j]
                //有效商品，并且选中状态
                if(1 == itemShopBean.isSale&&itemShopBean.ischeck){
                    goodsIdBuilder.append(itemShopBean.id).append(",")
                    specKeyBuilder.append(itemShopBean.specKey).append(",")
                    amountBuilder.append(itemShopBean.amount).append(",")
                    topicIdBuilder.append(itemShopBean.topicId).append(",")
                    // The class entry uses realClass when it is non-empty, otherwise mClass, so
                    // every selected item adds exactly one class entry.
                    if(itemShopBean.realClass.isNullOrEmpty()){
                        mClassBuilder.append(itemShopBean.mClass)
                    }else{
                        mClassBuilder.append(itemShopBean.realClass)
                    }
                    mClassBuilder.append(",")
                    mSkuIdBuilder.append(itemShopBean.skuId).append(",")
                    mSellTypeBuilder.append(itemShopBean.sellType).append(",")
                    mSellLabelBuilder.append(itemShopBean.sellLabel).append(",")
                    mSellFromBuilder.append(itemShopBean.sellFrom).append(",")
                    mSellParamsBuilder.append(itemShopBean.sellParams).append(",")
                }
                //有效商品、非选中状态
                if(1 == itemShopBean.isSale&&!itemShopBean.ischeck){
                    mCbCheckGoods.isChecked=false
                }
            }
        }
        // The price request uses only the id, spec, amount and topic strings; the reply comes back
        // through showTotalPrice.
        mIPresenter.getCarGoodsPrice(
            StringUtil.cutEndWith(goodsIdBuilder),
            StringUtil.cutEndWith(specKeyBuilder),
            StringUtil.cutEndWith(amountBuilder),
            StringUtil.cutEndWith(topicIdBuilder))
    }


    //购物车列表
    override fun showShopCarList(data: ListPageBean<ShopCarGroupBeaan>, status: Int) {
        // Status 0 is a full refresh: it drops the old groups and resets selection, price and
        // builders before the new data is added.
        if( 0 == status){
            (mShopCarGroupList as ArrayList<ShopCarGroupBeaan>).clear()
            refreshAllStatus()
        }
        (mShopCarGroupList as ArrayList<ShopCarGroupBeaan>).addAll(data.data)
        // The whole data set is redrawn because both clearing and appending may have happened.
        mShopCarGroupAdapter.notifyDataSetChanged()
        if(mShopCarGroupList.isNotEmpty()){
            // Logs bottom bar exposures, not clicks, only when the cart has at least one group.
            bottomTrack(false, "all", "", "off")
            bottomTrack(false, "submit", "${Constant.APP_CLASS_NAME}OrderConfirmActivity", "")
        }
    }

    //购物车商品价格计算
    override fun showTotalPrice(data: GoodsTotalPriceBean) {
        // Both values are formatted by ViewUtils.formatePrice into the pay total and the topic
        // reduction texts.
        mTvTotalPrice.text = getString(R.string.price_num,ViewUtils.formatePrice(data.payPrice))
        mTvPackageMailPrice.text= getString(R.string.reduce_price,ViewUtils.formatePrice(data.topicSubPrice))

    }

    override fun refreshOrDisLayout(status: Int) {
        // Status 0 ends the pull-to-refresh animation; any other value ends load-more.
        if(0 == status)
            mSrlFreshList.finishRefresh()
        else
            mSrlFreshList.finishLoadMore()
    }

    override fun loadNorMoreData() {
        // Stops further load-more requests once the presenter reports the last page.
        mSrlFreshList.finishLoadMoreWithNoMoreData()
    }

    /**
     * 订阅evenBus 回调
     * @param model eventBusModel
     */
    override fun onEventMainThread(model: EventBusModel) {
        when(model.eventBusAction){
            "KEY_ACTION_ADD_CAR_GOODS_AMOUNT", "KEY_ACTION_REDUCE_CAR_GOODS_AMOUNT"->{
                val itemBean = model.eventBusObject as ShopCarGoodsAmountBean
                // Add and reduce are both sent as the cart id plus the new number. The local list
                // is not edited here.
                mIPresenter.alterCarAmount(itemBean.cartId,itemBean.num)
            }
            "KEY_ON_MENU_DELETE_STATUS"->{
                val mShopCarItemBean = model.eventBusObject as ShopCarItemBean
                // Only logs an exposure of the delete menu. A topicId of 0 or less counts as a
                // product card keyed by id, otherwise an activity card keyed by topicId. Position
                // is 0-based, so item 0 is logged as 1.
                trackClickEvent(false, if(mShopCarItemBean.topicId <= 0) "product" else "activity",
                    if(mShopCarItemBean.topicId <= 0) mShopCarItemBean.id.toString() else mShopCarItemBean.topicId.toString(),
                    mShopCarItemBean.position + 1,mShopCarItemBean.id.toString(),"delete","")
            }
            "KEY_ACTION_LOGIN_SUCCESS","KEY_ACTION_PAY_SUCCESS"->{
                mIPresenter.getShopCarList(0)
            }
            "KEY_ACTION_ADD_GOODS_INTO_SHOP_CAR", "KEY_ACTION_DELETE_SHOP_CAR_SUCECSS"->{
                mIPresenter.getShopCarList(0)
            }
            "KEY_ACTION_DELETE_SHOP_CAR_ITEM"->{
                val mShopCarItemBean = model.eventBusObject as ShopCarItemBean

                // The confirm listener is replaced on each event, so confirming deletes the item
                // from the latest delete request.
                mDeleteConfirmDialog.showDialog()
                mDeleteConfirmDialog.setOnConfirmListener(object :SingleDeleteDialog.OnConfirmListener{
                    override fun onConfirmListener() {
                        mDeleteConfirmDialog.dissDialog()
                        mIPresenter.deleteCarItem(mShopCarItemBean.cartId)
                        trackClickEvent(true, if(mShopCarItemBean.topicId <= 0) "product" else "activity",
                            if(mShopCarItemBean.topicId <= 0) mShopCarItemBean.id.toString() else mShopCarItemBean.topicId.toString(),
                            mShopCarItemBean.position + 1,mShopCarItemBean.id.toString(),"delete","")
                    }
                })
                // The exposure is logged when the dialog appears, and the click is logged only
                // once the user confirms.
                trackClickEvent(false, if(mShopCarItemBean.topicId <= 0) "product" else "activity",
                    if(mShopCarItemBean.topicId <= 0) mShopCarItemBean.id.toString() else mShopCarItemBean.topicId.toString(),
                    mShopCarItemBean.position + 1,mShopCarItemBean.id.toString(),"delete","")

            }
            "KEY_ACTION_DELETE_MY_SHOP_CART"->{
                val mShopCarItemBean = model.eventBusObject as ShopCarItemBean
                // Deletes at once with no confirmation dialog, then logs it as a click.
                mIPresenter.deleteCarItem(mShopCarItemBean.cartId)
                trackClickEvent(true, if(mShopCarItemBean.topicId <= 0) "product" else "activity",
                    if(mShopCarItemBean.topicId <= 0) mShopCarItemBean.id.toString() else mShopCarItemBean.topicId.toString(),
                    mShopCarItemBean.position + 1,mShopCarItemBean.id.toString(),"delete","")
            }
            "KEY_ACTION_REFRESH_SHOP_CAR"->{
                // Closes any open delete dialog before reloading, so it doesn't stay over the new
                // list.
                mDeleteConfirmDialog.dissDialog()
                mIPresenter.getShopCarList(0)
            }
            "KEY_ACTION_PAY_FAIL"->{
                // A failed payment reloads the cart in the same way as success does.
                mIPresenter.getShopCarList(0)
            }
        }
    }

    //移除当前宝贝成功
    override fun deleteCarItemSuccess(cartId:Int) {
        // Removes the item with the matching cartId from local data without a reload, and drops
        // any group left empty.
        for (i in 0 until mShopCarGroupList.size){
            //已移除空分组后列表会变短
            if(i >= mShopCarGroupList.size)
                break
            val itemGroup = mShopCarGroupList[i]
            // A null goods list counts as 0 items. The loop breaks right after the first match is
            // removed, so it never reads past the shortened list.
            for(j in 0 until (itemGroup.goods?.size?:0)){
                val mShopCarItemBean = itemGroup.goods[j]
                if(mShopCarItemBean.cartId == cartId){
                    itemGroup.goods.remove(mShopCarItemBean)
                    break
                }
            }
            //如果为空
            if(itemGroup.goods.isEmpty()){
                (mShopCarGroupList as ArrayList<ShopCarGroupBeaan>).remove(itemGroup)
                // The group was removed from the list just before, so the adapter is told about
                // removal at the same index.
                mShopCarGroupAdapter.notifyItemRemoved(i)
            }else
                mShopCarGroupAdapter.notifyItemChanged(i)
        }
        if(mShopCarGroupList.isEmpty()){
            // Shows the empty page directly once the last group is gone.
            mLlEmptyPage.visibility = View.VISIBLE
        }
        // The success event is also handled in onEventMainThread here by a full reload with status
        // 0.
        BusUtil.post(EventBusModel("KEY_ACTION_DELETE_SHOP_CAR_SUCECSS", null))
    }


    /**
     * 购物车页曝光埋点
     */
    private fun homeExposure() {
        // Sends a page-view event with the user id and is_new as 1 or 0.
        UmengEventUtil.eventParam(mActivity!!, "view_cart_page", mapOf(
            Pair("user_id", UserUtil.getUserId()),
            Pair("is_new", if (UserUtil.getUser().isNew) 1 else 0)
        ))
    }

    private fun bottomTrack(isClick: Boolean, materType: String, link:String, mateAttr: String = ""){
        // Bottom bar events have no card id or item id and use position -1.
        trackClickEvent(isClick, "bottom_bar", "", -1, "", materType, link, mateAttr)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Logs a page view each time the fragment is shown again, as well as on every resume.
        if(!hidden) {
        homeExposure()
        }
    }

    override fun onResume() {
        super.onResume()
        homeExposure()
    }

    override fun getAllClassName(): String {
        return "ShoppingCarFragment"
    }

    /**
     * 重置全选、价格及已选商品信息
     */
    private fun refreshAllStatus(){
        // Needed because a full reload discards the goods the builders and price were computed
        // from. The price texts show "0".
        mCbCheckGoods.isChecked = false
        mTvTotalPrice.text = getString(R.string.price_num,"0")
        mTvPackageMailPrice.text= getString(R.string.reduce_price,"0")
        goodsIdBuilder.clear()
        specKeyBuilder.clear()
        amountBuilder.clear()
        topicIdBuilder.clear()
        mClassBuilder.clear()
        mSkuIdBuilder.clear()
        mSellTypeBuilder.clear()
        mSellLabelBuilder.clear()
        mSellFromBuilder.clear()
        mSellParamsBuilder.clear()
    }

    override fun showOrDisLoading(isShow: Boolean) {
        // Shows or hides the shared loading view through the base class.
        setLoadingView(isShow,mLoadingProgress)
    }

    fun trackClickEvent(isClick: Boolean, cardType: String, cardId:String, cardPosition: Int,
                        materId: String, materType: String, link: String , mateAttr: String = "") {
        // Every event of this screen is sent under the "shopcar" page name. Unused slots are
        // passed as empty strings or -1.
        trackViewAndClickEvent(isClick, "shopcar", "", "", "", cardId, cardType, cardPosition, materId, materType, -1, link, "", mateAttr)
    }
    override fun getScreenUrl(): String {
        return "shopcar"
    }
    companion object {
        /**
         * The index is stored in arguments and read back in initView to decide whether the back
         * arrow shows.
         */
        fun getInstance(index:Int):ShoppingCarFragment{
            val fragment = ShoppingCarFragment()
            val bundle = Bundle()
            bundle.putInt("index",index)
            fragment.arguments = bundle
            return fragment
        }
    }
}
