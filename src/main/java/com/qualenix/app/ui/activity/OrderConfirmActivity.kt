/*
 * Runs the order confirmation screen: it reads the goods, spec, amount and sale parameters from
 * the launching Intent, asks the presenter for the order goods and the default address, and shows
 * them in a list with an address header and a coupon/payment footer. The presenter callbacks form
 * a chain: showOrderConfirmInfo stores the order, rebuilds the comma-joined submit fields and
 * requests coupons; showActiveData picks a coupon and calls computePrice; computePrice shows the
 * total and requests payment types, which getPayTypeSuccess lists. Address and coupon choices made
 * on other screens come back through onEventMainThread and rerun the coupon-text and price steps.
 * The pay button sends createOrder with the address, the floored pay price and the joined fields,
 * and payment results send the user to the main and order-center screens.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.reyun.tracking.sdk.Tracking
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.CouponBean
import com.qualenix.app.bean.NewPayTypeBean
import com.qualenix.app.bean.OrderConfirmDetailBean
import com.qualenix.app.bean.TopoicInfoParamBean
import com.qualenix.app.bean.UserAddressBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.OrderConfirmPresenter
import com.qualenix.app.ui.adapter.OrderConfirmGroupAdapter
import com.qualenix.app.ui.adapter.PayTypeAdapter
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.ViewUtils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.OrderConfirmView
import com.qualenix.app.widget.RefreshConstantSet
import com.qualenix.app.widget.loading.LoadingProgress

class OrderConfirmActivity : BaseActivity<OrderConfirmPresenter>(), OrderConfirmView {

    companion object {
        /**
         * Packs every argument into an extra under the key onCreate reads back; goodsIds is stored
         * under "goodsId". The nullable sell fields may go in as null, stay null after onCreate,
         * and are turned into "" only when the order is submitted.
         */
        fun startActivity(
            activity: Activity,
            goodsIds: String,
            specKeys: String,
            amount: String,
            topicIds: String,
            mclass: String,
            shopId: Int = 0,
            skuids: String?,
            sellTypes: String?,
            sellLabels: String?,
            sellFroms: String?,
            sellParams: String?,
            hbFqNum: Int = 0,
            pageResource: Int = 0
        ) {
            val intent = Intent(activity, OrderConfirmActivity::class.java)
            intent.putExtra("goodsId", goodsIds)
            intent.putExtra("specKeys", specKeys)
            intent.putExtra("amount", amount)
            intent.putExtra("mclass", mclass)
            intent.putExtra("topicIds", topicIds)
            intent.putExtra("shopId", shopId)
            intent.putExtra("skuids", skuids)
            intent.putExtra("sellTypes", sellTypes)
            intent.putExtra("sellLabels", sellLabels)
            intent.putExtra("sellFroms", sellFroms)
            intent.putExtra("sellParams", sellParams)
            intent.putExtra("pageResource", pageResource)
            intent.putExtra("hbFqNum", hbFqNum)
            activity.startActivity(intent)
        }
    }

    private var mGoodsID: String = ""
    private var mSpecKeys: String = ""
    private var mTopicIds: String = ""
    private var mAmounts: String = ""
    private var mMClass: String = ""
    private var mShopId = 0
    private var mUserAddressBean: UserAddressBean? = null

    private var mOrderConfirmDetailBean: OrderConfirmDetailBean? = null

    private var mChooseCoupon: CouponBean? = null
    private var mChooseCouponAmount = 0.0
    private var mIsChooseNoUse = false

    /**
     * Replaced by whichever payment entry arrives checked or is tapped; payment_type 1 is tracked
     * as "wx" and any other value as "alipay".
     */
    private var mPayType = 1 //默认微信支付
    private var mPayName = ""

    private var mSkuids: String? = null
    private var mSellTypes: String? = null
    private var mSellLabels: String? = null
    private var mSellFroms: String? = null
    private var mSellParams: String? = null
    private var mHbFqNum: Int = 0//花呗分期数
    private var mPageSource=0

    override fun getScreenUrl(): String? =
        "submit_order"

    /**
     * Floor for the pay price after a coupon is taken off; onCreate resets it from the amount
     * list.
     */
    private var mLowPrice = 0.01//默认最低值

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.order_confirm))
        mGoodsID = intent.getStringExtra("goodsId") ?: ""
        mSpecKeys = intent.getStringExtra("specKeys") ?: ""
        mTopicIds = intent.getStringExtra("topicIds") ?: ""
        mAmounts = intent.getStringExtra("amount") ?: ""
        mMClass = intent.getStringExtra("mclass") ?: ""
        mShopId = intent.getIntExtra("shopId", 0)
        mSkuids = intent.getStringExtra("skuids")
        mSellTypes = intent.getStringExtra("sellTypes")
        mSellLabels = intent.getStringExtra("sellLabels")
        mSellFroms = intent.getStringExtra("sellFroms")
        mSellParams = intent.getStringExtra("sellParams")
        mHbFqNum = intent.getIntExtra("hbFqNum", 0)
        mPageSource = intent.getIntExtra("pageResource", 0)

        // One cent per comma-separated amount entry, e.g. "1,2,3" gives 0.03; computePrice and the
        // createOrder call never let the coupon-reduced price drop below this.
        mLowPrice = if (mAmounts.isNotEmpty()) {
            0.01 * mAmounts.split(",").size
        } else {
            0.01
        }//默认最低值
        // The header and footer are added to the adapter before it is attached to the list, and
        // the first access to the lazy adapter creates it with the still-empty goods list.
        findViewById<RecyclerView>(R.id.mRvCommonList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.mRvCommonList).setHasFixedSize(true)
        initHeaderFooter()
        mOrderConfirmGroupAdapter.addHeader(mHeader)
        mOrderConfirmGroupAdapter.addFooter(mFooter)
        findViewById<RecyclerView>(R.id.mRvCommonList).adapter = mOrderConfirmGroupAdapter
        RefreshConstantSet.setSpace(findViewById<RecyclerView>(R.id.mRvCommonList), 10, 15, 10, 0, false)
        // Only pull-to-refresh is used here, so refreshOrDisLayout is expected to be called with
        // status 0.
        findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).setEnableLoadMore(false)

        // The first load and every pull-to-refresh send the same pair of requests.
        refreshConfirmData()
        findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).setOnRefreshListener {
            refreshConfirmData()
        }

    }


    /**
     * The goods and address requests are independent; their results arrive separately through
     * showOrderConfirmInfo and showDefaaultAddress, and only the goods result goes on to coupons,
     * price and payment types.
     */
    private fun refreshConfirmData() {
        mIPresenter.getOrderGoods(mGoodsID, mSpecKeys, mAmounts, mTopicIds, 0)
        mIPresenter.getUserAddress()
        EvtLog.e(TAG,"bug排查   "+mGoodsID)
    }

    /**页头和尾头*/
    private val mHeader: View by lazy { View.inflate(this, R.layout.view_order_confirm_header, null) }
    private val mFooter: View by lazy { View.inflate(this, R.layout.view_order_confirm_footer, null) }


    /**订单商品数据相关*/
    private var mOrderGropList: List<OrderConfirmDetailBean.OrderGoodsBean> = ArrayList()//外层详情列表
    /**
     * mOrderGropList is later reassigned rather than changed in place, so each new list has to be
     * handed over through setDataList.
     */
    private val mOrderConfirmGroupAdapter: OrderConfirmGroupAdapter by lazy { OrderConfirmGroupAdapter(this, mOrderGropList) }


    /**优惠券的数据**/
    private var mCouponList: List<CouponBean> = ArrayList()

    /**
     * Must run before the header and footer are shown. It wires the address picker, the payment
     * list, the coupon picker and the pay button, and the choices made on those screens come back
     * as bus events.
     */
    private fun initHeaderFooter() {
        DensityUtil.setViewWidth(mHeader.findViewById<TextView>(R.id.mTvReciveAddress), DensityUtil.screenW)
        DensityUtil.setViewWidth(mFooter.findViewById<TextView>(R.id.mTvSendType), DensityUtil.screenW)
        mHeader.setOnClickListener {
            MyAddressActivity.startActivity(this@OrderConfirmActivity, 1)
            trackClickEvent(
                isClick = true,
                cardType = "address",
                materId = mUserAddressBean?.id.toString(),
                materType = "address",
                link = Constant.APP_CLASS_NAME + "MyAddressActivity"
            )
        }
        mFooter.findViewById<RecyclerView>(R.id.mRvPayType)
            .layoutManager = LinearLayoutManager(this)
        mFooter.findViewById<RecyclerView>(R.id.mRvPayType).adapter = mPayTypeAdapter
        mPayTypeAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // A negative position is ignored, so none of the payment state changes.
                if (position < 0) return
                // Works like a radio group: only the tapped entry stays checked, and its type and
                // name become the values sent with the order. All other entries are cleared.
                for (i in 0 until mPaytypeList.size) {
                    if (i == position) {
                        mPaytypeList[position].checked = true
                        mPayType = mPaytypeList[position].payment_type
                        mPayName = mPaytypeList[position].payment_name
                    } else {
                        mPaytypeList[i].checked = false
                    }
                }
                findViewById<TextView>(R.id.mTvPay).text = mPaytypeList[position].button_text
                mPayTypeAdapter.notifyDataSetChanged()

                // For the installment entry, logs the toggle with the adapter's current period and
                // its free/charge flag. When the entry is checked, it also logs one exposure for
                // each period in its extra list.
                if ("花呗分期" == mPayTypeAdapter.getData(position)?.payment_name) {
                    trackClickEvent(
                        true,
                        "method",
                        mPayTypeAdapter.chooseHuabeiStaging?.period.toString(),
                        "instalments",
                        "",
                        if (mPayTypeAdapter.getData(position)?.checked == true) "ON" else "off",
                        if (mPayTypeAdapter.chooseHuabeiStaging == null) "" else if (mPayTypeAdapter.chooseHuabeiStaging?.isFree == 1) "free" else "charge"

                    )

                    mPayTypeAdapter.getData(position)?.let {
                        if (it.checked)
                            it.extra.forEach { bean ->
                                trackClickEvent(
                                    false,
                                    "method",
                                    bean.period.toString(),
                                    "chose_ins",
                                    "",
                                    if (bean.isCheck) "ON" else "off",
                                    if (bean.isFree == 1) "free" else "charge"
                                )
                            }
                    }

                } else {

                    var type = if (mPayTypeAdapter.getData(position)?.payment_type == 1) "wx" else "alipay"
                    trackClickEvent(
                        true,
                        "method",
                        "",
                        type,
                        "",
                        if (mPayTypeAdapter.getData(position)?.checked == true) "ON" else "off"
                    )
                }
            }
        })
        // Hands the picker the current coupon list, the current choice and the no-use flag; the
        // picker's result comes back as a KEY_ACTION_CHOOSE_COUPONE_GO_USE or
        // KEY_ACTION_NO_CHOOSE_COUPONE_USE event.
        mFooter.findViewById<TextView>(R.id.mTvCoupon).setOnClickListener {
            ChooseCouponListActivity.startActivity(
                this@OrderConfirmActivity,
                mCouponList,
                mChooseCoupon,
                mIsChooseNoUse
            )
            trackClickEvent(
                isClick = true,
                cardType = "coupon",
                materId = mChooseCoupon?.id.toString(),
                materType = "coupon",
                link = Constant.APP_CLASS_NAME + "ChooseCouponListActivity"
            )
        }
        findViewById<TextView>(R.id.mTvPay).setOnClickListener {
            EvtLog.e(TAG,"bug排查1   "+mGoodsID)
            // Submitting is blocked until an address exists, either the default one or one picked
            // through the address events.
            if (mUserAddressBean == null) {
                ToastUtil.showToastShort(
                    this@OrderConfirmActivity,
                    getString(R.string.please_input_user_address)
                )
                return@setOnClickListener
            }
            // Uses the period now picked in the payment adapter, or falls back to the count passed
            // in at launch.
            mHbFqNum= mPayTypeAdapter.chooseHuabeiStaging?.period?:mHbFqNum
            // Without order data no order is created, but the submit click is still tracked below.
            if (mOrderConfirmDetailBean != null) {

                // The pay price is payPrice minus the coupon, floored at mLowPrice; e.g. payPrice
                // 30.0 with coupon 10.0 sends 20.0, while payPrice 5.0 with coupon 10.0 and
                // mLowPrice 0.01 sends 0.01. The four builders all end with a comma from
                // setOrderParam and go through StringUtil.cutEndWith. The installment count is
                // sent only when the selected payment is the installment option, and 0 otherwise.
                mIPresenter.createOrder(
                    mUserAddressBean!!.id,
                    mOrderConfirmDetailBean!!.total?.totalPrice ?: 0.0,
                    mChooseCoupon?.id ?: 0,
                    mChooseCoupon?.yhPrice?.toDouble() ?: 0.0,
                    if ((mOrderConfirmDetailBean!!.total?.payPrice ?: 0.0) - mChooseCouponAmount <= mLowPrice) mLowPrice else (mOrderConfirmDetailBean!!.total?.payPrice ?: 0.0) - mChooseCouponAmount,
                    StringUtil.cutEndWith(goodsIdsBuilder),
                    StringUtil.cutEndWith(stringKeyNameBuilder),
                    StringUtil.cutEndWith(stringPriceBuilder),
                    StringUtil.cutEndWith(amountsBuilder),
                    mFooter.findViewById<EditText>(R.id.mEdtRemark).text.toString().trim(),
                    mMClass,
                    Gson().toJson(mTopicInfoList),
                    mPayType,
                    mSkuids ?: "",
                    mSellTypes ?: "",
                    mSellLabels ?: "",
                    mSellFroms ?: "",
                    mSellParams ?: "",
                     if("花呗分期"== mPayName)mHbFqNum else 0
                )

            }
            trackClickEvent(
                isClick = true,
                cardType = "bottom_bar",
                materId = "",
                materType = "submit",
                link = "",
                mateName = findViewById<TextView>(R.id.mTvPay).text.toString()
            )

        }
        // Logs the submit-bar exposure once during setup, using whatever text the pay button has
        // at that moment.
        trackClickEvent(
            isClick = false,
            cardType = "bottom_bar",
            materId = "",
            materType = "submit",
            link = "",
            mateName = findViewById<TextView>(R.id.mTvPay).text.toString()
        )
    }

    /**支付方式的相关参数**/
    private var mPaytypeList: List<NewPayTypeBean> = ArrayList()
    /**
     * Created with the empty initial list; getPayTypeSuccess later replaces its data through
     * setDataList.
     */
    private val mPayTypeAdapter: PayTypeAdapter by lazy {
        PayTypeAdapter(
            this@OrderConfirmActivity,
            mPaytypeList
        )
    }

    /**
     *
     * 获取支付类型成功
     * */
    override fun getPayTypeSuccess(data: List<NewPayTypeBean>) {
        // If several entries come back checked, the last one sets mPayType, mPayName and the
        // button text. Every entry also logs an exposure: installment entries log like a tap does,
        // and the rest log as "wx" or "alipay".
        mPaytypeList = data
        mPayTypeAdapter.setDataList(mPaytypeList)
        data.forEach {
            if (it.checked) {
                mPayType = it.payment_type
                mPayName = it.payment_name
                findViewById<TextView>(R.id.mTvPay).text = it.button_text
            }
            if ("花呗分期" == it.payment_name) {

                trackClickEvent(
                    false,
                    "method",
                    mPayTypeAdapter.chooseHuabeiStaging?.period.toString(),
                    "instalments",
                    "",
                    if (it.checked) "ON" else "off",
                    if (mPayTypeAdapter.chooseHuabeiStaging == null) "" else if (mPayTypeAdapter.chooseHuabeiStaging?.isFree == 1) "free" else "charge"
                )

                // Period exposures are logged only when the installment entry itself arrives
                // checked.
                if (it.checked) {
                    it.extra.forEach { bean ->
                        trackClickEvent(
                            false,
                            "method",
                            bean.period.toString(),
                            "chose_ins",
                            "",
                            if (bean.isCheck) "ON" else "off",
                            if (bean.isFree == 1) "free" else "charge"
                        )
                    }
                }
            } else {

                var type = if (it.payment_type == 1) "wx" else "alipay"
                trackClickEvent(false, "method", "", type, "", if (it.checked) "ON" else "off")
            }
        }

    }

    /**
     *
     * 获取商品成功的信息
     * @param data 订单信息
     */
    override fun showOrderConfirmInfo(data: OrderConfirmDetailBean) {
        // Stores the order, rebuilds the submit fields from it, shows the goods groups, and then
        // asks for coupons using the order's total code (empty when total is null).
        mOrderConfirmDetailBean = data
        mOrderGropList = data.goods
        if (mOrderConfirmDetailBean != null) {
            setOrderParam()
        }

        mOrderConfirmGroupAdapter.setDataList(mOrderGropList)
        mIPresenter.getOrderCoupon(mGoodsID, mSpecKeys, mAmounts, mTopicIds, data.total?.code.orEmpty(),mPageSource)
        EvtLog.e(TAG,"bug排查   "+mGoodsID)
        val list=mGoodsID.split(",")
        // The low-price-day lookup runs only when mGoodsID holds a single id. The sell type
        // "cut_remind" sends 3 and every other type sends 2.
        if (list.size==1){ //列表商品大于1不去查低价天数
            mIPresenter.getLowPrice(list[0], if("cut_remind"== mSellTypes)3 else 2)
        }
    }


    /**
     * The submit fields below are rebuilt by setOrderParam each time an order result arrives, and
     * read when the pay button is pressed.
     */
    private val mTopicInfoList: MutableList<TopoicInfoParamBean> = ArrayList<TopoicInfoParamBean>()
    private val stringPriceBuilder = StringBuilder()
    private val stringKeyNameBuilder = StringBuilder()
    private val goodsIdsBuilder = StringBuilder()
    private val amountsBuilder = StringBuilder()

    /**
     * Clears all five collections, then walks each shop group and each goods item in it, so entry
     * i lines up across all of them. A group whose topicInfo.type is "SUB_NUM" gives each of its
     * goods state 1, and the rest get 0. For example, ids 7 and 9 build "7," and then "7,9,".
     */
    private fun setOrderParam() {
        mTopicInfoList.clear()
        stringPriceBuilder.delete(0, stringPriceBuilder.length)
        stringKeyNameBuilder.delete(0, stringKeyNameBuilder.length)
        goodsIdsBuilder.delete(0, goodsIdsBuilder.length)
        amountsBuilder.delete(0, amountsBuilder.length)
        for (shopGoods in mOrderConfirmDetailBean!!.goods) {
            val subNumState =
                if ("SUB_NUM" == shopGoods.topicInfo.type) 1 else 0
            for (goodsBean in shopGoods.goods) {
                mTopicInfoList.add(
                    TopoicInfoParamBean(
                        subNumState,
                        goodsBean.topicId,
                        goodsBean.id,
                        goodsBean.amount
                    )
                )
                stringPriceBuilder.append(goodsBean.price)
                stringPriceBuilder.append(",")
                stringKeyNameBuilder.append(goodsBean.specName)
                stringKeyNameBuilder.append(",")
                goodsIdsBuilder.append(goodsBean.id)
                goodsIdsBuilder.append(",")
                EvtLog.e(TAG,"bug排查11   "+ goodsIdsBuilder.toString())
                amountsBuilder.append(goodsBean.amount)
                amountsBuilder.append(",")
            }
        }
    }

    /**
     *
     * 获取最低价格天数成功
     * @param data 天数
     */
    override fun showLowPriceDay(data: Int) {
        // Passes the day count to the goods adapter.
        mOrderConfirmGroupAdapter.setLowPriceDay(data)
    }

    /**
     * 实付价格
     */
    private var mFinalTotalPrice = 0.01
    /**
     * With no coupon it shows payPrice, plus topicSubPrice as the discount when that is above 0.
     * With a coupon it shows payPrice minus the coupon, floored at mLowPrice, with topicSubPrice
     * plus the coupon as the discount; e.g. payPrice 50, topicSubPrice 5 and coupon 10 show 40
     * with 15 off.
     */
    private fun computePrice() {
        // With no order or no total the price text stays as it is, but payment types are still
        // requested below.
        if (mOrderConfirmDetailBean == null || mOrderConfirmDetailBean!!.total == null) {
        } else {
            //判断是否使用优惠券
            val orderTotalBean = mOrderConfirmDetailBean!!.total!!
            if (mChooseCouponAmount == 0.0) {

                if (orderTotalBean.topicSubPrice > 0) {
                    //不使用优惠券的总价格
                    mFinalTotalPrice = orderTotalBean.payPrice

                    //满减
                    findViewById<TextView>(R.id.mTvTotalPrice).text = getString(
                        R.string.price_num_coupon,
                        ViewUtils.formatePrice(mFinalTotalPrice),
                        ViewUtils.formatePrice(orderTotalBean.topicSubPrice)
                    )
                } else {
                    //不使用优惠券的总价格
                    mFinalTotalPrice = orderTotalBean.payPrice

                    findViewById<TextView>(R.id.mTvTotalPrice).text = getString(
                        R.string.price_num,
                        ViewUtils.formatePrice(mFinalTotalPrice)
                    )
                }
            } else {
                //使用优惠券
                mFinalTotalPrice =
                    if (orderTotalBean.payPrice - mChooseCouponAmount <= mLowPrice) mLowPrice else orderTotalBean.payPrice - mChooseCouponAmount
                findViewById<TextView>(R.id.mTvTotalPrice).text = getString(
                    R.string.price_num_coupon,
                    ViewUtils.formatePrice(mFinalTotalPrice),
                    ViewUtils.formatePrice((orderTotalBean.topicSubPrice + mChooseCouponAmount))
                )
            }

        }


        //获取支付方式
        if ((mOrderConfirmDetailBean?.total?.payPrice?:0.0) > 0) {
            mIPresenter.getPayType("", mFinalTotalPrice,mHbFqNum, mGoodsID)
            EvtLog.e(TAG,"bug排查   "+mGoodsID)
        } else {
            //拿到支付方式 0
            mIPresenter.getPayType("", 0.0,mHbFqNum, mGoodsID)
            EvtLog.e(TAG,"bug排查   "+mGoodsID)
        }

    }

    /**
     *
     * 获取默认地址成功
     * @param data 地址信息
     */
    override fun showDefaaultAddress(data: UserAddressBean?) {
        // The location icon is hidden first and shown again only when an address exists. The text
        // is name, tab, phone, then a new line with province, city, county and street.
        mUserAddressBean = data
        mHeader.findViewById<ImageView>(R.id.mivLocation).visibility = View.GONE
        if (data == null) {
            mHeader.findViewById<TextView>(R.id.mTvReciveAddress).text = ""
        } else {
            mHeader.findViewById<ImageView>(R.id.mivLocation).visibility = View.VISIBLE
            mHeader.findViewById<TextView>(R.id.mTvReciveAddress).text = data.name +
                    " \t " + data.tel + " \n" + data.province + " " + data.city + " " + data.county + " " + data.address
        }

        trackClickEvent(
            isClick = false,
            cardType = "address",
            materId = mUserAddressBean?.id.toString(),
            materType = "address",
            link = Constant.APP_CLASS_NAME + "MyAddressActivity"
        )
    }


    /**
     *
     *
     * 获取优惠券列表成功
     * @param data 优惠券列表
     */
    override fun showActiveData(data: List<CouponBean>) {
        // Only the first coupon is considered, and only when it is enabled. A sticky no-use choice
        // keeps the selection empty. Either way the price is recomputed at the end, which also
        // starts the payment-type request.
        mCouponList = data
        if (data.isNotEmpty() && data[0].enable) {
            mChooseCoupon = if (mIsChooseNoUse) null else data[0]
            // If the user earlier picked "no coupon", a reload selects no coupon
            // object. Its amount stays 0, so the text shows the no-use label.
            mChooseCouponAmount = if (mIsChooseNoUse) 0.0 else mChooseCoupon!!.yhPrice.toDouble()
            setCouponText(true)
            trackClickEvent(
                isClick = false,
                cardType = "coupon",
                materId = mChooseCoupon?.id.toString(),
                materType = "coupon",
                link = Constant.APP_CLASS_NAME + "ChooseCouponListActivity"
            )
        } else {
            //没有可选优惠券
            mChooseCouponAmount = 0.0
            setCouponText(false)
        }

        computePrice()
    }

    /**
     * When disabled, the coupon row shows the no-coupon text in grey and its click does nothing.
     * When enabled, the text is red: it shows the no-use label for a zero amount, the subsidy form
     * for coupons with isSubsidy 1, and "-¥" plus the amount for all others.
     */
    private fun setCouponText(isEnable: Boolean) {
        if (!isEnable) {
            mFooter.findViewById<TextView>(R.id.mTvCouponValue).text = getString(R.string.no_coupon)
            mFooter.findViewById<TextView>(R.id.mTvCouponValue).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_99_99_99
                )
            )
            mFooter.findViewById<TextView>(R.id.mTvCoupon).isEnabled = false
        } else {
            mFooter.findViewById<TextView>(R.id.mTvCouponValue).text =
                if (mChooseCouponAmount == 0.0) getString(R.string.no_use_coupon) else {
                    if ((mChooseCoupon != null && mChooseCoupon!!.isSubsidy == 1))
                        "平台补贴-" + ViewUtils.formatePrice(mChooseCouponAmount) + '元'
                    else
                        "-¥" + ViewUtils.formatePrice(mChooseCouponAmount)

                }
            mFooter.findViewById<TextView>(R.id.mTvCouponValue).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.color_dc_03_0b
                )
            )
            mFooter.findViewById<TextView>(R.id.mTvCoupon).isEnabled = true
        }
    }

    /**
     * 更改刷新或者加载状态
     * @param status //0 刷新 1 加载
     */
    override fun refreshOrDisLayout(status: Int) {
        if (status == 0) {
            findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).finishRefresh()
        } else {
            findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).finishLoadMore()
        }
    }

    /**
     * 全局消息
     * @param model
     */
    override fun onEventMainThread(model: EventBusModel) {

        // The address and coupon events cast eventBusObject directly, so the sender must post a
        // UserAddressBean or CouponBean for those actions.
        when (model.eventBusAction) {
            "KEY_ACTION_CHOOSE_ADDRESS_SUCCESS" -> {
                mUserAddressBean = model.eventBusObject as UserAddressBean
                showDefaaultAddress(mUserAddressBean)


            }
            "KEY_ACTION_CHOOSE_COUPONE_GO_USE" -> {
                // Choosing a coupon clears the no-use flag, so a later reload in showActiveData
                // picks the first coupon again.
                mIsChooseNoUse = false
                mChooseCoupon = model.eventBusObject as CouponBean
                mChooseCouponAmount = mChooseCoupon?.yhPrice?.toDouble() ?: 0.0
                setCouponText(true)
                computePrice()
                trackClickEvent(
                    isClick = false,
                    cardType = "coupon",
                    materId = mChooseCoupon?.id.toString(),
                    materType = "coupon",
                    link = Constant.APP_CLASS_NAME + "ChooseCouponListActivity"
                )
            }
            "KEY_ACTION_NO_CHOOSE_COUPONE_USE" -> {
                mChooseCoupon = null
                // The no-use flag stays set across reloads until a coupon is chosen again.
                mIsChooseNoUse = true
                mChooseCouponAmount = 0.0
                setCouponText(true)
                computePrice()
            }

            "KEY_ACTION_WX_PAY_REBACK_RESULT" -> paySuccess()
            "KEY_ACTION_WX_PAY_FAIL" -> payFail()
            "KEY_ACTION_ALTER_ADDRESS_SUCESS" -> {
                mUserAddressBean = model.eventBusObject as UserAddressBean
                showDefaaultAddress(mUserAddressBean)
            }

            "KEY_ACTION_DELETE_ADDRESS_SUCECSS" -> {
                // Deleting an address starts a full refresh through the refresh listener, which
                // also reloads the address.
                findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).autoRefresh()
            }
            else -> {
            }
        }
    }

    /**支付失败 */
    override fun payFail() {
        // The failure path and the success path open the same two screens, the main screen with 4
        // and the order center with 0; only the bus event that follows differs.
        MainActivity.startActivity(this@OrderConfirmActivity, 4)
        MyOrderCenterActivity.startActivity(this@OrderConfirmActivity, 0)
        BusUtil.post(EventBusModel("KEY_ACTION_PAY_FAIL", null))
    }

    /**支付成功 */
    override fun paySuccess() {
        // Sends a conversion event to the tracking SDK before navigating and posting the success
        // and home-subsidy refresh events.
        Tracking.setEvent("event_5")

        MainActivity.startActivity(this@OrderConfirmActivity, 4)
        MyOrderCenterActivity.startActivity(this@OrderConfirmActivity, 0)
        BusUtil.post(EventBusModel("KEY_ACTION_PAY_SUCCESS", null))
        BusUtil.post(EventBusModel("KEY_ACTION_REFRESH_HOME_SUBSIDY_DATA", null))
    }

    override fun onLeftBack() {
        finish()
    }

    /**
     * Fills in the fixed page type "submit_order", empty item and card ids, and -1 positions, so
     * callers supply only the card, material and link fields.
     */
    fun trackClickEvent(
        isClick: Boolean,
        cardType: String,
        materId: String,
        materType: String,
        link: String,
        mateAttr: String = "",
        mateName: String = ""
    ) {

        trackViewAndClickEvent(
            isClick = isClick,
            pageType = "submit_order",
            pageAttr = "",
            itemId = "",
            itemType = "",
            cardId = "",
            cardType = cardType,
            cardPosition = -1,
            mateId = materId,
            mateType = materType,
            matePosition = -1,
            mateLink = link,
            mateName = mateName,
            mateAttr = mateAttr
        )
    }

    /**
     * Shows or hides the lazily created loading dialog.
     */
    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    private val mLoadingProgress: LoadingProgress by lazy { LoadingProgress(this) }

    /**
     * Builds the presenter that sends its results back to this screen through the OrderConfirmView
     * callbacks.
     */
    override fun getPresenter(): OrderConfirmPresenter {
        return OrderConfirmPresenter(this, this)
    }

    override fun getAllClassName(): String {
        return "OrderConfirmActivity"
    }

    override fun getResourceId(): Int {
        return R.layout.activity_order_confirm
    }
}
