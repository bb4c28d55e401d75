/*
 * Shows one product's detail screen and lets the user add it to the cart, buy it now, collect it,
 * or set a flash-sale reminder. onCreate reads the intent and builds the list with its header and
 * bottom bar. refreshData then fires three presenter requests, whose results come back through
 * showGoodsDetailBean, showActiveData and showCommentData and fill the header. Fields set by those
 * callbacks (mGoodsDetailBean, mGoodsDetailActiveBean, mNextTime, mIsCollect) are read later by
 * the click handlers. Each handler returns early or does nothing while its data is still null.
 * EventBus events connect the spec dialog and the login flow back to this screen.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.GoodsDetailActiveBean
import com.qualenix.app.bean.GoodsDetailBean
import com.qualenix.app.bean.GoodsDetailCommentBean
import com.qualenix.app.config.SensorsEventConstant
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.GoodsDetailPresenter
import com.qualenix.app.ui.adapter.DetailBannerAdapter
import com.qualenix.app.ui.adapter.GoodsImgListAdapter
import com.qualenix.app.utils.CountDownUtil
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.viewImp.GoodsDetailView
import com.qualenix.app.widget.DetailSpecDialog
import com.qualenix.app.widget.dialog.DetailCouponDialog
import com.qualenix.app.widget.dialog.ImagePreviewDialog
import com.qualenix.app.widget.dialog.RemindConfirmDialog
import com.qualenix.app.widget.dialog.ServicePromiseDialog
import com.qualenix.app.widget.loading.LoadingProgress

import kotlinx.android.synthetic.main.activity_goods_detail.*
import kotlinx.android.synthetic.main.view_goods_detail_header.view.*

import org.json.JSONObject

/**
 * 商品详情：轮播图、价格、规格、评价、店铺和图文详情在列表头部，详情图片是列表的行。
 */
class GoodsDetailActivity : BaseActivity<GoodsDetailPresenter>(), GoodsDetailView {

    /**
     * The extra keys written here must match the keys onCreate reads. Arguments left at their
     * defaults still travel as 0 or null extras.
     */
    companion object {
        /**
         * sellType/sellLabel say where the goods were opened from (e.g. "search_list" and the goods
         * id); pageResource 1 = home subsidy, 2 = subsidy page.
         */
        fun startActivity(
            mContext: Activity,
            mClass: String?,
            goodsId: Int,
            relatedTopicId: Int = 0,
            sellType: String? = null,
            sellLabel: String? = null,
            limitGoodsId: Int = 0,
            pageResource: Int = 0
        ) {
            val intent = Intent(mContext, GoodsDetailActivity::class.java)
            intent.putExtra("mClass", mClass)
            intent.putExtra("goodsId", goodsId)
            intent.putExtra("relatedTopicId", relatedTopicId)
            intent.putExtra("sellType", sellType)
            intent.putExtra("sellLabel", sellLabel)
            intent.putExtra("limitGoodsId", limitGoodsId)
            intent.putExtra("pageResource", pageResource)
            mContext.startActivity(intent)
        }
    }

    /**
     * mClass is passed unchanged to the detail request, to add-to-cart and to order confirmation,
     * with null sent as "".
     */
    private var mClass: String? = null
    private var mGoodsId = 0
    private var mRelatedTopicId = 0
    private var mPageResource = 0
    /**
     * A non-zero mLimitGoodsId marks the goods as a flash sale; isWaitLimit and the remind
     * requests depend on it.
     */
    var mLimitGoodsId = 0
    /**
     * Holds seconds, matching TimeUtils.getFixCurrentTimeSecond; showCountDown multiplies the
     * value by 1000 before passing it to CountDownUtil.
     */
    var mNextTime = 0L
    var mSellType: String? = null
    var mSellLabel: String? = null
    var mSellFrom: String? = null
    var mSellParams: String? = null
    var mRemindConfirmDialog: RemindConfirmDialog? = null

    /**
     * Stays null until the first detail response arrives; showSpecDialog and contactCustom return
     * early until then.
     */
    private var mGoodsDetailBean: GoodsDetailBean? = null
    private var mGoodsDetailActiveBean: GoodsDetailActiveBean? = null
    /**
     * Cleared on every detail load, so the next showSpecDialog builds a dialog from the fresh
     * goods data.
     */
    private var mDetailSpecDialog: DetailSpecDialog? = null
    /**
     * 1 means collected, any other value means not collected.
     */
    private var mIsCollect = 0
    private var mIsRemind = false
    // Set when a remind tap had to go through login, so only this screen repeats it afterwards.
    private var mWaitRemindLogin = false

    private val mLoadingProgress by lazy { LoadingProgress(this) }
    /**
     * Inflated with a null parent, so initHeader has to give it RecyclerView layout params before
     * it is added to the list.
     */
    val mListHeader: View by lazy { View.inflate(this, R.layout.view_goods_detail_header, null) }
    /**
     * The adapter holds this same list instance. showGoodsDetailBean clears and refills it in
     * place, then notifies the adapter.
     */
    private val mBannerList = ArrayList<String>()
    private val mDetailBannerAdapter by lazy { DetailBannerAdapter(this, mBannerList) }
    private val mInfoImgList = ArrayList<String>()
    private val mGoodsImgListAdapter by lazy { GoodsImgListAdapter(this, mInfoImgList) }

    /**
     * Shared by every spec dialog this screen creates; index is the mode that showSpecDialog
     * opened the dialog with.
     */
    private val mOnSpecConfirmListener = object : DetailSpecDialog.OnConfirmListener {
        override fun onConfirmListener(data: GoodsDetailBean.GetspecBean?, number: Int, index: Int) {
            if (data == null) return
            // Index 0 adds to the cart, any other index buys at once.
            if (index == 0) {
                // mClass is passed for two parameters, and every null string is sent as "".
                mIPresenter.addShopCar(mGoodsId, data.key ?: "", data.keyName ?: "", number, mClass ?: "", mClass ?: "", data.skuId ?: "",
                        mSellType ?: "", mSellLabel ?: "", mSellFrom ?: "", mSellParams ?: "")
            } else {
                // The instalment period becomes 0 when no Huabei staging option is chosen in the
                // dialog.
                OrderConfirmActivity.startActivity(this@GoodsDetailActivity, mGoodsId.toString(), data.key ?: "", number.toString(),
                        mRelatedTopicId.toString(), mClass ?: "", mGoodsDetailBean?.shop?.id ?: 0, data.skuId, mSellType, mSellLabel,
                        mSellFrom, mSellParams, mDetailSpecDialog?.getChooseHuabeiStaging()?.period ?: 0, mPageResource)
            }
        }
    }

    /**
     * The intent must be read before refreshData and the click handlers run, because they all use
     * mGoodsId and the other ids.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.goods_detail_title))
        mClass = intent.getStringExtra("mClass")
        mGoodsId = intent.getIntExtra("goodsId", 0)
        mRelatedTopicId = intent.getIntExtra("relatedTopicId", 0)
        mSellType = intent.getStringExtra("sellType")
        mSellLabel = intent.getStringExtra("sellLabel")
        mLimitGoodsId = intent.getIntExtra("limitGoodsId", 0)
        mPageResource = intent.getIntExtra("pageResource", 0)
        // The attribution stored by the list that was tapped goes along with cart and order.
        mSellFrom = SharedPreferenceUtil.getSellFrom()
        mSellParams = SharedPreferenceUtil.getSellParams()

        // The header is configured before addHeader, so it is already attached to the list when
        // the first data arrives.
        initHeader()
        mRvGoodsDetail.layoutManager = LinearLayoutManager(this)
        mRvGoodsDetail.adapter = mGoodsImgListAdapter
        // Adding the header shifts every detail image down by one row; the click handler below
        // corrects for that.
        mGoodsImgListAdapter.addHeader(mListHeader)
        mGoodsImgListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // Positions count the header row.
                if (position >= 1) ImagePreviewDialog(this@GoodsDetailActivity, mInfoImgList, position - 1).showDialog()
            }
        })
        // All detail images come in the single detail response, so the list only supports
        // pull-to-refresh.
        mSrlFreshList.setEnableLoadMore(false)
        mSrlFreshList.setOnRefreshListener { refreshData() }
        initBottomBar()
        refreshData()
        // A footprint is recorded once per screen creation; pull-to-refresh does not record it
        // again.
        mIPresenter.addFootPrint(mGoodsId.toString())
    }

    /**
     * Sends three independent requests; refreshOrDissLayout ends the pull-to-refresh animation.
     */
    private fun refreshData() {
        mIPresenter.getGoodsDetail(mClass ?: "", mGoodsId, mLimitGoodsId, mPageResource)
        mIPresenter.getGoodsCoupon(mGoodsId, mRelatedTopicId, mPageResource)
        mIPresenter.getGoodsCommentCollect(mGoodsId)
    }

    private fun initHeader() {
        // Width MATCH_PARENT makes the header span the list; without params the inflated header
        // would lack RecyclerView layout params.
        mListHeader.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val bannerManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        mListHeader.mRvBanner.layoutManager = bannerManager
        mListHeader.mRvBanner.adapter = mDetailBannerAdapter
        // The snap helper stops the horizontal list on one whole image, so the first completely
        // visible position is the current page.
        PagerSnapHelper().attachToRecyclerView(mListHeader.mRvBanner)
        mListHeader.mRvBanner.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // While paging, no item may be fully visible and the call returns -1; the position
                // >= 0 check skips that case. Example: the third of 5 images shows "3/5".
                val position = bannerManager.findFirstCompletelyVisibleItemPosition()
                if (newState == RecyclerView.SCROLL_STATE_IDLE && position >= 0) {
                    mListHeader.mTvBannerIndex.text = "${position + 1}/${mBannerList.size}"
                }
            }
        })
        mDetailBannerAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                ImagePreviewDialog(this@GoodsDetailActivity, mBannerList, position).showDialog()
            }
        })
        // The OR operation adds strike-through while keeping the paint's existing flags.
        mListHeader.mTvMarketPrice.paint.flags = mListHeader.mTvMarketPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        mListHeader.mLlCoupon.setOnClickListener {
            // Without active data no dialog opens, but the click is still tracked.
            mGoodsDetailActiveBean?.let { DetailCouponDialog(this, it, it.hbFqGroup).showDialog() }
            trackClickEvent(true, "coupon", "coupon", "", "")
        }
        // Mode 0 opens the spec dialog in add-to-cart mode.
        mListHeader.mLlSpec.setOnClickListener { showSpecDialog(0) }
        mListHeader.mLlService.setOnClickListener { ServicePromiseDialog(this).showDialog() }
        mListHeader.mTvCommentAll.setOnClickListener {
            CommentListActivity.startActivity(this, mGoodsId)
            trackClickEvent(true, "comment", "comment", "", mGoodsId.toString())
        }
        mListHeader.mLlShop.setOnClickListener {
            mGoodsDetailBean?.shop?.let { ShopDetailActivity.startActivity(this, it.id) }
            // Sends an empty material id when the goods have no shop.
            trackClickEvent(true, "store", "store", "", mGoodsDetailBean?.shop?.id?.toString() ?: "")
        }
    }

    private fun initBottomBar() {
        mTvCustom.setOnClickListener {
            contactCustom()
            trackClickEvent(true, "bottom_bar", "custom", "", "")
        }
        mTvShop.setOnClickListener {
            mGoodsDetailBean?.shop?.let { ShopDetailActivity.startActivity(this, it.id) }
            trackClickEvent(true, "bottom_bar", "store", "", mGoodsDetailBean?.shop?.id?.toString() ?: "")
        }
        mTvCollect.setOnClickListener {
            // The request runs only when needLogin returns false. The tracking below reads
            // mIsCollect before the response changes it, so "close" means the goods were collected
            // at the time of the tap.
            if (!UserUtil.needLogin(this, EventBusModel("KEY_ACTION_NO_NEED_HANDLE", null))) {
                mIPresenter.collectGoods(mGoodsId, mIsCollect)
            }
            trackClickEvent(true, "bottom_bar", "collect", "", if (mIsCollect == 1) "close" else "open")
        }
        mFlShopCar.setOnClickListener {
            if (!UserUtil.needLogin(this, EventBusModel("KEY_ACTION_NO_NEED_HANDLE", null))) {
                ShopCarActivity.startActivity(this)
            }
            trackClickEvent(true, "bottom_bar", "shop_car", "", "")
        }
        mTvAddShopCar.setOnClickListener {
            showSpecDialog(0)
            trackClickEvent(true, "bottom_bar", "add_shopcar", "", "")
        }
        mTvBuyNow.setOnClickListener {
            showSpecDialog(1)
            trackClickEvent(true, "bottom_bar", "direct_buy", "", "")
        }
    }

    /**
     * The dialog reads the goods once when it is first shown, so a fresh load makes a new one.
     */
    private fun showSpecDialog(index: Int) {
        // Returns when there is no detail yet, when isSale is 0 (sold out), or when needLogin
        // returns true.
        val data = mGoodsDetailBean ?: return
        if (data.isSale == 0) return
        if (UserUtil.needLogin(this, EventBusModel("KEY_ACTION_NO_NEED_HANDLE", null))) return
        // An existing dialog is reused and keeps its choices. The spot price is copied in only
        // when the dialog is created; later active data reaches it through showActiveData.
        if (mDetailSpecDialog == null) {
            mDetailSpecDialog = DetailSpecDialog(this, data, mOnSpecConfirmListener, this)
            mDetailSpecDialog?.setSpotPrice(mGoodsDetailActiveBean?.spotPrice)
        }
        mDetailSpecDialog?.showDialog(index)
    }

    private fun contactCustom() {
        val data = mGoodsDetailBean ?: return
        val config = data.customerConfig
        // Uses the configured customer-service group only when groupId is non-empty. Fixed
        // fallbacks replace a missing FAQ group id or welcome message id, and a default title
        // replaces a missing one.
        if (config != null && !TextUtils.isEmpty(config.groupId)) {
            CustomActivity.startActivity(this, config.groupId.toLong(), config.faqGroupId?.toLong() ?: 2889602,
                    config.robotWelcomeMsgId ?: "438", data, true, data.supplierCsId, data.avatarUrl,
                    config.title ?: getString(R.string.goods_detail_custom), config.waitPageSrc, config.waitPageText, config.waitPageTextState)
        } else {
            // Without a group config, only the goods, staff id and avatar are passed; every other
            // parameter keeps its default.
            CustomActivity.startActivity(this, goodsDetailBean = data, staffId = data.supplierCsId, avatarUrl = data.avatarUrl)
        }
    }

    /**
     * A flash sale that has not started yet: the bottom bar offers the reminder instead of buying.
     */
    private fun isWaitLimit(): Boolean = mLimitGoodsId != 0 && mNextTime > TimeUtils.getFixCurrentTimeSecond()

    /**
     * mDetailSpecDialog is dropped and mNextTime is updated before setBottomStatus and
     * showCountDown, because both call isWaitLimit, which reads mNextTime.
     */
    override fun showGoodsDetailBean(data: GoodsDetailBean) {
        mGoodsDetailBean = data
        mDetailSpecDialog = null
        mNextTime = data.nextLimitTime

        // Banner order: the main pic first, then slide entries split on commas, skipping empty
        // ones and any equal to pic. Example: pic "a", slide "a,b,,c" gives [a, b, c] and the
        // index "1/3".
        mBannerList.clear()
        if (!data.pic.isNullOrEmpty()) mBannerList.add(data.pic)
        if (!data.slide.isNullOrEmpty()) {
            data.slide.split(",").filter { it.isNotEmpty() && it != data.pic }.forEach { mBannerList.add(it) }
        }
        mDetailBannerAdapter.notifyDataSetChanged()
        // With no banner images the index text is empty instead of "1/0".
        mListHeader.mTvBannerIndex.text = if (mBannerList.isEmpty()) "" else "1/${mBannerList.size}"

        mListHeader.mTvGoodsPrice.text = StringUtil.getHandlePriceText(getString(R.string.price_num, data.price ?: ""), 14, 0, 1)
        // The struck-through market price appears only when the flag is set and a value is
        // present.
        if (data.showMarketPrice && !data.markeyPrice.isNullOrEmpty()) {
            mListHeader.mTvMarketPrice.visibility = View.VISIBLE
            mListHeader.mTvMarketPrice.text = getString(R.string.price_num, data.markeyPrice)
        } else {
            mListHeader.mTvMarketPrice.visibility = View.GONE
        }
        mListHeader.mTvSales.text = getString(R.string.goods_detail_sales, data.sales.toString())
        mListHeader.mTvGoodsTitle.text = data.title ?: ""
        mListHeader.mTvStock.text = getString(R.string.stock, data.stock.toString())
        // Only non-empty active codes become tags, joined with two spaces; with none, the tag view
        // is hidden.
        val tags = data.active?.mapNotNull { it.code }?.filter { it.isNotEmpty() } ?: emptyList()
        mListHeader.mTvActiveTags.visibility = if (tags.isEmpty()) View.GONE else View.VISIBLE
        mListHeader.mTvActiveTags.text = tags.joinToString("  ")
        mListHeader.mTvSpecChoose.text = getString(R.string.goods_detail_spec_choose,
                data.specList?.mapNotNull { it.title }?.joinToString(" ") ?: "")

        val shop = data.shop
        if (shop != null) {
            mListHeader.mLlShop.visibility = View.VISIBLE
            mListHeader.mTvShopName.text = shop.shopName ?: ""
            // Prefers logopic and falls back to pic, then to "".
            GlideUtil.showNetImage(this, if (shop.logopic.isNullOrEmpty()) shop.pic ?: "" else shop.logopic, mListHeader.mIvShopLogo)
            // The bottom-bar shop button is shown or hidden together with the header shop row.
            mTvShop.visibility = View.VISIBLE
        } else {
            mListHeader.mLlShop.visibility = View.GONE
            mTvShop.visibility = View.GONE
        }

        if (data.info.isNullOrEmpty()) {
            mListHeader.mTvGoodsInfo.visibility = View.GONE
        } else {
            mListHeader.mTvGoodsInfo.visibility = View.VISIBLE
            // The info field is treated as HTML and rendered in legacy mode.
            mListHeader.mTvGoodsInfo.text = HtmlCompat.fromHtml(data.info, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        mInfoImgList.clear()
        // A null infoArr leaves the image rows empty, so only the header shows.
        data.infoArr?.let { mInfoImgList.addAll(it) }
        mGoodsImgListAdapter.notifyDataSetChanged()

        setBottomStatus(data)
        showCountDown(data)
    }

    /**
     * Hides all four buttons first, then shows exactly one group. Sold out wins over a pending
     * flash sale, which in turn replaces add-to-cart and buy-now.
     */
    private fun setBottomStatus(data: GoodsDetailBean) {
        mTvAddShopCar.visibility = View.GONE
        mTvBuyNow.visibility = View.GONE
        mTvRemind.visibility = View.GONE
        mTvSoldOut.visibility = View.GONE
        when {
            data.isSale == 0 -> mTvSoldOut.visibility = View.VISIBLE
            isWaitLimit() -> {
                mTvRemind.visibility = View.VISIBLE
                setRemindStatus(data.isRemind)
            }
            else -> {
                mTvAddShopCar.visibility = View.VISIBLE
                mTvBuyNow.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Rebinds the click listener on every call, so a tap always follows the latest remind state.
     */
    private fun setRemindStatus(isRemind: Boolean) {
        mIsRemind = isRemind
        if (isRemind) {
            // A set reminder is cancelled after the confirm dialog (RemindCancelListener).
            mTvRemind.setText(R.string.has_remind_me)
            mTvRemind.setBackgroundResource(R.color.color_cc_cc_cc)
            mTvRemind.setOnClickListener(RemindClickListener(this))
        } else {
            mTvRemind.setText(R.string.remind_me)
            mTvRemind.setBackgroundResource(R.color.color_dc_03_0b)
            mTvRemind.setOnClickListener {
                // Remembers whether this tap happened without user info. The request is still
                // sent, and the login event later repeats it only for this screen.
                mWaitRemindLogin = !UserUtil.hasUserInfo()
                mIPresenter.remindLimit(1, mLimitGoodsId, mNextTime)
                trackClickEvent(true, "bottom_bar", "remind", "", "open", sellType = mSellType, sellLabel = mSellLabel,
                        sellFrom = mSellFrom, sellParams = mSellParams)
            }
        }
    }

    /**
     * Counts down to the start of a coming flash sale, or else to the end of the running activity.
     */
    private fun showCountDown(data: GoodsDetailBean) {
        // Prefers the flash-sale start time while the sale is pending. Otherwise it counts down to
        // activeEdate if that lies ahead, and hides the row when neither applies. Both times are
        // seconds and become milliseconds for CountDownUtil.
        val endTime: Long
        if (isWaitLimit()) {
            mListHeader.mTvCountDownLabel.setText(R.string.start_length)
            endTime = data.nextLimitTime
        } else if (data.activeEdate > TimeUtils.getFixCurrentTimeSecond()) {
            mListHeader.mTvCountDownLabel.setText(R.string.over_length)
            endTime = data.activeEdate
        } else {
            mListHeader.mLlCountDown.visibility = View.GONE
            return
        }
        mListHeader.mLlCountDown.visibility = View.VISIBLE
        mListHeader.mTvActiveNotice.text = data.notice ?: ""
        // Each call starts another countdown in the shared CountDownUtil; onDestroy stops them.
        CountDownUtil.start(endTime * 1000, CountDownCallBackFactory(this)())
    }

    /**
     * A null coupon list is replaced with an empty one before it is iterated.
     */
    override fun showActiveData(data: GoodsDetailActiveBean) {
        if (data.couponList == null) data.couponList = ArrayList()
        mGoodsDetailActiveBean = data
        mDetailSpecDialog?.setSpotPrice(data.spotPrice)
        val texts = ArrayList<String>()
        data.couponList.forEach { if (!it.title.isNullOrEmpty()) texts.add(it.title) }
        if (!data.fqDiscountsText.isNullOrEmpty()) texts.add(data.fqDiscountsText)
        // The coupon row stays visible if there are topic discounts or instalment groups, even
        // when there is no coupon or instalment text.
        if (texts.isEmpty() && data.topicDiscountsList.isNullOrEmpty() && data.hbFqGroup.isNullOrEmpty()) {
            mListHeader.mLlCoupon.visibility = View.GONE
        } else {
            mListHeader.mLlCoupon.visibility = View.VISIBLE
            mListHeader.mTvCouponValue.text = texts.joinToString("  ")
        }
    }

    /**
     * The price and instalments the dialog asked for (KEY_ACTION_ADD_REDUCE_GOODS_NUMBER).
     */
    override fun showStagingata(data: GoodsDetailActiveBean?) {
        // Returns when no spec dialog exists. Otherwise it looks up the spot price for the chosen
        // spec key and uses that price's hbExtra. It falls back to the bean's hbFqGroup, then to
        // an empty list.
        val dialog = mDetailSpecDialog ?: return
        dialog.setSpotPrice(data?.spotPrice)
        val key = dialog.getChooseGoodsSpec()?.key
        val spot = data?.spotPrice?.firstOrNull { it.key == key }
        dialog.refreshStagingData(spot?.hbExtra ?: data?.hbFqGroup ?: ArrayList())
    }

    /**
     * Carries the collect state, the cart count and the comments; a cart count of 0 or less hides
     * the badge.
     */
    override fun showCommentData(data: GoodsDetailCommentBean) {
        mIsCollect = data.isCollect
        setCollectStatus()
        mTvCarNum.visibility = if (data.cartNum > 0) View.VISIBLE else View.GONE
        mTvCarNum.text = data.cartNum.toString()
        // Only the first comment is shown. A null or empty list switches the header to the
        // empty-comment text.
        val comment = data.comment?.firstOrNull()
        if (comment == null) {
            mListHeader.mLlCommentItem.visibility = View.GONE
            mListHeader.mTvCommentContent.visibility = View.GONE
            mListHeader.mTvCommentEmpty.visibility = View.VISIBLE
        } else {
            mListHeader.mLlCommentItem.visibility = View.VISIBLE
            mListHeader.mTvCommentContent.visibility = View.VISIBLE
            mListHeader.mTvCommentEmpty.visibility = View.GONE
            GlideUtil.showCircleNetImage(this, comment.avater ?: "", mListHeader.mIvCommentAvatar)
            mListHeader.mTvCommentName.text = comment.nickname ?: ""
            mListHeader.mTvCommentContent.text = comment.info ?: ""
        }
    }

    private fun setCollectStatus() {
        // Both the text and its color follow mIsCollect == 1.
        mTvCollect.setText(if (mIsCollect == 1) R.string.goods_detail_collected else R.string.goods_detail_collect)
        mTvCollect.setTextColor(ContextCompat.getColor(this, if (mIsCollect == 1) R.color.color_dc_03_0b else R.color.color_33_33_33))
    }

    /**
     * isCollect is the state before the request: 1 means it was collected and is now cancelled.
     */
    override fun collectSuccess(isCollect: Int) {
        if (isCollect == 1) {
            mIsCollect = 0
            ToastUtil.showToastShort(this, getString(R.string.goods_detail_cancel_collect_success))
            // Only cancellation posts an event, with the goods id as payload.
            BusUtil.post(EventBusModel("KEY__CANCEL_COLLECT", mGoodsId))
        } else {
            mIsCollect = 1
            ToastUtil.showToastShort(this, getString(R.string.goods_detail_collect_success))
        }
        setCollectStatus()
    }

    /**
     * Action 1 means the reminder was set; any other value means it was cancelled. Either way,
     * other screens are told through an event that carries mLimitGoodsId.
     */
    override fun remindSuccess(action: Int) {
        setRemindStatus(action == 1)
        ToastUtil.showToastShort(this, getString(if (action == 1) R.string.goods_detail_remind_success else R.string.goods_detail_remind_cancel_success))
        BusUtil.post(EventBusModel("KEY_ACTION_REMIND_EVENT", mLimitGoodsId))
    }

    override fun addCarSuccess(spec_key: String, skuId: String) {
        ToastUtil.showToastShort(this, getString(R.string.goods_detail_add_car_success))
        // The chosen spec key is the event payload.
        BusUtil.post(EventBusModel("KEY_ACTION_ADD_GOODS_INTO_SHOP_CAR", spec_key))
        // Reloads the cart count shown on the cart button.
        mIPresenter.getGoodsCommentCollect(mGoodsId)
    }

    override fun addFootPrintSuccess() {
    }

    /**
     * Ends the pull-to-refresh animation started by the swipe.
     */
    override fun refreshOrDissLayout() {
        mSrlFreshList.finishRefresh()
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    /**
     * Every open detail screen receives these events, so each branch checks state that belongs to
     * this screen.
     */
    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_ADD_REDUCE_GOODS_NUMBER" -> {
                // Only the dialog showing on this screen asks; detail screens further back ignore it.
                val dialog = mDetailSpecDialog
                // Asks for a new price with the number in the event, the chosen spec key ("" when
                // none) and the instalment period (0 when none).
                if (dialog != null && dialog.isShowing) {
                    mIPresenter.getSpotPrice(mGoodsId, mRelatedTopicId, mPageResource, model.eventBusObject.toString(),
                            dialog.getChooseGoodsSpec()?.key ?: "", dialog.getChooseHuabeiStaging()?.period ?: 0)
                }
            }
            "KEY_ACTION_REMIND_EVENT_NEED_LOGIN" -> {
                if (mWaitRemindLogin) {
                    mWaitRemindLogin = false
                    mIPresenter.remindLimit(1, mLimitGoodsId, mNextTime)
                }
            }
            "KEY_ACTION_LOGIN_SUCCESS" -> mIPresenter.getGoodsCommentCollect(mGoodsId)
        }
    }

    override fun onLeftBack() {
        finish()
    }

    override fun onDestroy() {
        // CountDownUtil.onDestroy cancels every countdown registered in CountDownUtil, not only
        // those started here.
        mDetailSpecDialog?.dissDialog()
        CountDownUtil.onDestroy()
        super.onDestroy()
    }

    /**
     * Adds the goods id to the tracking properties from the base class.
     */
    override fun getTrackProperties(): JSONObject {
        val properties = super.getTrackProperties()
        properties.put("item_id", mGoodsId.toString())
        properties.put("item_type", "product_id")
        return properties
    }

    /**
     * Every event is reported under the goods detail page with the goods id as item; pageAttr is
     * the dialog's mode ("add_shopcar"/"direct_buy"), null sell fields are sent as empty.
     */
    fun trackClickEvent(
        isClick: Boolean, cardType: String, materType: String, link: String, materId: String,
        pageAttr: String = "", mateName: String = "", sellType: String? = "", sellLabel: String? = "",
        sellFrom: String? = "", sellParams: String? = "", mateAttr: String = ""
    ) {
        // The goods id is sent both as the page item id and as the material name's owner; the -1
        // values fill both position arguments.
        trackViewAndClickEvent(isClick, SensorsEventConstant.GOODS_DETAIL, pageAttr, mGoodsId.toString(), "product_id", "", cardType, -1,
                materId, materType, -1, link, mateName, mGoodsId.toString(), mateAttr, sellType ?: "", sellLabel ?: "", sellFrom ?: "", sellParams ?: "")
    }

    override fun getScreenUrl(): String {
        return SensorsEventConstant.GOODS_DETAIL
    }

    override fun getPresenter(): GoodsDetailPresenter {
        return GoodsDetailPresenter(this, this)
    }

    override fun getAllClassName(): String {
        return "GoodsDetailActivity"
    }

    override fun getResourceId(): Int {
        return R.layout.activity_goods_detail
    }
}
