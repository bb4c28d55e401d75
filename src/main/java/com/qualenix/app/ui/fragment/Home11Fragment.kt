/*
 * Builds a scrolling shop screen. A single inflated header view holds banners, an icon grid,
 * product cards and server-driven activity modules. That header sits above a two-column staggered
 * list of mixed goods, which loads more pages when the user pulls up. initView wires the header,
 * the list and the listeners, and getHomeData then sends a batch of presenter requests; the
 * presenter answers through the Home11View callbacks (the show* methods, homeActivitySuccess,
 * showNewOrderStatus), which fill mListHeader views or the list fields that the adapters already
 * hold. Event-bus actions for login, logout, gift and environment changes send those requests
 * again, while a floating gift frame shares state with two dialogs through mCouponBeanList and its
 * view tag.
 */
package com.qualenix.app.ui.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.to.aboomy.pager2banner.Banner
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.Active11DataBean
import com.qualenix.app.bean.HomeActivityBean
import com.qualenix.app.bean.HomeGoodsBean
import com.qualenix.app.bean.HomeNewProductBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.MainCeramicsBean
import com.qualenix.app.bean.MainPlatformSubsidyBean
import com.qualenix.app.bean.MainSpecailOfferBean
import com.qualenix.app.bean.MainTodayGoodsBean
import com.qualenix.app.bean.MainTodayHaveGoodsBean
import com.qualenix.app.bean.MainTopicBean
import com.qualenix.app.bean.NewCouponBean
import com.qualenix.app.bean.NewExclusiveBean
import com.qualenix.app.bean.NewExclusiveDetailBean
import com.qualenix.app.bean.NewOrderStatusCouponBean
import com.qualenix.app.bean.PlaqueAdBean
import com.qualenix.app.bean.WishListBean
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.Home11Presenter
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.activity.LimitSecondKillActivity
import com.qualenix.app.ui.activity.MainActiveListActivity
import com.qualenix.app.ui.activity.MainActivity
import com.qualenix.app.ui.activity.NewProductActivity
import com.qualenix.app.ui.activity.NewYorkerActivity
import com.qualenix.app.ui.activity.SpecialPerformanceActivity
import com.qualenix.app.ui.activity.WebWithTitleActivity
import com.qualenix.app.ui.adapter.HomeMixedListAdapter
import com.qualenix.app.ui.adapter.MainCeramicsAdapter
import com.qualenix.app.ui.adapter.MainGoodsListAdapter
import com.qualenix.app.ui.adapter.SpecailOffer11ListAdapter
import com.qualenix.app.utils.ClickUtils
import com.qualenix.app.utils.CountDownUtil
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.LogUtil
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.UmengEventUtil
import com.qualenix.app.utils.UncheckedUtil
import com.qualenix.app.utils.UrlUtils
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.viewImp.Home11View
import com.qualenix.app.widget.SearchView
import com.qualenix.app.widget.dialog.ActiveDialog
import com.qualenix.app.widget.dialog.NewOrdersGiftDialog
import com.qualenix.app.widget.dialog.OrdersGiftDetailDialog
import com.qualenix.app.widget.dialog.RedPackRainDialog
import java.util.Date

/**
 * Acts as the view side of Home11Presenter: getPresenter hands this fragment to the presenter, and
 * every overridden show* or success method is a callback from it. These callbacks reach their
 * widgets through view!! or mListHeader, so the view!! lookups only work while the fragment's view
 * exists.
 */
class Home11Fragment : BaseFragment<Home11Presenter>(), Home11View {
    /**
     * Built lazily, so mActivity is read at first use in initSpecialOffer rather than at
     * construction. mCeramicsDataList is still null at that point, so the adapter starts with a
     * fresh empty list; later data reaches it only through setDataList in showCeramicsList, not
     * through the field.
     */
    private val mMainCeramicsAdapter by lazy {
        MainCeramicsAdapter(
            mActivity as Activity,
            mCeramicsDataList ?: ArrayList()
        )
    }
    /**
     * Receives the very ArrayList held in mMainMixedDataList, together with this fragment.
     * showMainMixedGoods therefore only mutates that list and calls notify methods; replacing the
     * list object would leave the adapter reading the old one.
     */
    private val homeMixedListAdapter: HomeMixedListAdapter by lazy {
        HomeMixedListAdapter(mActivity as Activity, mMainMixedDataList, this)
    }
    /**
     * Holds the same list object as mMainGoodsDataList, which showMainTopic casts to ArrayList and
     * clears or appends in place before notifying this adapter.
     */
    private val mainGoodsListAdapter by lazy {
        MainGoodsListAdapter(mActivity as Activity, mMainGoodsDataList)
    }
    /**
     * Starts with the initial empty list. Because showSpecialList reassigns mSpecialOfferList, it
     * must also call setDataList; reassigning the field alone would not change the reference the
     * adapter holds.
     */
    private val mSpecialOfferListAdapter by lazy {
        SpecailOffer11ListAdapter(
            mActivity as Activity,
            mSpecialOfferList
        )
    }
    /**
     * One detail dialog per fragment, created on first use. initListener attaches its dismiss
     * listener, which shows the floating gift frame again.
     */
    private val mOrdersGiftDetailDialog: OrdersGiftDetailDialog by lazy {
        OrdersGiftDetailDialog(mActivity as Activity)
    }
    private var mIsCeramicsShowOrHiden: Boolean = false
    private var mSpecialOfferList: List<MainSpecailOfferBean> = ArrayList()
    private var mActivityStage: String = ""
    /**
     * Typed as List but must stay an ArrayList: showMainTopic casts it to ArrayList to clear and
     * append, and an immutable list here would make those casts throw.
     */
    private var mMainGoodsDataList: List<MainTopicBean> = ArrayList()
    /**
     * Null until showCeramicsList runs. showCeramicsList casts the incoming list to ArrayList, so
     * the presenter has to deliver an ArrayList. The ceramics click handler indexes this list by
     * the banner's current page.
     */
    private var mCeramicsDataList: List<MainCeramicsBean>? = null

    /**
     * Two-slot array that getLocationInWindow fills with the banner's x and y on every scroll
     * callback.
     */
    var location = IntArray(2)
    /**
     * Rect that getLocalVisibleRect overwrites with the banner's visible area on each check; the
     * full-screen bounds only serve as its starting value.
     */
    val rect = Rect(0, 0, DensityUtil.screenW, DensityUtil.screenH)
    /**
     * Mirrors the last hidden flag passed to onHiddenChanged. onResume reads it so the banner does
     * not start turning while the fragment is hidden behind another tab.
     */
    private var misHindenFragment = false
    /**
     * Coupons shared between the gift flows. showNewOrderStatus and the
     * KEY_ACTION_GET_GIFT_SUCCESS event replace the contents. The floating frame's click handler
     * passes them to the detail dialog, and isGetGiftBag reads the first entry's addDate.
     */
    private val mCouponBeanList: ArrayList<NewCouponBean> by lazy { ArrayList<NewCouponBean>() }
    /**
     * Inflated once with no parent. initRecyclerView adds it as the list header. Every header
     * lookup runs findViewById on this view, so callbacks that arrive before the header is
     * attached still find their widgets.
     */
    private val mListHeader: View by lazy {
        View.inflate(
            mActivity as Context,
            R.layout.view_main_header_11,
            null
        )
    }



    /**
     * Callback object built from this fragment; showPlatformSubsidyStatus hands it to
     * CountDownUtil.start whenever a subsidy carries a nonzero end time.
     */
    private val mOnCountDownCallBack by lazy {
        Home11FragmentMOnCountDownCallBackProvider(this).invoke()
    }
    /**
     * Set by showMainTodayGoods. Its specActiveId is passed to MainActiveListActivity, with "0"
     * used when no data has arrived yet.
     */
    private var mMainMustGoodsBean: MainTodayGoodsBean? = null
    /**
     * Set by showHomeNewGoods. Its bannerPic is passed to NewProductActivity, with an empty string
     * used before data arrives.
     */
    private var mHomeNewGoods: HomeNewProductBean.NewGoods? = null

    /**
     * Backing list for homeMixedListAdapter. It is cleared on status 0 and appended to on later
     * pages in showMainMixedGoods.
     */
    private val mMainMixedDataList: ArrayList<HomeGoodsBean> by lazy { ArrayList<HomeGoodsBean>() }
    /**
     * Spaces the two-column list. Items whose view type is 0 get no offsets at all. Every other
     * item gets a top gap of two middleSpace, plus a wide outer margin on its screen edge and a
     * narrow inner one. For example, with middleSpace 5 and bothSideSpace 12, the left column gets
     * 12 left and 5 right, the right column gets 5 left and 12 right, and the two columns sit 10
     * apart.
     */
    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val itemViewType = homeMixedListAdapter.getItemViewType(parent.getChildAdapterPosition(view))
            if (itemViewType != 0) {
                val params = view.layoutParams
                // This cast only holds because initRecyclerView installs a
                // StaggeredGridLayoutManager; with any other layout manager this line throws
                // ClassCastException.
                params as StaggeredGridLayoutManager.LayoutParams
                val mod: Int = params.spanIndex
                outRect.top = DensityUtil.middleSpace * 2
                // spanIndex 0 is the left column; any other index is treated as the right column,
                // which matches the two spans created in initRecyclerView.
                if (mod != 0) {
                    outRect.left = DensityUtil.middleSpace
                    outRect.right = DensityUtil.bothSideSpace
                } else {
                    outRect.left = DensityUtil.bothSideSpace
                    outRect.right = DensityUtil.middleSpace
                }
            }
        }
    }

    override fun getResourceId() = R.layout.fragment_home_11

    /**
     * The presenter receives the host activity and this fragment as its view, so its results come
     * back through the overridden callbacks below.
     */
    override fun getPresenter() = Home11Presenter(mActivity as Activity, this)

    /**
     * Order matters here. initHeader sizes header widgets first. initRecyclerView attaches the
     * header and sends the first data requests. initListener wires the header clicks and the
     * dialog dismiss listeners. The two special-offer setups then attach their adapters to the
     * header's grid and banner.
     */
    override fun initView() {
        initHeader()
        initRecyclerView()
        initListener()
        initSpecialOfferList()
        initSpecialOffer()
        // The go-top button scrolls the list back to position 0; the scroll listener hides it
        // again once the accumulated offset drops to 10 or less.
        view!!.findViewById<TextView>(R.id.mTvGoTop).setOnClickListener {
            view!!.findViewById<RecyclerView>(R.id.mRvCommonList).smoothScrollToPosition(0)
        }
        initNewPackage()
        homeExposure()
        // The plaque dialog request only goes out for logged-in users; onHiddenChanged applies the
        // same check when the tab is shown again.
        if (UserUtil.hasUserInfo()) {
            mIPresenter.getPlaque()
        }

    }

    /**
     * 在 MainActivity 中共用其弹窗，否则每次新建
     */
    private val mNewOrdersGiftDialog: NewOrdersGiftDialog
        get() = if (mActivity is MainActivity) {
            (mActivity as MainActivity).mNewOrdersGiftDialog
        } else {
            // Outside MainActivity, each read of this property builds a new dialog with argument
            // 1. Listeners set on one read are therefore not carried over to the instance returned
            // by a later read.
            NewOrdersGiftDialog(mActivity!!, 1)
        }

    /**
     * Logged-in users get a status request whose answer arrives in showNewOrderStatus with
     * loginStatus true. Guests see the new-customer dialog at once, and the floating frame stays
     * invisible until the dialog's dismiss listener calls showNewRedPackage.
     */
    private fun initNewPackage() {
        if (UserUtil.hasUserInfo()) {
            mIPresenter.getRedPackageStatus(true)
        } else {
            mNewOrdersGiftDialog.showDialog()
            view!!.findViewById<FrameLayout>(R.id.mFlSuspensionPackage).visibility = View.INVISIBLE
        }
    }

    private fun initListener() {
        view!!.findViewById<FrameLayout>(R.id.mFlSuspensionPackage).setOnClickListener {
            // The frame's tag selects which dialog opens. Tag 1, set by enableNewGift, opens the
            // detail dialog with the stored coupons. A null tag, or the 0 set on logout, opens the
            // new-customer dialog. In both cases the frame hides while the dialog is open, and
            // each dialog's dismiss listener shows it again.
            if (view!!.findViewById<FrameLayout>(R.id.mFlSuspensionPackage).tag != null && 1 == (view!!.findViewById<FrameLayout>(
                    R.id.mFlSuspensionPackage
                ).tag as? Int)
            ) {
                mOrdersGiftDetailDialog.showDialog()
                // Coupon data is only pushed when the list has entries; with an empty list the
                // detail dialog keeps whatever it was last given.
                if (mCouponBeanList.isNotEmpty()) {
                    mOrdersGiftDetailDialog.setCouponData(mCouponBeanList)
                }
            } else {
                mNewOrdersGiftDialog.showDialog()
            }
            view!!.findViewById<FrameLayout>(R.id.mFlSuspensionPackage).visibility = View.INVISIBLE
            trackViewEvent(
                true,
                -1,
                "popup",
                -1,
                "",
                "new_customer",
                NewOrdersGiftDialog::class.java.simpleName
            )
        }

        // Both dismiss listeners call showNewRedPackage, so closing either dialog brings the
        // floating frame back and records another exposure event.
        mNewOrdersGiftDialog.setOnDismissListener {
            showNewRedPackage()
        }
        mOrdersGiftDetailDialog.setOnDismissListener {
            showNewRedPackage()
        }

        // The close icon only hides the frame; any later showNewRedPackage call, such as a dialog
        // dismissal, makes it visible again.
        view!!.findViewById<ImageView>(R.id.mIvMainClosePackage).setOnClickListener {
            view!!.findViewById<FrameLayout>(R.id.mFlSuspensionPackage).visibility =
                View.INVISIBLE


        }
        // Each header entry point launches its screen, records a click event and then saves a
        // sell-from and sell-params pair. This entry stores "home_main" with null params and also
        // sends an analytics event carrying the user id.
        mListHeader.findViewById<ConstraintLayout>(R.id.mClNewExclusive).setOnClickListener {
            NewYorkerActivity.startActivity(mActivity!!)
            trackViewEvent(
                true,
                0,
                "new_customer",
                3,
                "new_customer",
                "activity",
                Constant.APP_CLASS_NAME + "NewYorkerActivity"
            )
            SharedPreferenceUtil.saveSellFrom("home_main")
            SharedPreferenceUtil.saveSellParams(null)
            UmengEventUtil.eventParam(
                mActivity!!,
                "click_new_package_know",
                mapOf(Pair("user_id", UserUtil.getUserId()))
            )
        }
        // The seckill entry saves "channel" as sell params, unlike the new-customer entry above.
        mListHeader.findViewById<ConstraintLayout>(R.id.mClLimitSecond).setOnClickListener {
            LimitSecondKillActivity.startActivity(mActivity!!)
            trackViewEvent(
                true,
                0,
                "recommend",
                4,
                "seckilling",
                "activity",
                Constant.APP_CLASS_NAME + "LimitSecondKillActivity"
            )
            SharedPreferenceUtil.saveSellFrom("home_main")
            SharedPreferenceUtil.saveSellParams("channel")
        }
        // Falls back to "0" as the active id when showMainTodayGoods has not yet stored data.
        mListHeader.findViewById<ConstraintLayout>(R.id.mClHave2Buy).setOnClickListener {
            MainActiveListActivity.startActivity(
                mActivity!!,
                0,
                mMainMustGoodsBean?.specActiveId ?: "0"
            )
            trackViewEvent(
                true,
                1,
                "recommend",
                4,
                "must_buy",
                "activity",
                Constant.APP_CLASS_NAME + "MainActiveListActivity"
            )
            SharedPreferenceUtil.saveSellFrom("home_main")
            SharedPreferenceUtil.saveSellParams("channel")

        }

        // Falls back to an empty banner picture when showHomeNewGoods has not yet stored data.
        mListHeader.findViewById<ConstraintLayout>(R.id.mClDayGoods).setOnClickListener {
            NewProductActivity.startActivity(mActivity!!, mHomeNewGoods?.bannerPic ?: "")
            trackViewEvent(
                true,
                2,
                "recommend",
                4,
                "new_express",
                "activity",
                Constant.APP_CLASS_NAME + "NewProductActivity"
            )
            SharedPreferenceUtil.saveSellFrom("home_main")
            SharedPreferenceUtil.saveSellParams("channel")
        }

        // Each page change records a view event. The ViewPager2 position is used directly as the
        // index into the ceramics adapter's data, and a missing item yields the id string "null"
        // and an empty url.
        mListHeader.findViewById<Banner>(R.id.mMvMainActive)
            .setOuterPageChangeListener(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    trackViewEvent(
                        false,
                        position,
                        "picture",
                        2,
                        (mMainCeramicsAdapter.getData(position) as MainCeramicsBean?)?.id.toString(),
                        "ad",
                        (mMainCeramicsAdapter.getData(position) as MainCeramicsBean?)?.url ?: ""
                    )
                }
            })
    }


    /**
     * The icon grid lays its items out five to a row.
     */
    private fun initSpecialOfferList() {
        mListHeader.findViewById<RecyclerView>(R.id.mRvSpecialOffer)?.layoutManager =
            GridLayoutManager(mActivity, 5)
        mListHeader.findViewById<RecyclerView>(R.id.mRvSpecialOffer)?.adapter =
            mSpecialOfferListAdapter
        // An icon tap sends one click event and then follows the same link rule as
        // jump2BranchVenue, except that an empty href is still passed to UrlUtils.processUrl.
        mSpecialOfferListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {

                trackIconViewEvent(
                    true, position,
                    (mSpecialOfferListAdapter.getData(position) as MainSpecailOfferBean?)?.title
                        ?: "", "cat_id",
                    (mSpecialOfferListAdapter.getData(position) as MainSpecailOfferBean?)?.href
                        ?: "",
                    (mSpecialOfferListAdapter.getData(position) as MainSpecailOfferBean?)?.title
                        ?: ""
                )
                // When UrlUtils.processUrl returns true, the href is appended to the API_INDEX
                // base URL and opened in WebWithTitleActivity; when it returns false, nothing else
                // happens here.
                if (UrlUtils.processUrl(
                        mActivity!!,
                        (mSpecialOfferListAdapter.getData(position) as MainSpecailOfferBean?)?.href
                            ?: ""
                    )
                ) {
                    WebWithTitleActivity.startActivity(
                        mActivity!!, ConfigServer.getAppBaseUrl(
                            ConfigServer.API_INDEX
                        ) + (mSpecialOfferListAdapter.getData(position) as MainSpecailOfferBean?)?.href
                    )
                }
                SharedPreferenceUtil.saveSellFrom("icon")
                // A missing bean or catId turns into the literal string "null" through Kotlin's
                // nullable toString, and that string is what gets saved.
                SharedPreferenceUtil.saveSellParams(
                    (mSpecialOfferListAdapter.getData(position) as MainSpecailOfferBean?)?.catId.toString()
                )
            }
        })
    }

    /**
     * The list uses two vertical spans, which the item decoration's spanIndex logic depends on.
     * The header is added before the adapter is set, and the refresh and load-more callbacks are
     * wired after the first requests go out.
     */
    private fun initRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.mRvCommonList).layoutManager =
            StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
        view!!.findViewById<RecyclerView>(R.id.mRvCommonList).setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.mRvCommonList).addItemDecoration(itemDecoration)
        homeMixedListAdapter.addHeader(mListHeader)
        view!!.findViewById<RecyclerView>(R.id.mRvCommonList).adapter = homeMixedListAdapter
        // The first load includes the subsidy and red-package requests, which skip themselves for
        // guests.
        getHomeData()

        // Pull-to-refresh calls getHomeData(false), so the subsidy window and red-package status
        // are not requested again on refresh.
        view!!.findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).setOnRefreshListener {
            getHomeData(false)
        }
        view!!.findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).setOnLoadMoreListener {
            // Load-more always asks for the next mixed-goods page with status 1, which
            // showMainMixedGoods treats as an append; refreshOrDisLayout or loadMixedNorMoreData
            // then ends the footer state.
            mIPresenter.getMainMixedGoods(1)
        }
        mainGoodsListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // The click position is shifted down by one before indexing the topic data, so
                // position 1 maps to the first topic.
                val item = mainGoodsListAdapter.getData(position - 1)

                // When the item is missing, item?.id.toString() produces the text "null", and that
                // text is what the activity receives.
                SpecialPerformanceActivity.startActivity(mActivity!!, item?.id.toString())
                trackViewEvent(
                    true,
                    position - 1,
                    "activity_list",
                    5,
                    (mainGoodsListAdapter.getData(position - 1) as MainTopicBean?)?.id.toString(),
                    "activity",
                    Constant.APP_CLASS_NAME + "SpecialPerformanceActivity"
                )
                SharedPreferenceUtil.saveSellFrom("home_main")
                SharedPreferenceUtil.saveSellParams(null)

                UmengEventUtil.eventParam(
                    mActivity!!,
                    "click_topic_recommend2",
                    mapOf(
                        Pair("topic_id", item?.id.toString()),
                        Pair("user_id", UserUtil.getUserId()),
                        Pair(
                            "common_id",
                            "${(mainGoodsListAdapter.getData(position - 1) as MainTopicBean?)?.id}_${UserUtil.getUserId()}"
                        )
                    )
                )
            }
        })

        // totalDy lives in this listener object and sums every dy, so it tracks the net offset
        // from the top. For example, scrolling down 30 and back up 25 leaves 5, which keeps the
        // go-top button invisible; anything above 10 shows it.
        view!!.findViewById<RecyclerView>(R.id.mRvCommonList)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                var totalDy = 0
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalDy += dy
                    if (totalDy <= 10) {
                        view!!.findViewById<TextView>(R.id.mTvGoTop).visibility = View.INVISIBLE
                    } else {
                        view!!.findViewById<TextView>(R.id.mTvGoTop).visibility = View.VISIBLE
                    }
                    mListHeader.findViewById<Banner>(R.id.mMvMainActive)?.getLocationInWindow(location)
                    // getLocalVisibleRect returns true while any part of the banner is on screen.
                    // The banner then keeps turning, and it stops once it has scrolled fully out
                    // of view. The check runs on every scroll callback.
                    if (mListHeader.findViewById<Banner>(R.id.mMvMainActive)
                            .getLocalVisibleRect(rect)
                    ) {
                        mIsCeramicsShowOrHiden = true
                        if (mIsCeramicsShowOrHiden) {
                            mListHeader.findViewById<Banner>(R.id.mMvMainActive).startTurning()
                            mIsCeramicsShowOrHiden = false
                        }
                    } else {
                        mIsCeramicsShowOrHiden = true
                        if (mIsCeramicsShowOrHiden) {
                            mListHeader.findViewById<Banner>(R.id.mMvMainActive).stopTurning()
                            mIsCeramicsShowOrHiden = false
                        }
                    }
                }
            })

    }


    /**
     * Sizes header widgets from the screen width before any data arrives. The conference image and
     * the icon grid span the full width, while the two cards are 28dp narrower.
     */
    private fun initHeader() {
        DensityUtil.setViewWidth(
            mListHeader.findViewById<ImageView>(R.id.mIvConference),
            DensityUtil.screenW
        )
        DensityUtil.setViewWidth(
            mListHeader.findViewById<RecyclerView>(R.id.mRvSpecialOffer),
            DensityUtil.screenW
        )
        DensityUtil.setViewWidth(
            mListHeader.findViewById<ConstraintLayout>(R.id.mClNewExclusive),
            DensityUtil.screenW - DensityUtil.dip2px(28f)
        )
        DensityUtil.setViewWidth(
            mListHeader.findViewById<ConstraintLayout>(R.id.mClLimitToday),
            DensityUtil.screenW - DensityUtil.dip2px(28f)
        )
        // Loads the red-package artwork into the header's red-package image as an animated GIF.
        GlideUtil.showGif(
            mActivity!!,
            R.mipmap.read_package,
            mListHeader.findViewById<ImageView>(R.id.mIvRedPackage)
        )
        // Gives the search bar a transparent background and a white rounded content background.
        view!!.findViewById<SearchView>(R.id.mSvSearch).setSearchBg(ContextCompat.getColor(mActivity!!,R.color.ysf_transparent))
        view!!.findViewById<SearchView>(R.id.mSvSearch).setSearchContentBg(R.drawable.shape_white_alpha_circle_bg)
    }

    /**
     * Attaches the ceramics adapter to the header banner with an auto-turn interval of 3000.
     * Turning itself is started and stopped elsewhere, depending on visibility.
     */
    private fun initSpecialOffer() {
        mListHeader.findViewById<Banner>(R.id.mMvMainActive).setAutoTurningTime(3000)
            .setAdapter(mMainCeramicsAdapter)
        mMainCeramicsAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // Reads the banner's current page instead of the position passed to the callback,
                // and uses it both to index mCeramicsDataList and for tracking.
                var currentPosition =
                    mListHeader.findViewById<Banner>(R.id.mMvMainActive).currentPager
                jump2BranchVenue(mCeramicsDataList?.get(currentPosition)?.url ?: "")

                trackViewEvent(
                    true,
                    currentPosition,
                    "picture",
                    2,
                    (mMainCeramicsAdapter.getData(currentPosition) as MainCeramicsBean?)?.id.toString(),
                    "ad",
                    (mMainCeramicsAdapter.getData(currentPosition) as MainCeramicsBean?)?.url
                        ?: ""
                )
                SharedPreferenceUtil.saveSellFrom("picture")
                SharedPreferenceUtil.saveSellParams(
                    (mMainCeramicsAdapter.getData(currentPosition) as MainCeramicsBean?)?.id.toString()
                )
            }

        })
    }

    /**
     * Sends every header request, then the first page (status 0) of topics and of mixed goods.
     * Passing false skips only getSubsidyAllData.
     */
    private fun getHomeData(isGetRedPackageStatus: Boolean = true) {
        getActiveData()
        mIPresenter.getCeramicsSpan()
        mIPresenter.getSpecialOffer()
        mIPresenter.getHomeNewGoods()
        mIPresenter.getNewExclusive()
        mIPresenter.getLimitSecond()
        mIPresenter.getToadyGoods()
        if (isGetRedPackageStatus) {
            getSubsidyAllData()
        }

        mIPresenter.getMainTopic(0)
        mIPresenter.getMainMixedGoods(0)
    }

    /**
     * Both subsidy-related requests are limited to logged-in users, so guests never see the
     * subsidy card from this path.
     */
    private fun getSubsidyAllData() {
        if (UserUtil.hasUserInfo()) {
            mIPresenter.getSubsidyWindow()
            mIPresenter.getRedPackageStatus(true)
        }
    }

    /**
     * Status 0 ends a pull-to-refresh; any other value ends a load-more.
     */
    override fun refreshOrDisLayout(status: Int) {
        if (status == 0) {
            view!!.findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).finishRefresh()
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).finishLoadMore()
        }
    }

    /**
     * Puts the footer into its no-more-data state so further pull-up loads are not offered.
     */
    override fun loadNorMoreData() {
        view!!.findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).finishLoadMoreWithNoMoreData()
    }

    /**
     * Same footer handling as loadNorMoreData, reached through the mixed-goods callback.
     */
    override fun loadMixedNorMoreData() {
        view!!.findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).finishLoadMoreWithNoMoreData()
    }

    /**
     * Sends an event under "home_main" with card position -1, passing matePosition as the material
     * position and leaving the name fields empty.
     */
    private fun activeSpecialEvent(
        isCLick: Boolean, cardId: String, cardType: String, mateId: String,
        mateType: String, matePosition: Int, link: String
    ) {
        trackViewAndClickEvent(
            isCLick, "home_main", "", "", "",
            cardId, cardType, -1, mateId, mateType, matePosition, link, "",
            ""
        )
    }

    /**
     * Saves the given sell-from value together with a fixed sell-params string.
     */
    private fun sellDouble12Param(sellFrom: String) {
        SharedPreferenceUtil.saveSellFrom(sellFrom)
        SharedPreferenceUtil.saveSellParams("2021_12_12")
    }

    /**
     * ClickUtils.isFastDoubleClick throttles this request, so when it returns true, for example on
     * back-to-back calls from onResume and onHiddenChanged, the activity request is dropped.
     */
    private fun getActiveData() {
        if (ClickUtils.isFastDoubleClick()) {

            return
        }
        homeActivity()
    }

    private fun homeActivity() {
        mIPresenter.homeActivity()
    }

    /**
     * Stores hasActivity in AppApplication.mHomeState. When an activity exists, backgroundMethod 1
     * paints color1 as a solid background, 2 a left-to-right gradient from color1 to color2, and 3
     * the same gradient top to bottom; any other value leaves the background unchanged. The colors
     * are prefixed with "#", so they must arrive as bare hex digits; otherwise Color.parseColor
     * throws IllegalArgumentException.
     */
    override fun homeActivitySuccess(data: HomeActivityBean) {
        AppApplication.mHomeState = data.hasActivity
        LogUtil.loge("活动状态333", "" + data?.hasActivity)
        if (data.hasActivity) {
            data.activity?.let {
                when (it.backgroundMethod) {
                    1 -> {
                        view!!.findViewById<RecyclerView>(R.id.mRvCommonList)
                            .setBackgroundColor(Color.parseColor("#" + it.backgroundSettings.color1))
                    }
                    2 -> {
                        val colors = intArrayOf(
                            Color.parseColor("#" + it.backgroundSettings.color1),
                            Color.parseColor("#" + it.backgroundSettings.color2)
                        )
                        val gradientDrawable =
                            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
                        view!!.findViewById<RecyclerView>(R.id.mRvCommonList)
                            .background = gradientDrawable
                    }
                    3 -> {
                        val colors = intArrayOf(
                            Color.parseColor("#" + it.backgroundSettings.color1),
                            Color.parseColor("#" + it.backgroundSettings.color2)
                        )
                        val gradientDrawable =
                            GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
                        view!!.findViewById<RecyclerView>(R.id.mRvCommonList)
                            .background = gradientDrawable
                    }
                }
                // The three optional header sections are hidden first. Only modules present in
                // this response turn their own section back on, so a module missing from a later
                // response stays hidden.
                mListHeader.findViewById<ImageView>(R.id.iv_schedule).visibility = View.GONE
                mListHeader.findViewById<ImageView>(R.id.mIvGoHome)?.visibility = View.GONE
                mListHeader.findViewById<LinearLayout>(R.id.ll_active_layout)?.visibility =
                    View.GONE
                // Each module type fills one header section. Types other than banner,
                // progress_bar, picks_area and tile_area are ignored.
                it.modules.forEach { data ->
                    when (data.moduleType) {
                        "banner" -> {
                            // Expects at least one setting. The height keeps the image's aspect
                            // ratio at full screen width, so a 750×300 image on a 1080px-wide
                            // screen gives 0.4 × 1080 = 432px. A width of 0 makes the ratio
                            // infinite or NaN, which toInt turns into Int.MAX_VALUE or 0.
                            val image = data.settings[0].image
                            val height = (image.height.toFloat() / image.width.toFloat()) * DensityUtil.screenW
                            DensityUtil.setViewHeight(
                                mListHeader.findViewById<ImageView>(R.id.mIvConference),
                                height.toInt()
                            )
                            // The banner image is scaled to that height and, on tap, opens
                            // data.link through jump2BranchVenue and records a board click event.
                            GlideUtil.showNetImage(
                                mActivity!!,
                                image.url,
                                mListHeader.findViewById<ImageView>(R.id.mIvConference)
                            )
                            mListHeader.findViewById<ImageView>(R.id.mIvConference)
                                .setOnClickListener {
                                    jump2BranchVenue(data.link)
                                    trackViewEvent(
                                        true,
                                        -1,
                                        "board",
                                        -1,
                                        data.moduleKey,
                                        "active",
                                        data.link
                                    )

                                }
                        }
                        "progress_bar" -> {
                            mListHeader.findViewById<ImageView>(R.id.iv_schedule).visibility =
                                View.VISIBLE
                           val image = data.settings[0].image
                            // Same aspect-ratio rule as the banner, but against the screen width
                            // minus 20dp.
                            val height = (image.height.toFloat() / image.width.toFloat()) * (DensityUtil.screenW - DensityUtil.dip2px(20f))
                            DensityUtil.setViewHeight(mListHeader.findViewById<ImageView>(R.id.iv_schedule), height.toInt())
                            GlideUtil.showNetImage(mActivity!!, image.url,     mListHeader.findViewById<ImageView>(R.id.iv_schedule))
                        }
                        "picks_area" -> {
                            mListHeader.findViewById<LinearLayout>(R.id.ll_active_layout)?.visibility =
                                View.VISIBLE
                            // Old rows are removed first, so a repeated homeActivitySuccess call
                            // rebuilds the area instead of stacking duplicate rows.
                            mListHeader.findViewById<LinearLayout>(R.id.ll_active_layout)
                                .removeAllViews()
                            data.settings.forEach { setting ->
                                val layoutType = setting.layoutType
                                // layoutType picks a row layout: "1" holds one image, "1|1" two
                                // side by side, and "1|2" and "2|1" three. Each type reads that
                                // many elements by index, and any other layoutType adds no row.
                                when (layoutType) {
                                    "1" -> {
                                        val image = setting.elements[0].image
                                        val height =
                                            (image.height.toFloat() / image.width.toFloat()) * (DensityUtil.screenW - DensityUtil.dip2px(
                                                20f
                                            ))
                                    // Inside these branches the local name view shadows the
                                    // fragment's view, so findViewById here searches the freshly
                                    // inflated row.
                                    val view = View.inflate(context,
                                        R.layout.view_activity_module3,null)
                                        DensityUtil.setViewHeight(view.findViewById<View>(R.id.iv_goods), height.toInt())
                                        GlideUtil.showNetImage(
                                            mActivity!!,
                                            image.url,
                                            view.findViewById<View>(R.id.iv_goods) as ImageView
                                        )
                                        view.findViewById<ImageView>(R.id.iv_goods).setOnClickListener {
                                            val link = setting.elements[0].redirectUri
                                            // A null or empty redirectUri makes the tap do nothing
                                            // and records no event.
                                            if (!link.isNullOrEmpty()) {
                                                jump2BranchVenue(link)
                                                trackViewEvent(
                                                    true,
                                                    -1,
                                                    "topic",
                                                    -1,
                                                    data.moduleKey,
                                                    "active",
                                                    link
                                                )
                                            }
                                        }
                                        mListHeader.findViewById<LinearLayout>(R.id.ll_active_layout)
                                            .addView(view)
                                    }
                                    "1|1" -> {
                                        val image = setting.elements[0].image
                                        val image1 = setting.elements[1].image
                                        // Each half-width column is (screen width − 25dp) / 2. On
                                        // a 1080px screen at density 3, 25dp is 75px, so the width
                                        // is 502.5, and the first image's aspect ratio sets the
                                        // shared height of both images.
                                        val width =
                                            (DensityUtil.screenW.toFloat() - DensityUtil.dip2px(
                                                25f
                                            )) / 2
                                        val height =
                                            (image.height.toFloat() / image.width.toFloat()) * width
                                    val view = View.inflate(context,
                                        R.layout.view_activity_module2,null)
                                        DensityUtil.setViewHeight(view.findViewById<View>(R.id.iv_goods),height.toInt())
                                        DensityUtil.setViewHeight(view.findViewById<View>(R.id.iv_goods1), height.toInt())
                                        GlideUtil.showNetImage(
                                            mActivity!!,
                                            image.url,
                                            view.findViewById<View>(R.id.iv_goods) as ImageView
                                        )
                                        GlideUtil.showNetImage(
                                            mActivity!!,
                                            image1.url,
                                            view.findViewById<View>(R.id.iv_goods1) as ImageView
                                        )
                                        view.findViewById<ImageView>(R.id.iv_goods).setOnClickListener {
                                            val link = setting.elements[0].redirectUri
                                            if (!link.isNullOrEmpty()) {
                                                jump2BranchVenue(link)
                                                trackViewEvent(
                                                    true,
                                                    -1,
                                                    "topic",
                                                    -1,
                                                    data.moduleKey,
                                                    "active",
                                                    link
                                                )
                                            }
                                        }
                                        view.findViewById<ImageView>(R.id.iv_goods1)
                                            .setOnClickListener {
                                                val link = setting.elements[1].redirectUri
                                                if (!link.isNullOrEmpty()) {
                                                    jump2BranchVenue(link)
                                                    trackViewEvent(
                                                        true,
                                                        -1,
                                                        "topic",
                                                        -1,
                                                        data.moduleKey,
                                                        "active",
                                                        link
                                                    )
                                                }
                                            }

                                        mListHeader.findViewById<LinearLayout>(R.id.ll_active_layout)
                                            .addView(view)

                                    }
                                    "1|2" -> {
                                        val image = setting.elements[0].image
                                        val image1 = setting.elements[1].image
                                        val image2 = setting.elements[2].image
                                        val width =
                                            (DensityUtil.screenW.toFloat() - DensityUtil.dip2px(
                                                25f
                                            )) / 2
                                        val height =
                                            (image.height.toFloat() / image.width.toFloat()) * width
                                    val view = View.inflate(context,
                                        R.layout.view_activity_module,null)
                                        // The large left image gets height + 10, and each right
                                        // image gets (height − 5) / 2. A height of 500 gives 510
                                        // for the left and 247 for each right image after toInt
                                        // truncates 247.5.
                                        DensityUtil.setViewHeight(view.findViewById<View>(R.id.iv_goods), height.toInt() + 10)
                                        DensityUtil.setViewHeight(view.findViewById<View>(R.id.iv_goods1), ((height - 5) / 2).toInt())
                                        DensityUtil.setViewHeight(view.findViewById<View>(R.id.iv_goods2), ((height - 5) / 2).toInt())

                                        GlideUtil.showNetImage(
                                            mActivity!!,
                                            image.url,
                                            view.findViewById<View>(R.id.iv_goods) as ImageView
                                        )
                                        GlideUtil.showNetImage(
                                            mActivity!!,
                                            image1.url,
                                            view.findViewById<View>(R.id.iv_goods1) as ImageView
                                        )
                                        GlideUtil.showNetImage(
                                            mActivity!!,
                                            image2.url,
                                            view.findViewById<View>(R.id.iv_goods2) as ImageView
                                        )
                                        view.findViewById<ImageView>(R.id.iv_goods)
                                            .setOnClickListener {
                                                val link = setting.elements[0].redirectUri
                                                if (!link.isNullOrEmpty()) {
                                                    jump2BranchVenue(link)
                                                    trackViewEvent(
                                                        true,
                                                        -1,
                                                        "topic",
                                                        -1,
                                                        data.moduleKey,
                                                        "active",
                                                        link
                                                    )
                                                }
                                            }
                                        view.findViewById<ImageView>(R.id.iv_goods1)
                                            .setOnClickListener {
                                                val link = setting.elements[1].redirectUri
                                                if (!link.isNullOrEmpty()) {
                                                    jump2BranchVenue(link)
                                                    trackViewEvent(
                                                        true,
                                                        -1,
                                                        "topic",
                                                        -1,
                                                        data.moduleKey,
                                                        "active",
                                                        link
                                                    )
                                                }
                                            }
                                        view.findViewById<ImageView>(R.id.iv_goods2)
                                            .setOnClickListener {
                                                val link = setting.elements[2].redirectUri
                                                if (!link.isNullOrEmpty()) {
                                                    jump2BranchVenue(link)
                                                    trackViewEvent(
                                                        true,
                                                        -1,
                                                        "topic",
                                                        -1,
                                                        data.moduleKey,
                                                        "active",
                                                        link
                                                    )
                                                }
                                            }
                                        mListHeader.findViewById<LinearLayout>(R.id.ll_active_layout)
                                            .addView(view)
                                    }
                                    "2|1" -> {
                                        val image = setting.elements[0].image
                                        val image1 = setting.elements[1].image
                                        val image2 = setting.elements[2].image
                                        val width =
                                            (DensityUtil.screenW.toFloat() - DensityUtil.dip2px(
                                                25f
                                            )) / 2
                                        // Here the large image is the third element, on the right,
                                        // so its aspect ratio sets the height. The two left images
                                        // then take (height − 5) / 2 each, and the right one takes
                                        // height + 10.
                                        val height =
                                            (image2.height.toFloat() / image2.width.toFloat()) * width
                                   val view = View.inflate(context,
                                        R.layout.view_activity_module1,null)
                                        DensityUtil.setViewHeight(view.findViewById<View>(R.id.iv_goods),  ((height - 5) / 2).toInt())
                                        DensityUtil.setViewHeight(view.findViewById<View>(R.id.iv_goods1),  ((height - 5) / 2).toInt())
                                        DensityUtil.setViewHeight(view.findViewById<View>(R.id.iv_goods2),  height.toInt() + 10)
                                        GlideUtil.showNetImage(
                                            mActivity!!,
                                            image.url,
                                            view.findViewById<View>(R.id.iv_goods) as ImageView
                                        )
                                        GlideUtil.showNetImage(
                                            mActivity!!,
                                            image1.url,
                                            view.findViewById<View>(R.id.iv_goods1) as ImageView
                                        )
                                        GlideUtil.showNetImage(
                                            mActivity!!,
                                            image2.url,
                                            view.findViewById<View>(R.id.iv_goods2) as ImageView
                                        )
                                        view.findViewById<ImageView>(R.id.iv_goods)
                                            .setOnClickListener {
                                                val link = setting.elements[0].redirectUri
                                                if (!link.isNullOrEmpty()) {
                                                    jump2BranchVenue(link)
                                                    trackViewEvent(
                                                        true,
                                                        -1,
                                                        "topic",
                                                        -1,
                                                        data.moduleKey,
                                                        "active",
                                                        link
                                                    )
                                                }
                                            }
                                        view.findViewById<ImageView>(R.id.iv_goods1)
                                            .setOnClickListener {
                                                val link = setting.elements[1].redirectUri
                                                if (!link.isNullOrEmpty()) {
                                                    jump2BranchVenue(link)
                                                    trackViewEvent(
                                                        true,
                                                        -1,
                                                        "topic",
                                                        -1,
                                                        data.moduleKey,
                                                        "active",
                                                        link
                                                    )
                                                }
                                            }
                                        view.findViewById<ImageView>(R.id.iv_goods2)
                                            .setOnClickListener {
                                                val link = setting.elements[2].redirectUri
                                                if (!link.isNullOrEmpty()) {
                                                    jump2BranchVenue(link)
                                                    trackViewEvent(
                                                        true,
                                                        -1,
                                                        "topic",
                                                        -1,
                                                        data.moduleKey,
                                                        "active",
                                                        link
                                                    )
                                                }
                                            }
                                        mListHeader.findViewById<LinearLayout>(R.id.ll_active_layout)
                                            .addView(view)
                                    }
                                }

                            }

                        }
                        "tile_area" -> {
                            // The tile image is sized like the progress bar, with an aspect ratio
                            // against the screen width minus 20dp, and its tap opens data.link.
                            mListHeader.findViewById<ImageView>(R.id.mIvGoHome)?.visibility =
                                View.VISIBLE

                            val image = data.settings[0].image
                            val height = (image.height.toFloat() / image.width.toFloat()) * (DensityUtil.screenW - DensityUtil.dip2px(
                                20f
                            ))
                            DensityUtil.setViewHeight(
                                mListHeader.findViewById<ImageView>(R.id.mIvGoHome),
                                height.toInt()
                            )
                            GlideUtil.showNetImage(
                                mActivity!!,
                                image.url,
                                mListHeader.findViewById<ImageView>(R.id.mIvGoHome)
                            )
                            mListHeader.findViewById<ImageView>(R.id.mIvGoHome)
                                .setOnClickListener {
                                    jump2BranchVenue(data.link)
                                    trackViewEvent(
                                        true,
                                        -1,
                                        "board",
                                        -1,
                                        data.moduleKey,
                                        "active",
                                        data.link
                                    )
                                }
                        }
                    }
                }
            }

        } else {
            // With no running activity, the header is left unchanged and an event-bus message is
            // posted for other listeners instead.
            BusUtil.post(EventBusModel("KEY_ACTION_ACTIVE_OVER_BACK_2_MAIN", null))
        }
    }

    override fun getActive11Success(data: Active11DataBean) {

    }

    /**
     * Null or empty links are ignored. Otherwise the link goes to UrlUtils.processUrl, and a true
     * result opens it in WebWithTitleActivity appended to the API_INDEX base URL.
     */
    fun jump2BranchVenue(link: String?) {
        if (link != null && link.isNotEmpty()) {
            if (UrlUtils.processUrl(mActivity!!, link)) {
                WebWithTitleActivity.startActivity(
                    mActivity!!, ConfigServer.getAppBaseUrl(
                        ConfigServer.API_INDEX
                    ) + link
                )
            }
        }
    }

    companion object {
        /**
         * Returns a new fragment with no arguments; all of its data comes from presenter requests
         * made in initView.
         */
        fun getInstance(): Home11Fragment {

            return Home11Fragment()
        }
    }

    /**
     * Replaces the icon list, hands it to the adapter and records one view event per icon, using
     * the icon's index as its position.
     */
    override fun showSpecialList(specialOfferList: List<MainSpecailOfferBean>) {
        mSpecialOfferList = specialOfferList
        mSpecialOfferListAdapter.setDataList(mSpecialOfferList)
        for (indexInt in 0 until mSpecialOfferList.size) {
            trackIconViewEvent(
                false, indexInt,
                mSpecialOfferList[indexInt].title, "cat_id",
                mSpecialOfferList[indexInt].href,
                mSpecialOfferList[indexInt].title
            )

        }
    }

    /**
     * An empty list hides the banner but leaves the adapter holding its previous data; a non-empty
     * list shows the banner and replaces the adapter data.
     */
    override fun showCeramicsList(mainCeramicsBean: List<MainCeramicsBean>) {
        mCeramicsDataList = mainCeramicsBean
        if ((mCeramicsDataList as ArrayList<MainCeramicsBean>).isEmpty()) {
            mListHeader.findViewById<Banner>(R.id.mMvMainActive).visibility = View.GONE
        } else {
            mListHeader.findViewById<Banner>(R.id.mMvMainActive).visibility = View.VISIBLE
            mMainCeramicsAdapter.setDataList(mCeramicsDataList!!)

        }
    }

    /**
     * Fills up to two product slots from newGoods. Slots for which the response has no goods keep
     * whatever an earlier call put there, while the title and description are always overwritten,
     * falling back to an empty string.
     */
    override fun showHomeNewGoods(data: HomeNewProductBean) {
        mHomeNewGoods = data.newGoods
        mListHeader.findViewById<TextView>(R.id.mTvNewToday).text =
            data.newGoods?.title ?: ""
        mListHeader.findViewById<TextView>(R.id.mTvNewTodayDesc).text =
            data.newGoods?.descripiton ?: ""
        // The size checks make sure get(0) and get(1) are only reached when that many goods exist.
        if ((data.newGoods?.goods?.size ?: 0) > 0) {
            GlideUtil.showNetImage(
                mActivity!!,
                data.newGoods?.goods?.get(0)?.pic ?: "",
                mListHeader.findViewById<ImageView>(R.id.mIvTodayGoodsImgOne),
                true
            )
            mListHeader.findViewById<TextView>(R.id.mTvTodayRealPrice).text = getString(
                R.string.price_num,
                data.newGoods?.goods?.get(0)?.promotionPrice.toString()
            )
            mListHeader.findViewById<TextView>(R.id.mTvTodayOldPrice).text = getString(
                R.string.price_num,
                data.newGoods?.goods?.get(0)?.markeyPrice.toString()
            )
            // The strike-through flag is added to the existing paint flags.
            mListHeader.findViewById<TextView>(R.id.mTvTodayOldPrice).paint.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        }
        if ((data.newGoods?.goods?.size ?: 0) > 1) {
            GlideUtil.showNetImage(
                mActivity!!,
                data.newGoods?.goods?.get(1)?.pic ?: "",
                mListHeader.findViewById<ImageView>(R.id.mIvTodayGoodsImgTwo),
                true
            )
            mListHeader.findViewById<TextView>(R.id.mTvTodayRealPriceTwo).text = getString(
                R.string.price_num,
                data.newGoods?.goods?.get(1)?.promotionPrice.toString()
            )
            mListHeader.findViewById<TextView>(R.id.mTvTodayOldPriceTwo).text = getString(
                R.string.price_num,
                data.newGoods?.goods?.get(1)?.markeyPrice.toString()
            )
            mListHeader.findViewById<TextView>(R.id.mTvTodayOldPriceTwo).paint.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        }
        // Records the card's view event each time data arrives, using the same card position 4 and
        // index 2 as the click event in initListener.
        trackViewEvent(
            false,
            2,
            "recommend",
            4,
            "new_express",
            "activity",
            Constant.APP_CLASS_NAME + "NewProductActivity"
        )
    }

    /**
     * Null hides the subsidy card; logout passes null for exactly that reason. With data, the card
     * shows, the floating gift frame is shown as well, an optional countdown starts, and both
     * click listeners are set again, so they always capture the latest data.
     */
    override fun showPlatformSubsidyStatus(data: MainPlatformSubsidyBean?) {
        if (null == data) {
            view!!.findViewById<ConstraintLayout>(R.id.mClPlatformSubsidy).visibility =
                View.INVISIBLE
        } else {
            view!!.findViewById<ConstraintLayout>(R.id.mClPlatformSubsidy).visibility =
                View.VISIBLE
            showNewRedPackage()
            // An end time of 0 means no countdown starts.
            if (0L != data.couponEndTime) {
                // couponEndTime is multiplied by 1000 in Long arithmetic before it reaches
                // CountDownUtil.start, so 1,000 becomes 1,000,000.
                val outTime = data.couponEndTime * 1000
                CountDownUtil.start(outTime, mOnCountDownCallBack)
            }
            view!!.findViewById<ConstraintLayout>(R.id.mClPlatformSubsidy).setOnClickListener {
                GoodsDetailActivity.startActivity(
                    mActivity!!, null, data.goodsId, sellType = "exclusive_subsidy",
                    sellLabel = "${data.goodsId}", pageResource = 1
                )

                SharedPreferenceUtil.saveSellFrom("home_main")
                SharedPreferenceUtil.saveSellParams(null)
                trackViewEvent(
                    true,
                    -1,
                    "new_express",
                    -1,
                    "",
                    "open",
                    Constant.APP_CLASS_NAME + "GoodsDetailActivity"
                )
            }
            view!!.findViewById<ImageView>(R.id.mIvClosePlatformSubsidy).setOnClickListener {
                view!!.findViewById<ConstraintLayout>(R.id.mClPlatformSubsidy).visibility =
                    View.INVISIBLE
                // Closing hides the card right away and tells the presenter which couponUserId was
                // dismissed.
                mIPresenter.closeMainPlatform(data.couponUserId)
                trackViewEvent(
                    true,
                    -1,
                    "new_express",
                    -1,
                    "",
                    "close",
                    Constant.APP_CLASS_NAME + "GoodsDetailActivity"
                )
            }
            trackViewEvent(
                false,
                -1,
                "new_express",
                -1,
                "",
                "open",
                Constant.APP_CLASS_NAME + "GoodsDetailActivity"
            )
        }

    }

    /**
     * Status 0 replaces the topic list and redraws everything; any other status appends to the
     * same ArrayList that mainGoodsListAdapter holds.
     */
    override fun showMainTopic(data: ListPageBean<MainTopicBean>, status: Int) {
        if (status == 0) {
            (mMainGoodsDataList as ArrayList<MainTopicBean>).clear()
        }
        (mMainGoodsDataList as ArrayList<MainTopicBean>).addAll(data.data ?: arrayListOf())
        if (status == 0) {
            mainGoodsListAdapter.notifyDataSetChanged()
        } else {
            mainGoodsListAdapter.notifyItemInserted(mMainGoodsDataList.size)
        }
    }

    override fun showHomeWishList(data: WishListBean?) {
        // A null response or an empty picture hides the wish-list image. Otherwise the image is
        // loaded, its tap opens data.link through UrlUtils.processUrl, and a view event is
        // recorded immediately.
        if (null == data || data.pic.isEmpty()) {
            mListHeader.findViewById<ImageView>(R.id.mIvWishList)?.visibility = View.GONE
        } else {
            mListHeader.findViewById<ImageView>(R.id.mIvWishList)?.visibility = View.VISIBLE
            GlideUtil.showNetImage(
                mActivity!!,
                data.pic ?: "",
                mListHeader.findViewById<ImageView>(R.id.mIvWishList)
            )
            mListHeader.findViewById<ImageView>(R.id.mIvWishList)?.setOnClickListener {
                if (UrlUtils.processUrl(mActivity!!, data.link)) {
                    WebWithTitleActivity.startActivity(
                        mActivity!!, ConfigServer.getAppBaseUrl(
                            ConfigServer.API_INDEX
                        ) + data.link
                    )
                }
                trackViewEvent(true, -1, "user_list", -1, "", "user_list", data.link)
            }
            trackViewEvent(false, -1, "user_list", -1, "", "user_list", data.link)
        }
    }

    /**
     * A null page is treated as empty, so a refresh that returns nothing clears the list.
     */
    override fun showMainMixedGoods(data: ListPageBean<HomeGoodsBean>, status: Int) {
        if (status == 0) {
            mMainMixedDataList.clear()
        }
        val newItems = data.data ?: arrayListOf<HomeGoodsBean>()
        mMainMixedDataList.addAll(newItems)
        if (status == 0) {
            homeMixedListAdapter.notifyDataSetChanged()
        } else {
            // The start index is computed after addAll, so itemCount already includes the new
            // items. For example, 10 new items with an itemCount of 31 give an inserted range
            // starting at 21.
            homeMixedListAdapter.notifyItemRangeInserted(
                homeMixedListAdapter.itemCount - newItems.size,
                newItems.size
            )
        }
    }

    /**
     * 新人专享
     */
    override fun showNewExclusive(data: NewExclusiveDetailBean) {
        // The card is hidden first and only shown again when isNew is 1 and the goods list has
        // entries. In that case up to three slots are filled, one for each available product.
        mListHeader.findViewById<ConstraintLayout>(R.id.mClNewExclusive).visibility = View.GONE
        data.newGoodsList?.let { newGoodsList ->
            if (data.isNew == 1 && !newGoodsList.data.isNullOrEmpty()) {
                mListHeader.findViewById<ConstraintLayout>(R.id.mClNewExclusive).visibility =
                    View.VISIBLE
                setNewExclusive(
                    newGoodsList.data?.get(0),
                    mListHeader.findViewById(R.id.mTvPriceReductionNum),
                    mListHeader.findViewById(R.id.mIvGoodsIconOne),
                    mListHeader.findViewById(R.id.mTvRealPriceOne)
                )
                trackViewEvent(
                    false,
                    0,
                    "new_customer",
                    3,
                    "new_customer",
                    "activity",
                    Constant.APP_CLASS_NAME + "NewYorkerActivity"
                )

                // Elvis binds tighter than >, so this reads (size ?: 0) > 1, and a null list
                // counts as size 0.
                if (newGoodsList.data?.size ?: 0 > 1) {
                    setNewExclusive(
                        newGoodsList.data?.get(1),
                        mListHeader.findViewById(R.id.mTvPriceReductionTwo),
                        mListHeader.findViewById(R.id.mIvGoodsIconTwo),
                        mListHeader.findViewById(R.id.mTvRealPriceTwo)
                    )
                }

                if (newGoodsList.data?.size ?: 0 > 2) {
                    setNewExclusive(
                        newGoodsList.data?.get(2),
                        mListHeader.findViewById(R.id.mTvPriceReductionThree),
                        mListHeader.findViewById(R.id.mIvGoodsIconThree),
                        mListHeader.findViewById(R.id.mTvRealPriceThree)
                    )
                }
            }
        }
    }

    /**
     * Fills one new-customer slot. The reduction label is hidden only when promotionPrice is
     * exactly the string "0", so "0.00" would still show it; both texts are set in every case.
     */
    private fun setNewExclusive(
        newExclusiveBean: NewExclusiveBean?,
        promotePrice: TextView,
        goodsIcon: ImageView,
        realPrice: TextView
    ) {
        if (newExclusiveBean?.promotionPrice == "0") {
            promotePrice.visibility = View.GONE
        } else {
            promotePrice.visibility = View.VISIBLE
        }
        promotePrice.text = getString(R.string.low_price_promote, newExclusiveBean?.subPrice ?: "")
        realPrice.text = getString(R.string.price_num, newExclusiveBean?.promotionPrice ?: "")
        GlideUtil.showNetImage(mActivity!!, newExclusiveBean?.pic ?: "", goodsIcon, true)
    }

    /**
     * 限时秒杀
     */
    override fun showMainLimitSecond(data: NewExclusiveBean) {
        mListHeader.findViewById<TextView>(R.id.mTvLimitGoodsDesc).text = data.title ?: ""
        GlideUtil.showNetImage(
            mActivity!!, data.pic ?: "",
            mListHeader.findViewById<ImageView>(R.id.mIvLimitGoodsImg),
            true
        )
        mListHeader.findViewById<TextView>(R.id.mTvmTvSecondsBargainNum).text = StringUtil
            .getHandlePriceText(
                getString(R.string.price_num, data.promotionPrice), 16, 0, 1
            )
        mListHeader.findViewById<TextView>(R.id.mTvSpecialPriceNum).text = StringUtil
            .getHandlePriceText(
                getString(R.string.price_num, data.markeyPrice), 16, 0, 1
            )
        mListHeader.findViewById<TextView>(R.id.mTvStraightDownNum).text =
            getString(R.string.price_num_2, data.downPrice.toString())
        mListHeader.findViewById<TextView>(R.id.mTvSpecialPriceNum).paint.let { it.flags = it.flags or Paint.STRIKE_THRU_TEXT_FLAG }
        trackViewEvent(
            false,
            0,
            "recommend",
            4,
            "seckilling",
            "activity",
            Constant.APP_CLASS_NAME + "LimitSecondKillActivity"
        )
    }

    /**
     * 今日有货
     */
    override fun showMainTodayGoods(data: MainTodayHaveGoodsBean) {
        // Stores active1 for the must-buy click and fills up to two image and order-count slots. A
        // slot for which no goods arrive keeps its previous content.
        mMainMustGoodsBean = data.active1
        if ((mMainMustGoodsBean?.goods?.size ?: 0) > 0) {
            GlideUtil.showNetImage(
                mActivity!!,
                mMainMustGoodsBean?.goods?.get(0)?.pic ?: "",
                mListHeader.findViewById<ImageView>(R.id.mIvHave2GoodsImgOne),
                true
            )
            mListHeader.findViewById<TextView>(R.id.mTvOrdersNumOne).text =
                getString(R.string.orders_num, mMainMustGoodsBean?.goods?.get(0)?.sales.toString())
        }
        if ((mMainMustGoodsBean?.goods?.size ?: 0) > 1) {
            GlideUtil.showNetImage(
                mActivity!!,
                mMainMustGoodsBean?.goods?.get(1)?.pic ?: "",
                mListHeader.findViewById<ImageView>(R.id.mIvHave2GoodsImgTwo),
                true
            )
            mListHeader.findViewById<TextView>(R.id.mTvOrdersNumTwo).text =
                getString(R.string.orders_num, mMainMustGoodsBean?.goods?.get(1)?.sales.toString())
        }
        trackViewEvent(
            false,
            1,
            "recommend",
            4,
            "must_buy",
            "activity",
            Constant.APP_CLASS_NAME + "MainActiveListActivity"
        )
    }

    /**
     * Unlisted actions are ignored.
     */
    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_LOGIN_SUCCESS" -> {
                // getHomeData already requests the red-package status with true for logged-in
                // users. The extra request with false makes showNewOrderStatus skip the
                // new-customer dialog for status 1 and go through isGetGiftBag(false) instead.
                getHomeData()
                mIPresenter.getRedPackageStatus(false)

            }

            "KEY_ACTION_SWITCH_ENVIRONMENT_REFRESH_HOME" -> {
                getHomeData()
            }
            "KEY_ACTION_GET_GIFT_SUCCESS" -> {
                // The coupon list is replaced with the event's payload, which is cast unchecked to
                // an ArrayList of coupons, and the floating frame is then switched to its
                // received-gift state.
                mCouponBeanList.clear()
                mCouponBeanList.addAll(UncheckedUtil.cast<ArrayList<NewCouponBean>>(model.eventBusObject))
                enableNewGift()
            }
            "KEY_ACTION_REFRESH_HOME_SUBSIDY_DATA" -> {
                getSubsidyAllData()

            }
            "KEY_ACTION_GO_2_NEW_YORKER" -> {
                NewYorkerActivity.startActivity(mActivity!!)
            }
            "KEY_ACTION_CLICK_ROB_PACKAGE" -> {
                // Closes the new-customer dialog, then shows the detail dialog only when
                // AppApplication.getNewRedState is 1.
                mNewOrdersGiftDialog.dissDialog()
                isGetGiftBag(false)
            }


            "KEY_ACTION_LOGIN_OUT_SUCCESS" -> {
                // Logout reloads the data, shows the new-customer dialog, hides the frame with
                // GONE, and resets its background and tag to 0, so the next frame tap opens the
                // new-customer dialog. The subsidy card is hidden as well.
                getHomeData()
                mNewOrdersGiftDialog.showDialog()
                view!!.findViewById<FrameLayout>(R.id.mFlSuspensionPackage).visibility = View.GONE
                view!!.findViewById<FrameLayout>(R.id.mFlSuspensionPackage)
                    .setBackgroundResource(R.mipmap.icon_main_suspension_package)
                view!!.findViewById<FrameLayout>(R.id.mFlSuspensionPackage).tag = 0
                showPlatformSubsidyStatus(null)
            }
        }
    }


    /**
     * Type 1 shows an ActiveDialog, type 2 a RedPackRainDialog with false, and type 3 one with
     * true; any other type shows nothing.
     */
    override fun getPlaqueSuccess(data: PlaqueAdBean) {
        if (data.type == 2) {
            RedPackRainDialog(mActivity!!, false, data).showDialog()
        } else if (data.type == 3) {
            RedPackRainDialog(mActivity!!, true, data).showDialog()
        } else if (data.type == 1) {
            ActiveDialog(mActivity!!, data).showDialog()
        }
    }

    /**
     * With isGet true, the first coupon's addDate is multiplied by 1000 into a Date, and
     * enableNewGift runs only when TimeUtils.getDistanceTime for it is at most 1; an empty list
     * does nothing. With isGet false, the detail dialog opens with null coupon data, but only when
     * AppApplication.getNewRedState is 1.
     */
    private fun isGetGiftBag(isGet: Boolean) {
        if (isGet) {
            if (mCouponBeanList.isNotEmpty()) {
                if (TimeUtils.getDistanceTime(Date(mCouponBeanList[0].addDate * 1000)) <= 1) {
                    enableNewGift()
                }
            }
        } else {
            if (AppApplication.getNewRedState == 1) {
                mOrdersGiftDetailDialog.showDialog()
                mOrdersGiftDetailDialog.setCouponData(null)
            }
        }
    }

    /**
     * Shows the frame, swaps its background and sets tag 1, which makes the next frame tap open
     * the detail dialog instead of the new-customer dialog.
     */
    private fun enableNewGift() {
        showNewRedPackage()
        view!!.findViewById<FrameLayout>(R.id.mFlSuspensionPackage)
            .setBackgroundResource(R.mipmap.icon_use_suspension_package)

        view!!.findViewById<FrameLayout>(R.id.mFlSuspensionPackage).tag = 1
    }


    /**
     * The coupon list is replaced before branching, so every path sees this response's coupons.
     * Status 1 with loginStatus true goes through showNewOrdersPackage, and with false the dialog
     * is closed and isGetGiftBag(false) runs. Status 2 runs isGetGiftBag(true). Any other status
     * closes the dialog and hides the frame.
     */
    override fun showNewOrderStatus(data: NewOrderStatusCouponBean, loginStatus: Boolean) {
        mCouponBeanList.clear()
        mCouponBeanList.addAll(data.list ?: ArrayList())
        when (data.status) {
            1 -> {
                if (loginStatus) {
                    showNewOrdersPackage()
                } else {
                    mNewOrdersGiftDialog.dissDialog()
                    isGetGiftBag(false)
                }
            }
            2 -> {
                isGetGiftBag(true)
            }
            else -> {
                mNewOrdersGiftDialog.dissDialog()
                view!!.findViewById<FrameLayout>(R.id.mFlSuspensionPackage).visibility = View.INVISIBLE
            }
        }

    }

    private fun showNewOrdersPackage() {
        // When AppApplication.isLoginEnter is true, nothing is shown here.
        if (!AppApplication.isLoginEnter) {
            mNewOrdersGiftDialog.showDialog()
            view!!.findViewById<FrameLayout>(R.id.mFlSuspensionPackage).visibility =
                View.INVISIBLE
        }
    }

    /**
     * Called from both dismiss listeners, from showPlatformSubsidyStatus and from enableNewGift,
     * so the same popup exposure is recorded on every one of those paths.
     */
    private fun showNewRedPackage() {
        view!!.findViewById<FrameLayout>(R.id.mFlSuspensionPackage).visibility = View.VISIBLE
        trackViewEvent(
            false,
            -1,
            "popup",
            -1,
            "",
            "new_customer",
            NewOrdersGiftDialog::class.java.simpleName
        )
    }

    /**
     * Sends the "come_index" analytics event with the user id; it runs once in initView and again
     * each time the fragment is shown.
     */
    private fun homeExposure() {
        UmengEventUtil.eventParam(mActivity!!, "come_index", mapOf(Pair("user_id", UserUtil.getUserId())))
    }

    /**
     * Showing the fragment again refreshes the activity data, which is throttled in getActiveData,
     * posts a state refresh, records exposure, asks for a plaque when logged in, and restarts the
     * banner if it is visible. Hiding it stops the banner.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        misHindenFragment = hidden
        if (!hidden) {
            getActiveData()
            BusUtil.post(EventBusModel("REFRESH_HOME_STATE", null))
            EvtLog.e("Home11Fragment onHiddenChanged", "显示")
            homeExposure()
            if (UserUtil.hasUserInfo()) {
                mIPresenter.getPlaque()
            }
            startBannerTurning()
        } else {
            mListHeader.findViewById<Banner>(R.id.mMvMainActive).stopTurning()
        }
    }

    private fun startBannerTurning() {
        // The banner only starts turning while some part of it is on screen, so returning to a tab
        // that is scrolled past the banner leaves it stopped.
        if (mListHeader.findViewById<Banner>(R.id.mMvMainActive).getLocalVisibleRect(rect)) {
            mListHeader.findViewById<Banner>(R.id.mMvMainActive).startTurning()
        }
    }

    fun setDefaultWord(defaultWord: String?) {
        // Safe calls make this a no-op while the fragment's view is null, so a default word set
        // before the view exists is dropped.
        view?.findViewById<SearchView>(R.id.mSvSearch)?.setDefaultWord(defaultWord)
    }

    private fun trackIconViewEvent(
        isCLick: Boolean,
        position: Int,
        materialId: String,
        materialType: String,
        materialLink: String,
        materiaName: String
    ) {
        // Icon events use card type "icon" at card position 1 with an empty card id, and the
        // icon's index becomes the material position.
        trackViewAndClickEvent(
            isCLick, "home_main", "", "", "",
            "", "icon", 1,
            materialId, materialType, position, materialLink, materiaName
        )
    }

    /**
     * 曝光与点击埋点
     */
    fun trackViewEvent(
        isCLick: Boolean, position: Int, cardType: String,
        cardPosition: Int, materialId: String, materialType: String,
        materialLink: String, cardId: String = ""
    ) {
        // Argument order differs from this method's own parameter order: position becomes the
        // material position after materialId, and cardPosition goes right after cardType. The
        // material name is always empty.
        trackViewAndClickEvent(
            isCLick, "home_main", "", "", "",
            cardId, cardType, cardPosition,
            materialId, materialType, position, materialLink, ""
        )
    }

    fun trackViewEventForSort(
        isCLick: Boolean, cardId: String, cardType: String,
        cardPosition: Int, materialId: String, materialType: String,
        position: Int, materialLink: String, materialName: String,
        materialAttr: String, productId: String = ""
    ) {
        // Same mapping as trackViewEvent, but it also forwards a material name and attribute and
        // an optional product id.
        trackViewAndClickEvent(
            isCLick, "home_main", "", "", "",
            cardId, cardType, cardPosition,
            materialId, materialType, position, materialLink, materialName,
            materialAttr, productId
        )
    }

    /**
     * Returns "home_main", the same page name that the tracking helpers above pass as their second
     * argument.
     */
    override fun getScreenUrl() = "home_main"

    /**
     * The banner restarts only when the fragment is not hidden. The activity data is refreshed
     * only when the host is MainActivity and its mTabIndex is 1.
     */
    override fun onResume() {
        super.onResume()
        if (!misHindenFragment) {
            startBannerTurning()
        }
        if (activity is MainActivity) {
            if ((activity as MainActivity).mTabIndex == 1) {
                getActiveData()
            }
        }

    }

    override fun onPause() {
        super.onPause()
        // Stops auto-turning whenever the fragment pauses; onResume or onHiddenChanged restarts it
        // if the banner is visible.
        mListHeader.findViewById<Banner>(R.id.mMvMainActive).stopTurning()
    }

    override fun getAllClassName() = "Home11Fragment"

}
