/*
 * Shows the detail page for one order, found by its serial number, and renders it into a header
 * view that sits above a two-column list of recommended goods. The presenter drives the page:
 * refreshNewData requests the order, showOrderDetail fills the header and sets up the bottom
 * buttons from orderState, and it then asks for recommendation page 0. Load-more asks for page 1,
 * which showRecommendList appends. Actions that change the order come back through
 * alterOrderInfoSuccess or deleteOrderInfoSuccess, which reload or close the page and post an
 * event-bus message. mOrderStatus is set during rendering and is attached to every analytics call.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.reyun.tracking.sdk.Tracking
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.GetRedPackBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.NewPayTypeBean
import com.qualenix.app.bean.OrderChildBean
import com.qualenix.app.bean.OrderDetailBean
import com.qualenix.app.bean.OrderDetailShopBean
import com.qualenix.app.bean.OrderLogisticsBean
import com.qualenix.app.bean.RecommendedBean
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnCountDownCallBackImp
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.OrderDetailPresenter
import com.qualenix.app.ui.adapter.OrderGoodsListAdapter
import com.qualenix.app.ui.adapter.PayTypeAdapter
import com.qualenix.app.ui.adapter.RecommendedListAdapter
import com.qualenix.app.utils.CountDownUtil
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.SystemUtil
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.ViewUtils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.viewImp.OrderDetailView
import com.qualenix.app.widget.dialog.DeleteConfirmDialog
import com.qualenix.app.widget.loading.LoadingProgress

import kotlinx.android.synthetic.main.activity_order_detail.*
import kotlinx.android.synthetic.main.view_order_detail_header.view.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements OrderDetailView so the presenter from getPresenter can push results back into this
 * page. The order fields are inflated from view_order_detail_header, and the bottom buttons come
 * from the activity layout.
 */
class OrderDetailActivity : BaseActivity<OrderDetailPresenter>(), OrderDetailView {

    /**
     * Read from the "orderSn" extra in onCreate. That happens before the lazy recommended adapter
     * is first touched, because the adapter captures this value when it is built.
     */
    var mOrderSn: String? = null
    /**
     * Tracking label for the rendered state: "cancel", "new", "paid", "received", "finished",
     * "commented", or "refund" once checkRefundStatus runs. It stays null until a branch sets it,
     * and it is sent with analytics events and handed to the recommended adapter.
     */
    var mOrderStatus: String? = null
    private val mLoadingProgress by lazy { LoadingProgress(this) }
    /**
     * Inflated once and added as the recommended adapter's header, so every order field lives in
     * this view and the recommended items sit one position after it.
     */
    private val mListDetailHeader by lazy { View.inflate(this, R.layout.view_order_detail_header, null) }
    /**
     * Built around the initial empty list. getPayTypeSuccess later replaces both mPaytypeList and
     * the adapter data with the same list, so the click handler indexes exactly the rows the
     * adapter shows.
     */
    private val mPayTypeAdapter by lazy { PayTypeAdapter(this, mPaytypeList) }
    private var mPaytypeList: List<NewPayTypeBean> = ArrayList()
    private val mRecommendGoodsDataList by lazy { ArrayList<RecommendedBean>() }
    /**
     * Lazy, so it keeps whatever mOrderSn held at first use; later changes to mOrderSn do not
     * reach it.
     */
    private val mRecommendedListAdapter by lazy { RecommendedListAdapter(this, mRecommendGoodsDataList, 3, mOrderSn) }
    private val mOrderGoodsListAdapter by lazy { OrderGoodsListAdapter(this, mOrderChildGoods) }
    private var mOrderDetailShopBean: OrderDetailShopBean? = null
    private var mOrderDetailBean: OrderDetailBean? = null
    /**
     * Payment type used by the go-pay button: 1 calls getWxPaySn and 2 calls getAliPaySn. If no
     * row is checked it keeps its previous value, so with nothing ever selected the button uses 1.
     */
    private var mPayType: Int = 1
    /**
     * Name of the last checked payment row. It is compared with the instalment name to decide
     * whether a period goes to getAliPaySn.
     */
    private var mPayName: String = ""

    /**
     * Shared delete confirmation. Its confirm listener is set again on each click, so it deletes
     * the order from the most recent rendering.
     */
    val mDeleteConfirmDialog by lazy { DeleteConfirmDialog(this, "删除订单后无法撤销，请确认") }
    /**
     * Goods of the rendered order. It is replaced on each showOrderDetail and also drives one
     * exposure event per goods id.
     */
    private var mOrderChildGoods: List<OrderChildBean> = ArrayList()
    /**
     * The header must be wired and added to the adapter before the first refreshNewData, because
     * the order callback writes into the header views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.order_detail))
        mOrderSn = intent.getStringExtra("orderSn")
        // Two columns, vertical, staggered heights for the recommended goods.
        mRvCommonList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        initHeaderData()
        mRvCommonList.setHasFixedSize(true)
        mRvCommonList.adapter = mRecommendedListAdapter
        mRecommendedListAdapter.addHeader(mListDetailHeader)
        refreshNewData()
        (mSrlFreshList as SmartRefreshLayout).setOnRefreshListener {
            refreshNewData()
        }
        (mSrlFreshList as SmartRefreshLayout).setOnLoadMoreListener {
            // Status 1 marks an append. showRecommendList keeps the existing items, and
            // refreshOrDisLayout ends the load-more spinner rather than the refresh one.
            mIPresenter.getRecommendGoods(1)
        }
    }


    /**
     * Wires the goods list, the payment-type list and the click listeners inside the header. It
     * runs once from onCreate.
     */
    private fun initHeaderData() {
        mListDetailHeader.mRvDetailGoodsList.layoutManager = LinearLayoutManager(this)
        mListDetailHeader.mRvDetailGoodsList.setHasFixedSize(true)
        mListDetailHeader.mRvDetailGoodsList.adapter = mOrderGoodsListAdapter

        setSearchBg(ContextCompat.getColor(this, R.color.color_ff_66_19), ContextCompat.getColor(this, R.color.color_de_1b_22))
        mListDetailHeader.mRvPayType.layoutManager = LinearLayoutManager(this)
        mListDetailHeader.mRvPayType.adapter = mPayTypeAdapter

        // Payment rows act as a single choice, and every tap also sends click events describing
        // the selection.
        mPayTypeAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // Checks only the tapped row and clears the rest. For example, tapping position 1
                // of three rows leaves [false, true, false].
                var size = mPaytypeList.size
                for (i in 0 until size) {
                    if (i == position) {
                        mPaytypeList[position].checked = true
                    } else {
                        mPaytypeList[i].checked = false
                    }
                }

                val bean = mPaytypeList[position]
                mPayTypeAdapter.notifyDataSetChanged()
                // For the instalment row, the event carries the period chosen in the adapter and
                // "free" or "charge" from its isFree flag (1 means "free"), or empty when nothing
                // is chosen. When the row ends up checked, one more event goes out per option in
                // bean.extra.
                if ("花呗分期" == bean.payment_name) {
                    trackClickEvent(true, "new", "", "", "method", "", mPayTypeAdapter.chooseHuabeiStaging?.period.toString()
                            ?: "", "instalments", "",
                            -1, pageType = "submit_order", mateAttr = if (bean.checked) "ON" else "off", mateName = if (mPayTypeAdapter.chooseHuabeiStaging == null) "" else if (mPayTypeAdapter.chooseHuabeiStaging!!.isFree == 1) "free" else "charge")
                    if (bean.checked) {
                        bean.extra.forEach {
                            trackClickEvent(true, "new", "", "", "method", "", it.period.toString(), "chose_ins", "",
                                    -1, pageType = "submit_order", mateAttr = if (it.isCheck) "ON" else "off", mateName = if (it.isFree == 1) "free" else "charge")
                        }
                    }
                } else {
                    // Every other row is tagged "wx" for payment_type 1 and "alipay" otherwise,
                    // with "ON" or "off" from its checked flag.
                    trackClickEvent(true, "new", "", "", "method", "", "",
                            if (bean.payment_type == 1) "wx" else "alipay", "", -1, pageType = "submit_order", mateAttr = if (bean.checked) "ON" else "off")
                }
            }
        })


        // The shop name and the icon both open the shop page; with no shop bean loaded, shop id 0
        // is sent.
        mListDetailHeader.mTvShopName.setOnClickListener {
            ShopDetailActivity.startActivity(this, mOrderDetailShopBean?.shopId ?: 0)
        }

        mListDetailHeader.mIvShopIcon.setOnClickListener {
            ShopDetailActivity.startActivity(this, mOrderDetailShopBean?.shopId ?: 0)
        }

        // The answer to this request arrives in getRedPaperSuccess.
        mListDetailHeader.mTvClickMe.setOnClickListener { mIPresenter.getRedPackStatus() }
    }

    /**
     * If the account is bound, opens a titled web page at the API base URL joined with data.url;
     * otherwise sends the user to WxLoginActivity.
     */
    override fun getRedPaperSuccess(data: GetRedPackBean) {
        if (data.hasBind) {
            WebWithTitleActivity.startActivity(this, ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + data.url)
        } else {
            WxLoginActivity.startActivity(this)
        }
    }

    /**
     * Paints mTvPromise with a left-to-right gradient running from startColor to endColor.
     */
    private fun setSearchBg(startColor: Int, endColor: Int) {
        val colors = intArrayOf(startColor, endColor)
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
        mListDetailHeader.mTvPromise.background = gradientDrawable
    }

    /**
     * Errors from the presenter are only logged under the "dev" tag; the user sees nothing.
     */
    override fun showErrMsg(errMsg: String?) {
        EvtLog.d("dev", errMsg ?: "")
    }

    /**
     * An isJumpIndex of -1 abandons the page: the main screen opens with 1 and this activity
     * finishes. Otherwise it fills the common fields, resets state-specific views, configures the
     * banner and bottom buttons per orderState, sends exposure events and reloads recommendations
     * from page 0.
     */
    override fun showOrderDetail(data: OrderDetailBean) {
        if (data.isJumpIndex != -1) {

            // Kept so contactCustom can read customer-service settings after rendering.
            mOrderDetailBean = data
            mOrderDetailShopBean = data.shop
            mListDetailHeader.mTvTheRecipient.text = getString(R.string.order_user_info, data.userInfo?.name, data.userInfo?.tel, data.userInfo?.address)
            // The icon and the name are each hidden when their value is null or empty. The
            // shop-row check after the state switch reads these visibilities.
            if (!(data.shop?.logoPic ?: "").isNullOrEmpty()) {
                mListDetailHeader.mIvShopIcon.visibility = View.VISIBLE
                GlideUtil.showNetImage(this, data.shop?.logoPic ?: "", mListDetailHeader.mIvShopIcon, isCirClePic = true)
            } else {
                mListDetailHeader.mIvShopIcon.visibility = View.GONE
            }
            if (!(data.shop?.shopName ?: "").isNullOrEmpty()) {
                mListDetailHeader.mTvShopName.visibility = View.VISIBLE
                mListDetailHeader.mTvShopName.text = data.shop?.shopName
            } else {
                mListDetailHeader.mTvShopName.visibility = View.GONE
            }

            // The header goods list is replaced in full on every load.
            mOrderChildGoods = data.goodsInfo
            mOrderGoodsListAdapter.setDataList(mOrderChildGoods)

            mListDetailHeader.mTvTotalPrice.text = getString(R.string.price_num, ViewUtils.formatePrice(data.priceInfo.totalPrice))
            mListDetailHeader.mTvSendPrice.text = getString(R.string.price_num, ViewUtils.formatePrice(data.priceInfo.sendPrice))
            mListDetailHeader.mTvRealPrice.text = getString(R.string.price_num, ViewUtils.formatePrice(data.priceInfo.payPrice))
            // The discount rows hide for zero or negative amounts. For example, a topicSubPrice of
            // 0 hides both label and value, while 5 shows them with the _price_num format.
            if (data.priceInfo.topicSubPrice <= 0) {
                mListDetailHeader.mTvSpecialPreferential.visibility = View.GONE
                mListDetailHeader.mTvSpecial.visibility = View.GONE
            } else {
                mListDetailHeader.mTvSpecialPreferential.visibility = View.VISIBLE
                mListDetailHeader.mTvSpecial.visibility = View.VISIBLE
                mListDetailHeader.mTvSpecialPreferential.text = getString(R.string._price_num, ViewUtils.formatePrice(data.priceInfo.topicSubPrice))
            }
            if (data.priceInfo.couponPrice <= 0) {
                mListDetailHeader.mTvCoupon.visibility = View.GONE
                mListDetailHeader.mTvCouponValue.visibility = View.GONE
            } else {
                mListDetailHeader.mTvCoupon.visibility = View.VISIBLE
                mListDetailHeader.mTvCouponValue.visibility = View.VISIBLE
                mListDetailHeader.mTvCouponValue.text = getString(R.string._price_num, ViewUtils.formatePrice(data.priceInfo.couponPrice))
            }

            mListDetailHeader.mTvOrderNum.text = getString(R.string.order_num, data.orderSn)
            // The listener captures this rendering's data, so after a refresh it copies the new
            // order number.
            mListDetailHeader.mTvCopyOrderNum.setOnClickListener {
                SystemUtil.setClipboard(this, data.orderSn)
                ToastUtil.showToastShort(this, getString(R.string.copy_success))
                trackClickEvent(true, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "order_info", "", "", "copy", "", -1)
            }
            mListDetailHeader.mTvOrderTime.text = getString(R.string.order_time, TimeUtils.date2String(data.orderInfo.addDate))
            // An empty note shows "无" instead of a blank.
            mListDetailHeader.mTvNoteInfo.text = getString(R.string.note_info, if (data.orderInfo.info.isEmpty()) "无" else data.orderInfo.info)
            // A canReceive of 1 reveals the red-pack button; any other value hides it.
            if (data.canReceive == 1) {
                mListDetailHeader.mTvClickMe.visibility = View.VISIBLE
            } else {
                mListDetailHeader.mTvClickMe.visibility = View.GONE
            }

            // Hides the state-specific views and shows the right button again before the switch,
            // so a reload after a state change does not leave views from the earlier state. Each
            // branch then turns on only what it needs.
            mListDetailHeader.mTvRefundStartTime.visibility = View.GONE
            mListDetailHeader.mTvRefundEndTime.visibility = View.GONE
            mListDetailHeader.mRvPayType.visibility = View.GONE
            mListDetailHeader.mTvRefund.visibility = View.GONE
            mListDetailHeader.mTvWaitOrderCancel.visibility = View.GONE
            mTvRemindDelivery.visibility = View.GONE
            mTvActionRight.visibility = View.VISIBLE

            when (data.orderState) {
                -1 -> {
                    // Cancelled order: the banner gets the close image, and the right button
                    // deletes the order after confirmation.
                    mOrderStatus = "cancel"
                    mListDetailHeader.mTvPromise.visibility = View.VISIBLE
                    mListDetailHeader.mTvPromise.text = data.header.title
                    mListDetailHeader.mIvPackImg.visibility = View.VISIBLE
                    mListDetailHeader.mIvPackImg.setImageResource(R.mipmap.icon_order_close)
                    mListDetailHeader.mLlClick.visibility = View.GONE
                    mTvActionRight.setBackgroundResource(R.drawable.shape_primary_border_bg)
                    mTvActionRight.setTextColor(ContextCompat.getColor(this, R.color.color_dc_03_0b))
                    mTvActionRight.text = getString(R.string.delete_order)
                    mTvActionRight.setOnClickListener {
                        mDeleteConfirmDialog.showDialog()
                        mDeleteConfirmDialog.setOnConfirmListener(object : DeleteConfirmDialog.OnConfirmListener {
                            override fun onConfirmListener() {
                                mIPresenter.deleteOrder(data.orderId.toString(), data.orderSn)
                            }
                        })
                    }
                    // false marks an exposure event for a button being shown; the click handlers
                    // pass true.
                    trackClickEvent(false, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.delete_order),
                            "operation", "", -1)
                }
                0 -> {
                    // Unpaid order: payment types are fetched into the list, a countdown appears
                    // when endTime is non-zero, the left button cancels and the right one pays.
                    mOrderStatus = "new"
                    mIPresenter.getPayType(mOrderSn ?: "")
                    mListDetailHeader.mRvPayType.visibility = View.VISIBLE

                    mListDetailHeader.mLlClick.visibility = View.GONE
                    if (0L != data.header.endTime) {
                        mListDetailHeader.mTvWaitOrderCancel.visibility = View.VISIBLE
                        // endTime is multiplied by 1000 before it is passed, so 1800 becomes
                        // 1800000. Each tick pads hour, minute and second to two digits (5 becomes
                        // "05", 12 stays "12") and drops the day count.
                        CountDownUtil.start(data.header.endTime * 1000, object : OnCountDownCallBackImp() {
                            override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
                                mListDetailHeader.mTvWaitOrderCancel.text = getString(R.string.order_cancel_time,
                                        if (hour < 10) "0" + hour else hour.toString(),
                                        if (minute < 10) "0" + minute else minute.toString(),
                                        if (second < 10) "0" + second else second.toString(),
                                        data.header.timeEndStr)
                            }
                        })
                    }
                    mTvRemindDelivery.visibility = View.VISIBLE
                    mTvRemindDelivery.text = getString(R.string.cancel_order)
                    mTvActionRight.text = getString(R.string.go_pay)
                    mTvActionRight.setBackgroundResource(R.drawable.shape_primary_border_bg)
                    mTvActionRight.setTextColor(ContextCompat.getColor(this, R.color.color_dc_03_0b))
                    mTvActionRight.setOnClickListener {
                        // Takes the first checked row. If none is checked, mPayType and mPayName
                        // keep their earlier values.
                        for (payTypeBean in mPaytypeList) {
                            if (payTypeBean.checked) {
                                mPayType = payTypeBean.payment_type
                                mPayName = payTypeBean.payment_name
                                break
                            }
                        }

                        // Values other than 1 and 2 start no payment, but the click is still
                        // tracked.
                        if (mPayType == 1) {
                            mIPresenter.getWxPaySn(data.orderSn)
                        } else if (mPayType == 2) {
                            // The instalment row passes the chosen period, or 0 when none is
                            // chosen; other rows paid through getAliPaySn pass 0.
                            mIPresenter.getAliPaySn(data.orderSn, if ("花呗分期" == mPayName) {
                                mPayTypeAdapter.chooseHuabeiStaging?.period ?: 0
                            } else {
                                0
                            })
                        }
                        // The attribute is "wx" for 1, "instalments" for 2 with the instalment
                        // name, and "alipay" for any other case.
                        trackClickEvent(true, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.go_pay),
                                "operation", "", -1, mateAttr = if (mPayType == 1) "wx" else if (mPayType == 2 && "花呗分期" == mPayName) "instalments" else "alipay")
                    }

                    mTvRemindDelivery.setOnClickListener {
                        // Type 1 takes the cancel path in confirmDelCancelOrder.
                        confirmDelCancelOrder(1, getString(R.string.confirm_cancel_order), data.orderId, data.orderSn)
                        trackClickEvent(true, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.cancel_order),
                                "operation", "", -1)
                    }
                    trackClickEvent(false, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.cancel_order),
                            "operation", "", -1)
                    // This exposure event reads mPayType and mPayName before any tap, so on the
                    // first render it reports the default 1 as "wx".
                    trackClickEvent(false, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.go_pay),
                            "operation", "", -1, mateAttr = if (mPayType == 1) "wx" else if (mPayType == 2 && "花呗分期" == mPayName) "instalments" else "alipay")

                }
                1 -> {
                    // Paid but not shipped: shows the pay time when payDate is non-zero, uses
                    // mTvRefundEndTime to show the paid amount, and offers a delivery reminder and
                    // customer service.
                    mOrderStatus = "paid"
                    mListDetailHeader.mTvPromise.text = data.header.title
                    mListDetailHeader.mTvPromise.visibility = View.VISIBLE
                    mListDetailHeader.mIvPackImg.visibility = View.VISIBLE


                    mListDetailHeader.mTvRefundEndTime.visibility = View.VISIBLE
                    if (0L != data.orderInfo.payDate) {
                        mListDetailHeader.mTvPayTime.visibility = View.VISIBLE
                        mListDetailHeader.mTvPayTime.text = getString(R.string.pay_time, TimeUtils.date2String(data.orderInfo.payDate))
                    } else {
                        mListDetailHeader.mTvPayTime.visibility = View.GONE
                    }
                    // checkRefundStatus may overwrite this text when thType is 2.
                    mListDetailHeader.mTvRefundEndTime.text = getString(R.string.pay_amount, data.priceInfo.payPrice.toString())

                    mTvRemindDelivery.visibility = View.VISIBLE
                    mTvRemindDelivery.text = getString(R.string.remind_the_delivery)
                    // Re-enabled on every render, so a reminder tapped earlier becomes tappable
                    // again after a reload. Its click only restyles the button and tracks; no
                    // presenter call is made.
                    mTvRemindDelivery.isEnabled = true
                    mTvRemindDelivery.setBackgroundResource(R.drawable.shape_gray_border_bg)
                    mTvRemindDelivery.setOnClickListener {
                        mTvRemindDelivery.isEnabled = false
                        mTvRemindDelivery.text = getString(R.string.have_delivery)
                        mTvRemindDelivery.setBackgroundResource(R.drawable.shape_dark_gray_round_bg)
                        trackClickEvent(true, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.remind_the_delivery),
                                "operation", "", -1)
                    }
                    mListDetailHeader.mIvPackImg.setImageResource(R.mipmap.icon_packge)
                    mTvActionRight.setBackgroundResource(R.drawable.shape_gray_border_bg)
                    mTvActionRight.setTextColor(ContextCompat.getColor(this, R.color.color_33_33_33))
                    mTvActionRight.text = getString(R.string.contact_custom)
                    mTvActionRight.setOnClickListener {
                        contactCustom()
                    }

                    // A thType of 2 lays the refund view over this state and replaces mOrderStatus
                    // with "refund".
                    if (2 == data.thType) {
                        checkRefundStatus(data)
                    }
                    trackClickEvent(false, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.remind_the_delivery),
                            "operation", "", -1)
                    trackClickEvent(false, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.contact_custom),
                            "operation", "", -1)
                }
                2 -> {
                    // Shipped: the latest logistics entry is fetched and shown, the left button
                    // reaches customer service, and the right one confirms receipt.
                    mOrderStatus = "received"
                    // The !! throws NullPointerException if the page was opened without an order
                    // number.
                    mIPresenter.getOrderLogistics(mOrderSn!!, data.orderId.toString())

                    mListDetailHeader.mTvPromise.visibility = View.VISIBLE
                    mListDetailHeader.mTvPromise.text = data.header.title
                    mListDetailHeader.mIvPackImg.visibility = View.VISIBLE
                    mListDetailHeader.mIvPackImg.setImageResource(R.mipmap.icon_has_sent_goods)


                    if (0L != data.header.endTime) {
                        mListDetailHeader.mTvPromiseTime.visibility = View.VISIBLE
                        CountDownUtil.start(data.header.endTime * 1000, object : OnCountDownCallBackImp() {
                            override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
                                // Days, hours, minutes and seconds are joined unpadded between
                                // timeBeginStr and timeEndStr.
                                mListDetailHeader.mTvPromiseTime.text = data.header.timeBeginStr + day + "天" + hour + "小时" + minute + "分" + second + "秒" + data.header.timeEndStr
                            }
                        })
                    }

                    mListDetailHeader.mClLogicInfo.visibility = View.VISIBLE
                    mTvRemindDelivery.visibility = View.VISIBLE
                    mTvRemindDelivery.setBackgroundResource(R.drawable.shape_gray_border_bg)
                    mTvRemindDelivery.setTextColor(ContextCompat.getColor(this, R.color.color_33_33_33))
                    mTvRemindDelivery.text = getString(R.string.contact_custom)
                    mTvRemindDelivery.setOnClickListener {
                        contactCustom()
                    }
                    mTvActionRight.setBackgroundResource(R.drawable.shape_primary_border_bg)
                    mTvActionRight.setTextColor(ContextCompat.getColor(this, R.color.color_dc_03_0b))
                    mTvActionRight.text = getString(R.string.confirm_get_goods)
                    mTvActionRight.setOnClickListener {
                        // Type 2 takes the "sh" path of confirmDelCancelOrder.
                        confirmDelCancelOrder(2, getString(R.string.confirm_get_order), data.orderId, data.orderSn)
                        trackClickEvent(true, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.confirm_get_goods),
                                "operation", "", -1)
                    }
                    if (2 == data.thType) {
                        checkRefundStatus(data)
                    }
                    trackClickEvent(false, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.contact_custom),
                            "operation", "", -1)
                    trackClickEvent(false, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.confirm_get_goods),
                            "operation", "", -1)
                }
                3 -> {
                    // Finished order: the confirm time is shown, and isComment decides between the
                    // comment button ("finished") and a hidden right button ("commented").
                    mIPresenter.getOrderLogistics(mOrderSn!!, data.orderId.toString())
                    mListDetailHeader.mClLogicInfo.visibility = View.VISIBLE
                    mListDetailHeader.mTvPromise.visibility = View.VISIBLE
                    mListDetailHeader.mTvPromise.text = data.header.title
                    mListDetailHeader.mIvPackImg.visibility = View.VISIBLE
                    mListDetailHeader.mIvPackImg.setImageResource(R.mipmap.icon_order_finish)

                    if (data.isComment == 0) {
                        mOrderStatus = "finished"
                        mTvActionRight.setBackgroundResource(R.drawable.shape_primary_border_bg)
                        mTvActionRight.setTextColor(ContextCompat.getColor(this, R.color.color_dc_03_0b))
                        mTvActionRight.text = getString(R.string.go_comment)
                        mTvActionRight.setOnClickListener {
                            CommentActivity.startActivity(this, data.orderSn)
                            trackClickEvent(true, mOrderStatus ?: "", "order_no", mOrderSn
                                    ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.go_comment),
                                    "operation", Constant.APP_CLASS_NAME + "CommentActivity", -1)
                        }
                        trackClickEvent(false, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "bottom_bar", mOrderSn ?: "", getString(R.string.go_comment),
                                "operation", Constant.APP_CLASS_NAME + "CommentActivity", -1)
                    } else {
                        mOrderStatus = "commented"
                        mTvActionRight.visibility = View.GONE
                    }
                    mListDetailHeader.mTvRefundStartTime.visibility = View.VISIBLE
                    mListDetailHeader.mTvRefundStartTime.text = getString(R.string.confirm_order_time, TimeUtils.date2String(data.orderInfo.confirmDate))

                    if (2 == data.thType) {
                        checkRefundStatus(data)
                    }
                }
                else -> {
                    // For any other orderState, only thType 2 renders a refund view. Otherwise
                    // only the common fields change, and mOrderStatus keeps its earlier value.
                    if (2 == data.thType) {
                        mListDetailHeader.mTvPromise.visibility = View.VISIBLE
                        mListDetailHeader.mTvPromise.text = data.header.title
                        mListDetailHeader.mIvPackImg.visibility = View.VISIBLE
                        mListDetailHeader.mIvPackImg.setImageResource(R.mipmap.icon_order_close)
                        checkRefundStatus(data)
                    }
                }
            }
            // The shop row shows when the icon, the name or the red-pack button is visible. This
            // runs after the switch, so it overrides any row visibility set inside a branch.
            if (mListDetailHeader.mIvShopIcon.visibility == View.GONE && mListDetailHeader.mTvShopName.visibility == View.GONE && mListDetailHeader.mTvClickMe.visibility == View.GONE) {
                mListDetailHeader.mLlClick.visibility = View.GONE
            } else {
                mListDetailHeader.mLlClick.visibility = View.VISIBLE
            }

            // Sends the screen view only once a branch has set mOrderStatus.
            trackDetailEvent()
            // One exposure event per goods line, so a goods id listed twice is reported twice.
            if (!mOrderChildGoods.isEmpty()) {
                val sb = StringBuilder()
                for (orderChildBean in mOrderChildGoods) {
                    sb.append(orderChildBean.goodsId).append(",")
                    trackClickEvent(false, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "product_list", "", orderChildBean.goodsId.toString(),
                            "product", "", -1)
                }
            }
            trackClickEvent(false, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "order_info", "", "", "copy", "", -1)

            // Page 0 tells showRecommendList to replace the list rather than append.
            mIPresenter.getRecommendGoods(0)
        } else {
            MainActivity.startActivity(this, 1)
            finish()
        }
    }

    /**
     * Stores and shows the rows, then sends one exposure event per row, shaped like the click
     * events. A checked instalment row adds one event per option.
     */
    override fun getPayTypeSuccess(data: List<NewPayTypeBean>) {
        mPaytypeList = data
        mPayTypeAdapter.setDataList(mPaytypeList)

        mPaytypeList.forEach {
            if ("花呗分期" == it.payment_name) {
                trackClickEvent(false, "new", "", "", "method", "", mPayTypeAdapter.chooseHuabeiStaging?.period.toString()
                        ?: "", "instalments", "",
                        -1, pageType = "submit_order", mateAttr = if (it.checked) "ON" else "off", mateName = if (mPayTypeAdapter.chooseHuabeiStaging == null) "" else if (mPayTypeAdapter.chooseHuabeiStaging!!.isFree == 1) "free" else "charge")

                if (it.checked) {
                    it.extra.forEach {
                        trackClickEvent(false, "new", "", "", "method", "", it.period
                                .toString(), "chose_ins", "",
                                -1, pageType = "submit_order", mateAttr = if (it.isCheck) "ON" else "off", mateName = if (it.isFree == 1) "free" else "charge")
                    }
                }
            } else {
                trackClickEvent(false, "new", "", "", "method", "", "",
                        if (it.payment_type == 1) "wx" else "alipay", "", -1, pageType = "submit_order", mateAttr = if (it.checked) "ON" else "off")
            }

        }
    }

    /**
     * Uses a fresh dialog carrying msgTip, separate from mDeleteConfirmDialog. Success returns
     * through alterOrderInfoSuccess.
     */
    private fun confirmDelCancelOrder(type: Int, msgTip: String, orderId: Int, orderSn: String) {
        val mDeleteConfirmDialog = DeleteConfirmDialog(this, msgTip)
        mDeleteConfirmDialog.showDialog()
        mDeleteConfirmDialog.setOnConfirmListener(object : DeleteConfirmDialog.OnConfirmListener {
            override fun onConfirmListener() {
                // type 1 cancels the order, any other type confirms receipt
                if (type == 1) {
                    mIPresenter.cancelOrder("cancel", orderId.toString())
                } else {
                    mIPresenter.cancelOrder("sh", orderId.toString())
                }
            }
        })
    }

    /**
     * With a loaded order whose customerConfig has a non-empty groupId, its settings go to
     * CustomActivity. The ids are parsed with toLong, which throws NumberFormatException on
     * non-numeric text, and a null faqGroupId takes the fixed fallback. Without that config, zero
     * ids and empty texts are sent. With no order loaded nothing opens, but the click is still
     * tracked.
     */
    private fun contactCustom() {
        if (mOrderDetailBean != null) {
            if (mOrderDetailBean!!.customerConfig != null && !TextUtils.isEmpty(mOrderDetailBean
                            ?.customerConfig?.groupId)) {
                CustomActivity.startActivity(this,
                        mOrderDetailBean!!.customerConfig.groupId?.toLong() ?: 398069347,
                        mOrderDetailBean!!.customerConfig.faqGroupId?.toLong() ?: 2889602,
                        mOrderDetailBean!!.customerConfig.robotWelcomeMsgId, null, false,
                        mOrderDetailBean!!.supplierCsId, mOrderDetailBean!!.avatarUrl,
                        mOrderDetailBean!!.customerConfig.title, mOrderDetailBean!!.customerConfig.waitPageSrc,
                        mOrderDetailBean!!.customerConfig.waitPageText, mOrderDetailBean!!.customerConfig
                        .waitPageTextState)
            } else {
                CustomActivity
                        .startActivity(this, 0L, 0L, "", null, false, mOrderDetailBean?.supplierCsId, mOrderDetailBean?.avatarUrl, "", null, null, null)
            }
        }
        trackClickEvent(true, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "bottom_bar", mOrderSn
                ?: "", getString(R.string.contact_custom),
                "operation", Constant.APP_CLASS_NAME + "CustomActivity", -1)
    }

    /**
     * Refund view for thType 2: sets "refund" and shows the refund label and its start time. When
     * thState is 1, the buttons and texts switch to the completed-refund layout, and the end time
     * is shown unless finishRefundDate is 0.
     */
    private fun checkRefundStatus(data: OrderDetailBean) {
        mOrderStatus = "refund"
        mListDetailHeader.mTvRefund.visibility = View.VISIBLE
        mListDetailHeader.mTvRefund.text = getString(R.string.a_refund_of)
        mListDetailHeader.mTvRefundStartTime.visibility = View.VISIBLE
        // The !! requires orderInfo and beginRefundDate to be non-null.
        mListDetailHeader.mTvRefundStartTime.text = getString(R.string.refund_start_time, TimeUtils.date2String(data.orderInfo?.beginRefundDate!!))
        if (1 == data.thState) {
            mTvActionRight.visibility = View.GONE
            mTvRemindDelivery.visibility = View.VISIBLE
            mTvRemindDelivery.setBackgroundResource(R.drawable.shape_gray_border_bg)
            mTvRemindDelivery.setTextColor(ContextCompat.getColor(this, R.color.color_33_33_33))
            mTvRemindDelivery.text = getString(R.string.contact_custom)
            mTvRemindDelivery.setOnClickListener {
                contactCustom()
            }
            mListDetailHeader.mIvPackImg.setImageResource(R.mipmap.icon_order_close)
            mListDetailHeader.mTvRefund.text = getString(R.string.have_a_refund)

            if (data.orderInfo != null && 0L == data.orderInfo.finishRefundDate) {
                mListDetailHeader.mTvRefundEndTime.visibility = View.GONE
            } else {
                mListDetailHeader.mTvRefundEndTime.visibility = View.VISIBLE
                mListDetailHeader.mTvRefundEndTime.text = getString(R.string.refund_end_time, TimeUtils.date2String(data.orderInfo?.finishRefundDate!!))
            }

            mTvActionRight.setBackgroundResource(R.drawable.shape_gray_border_bg)
            mTvActionRight.setTextColor(ContextCompat.getColor(this, R.color.color_33_33_33))
            mTvActionRight.text = getString(R.string.delete_order)
            mTvActionRight.setOnClickListener {
                mDeleteConfirmDialog.showDialog()
                mDeleteConfirmDialog.setOnConfirmListener(object : DeleteConfirmDialog.OnConfirmListener {
                    override fun onConfirmListener() {
                        mIPresenter.deleteOrder(data.orderId.toString(), data.orderSn)
                    }
                })
            }
        }

        // The refund label opens RefundDetailActivity for this order in every thState.
        mListDetailHeader.mTvRefund.setOnClickListener {
            RefundDetailActivity.startActivity(this, data.orderId.toString())
            trackClickEvent(true, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "bottom_bar", mOrderSn
                    ?: "", getString(R.string.refund_detail),
                    "operation", Constant.APP_CLASS_NAME + "RefundDetailActivity", -1)
        }
        trackClickEvent(false, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "bottom_bar", mOrderSn
                ?: "", getString(R.string.refund_detail),
                "operation", Constant.APP_CLASS_NAME + "RefundDetailActivity", -1)
        trackClickEvent(false, mOrderStatus ?: "", "order_no", mOrderSn ?: "", "bottom_bar", mOrderSn
                ?: "", getString(R.string.delete_order),
                "operation", "", -1)
    }

    /**
     * Shows the text and time of the latest logistics record. Tapping the block opens
     * LogisticsActivity with the order id and 0.
     */
    override fun showOrderLogistics(data: OrderLogisticsBean, orderId: String) {
        mListDetailHeader.mClLogicInfo.visibility = View.VISIBLE
        mListDetailHeader.mTvLogicStatus.text = data.context
        mListDetailHeader.mTvLogicTime.text = data.time
        mListDetailHeader.mClLogicInfo.setOnClickListener {
            LogisticsActivity.startActivity(this, orderId, 0)
        }
    }

    /**
     * After cancelling or confirming receipt, reloads the order so the new state renders, and
     * tells other screens through the event bus.
     */
    override fun alterOrderInfoSuccess(type: String) {
        refreshNewData()
        BusUtil.post(EventBusModel("KEY_ACTION_ALTER_ORDER_STATUS_SUCCESS", null))
    }

    /**
     * Posts the delete event before closing, while this page still exists.
     */
    override fun deleteOrderInfoSuccess() {
        BusUtil.post(EventBusModel("KEY_ACTION_DELETE_ORDER_SUCCESS", null))
        finish()
    }

    /**
     * Status 0 replaces the list; any other status appends.
     */
    override fun showRecommendList(data: ListPageBean<RecommendedBean>, status: Int) {

        if (status == 0) {
            mRecommendGoodsDataList.clear()
        }
        mRecommendGoodsDataList.addAll(data.data ?: ArrayList())
        // The "may like" title appears once any item exists; nothing here hides it again.
        if (!mRecommendGoodsDataList.isEmpty()) {
            mListDetailHeader.mTvMayLike.visibility = View.VISIBLE
        }
        mRecommendedListAdapter.setOrderStatus(mOrderStatus)
        if (status == 0) {
            mRecommendedListAdapter.notifyDataSetChanged()
        } else {
            val added = data.data?.size ?: 0
            // The header takes position 0, so the insert starts after it. For example, with 10
            // items and 10 more added, the size is 20 and insertion starts at 20 - 10 + 1 = 11.
            mRecommendedListAdapter.notifyItemRangeInserted(mRecommendGoodsDataList.size - added + 1, added)
        }
    }

    private fun refreshNewData() {
        mIPresenter.getOrderDetail(mOrderSn ?: "")
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    /**
     * Status 0 ends the refresh spinner; any other status ends load-more.
     */
    override fun refreshOrDisLayout(status: Int) {
        if (status == 0) {
            (mSrlFreshList as SmartRefreshLayout).finishRefresh()
        } else {
            (mSrlFreshList as SmartRefreshLayout).finishLoadMore()
        }
    }

    /**
     * Stops further load-more requests.
     */
    override fun loadNorMoreData() {
        (mSrlFreshList as SmartRefreshLayout).finishLoadMoreWithNoMoreData()
    }

    override fun paySuccess() {
        // Sends "event_5" through Tracking before closing.
        Tracking.setEvent("event_5")
        finish()
    }

    /**
     * The push-failure branch expects eventBusObject to be a String; any other type makes the cast
     * throw ClassCastException.
     */
    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_WX_PAY_REBACK_RESULT" -> {
                paySuccess()
            }
            "KEY_ACTION_CANCEL_REFUND_DETAIL" -> {
                refreshNewData()
            }
            "KEY_ACTION_ORDER_COMMENT_SUCCESS" -> {
                // A posted comment changes isComment, so the order is requested again.
                mIPresenter.getOrderDetail(mOrderSn ?: "")
            }
            "KEY_ACTION_PUSH_MSG_FAIL" -> {
                ToastUtil.showToastLong(this, model.eventBusObject as String)
                MainActivity.startActivity(this, 1)
                finish()
            }
        }
    }


    private fun trackDetailEvent() {
        // Skips the screen view while the status is null or empty, so onResume before the first
        // load sends nothing.
        if (mOrderStatus.isNullOrEmpty()) {
            return
        }
        SensorsDataAPI.sharedInstance().trackViewScreen(this)
    }

    override fun onResume() {
        super.onResume()
        trackDetailEvent()
    }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        // Adds the page state, the order number and the item type to the base properties.
        // JSONObject.put with a null value removes the key, so a null status or order number is
        // left out.
        val trackJson = super.getTrackProperties()
        trackJson.put("page_attr", mOrderStatus)
        trackJson.put("item_id", mOrderSn)
        trackJson.put("item_type", "order_no")
        return trackJson
    }

    /**
     * Wraps trackViewAndClickEvent. It passes itemId before itemType and cardId before cardType,
     * puts -1 between cardType and materId, and moves link after position. isClick false means
     * exposure, true means click.
     */
    fun trackClickEvent(isClick: Boolean, pageAttr: String, itemType: String, itemId: String, cardType: String, cardId: String, materId: String, materType: String, link: String, position: Int,
                        pageType: String = "order_detail", mateAttr: String = "", mateName: String = "") {
        trackViewAndClickEvent(isClick, pageType, pageAttr, itemId, itemType, cardId, cardType, -1, materId, materType, position, link, mateName, mateAttr = mateAttr)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down CountDownUtil after the base teardown; the countdowns started in
        // showOrderDetail write into this page's header views.
        CountDownUtil.onDestroy()
    }

    override fun onLeftBack() {
        finish()
    }

    override fun getPresenter(): OrderDetailPresenter {
        // This activity serves as both the context and the view for the presenter.
        return OrderDetailPresenter(this, this)
    }

    override fun getAllClassName(): String {
        return "OrderDetailActivity"
    }

    override fun getResourceId(): Int {
        return R.layout.activity_order_detail
    }

    override fun getScreenUrl(): String {
        return "order_detail"
    }


    override fun isIgnoreAutoEvent(): Boolean {
        // Automatic tracking is turned off here; screen views go out through trackDetailEvent
        // instead.
        return true
    }

    companion object {
        /**
         * The extra key must match the "orderSn" key read in onCreate.
         */
        fun startActivity(activity: Activity, orderSn: String) {
            val intent = Intent(activity, OrderDetailActivity::class.java)
            intent.putExtra("orderSn", orderSn)
            activity.startActivity(intent)
        }
    }
}
