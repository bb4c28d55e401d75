/*
 * Builds the home screen: one inflated header view holds the banner and ceramics carousels, the
 * five-column icon grid and the new-customer, seckill, must-buy and new-goods cards, and it is
 * added as the header of a two-column staggered list. getHomeData fires the presenter requests,
 * and each result comes back through the matching HomeView method, which fills the header or
 * changes a list in place and notifies its adapter. The floating new-user red packet keeps its
 * state in its view tag (1 means claimed, 0 means reset) and in mCouponBeanList, which are driven
 * by presenter callbacks and event-bus actions. Carousel auto-turning starts and stops with
 * scrolling, hiding, pausing and resuming. Clicks and exposures go to trackViewAndClickEvent with
 * page "home_main" and also save sell-from and sell-params values.
 */
package com.qualenix.app.ui.fragment

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.BannerBean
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
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.HomePresenter
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.activity.LimitSecondKillActivity
import com.qualenix.app.ui.activity.MainActiveListActivity
import com.qualenix.app.ui.activity.MainActivity
import com.qualenix.app.ui.activity.NewProductActivity
import com.qualenix.app.ui.activity.NewYorkerActivity
import com.qualenix.app.ui.activity.SpecialPerformanceActivity
import com.qualenix.app.ui.activity.WebWithTitleActivity
import com.qualenix.app.ui.adapter.HomeMixListAdapter
import com.qualenix.app.ui.adapter.HomeMixedListAdapter
import com.qualenix.app.ui.adapter.MainBannerAdapter
import com.qualenix.app.ui.adapter.MainCeramicsAdapter
import com.qualenix.app.ui.adapter.MainGoodsListAdapter
import com.qualenix.app.ui.adapter.SpecailOfferListAdapter
import com.qualenix.app.utils.CountDownUtil
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.EvtLog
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
import com.qualenix.app.viewImp.HomeView
import com.qualenix.app.widget.dialog.ActiveDialog
import com.qualenix.app.widget.dialog.NewOrdersGiftDialog
import com.qualenix.app.widget.dialog.OrdersGiftDetailDialog
import com.qualenix.app.widget.dialog.RedPackRainDialog
import com.qualenix.app.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.fragment_home.*
import kotlinx.android.synthetic.main.view_main_header.view.*
import java.util.ArrayList
import kotlin.collections.mapOf
import kotlin.lazy

class HomeFragment : BaseFragment<HomePresenter>(), HomeView {
    /**
     * Kept apart from the adapter because the banner click handler reads the url from this list at
     * the pager's current index.
     */
    private var mBannerDataList: List<BannerBean>? = null
    private var mCeramicsDataList: List<MainCeramicsBean>? = null
    private var mMainMustGoodsBean: MainTodayGoodsBean? = null
    private var mHomeNewGoods: HomeNewProductBean.NewGoods? = null
    /**
     * Holds the last value passed to onHiddenChanged, so onResume does not restart the carousels
     * while the fragment is hidden.
     */
    private var misHindenFragment: Boolean = false
    private val mLoadingProgress: LoadingProgress by lazy { LoadingProgress(context) }
    /**
     * Created lazily with whatever list exists on first access; later data arrives through
     * setDataList. The mActivity!! means first access must happen after the fragment has an
     * activity.
     */
    private val mMainBannerAdapter: MainBannerAdapter by lazy {
        MainBannerAdapter(mActivity!!, mBannerDataList ?: ArrayList())
    }
    private val mMainCeramicsAdapter: MainCeramicsAdapter by lazy {
        MainCeramicsAdapter(mActivity!!, mCeramicsDataList ?: ArrayList())
    }
    /**
     * showMainTopic changes mMainGoodsDataList in place and then only calls notify methods, so the
     * list passed in here is the one this adapter is expected to show.
     */
    private val mainGoodsListAdapter: MainGoodsListAdapter by lazy{MainGoodsListAdapter(mActivity!!,mMainGoodsDataList,this)}

    private val mSpecialOfferListAdapter: SpecailOfferListAdapter by lazy {
        SpecailOfferListAdapter(
            mActivity!!,
            mSpecialOfferList
        )
    }
    /**
     * Backed by mMainMixedDataList, which showMainMixedGoods clears or appends to in place. The
     * header is attached in initRecyclerView, and itemDecoration gives no offsets to rows whose
     * view type is 0.
     */
    private val homeMixedListAdapter: HomeMixedListAdapter by lazy {
        HomeMixedListAdapter(
            mActivity!!,
            mMainMixedDataList,
            this
        )
    }

    private val homeMixListAdapter: HomeMixListAdapter by lazy { HomeMixListAdapter(mActivity!!, datas) }
    private var mIsBannerShowOrHiden: Boolean = false
    private var mIsCeramicsShowOrHiden: Boolean = false


    /**
     * 红包的dialog
     */
    private val mNewOrdersGiftDialog: NewOrdersGiftDialog
        get() = if (mActivity is MainActivity) (mActivity as MainActivity).mNewOrdersGiftDialog else NewOrdersGiftDialog(mActivity!!, 1)

    /**
     * 新人用户领取了红包后， 显示的领取详细dialog
     */
    private val mOrdersGiftDetailDialog: OrdersGiftDetailDialog by lazy { OrdersGiftDetailDialog(mActivity!!) }

    /**
     * Inflated once with no parent and reused across refreshes. The synthetic accessors such as
     * mListHeader.mMbvBanner look up views inside this view. The lazy creation needs mActivity, so
     * initHeader, which runs first in initView, is the first access.
     */
    private val mListHeader: View by lazy { View.inflate(mActivity, R.layout.view_main_header, null) }
    /**
     * Shows the time left on the subsidy window (mTvSubsidyTime) and hides the window when it runs out.
     */
    private val mOnCountDownCallBack: CountDownUtil.OnCountDownCallBack by lazy { HomeFragmentMOnCountDownCallBackProvider(this).invoke() }


    /**
     * Assigned in initHeader from the header view, so initSpecialOfferList must run after
     * initHeader or it throws UninitializedPropertyAccessException.
     */
    private lateinit var mRvSpecialOffer: RecyclerView


    /**
     * Builds the presenter with this fragment as its HomeView, so every presenter result comes
     * back through the override methods below.
     */
    override fun getPresenter() = HomePresenter(mActivity!!, this)

    protected override fun getResourceId() = R.layout.fragment_home

    /**
     * Order matters here: initHeader binds mRvSpecialOffer before initSpecialOfferList uses it,
     * and initRecyclerView attaches the header and starts the first getHomeData. The plaque ad is
     * requested only when user info exists.
     */
    protected override fun initView() {
        initHeader()
        initRecyclerView()
        initListener()
        initSpecialOfferList()
        initBanner()
        initSpecialOffer()
        // Scrolls the staggered list back to the first adapter position; the scroll listener hides
        // this button again once the accumulated scroll is 10 px or less.
        mTvGoTop.setOnClickListener {
            mRvCommonList.smoothScrollToPosition(0)
        }
        initNewPackage()

        if (UserUtil.hasUserInfo()) {
            mIPresenter.getPlaque()
        }
    }

    /**
     * With user info, the dialog decision is left to showNewOrderStatus with loginStatus true.
     * Without it, the claim dialog is shown at once and the floating button is hidden until that
     * dialog's dismiss listener shows it again.
     */
    private fun initNewPackage() {

        if (UserUtil.hasUserInfo()) {
            mIPresenter.getRedPackageStatus(true)
        } else {
            mNewOrdersGiftDialog.showDialog()
            mFlSuspensionPackage?.visibility = View.INVISIBLE

        }


    }

    private fun initListener() {
        /***
         * 点击主页右下角的新人红包
         */
        mFlSuspensionPackage?.setOnClickListener {
            // The tag is 1 after enableNewGift and 0 after logout. Only an Int tag equal to 1
            // opens the detail dialog; a null tag, a non-Int tag or any other number opens the
            // claim dialog.
            val tag = mFlSuspensionPackage?.tag
            if (tag != null) {
                val b = tag is Int
                if (b) {
                    //如果图片变成了领取成功的样式，再点击，弹出红包详情对话框
                    if (1 == tag) {
                        mOrdersGiftDetailDialog.showDialog()
                        // setCouponData is called only when coupons are held; with an empty list
                        // the detail dialog is shown without a call to it.
                        if (mCouponBeanList.isNotEmpty()) {
                            val couponList = mCouponBeanList
                            mOrdersGiftDetailDialog.setCouponData(couponList)
                        }

                    } else {
                        mNewOrdersGiftDialog.showDialog()

                    }
                } else {
                    mNewOrdersGiftDialog.showDialog()
                }

            } else {
                mNewOrdersGiftDialog.showDialog()

            }


            // The button is hidden while either dialog is up; the two dismiss listeners below make
            // it visible again.
            mFlSuspensionPackage?.visibility = View.INVISIBLE

        }

        // mNewOrdersGiftDialog is a getter, so this listener goes on whatever instance the getter
        // returns at this moment: the host's dialog when the host is a MainActivity.
        mNewOrdersGiftDialog.setOnDismissListener {

            mFlSuspensionPackage?.visibility = View.VISIBLE

        }
        mOrdersGiftDetailDialog.setOnDismissListener {

            mFlSuspensionPackage?.visibility = View.VISIBLE

        }



        // Only hides the button for now; a later dialog dismiss or enableNewGift shows it again.
        mIvMainClosePackage.setOnClickListener {
            mFlSuspensionPackage?.visibility = View.INVISIBLE
        }

        // Each header card click opens its screen, records a click, and saves "home_main" as the
        // sell source. The card positions match the exposure events sent from the show methods:
        // new customer is card 3 at position 0, and the recommend card 4 uses position 0 for
        // seckill, 1 for must-buy and 2 for new goods.
        mListHeader.mClNewExclusive.setOnClickListener {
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
                mActivity!! as Context,
                "click_new_package_know", mapOf("user_id" to UserUtil.getUserId())
            )
        }
        mListHeader.mClLimitSecond.setOnClickListener {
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
        mListHeader.mClHave2Buy.setOnClickListener {
            // Falls back to "0" as the spec active id when showMainTodayGoods has not yet stored
            // mMainMustGoodsBean.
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
        mListHeader.mClDayGoods.setOnClickListener {
            // Passes the new-goods banner picture stored by showHomeNewGoods, or an empty string
            // before that data arrives.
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


        // Sends an exposure (isCLick false) for each banner page that becomes selected. If getData
        // returns null, Kotlin's nullable toString turns the id into the text "null" and the url
        // falls back to "".
        mListHeader.mMbvBanner.setOuterPageChangeListener(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                trackViewEvent(
                    false,
                    position,
                    "circular",
                    0,
                    (mMainBannerAdapter.getData(position))?.id.toString(),
                    "ad",
                    (mMainBannerAdapter.getData(position))?.url ?: ""
                )
            }
        })
        // Does the same for the ceramics carousel, with card type "picture" at card position 2.
        mListHeader.mMvMainActive.setOuterPageChangeListener(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                EvtLog.d("zhangsan", "cet-position=" + position)
                trackViewEvent(
                    false,
                    position,
                    "picture",
                    2,
                    (mMainCeramicsAdapter.getData(position))?.id.toString(),
                    "ad",
                    (mMainCeramicsAdapter.getData(position))?.url ?: ""
                )
            }
        })

    }

    /**
     * Five columns per row. On a click, the fragment records the click first; when
     * UrlUtils.processUrl returns true, the item's href is appended to the API_INDEX base URL and
     * opened in WebWithTitleActivity. The sell params are the item's catId as text, which becomes
     * "null" when the item is missing.
     */
    private fun initSpecialOfferList() {
        mRvSpecialOffer.layoutManager = GridLayoutManager(mActivity, 5)
        mRvSpecialOffer.adapter = mSpecialOfferListAdapter
        mSpecialOfferListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                trackIconViewEvent(
                    true,
                    position,
                    mSpecialOfferListAdapter.getData(position)?.title ?: "",
                    "cat_id",
                    mSpecialOfferListAdapter.getData(position)?.href ?: ""
                )
                if (UrlUtils.processUrl(
                        mActivity!!, mSpecialOfferListAdapter.getData(position)?.href ?: ""
                    )
                ) {
                    WebWithTitleActivity.startActivity(
                        mActivity!!,
                        ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + mSpecialOfferListAdapter.getData(position)?.href
                    )
                }
                SharedPreferenceUtil.saveSellFrom("icon")

                SharedPreferenceUtil.saveSellParams(mSpecialOfferListAdapter.getData(position)?.catId.toString())
            }
        })

    }

    /**
     * Sets up the main list, the pull-to-refresh and load-more handlers, the topic adapter click,
     * and the scroll listener that drives the go-top button and the carousel turning.
     */
    private fun initRecyclerView() {

        mRvCommonList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        mRvCommonList.setHasFixedSize(true)

        // The header is registered before the adapter is attached to the list.
        homeMixedListAdapter.addHeader(mListHeader)
        mRvCommonList.adapter = homeMixedListAdapter
        mRvCommonList.addItemDecoration(itemDecoration)
        // This first load uses the default true, so the subsidy window and red packet status are
        // fetched too.
        getHomeData()
        mSrlFreshList.setOnRefreshListener(object : OnRefreshListener {
            // A refresh stops the banner and rebuilds the layout manager and adapter binding with
            // the same header. It reloads everything except the subsidy and red packet data
            // (false), then posts REFRESH_HOME_STATE on the bus.
            override fun onRefresh(it: RefreshLayout) {
                mListHeader.mMbvBanner.stopTurning()
                mRvCommonList.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                mRvCommonList.setHasFixedSize(true)

                homeMixedListAdapter.addHeader(mListHeader)
                mRvCommonList.adapter = homeMixedListAdapter

                getHomeData(false)
                BusUtil.post(EventBusModel("REFRESH_HOME_STATE", null))

            }

        })
        mSrlFreshList.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Status 1 makes showMainMixedGoods append rather than replace, and
                // refreshOrDisLayout close load-more rather than refresh.
                mIPresenter.getMainMixedGoods(1)
            }

        })

            // The click position is shifted down by one before indexing, so position 1 reads the
            // first topic; the same shifted index goes to the event as its position.
            mainGoodsListAdapter.setOnItemCLickListener(
                object : OnItemClickListenerImp(){
                override fun onItemClick(position: Int) {

                    SpecialPerformanceActivity.startActivity(mActivity!!, mainGoodsListAdapter.getData(position-1)?.id.toString())
                    trackViewEvent(true,position-1,"activity_list",5,mainGoodsListAdapter.getData(position-1)?.id.toString(),"activity", Constant.APP_CLASS_NAME+"SpecialPerformanceActivity")
                    SharedPreferenceUtil.saveSellFrom("home_main")
                    SharedPreferenceUtil.saveSellParams(null)

                    // common_id joins the topic id and user id with an underscore; for example,
                    // topic 12 and user 345 give "12_345".
                    UmengEventUtil.eventParam(mActivity!! as Context, "click_topic_recommend2", mapOf("topic_id" to mainGoodsListAdapter.getData(position-1)?.id.toString(),"user_id" to UserUtil.getUserId(),"common_id" to "${mainGoodsListAdapter.getData(position-1)?.id}_${UserUtil.getUserId()}"))
                }

            })


        mRvCommonList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Net vertical scroll in pixels, summed from every dy since this listener was added;
            // it belongs to this listener object and is never reset here.
            var totalDy = 0;
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalDy += dy;

                // The cast holds because both initRecyclerView and the refresh handler set a
                // StaggeredGridLayoutManager; the first-visible positions are only logged.
                val manager = recyclerView.layoutManager as StaggeredGridLayoutManager
                val firstVisibleItems = manager.findFirstVisibleItemPositions(IntArray(manager.spanCount))
                for (i in firstVisibleItems) {
                    EvtLog.d("lisi", "====打印当前屏幕的第一第二个条目的position位置===$i")
                }


                // The go-top button appears once the net scroll passes 10 px; for example,
                // scrolling down 30 and back up 25 leaves 5, which hides it.
                if (totalDy <= 10) {
                    mTvGoTop.visibility = View.INVISIBLE
                } else {
                    mTvGoTop.visibility = View.VISIBLE
                }
                if (mListHeader.mMbvBanner != null) {
                    mListHeader.mMbvBanner.getLocationInWindow(location)
                }

                // getLocalVisibleRect returns true when any part of the view is on screen and
                // writes the visible part into the shared rect. So on every scroll event the
                // banner is started when partly visible and stopped otherwise; the two flags end
                // each branch as false.
                if (mListHeader.mMbvBanner.getLocalVisibleRect(rect)) {
                    mIsBannerShowOrHiden = true
                    if (mIsBannerShowOrHiden) {
                        mListHeader.mMbvBanner.startTurning()
                        mIsBannerShowOrHiden = false
                    }
                } else {
                    mIsBannerShowOrHiden = true
                    if (mIsBannerShowOrHiden) {
                        mListHeader.mMbvBanner.stopTurning()
                        mIsBannerShowOrHiden = false
                    }

                }
                if (mListHeader.mMvMainActive.getLocalVisibleRect(rect)) {
                    mIsCeramicsShowOrHiden = true
                    if (mIsCeramicsShowOrHiden) {
                        mListHeader.mMvMainActive.startTurning()
                        mIsCeramicsShowOrHiden = false
                    }
                } else {
                    mIsCeramicsShowOrHiden = true
                    if (mIsCeramicsShowOrHiden) {
                        mListHeader.mMvMainActive.stopTurning()
                        mIsCeramicsShowOrHiden = false
                    }
                }
            }
        })
    }

    var location: IntArray = IntArray(2)
    /**
     * Starts as the full screen size but is overwritten by each getLocalVisibleRect call, in both
     * the scroll listener and startBannerTurning.
     */
    val rect: Rect = Rect(0, 0, DensityUtil.screenW, DensityUtil.screenH)

    val bothSideSpace = DensityUtil.getDimension(R.dimen.listSpaceSize)
    val middleSpace = DensityUtil.dip2px(5f)
    /**
     * Integer pixels. For example, screenW 1080, bothSideSpace 30 and middleSpace 15 give (1080 −
     * 60 - 30) / 2 = 495.
     */
    val maxImageWidth: Int
        get() = ((DensityUtil.screenW - bothSideSpace * 2 - middleSpace * 2) / 2)

    /**
     * Rows of view type 0 get no offsets. Other rows get a top gap of twice
     * DensityUtil.middleSpace, and the left column (span 0) takes the side margin on its left and
     * the middle space on its right, with the right column mirrored. For example, a side of 30 and
     * a middle of 15 give 30 px at each edge and 30 px between the columns.
     */
    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemViewType = homeMixedListAdapter.getItemViewType(parent.getChildAdapterPosition(view))
            if (itemViewType == 0) {
                return
            }
            val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
            val spanIndex = lp.spanIndex
            outRect.top = DensityUtil.middleSpace * 2
            if (spanIndex != 0) {
                outRect.left = DensityUtil.middleSpace//左边
                outRect.right = DensityUtil.bothSideSpace//右边
            } else {
                outRect.left = DensityUtil.bothSideSpace
                outRect.right = DensityUtil.middleSpace
            }
        }
    }

    /**
     * Fits the icon grid to the screen width and the new-customer and today cards to the screen
     * width minus 30 dp, then starts the red packet GIF in the header.
     */
    private fun initHeader() {


        mRvSpecialOffer = mListHeader.findViewById(R.id.mRvSpecialOffer)
        DensityUtil.setViewWidth(mRvSpecialOffer, DensityUtil.screenW)
        DensityUtil.setViewWidth(
            mListHeader.mClNewExclusive,
            DensityUtil.screenW - DensityUtil.dip2px(30f)
        )
        DensityUtil.setViewWidth(mListHeader.mClLimitToday, DensityUtil.screenW - DensityUtil.dip2px(30f))
        GlideUtil.showGif(mActivity!!, R.mipmap.read_package, mListHeader.mIvRedPackage)

    }


    /**
     * The banner turns every 3000 ms, and its indicator is bound to mBannerIndicator.
     */
    private fun initBanner() {
        mListHeader.mMbvBanner
            .setAutoTurningTime(3000)
            .setIndicator(mListHeader.mBannerIndicator, false).adapter = mMainBannerAdapter
        mMainBannerAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // The click reads the pager's currentPager instead of the position passed in, and
                // uses the same index for both the tracked adapter item and mBannerDataList.
                val currentPosition = mListHeader.mMbvBanner.currentPager

                trackViewEvent(
                    true,
                    currentPosition,
                    "circular",
                    0,
                    (mMainBannerAdapter.getData(currentPosition))?.id.toString(),
                    "ad",
                    (mMainBannerAdapter.getData(currentPosition))?.url ?: ""
                )

                if (UrlUtils.processUrl(mActivity!!, mBannerDataList?.get(currentPosition)?.url ?: "")) {
                    WebWithTitleActivity.startActivity(
                        mActivity!!,
                        ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + mBannerDataList?.get(currentPosition)?.url
                    )
                }

                SharedPreferenceUtil.saveSellFrom("circular")
                SharedPreferenceUtil.saveSellParams((mMainBannerAdapter.getData(currentPosition))?.id.toString())
            }
        })
    }


    private fun initSpecialOffer() {

        mListHeader.mMvMainActive.setAutoTurningTime(3000)
            .adapter = mMainCeramicsAdapter
        mMainCeramicsAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {


            override fun onItemClick(position: Int) {

                // As with the banner, the index comes from currentPager. Here the url check and
                // the page open happen before the click is tracked.
                val currentPosition = mListHeader.mMvMainActive.currentPager
                if (UrlUtils.processUrl(mActivity!!, mCeramicsDataList?.get(currentPosition)?.url ?: "")) {
                    WebWithTitleActivity.startActivity(
                        mActivity!!,
                        ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + mCeramicsDataList?.get(currentPosition)?.url
                    )
                }
                trackViewEvent(
                    true,
                    currentPosition,
                    "picture",
                    2,
                    (mMainCeramicsAdapter.getData(currentPosition))?.id.toString(),
                    "ad",
                    (mMainCeramicsAdapter.getData(currentPosition))?.url ?: ""
                )

                SharedPreferenceUtil.saveSellFrom("picture")
                SharedPreferenceUtil.saveSellParams((mMainCeramicsAdapter.getData(currentPosition))?.id.toString())


            }
        })
    }

    /**
     * Fires the seven header requests, the optional subsidy and red packet requests, and page 0 of
     * the mixed list; status 0 makes showMainMixedGoods replace its data.
     */
    private fun getHomeData(isGetRedPackageStatus:Boolean=true) {
        mIPresenter.getCeramicsSpan()
        mIPresenter.getSpecialOffer()
        mIPresenter.getHomeNewGoods()
        mIPresenter.getNewExclusive()
        mIPresenter.getLimitSecond()
        mIPresenter.getToadyGoods()
        mIPresenter.getBanner()
        if (isGetRedPackageStatus){
            getSubsidyAllData()
        }


        //获取混批数据
        mIPresenter.getMainMixedGoods(0)
    }

    /**
     * Both requests need a logged-in user; getRedPackageStatus(true) means showNewOrderStatus
     * treats the response as a logged-in check.
     */
    private fun getSubsidyAllData() {
        if (UserUtil.hasUserInfo()) {
            mIPresenter.getSubsidyWindow()
            mIPresenter.getRedPackageStatus(true)

        }

    }

    /**
     * Status 0 ends a pull-to-refresh, and any other status ends a load-more, matching the 0 and 1
     * passed to getMainMixedGoods.
     */
    override fun refreshOrDisLayout(status: Int) {
        if (status == 0) {
            mSrlFreshList.finishRefresh()
        } else {
            mSrlFreshList.finishLoadMore()
        }
    }

    /**
     * Both no-more-data callbacks freeze load-more until setNoMoreData(false) runs on login or
     * logout.
     */
    override fun loadNorMoreData() {

        mSrlFreshList.finishLoadMoreWithNoMoreData()
    }
    override fun loadMixedNorMoreData() {

        mSrlFreshList.finishLoadMoreWithNoMoreData()
    }

    /**
     * A null or empty list hides the banner, but the list reference is still stored first.
     */
    override fun showBannerList(data: List<BannerBean>?) {
        mBannerDataList = data
        if (mBannerDataList.isNullOrEmpty()) {
            // 隐藏轮播图
            mListHeader.mMbvBanner.visibility = View.GONE
            return
        }
        mListHeader.mMbvBanner.visibility = View.VISIBLE
        mMainBannerAdapter.setDataList(mBannerDataList!!)
    }

    override fun startBannerAuto() {
        mListHeader.mMbvBanner.startTurning()
    }

    /**
     * 图标楼层点击跳转和轮播图广告图点击曝光事件
     *
     * @param position 位置
     * @param materialLink 链接
     * @param materialId 素材组件id
     * @param materialType 素材组件类型
     * @param isCLick           是否前端点击
     */
    private fun trackIconViewEvent(isCLick: Boolean, position: Int, materialId: String, materialType: String, materialLink: String
    ) {
        // Icon exposures and clicks always use card type "icon" at card position 1, with the card
        // id and other fields left blank.
        trackViewAndClickEvent(
            isCLick, "home_main", "", "", "", "", "icon", 1,
            materialId,
            materialType,
            position,
            materialLink,
            ""
        )
    }

    /**
     * 图标楼层点击跳转和轮播图广告图点击曝光事件
     *
     * @param position     位置
     * @param materialLink 链接
     * @param cardType     素材组件类型
     * @param cardPosition 组件位置
     */
    fun trackViewEvent(
        isCLick: Boolean,
        position: Int,
        cardType: String,
        cardPosition: Int,
        materialId: String,
        materialType: String,
        materialLink: String,
    ) {
        // Fills the fixed page "home_main" with a blank card id and no name, attribute or product
        // id.
        trackViewAndClickEvent(isCLick, "home_main", "", "", "", "", cardType, cardPosition,
            materialId,
            materialType,
            position,
            materialLink,
            "")
    }

    /**
     * Public, with named arguments, so callers holding this fragment can also report a card id,
     * material name, attribute and optional product id.
     */
    fun trackViewEventForSort(isCLick: Boolean, cardId: String, cardType: String, cardPosition: Int, materialId: String,
                              materialType: String, position: Int, materialLink: String,
                              materialName: String,
                              materialAttr: String,
                              productId: String = "") {
        trackViewAndClickEvent(
            isCLick,
            "home_main",
            "",
            "",
            "",
            cardId,
            cardType = cardType,
            cardPosition = cardPosition,
            mateId = materialId,
            mateType = materialType,
            matePosition = position,
            mateLink = materialLink,
            mateName = materialName,
            mateAttr = materialAttr,
            productId = productId
        )
    }

    private var mSpecialOfferList: List<MainSpecailOfferBean> = ArrayList()

    /**
     * After the grid is filled, an exposure (isCLick false) is sent for every icon with its index,
     * title and href.
     */
    override fun showSpecialList(specialOfferList: List<MainSpecailOfferBean>) {
        mSpecialOfferList = specialOfferList
        mSpecialOfferListAdapter.setDataList(mSpecialOfferList)
        /**
         * 首页图标楼层点击曝光事件
         */
        for (i in 0 until mSpecialOfferList.size) {
            trackIconViewEvent(
                false,
                i,
                mSpecialOfferList[i].title,
                "cat_id",
                mSpecialOfferList[i].href
            )
        }
    }

    override fun showCeramicsList(mainCeramicsBean: List<MainCeramicsBean>) {

        mCeramicsDataList = mainCeramicsBean
        // The cast means the list passed in has to be a java.util.ArrayList instance; an empty one
        // hides the carousel.
        if ((mCeramicsDataList as ArrayList<MainCeramicsBean>).isEmpty()) {
            // 隐藏
            mListHeader.mMvMainActive.visibility = View.GONE
            return
        }
        mListHeader.mMvMainActive.visibility = View.VISIBLE
        mMainCeramicsAdapter.setDataList(mCeramicsDataList!!)
    }

    /**
     * The card shows at most the first two goods. Old prices get a strike-through by OR-ing the
     * flag into the existing paint flags, so other flags are kept. The exposure is sent whatever
     * the goods count.
     */
    override fun showHomeNewGoods(data: HomeNewProductBean) {
        mHomeNewGoods = data.newGoods
        mListHeader.mTvNewToday.text = data.newGoods?.title ?: ""
        mListHeader.mTvNewTodayDesc.text = data.newGoods?.descripiton ?: ""
        if ((data.newGoods?.goods?.size ?: 0) > 0) {
            val goodsBean = data.newGoods?.goods?.get(0)
            GlideUtil.showNetImage(
                mActivity!!,
                goodsBean?.pic ?: "",
                mListHeader.mIvTodayGoodsImgOne,
                true
            )
            mListHeader.mTvTodayRealPrice.text =
                getString(R.string.price_num, goodsBean?.promotionPrice?.toString())
            mListHeader.mTvTodayOldPrice.text = getString(
                R.string.price_num,
                goodsBean?.markeyPrice?.toString()
            )
            mListHeader.mTvTodayOldPrice.paint.flags = mListHeader.mTvTodayOldPrice.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
        if ((data.newGoods?.goods?.size ?: 0) > 1) {
            val goodsBean = data.newGoods?.goods?.get(1)
            GlideUtil.showNetImage(
                mActivity!!,
                goodsBean?.pic ?: "",
                mListHeader.mIvTodayGoodsImgTwo,
                true
            )
            mListHeader.mTvTodayRealPriceTwo.text =
                getString(R.string.price_num, goodsBean?.promotionPrice?.toString())
            mListHeader.mTvTodayOldPriceTwo.text =
                getString(R.string.price_num, goodsBean?.markeyPrice?.toString())
            mListHeader.mTvTodayOldPriceTwo.paint.flags = mListHeader.mTvTodayOldPriceTwo.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
        }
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
     * A null bean hides the window with INVISIBLE, which keeps its layout space; logout reaches
     * this path. The click listeners are replaced on each call, so they use the latest data.
     */
    override fun showPlatformSubsidyStatus(mainPlatformSubsidyBean: MainPlatformSubsidyBean?) {
        val data = mainPlatformSubsidyBean
        if (data == null) {
            mClPlatformSubsidy.visibility = View.INVISIBLE
        } else {
            mClPlatformSubsidy.visibility = View.VISIBLE
            if (0L != data.couponEndTime) {
                // couponEndTime is in seconds and CountDownUtil takes milliseconds, so 120 becomes
                // 120000; a value of 0 skips the countdown.
                CountDownUtil.start(data.couponEndTime * 1000, mOnCountDownCallBack)
            }
            mClPlatformSubsidy.setOnClickListener {
                GoodsDetailActivity.startActivity(
                    mActivity!!,
                    null,
                    data.goodsId,
                    0,
                    "exclusive_subsidy",
                    data.goodsId.toString(),
                    0,
                    1
                )
                SharedPreferenceUtil.saveSellFrom("home_main")
                SharedPreferenceUtil.saveSellParams(null)
                trackViewEvent(
                    true,
                    -1,
                    "exclusive_subsidy",
                    -1,
                    "",
                    "open",
                    Constant.APP_CLASS_NAME + "GoodsDetailActivity"
                )
            }
            mIvClosePlatformSubsidy.setOnClickListener {
                mClPlatformSubsidy.visibility = View.INVISIBLE
                // Besides hiding the window locally, this tells the presenter to close it using
                // the coupon user id.
                mIPresenter.closeMainPlatform(data.couponUserId)
                trackViewEvent(
                    true,
                    -1,
                    "exclusive_subsidy",
                    -1,
                    "",
                    "close",
                    Constant.APP_CLASS_NAME + "GoodsDetailActivity"
                )
            }

            trackViewEvent(
                false,
                -1,
                "exclusive_subsidy",
                -1,
                "",
                "open",
                Constant.APP_CLASS_NAME + "GoodsDetailActivity"
            )
        }

    }


    /**
     * Status 0 clears the list and reloads the whole adapter. Any other status appends and reports
     * one insertion at the new size; for example, 10 items plus 5 gives notifyItemInserted(15).
     */
    override fun showMainTopic(data: ListPageBean<MainTopicBean>, status: Int) {

        if (0 == status) {
            (mMainGoodsDataList as ArrayList<MainTopicBean>).clear()
        }
        (mMainGoodsDataList as ArrayList<MainTopicBean>).addAll(data.data ?: ArrayList())
        if (0 == status) {
            mainGoodsListAdapter.notifyDataSetChanged()
        } else {
            mainGoodsListAdapter.notifyItemInserted(mMainGoodsDataList.size)
        }
    }

    private var mMainGoodsDataList: List<MainTopicBean> = ArrayList()
    private val mMainMixedDataList: List<HomeGoodsBean> = ArrayList()
    private val datas: List<HomeGoodsBean> = ArrayList()

    override fun showMainMixedGoods(data: ListPageBean<HomeGoodsBean>, status: Int) {

        if (0 == status) {
            (mMainMixedDataList as ArrayList<HomeGoodsBean>).clear()
        }
        // Taken before the append, so the reported range starts right after the existing rows. For
        // example, if getItemCount returns 21 and 10 items arrive, positions 21 to 30 are reported
        // inserted.
        val insertStart = homeMixedListAdapter.getItemCount()
        (mMainMixedDataList as ArrayList<HomeGoodsBean>).addAll(data.data ?: ArrayList())
        if (0 == status) {
            homeMixedListAdapter.notifyDataSetChanged()
        } else {
            homeMixedListAdapter.notifyItemRangeInserted(insertStart, data.data?.size ?: 0)
        }
    }

    /**
     * 新人专享
     */
    override fun showNewExclusive(data: NewExclusiveDetailBean) {
        // The card is hidden first and shown only when isNew is 1 and the list has items. It fills
        // up to three slots, and its exposure is sent once, when the first slot is filled.
        mListHeader.mClNewExclusive.visibility = View.GONE
        val newGoodsList = data.newGoodsList
        if (newGoodsList != null && data.isNew == 1) {
            val list = newGoodsList.data
            if (list != null && list.isNotEmpty()) {
                mListHeader.mClNewExclusive.visibility = View.VISIBLE
                val newExclusiveBeanOne = list[0]
                setNewExclusive(
                    newExclusiveBeanOne,
                    mListHeader.mTvPriceReductionNum,
                    mListHeader.mIvGoodsIconOne,
                    mListHeader.mTvRealPriceOne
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
            }
            // A size above 1 means list is non-null here, which the !! depends on.
            if ((list?.size ?: 0) > 1) {
                val newExclusiveBeanSecond = list!![1]
                setNewExclusive(
                    newExclusiveBeanSecond,
                    mListHeader.mTvPriceReductionTwo,
                    mListHeader.mIvGoodsIconTwo,
                    mListHeader.mTvRealPriceTwo
                )
            }
            if ((list?.size ?: 0) > 2) {
                val newExclusiveBeanThree = list?.get(2)
                setNewExclusive(
                    newExclusiveBeanThree,
                    mListHeader.mTvPriceReductionThree,
                    mListHeader.mIvGoodsIconThree,
                    mListHeader.mTvRealPriceThree
                )
            }
        }
    }

    /**
     * The reduction label is hidden only when promotionPrice is exactly the string "0". A null
     * bean leaves it visible, with an empty sub price and an empty image url.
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
        realPrice.text =
            getString(R.string.price_num, newExclusiveBean?.promotionPrice ?: "")
        GlideUtil.showNetImage(
            mActivity!!,
            newExclusiveBean?.pic ?: "",
            goodsIcon,
            true
        )
    }

    /**
     * 限时秒杀
     */
    override fun showMainLimitSecond(data: NewExclusiveBean) {
        // Fills the seckill card and sends its exposure as recommend card 4 at position 0,
        // matching the click event in initListener.
        mListHeader.mTvLimitGoodsDesc.text = data.title ?: ""
        GlideUtil.showNetImage(
            mActivity!!,
            data.pic ?: "",
            mListHeader.mIvLimitGoodsImg,
            true
        )
        mListHeader.mTvmTvSecondsBargainNum.text =
            StringUtil.getHandlePriceText(getString(R.string.price_num, data.promotionPrice), 16, 0, 1)
        mListHeader.mTvSpecialPriceNum.text =
            StringUtil.getHandlePriceText(getString(R.string.price_num, data.markeyPrice), 16, 0, 1)
        mListHeader.mTvStraightDownNum.text = getString(R.string.price_num_2, data.downPrice.toString())
        mListHeader.mTvSpecialPriceNum.paint.flags = mListHeader.mTvSpecialPriceNum.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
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
     * 今日必买
     */
    override fun showMainTodayGoods(data: MainTodayHaveGoodsBean) {
        // Stores active1 for the must-buy click handler, then fills up to two goods. A missing
        // sales value shows as "null" through toString.
        mMainMustGoodsBean = data.active1
        if ((mMainMustGoodsBean?.goods?.size ?: 0) > 0) {
            val mustGoodsBean = mMainMustGoodsBean?.goods?.get(0)
            GlideUtil.showNetImage(
                mActivity!!,
                mustGoodsBean?.pic ?: "",
                mListHeader.mIvHave2GoodsImgOne,
                true
            )
            mListHeader.mTvOrdersNumOne.text =
                getString(R.string.orders_num, mustGoodsBean?.sales.toString())
        }
        if ((mMainMustGoodsBean?.goods?.size ?: 0) > 1) {
            val mustGoodsBean = mMainMustGoodsBean?.goods?.get(1)
            GlideUtil.showNetImage(
                mActivity!!,
                mustGoodsBean?.pic ?: "",
                mListHeader.mIvHave2GoodsImgTwo,
                true
            )
            mListHeader.mTvOrdersNumTwo.text =
                getString(R.string.orders_num, mustGoodsBean?.sales.toString())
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
     * Handles bus actions; any action not listed is ignored.
     */
    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "REFRESH_HOME" -> {
                // autoRefresh runs the same onRefresh handler as a manual pull.
                mSrlFreshList?.autoRefresh()
            }
            "KEY_ACTION_LOGIN_SUCCESS" -> {
                // After login, getHomeData (true) asks for status with loginStatus true whenever
                // user info exists, and then a second request with false follows.
                getHomeData()
                mSrlFreshList.setNoMoreData(false)
                mIPresenter.getRedPackageStatus(false)

            }

            "KEY_ACTION_SWITCH_ENVIRONMENT_REFRESH_HOME" -> {

                getHomeData()
            }

            "KEY_ACTION_GET_GIFT_SUCCESS" -> {
                (mCouponBeanList as ArrayList<NewCouponBean>).clear()
                (mCouponBeanList as ArrayList<NewCouponBean>).addAll(UncheckedUtil.cast(model.eventBusObject))
                enableNewGift()
            }
            "KEY_ACTION_REFRESH_HOME_SUBSIDY_DATA" -> getSubsidyAllData()

            "KEY_ACTION_GO_2_NEW_YORKER" -> {
                NewYorkerActivity.startActivity(mActivity!!)

            }

            "KEY_ACTION_CLICK_ROB_PACKAGE" -> {
                // Closes the claim dialog, then opens the detail dialog only when
                // AppApplication.getNewRedState is 1.
                mNewOrdersGiftDialog.dissDialog()
                isGetGiftBag(false)
            }
            "KEY_ACTION_LOGIN_OUT_SUCCESS" -> {
                // Logout reloads everything, re-enables load-more and shows the claim dialog. It
                // then resets the floating button to the unclaimed image with tag 0, leaves it
                // hidden with GONE, and hides the subsidy window.
                getHomeData()
                mSrlFreshList.setNoMoreData(false)
                mNewOrdersGiftDialog.showDialog()
                mFlSuspensionPackage?.visibility = View.GONE
                mFlSuspensionPackage?.setBackgroundResource(R.mipmap.icon_main_suspension_package)
                mFlSuspensionPackage?.tag = 0

                showPlatformSubsidyStatus(null)

            }

        }
    }

    override fun getPlaqueSuccess(data: PlaqueAdBean) {
        // Type 2 and type 3 both open a RedPackRainDialog, with false and true respectively; type
        // 1 opens an ActiveDialog, and any other type shows nothing.
        if (data.type == 2) {
            RedPackRainDialog(mActivity!!, false, data).showDialog()


        } else if (data.type == 3) {
            RedPackRainDialog(mActivity!!, true, data).showDialog()

        } else if (data.type == 1) {
            ActiveDialog(mActivity!!, data).showDialog()

        }
    }

    /**
     * With true, the first coupon's addDate, in seconds, becomes milliseconds for
     * TimeUtils.getDistanceTime; a result of 1 or less shows the claimed button. With false, the
     * detail dialog opens with null coupon data when getNewRedState is 1.
     */
    private fun isGetGiftBag(isGet: Boolean) {

        //查看是否逾期未领取红包
        if (isGet) {
            if (mCouponBeanList.isNotEmpty()) {

                val couponBeanItem = mCouponBeanList[0]
                val millisecond = couponBeanItem.addDate * 1000
                val distance = TimeUtils.getDistanceTime(java.util.Date(millisecond))
                if (distance <= 1) {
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
     * Exposed as a List but changed in place through ArrayList casts by showNewOrderStatus and the
     * gift-success event; the click handler reads it.
     */
    private val mCouponBeanList: List<NewCouponBean> by lazy {
        ArrayList<NewCouponBean>()
    }

    /**
     * Tag 1 is what makes the floating button's click handler open the detail dialog instead of
     * the claim dialog.
     */
    private fun enableNewGift() {
        mFlSuspensionPackage?.visibility = View.VISIBLE
        mFlSuspensionPackage?.setBackgroundResource(R.mipmap.icon_use_suspension_package)
        mFlSuspensionPackage?.tag = 1

    }

    /**
     * The held coupons are always replaced first. Status 1 shows the claim dialog on a logged-in
     * check and otherwise closes it and may show the detail dialog; status 2 runs the age check on
     * the first coupon; any other status closes the dialog and hides the button.
     */
    override fun showNewOrderStatus(
        data: NewOrderStatusCouponBean,
        loginStatus: Boolean
    ) {
        (mCouponBeanList as ArrayList<NewCouponBean>).clear()
        (mCouponBeanList as ArrayList<NewCouponBean>).addAll(data.list ?: ArrayList())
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
//                当status为其他时，直接关闭dialog，同时完全隐藏右下角的领取红包的按钮
                mNewOrdersGiftDialog.dissDialog()
                mFlSuspensionPackage?.visibility = View.INVISIBLE
            }
        }
    }


    /**
     * Skipped when AppApplication.isLoginEnter is set.
     */
    private fun showNewOrdersPackage() {
        if (!AppApplication.isLoginEnter) {
            mNewOrdersGiftDialog.showDialog()
            mFlSuspensionPackage?.visibility = View.INVISIBLE
        }
    }

    /**
     * Becoming visible posts REFRESH_HOME_STATE, asks for the plaque when logged in, and restarts
     * whichever carousels are on screen; hiding stops both carousels.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        misHindenFragment = hidden
        if (!hidden) {
            BusUtil.post(EventBusModel("REFRESH_HOME_STATE", null))
            EvtLog.e("HomeFragment onHiddenChanged", "显示")
            if (UserUtil.hasUserInfo()) {
                mIPresenter.getPlaque()
            }
            startBannerTurning()

        } else {
            mListHeader.mMvMainActive.stopTurning()
            mListHeader.mMbvBanner.stopTurning()
        }
    }

    /**
     * Starts only the carousels that are at least partly on screen, using the shared rect.
     */
    private fun startBannerTurning() {
        if (mListHeader.mMvMainActive.getLocalVisibleRect(rect)) {
            mListHeader.mMvMainActive.startTurning()
        }
        if (mListHeader.mMbvBanner.getLocalVisibleRect(rect)) {
            mListHeader.mMbvBanner.startTurning()
        }
    }

    fun setDefaultWord(defaultWord: String?) {
        // The safe call skips setting the word when the search view is null.
        mSvSearch?.setDefaultWord(defaultWord)
    }

    override fun onResume() {
        super.onResume()
        // On resume, the carousels restart only if the fragment is not hidden; onPause stops both
        // in every case.
        if (!misHindenFragment) {
            startBannerTurning()
        }
    }



    override fun onPause() {
        super.onPause()
        mListHeader.mMvMainActive.stopTurning()
        mListHeader.mMbvBanner.stopTurning()
    }

    companion object {
        fun getInstance() = HomeFragment()
    }

    override fun getAllClassName(): String {
        return "HomeFragment"
    }

    /**
     * Returns "home_main", the same page name that every tracking call in this fragment sends.
     */
    override fun getScreenUrl(): String {
        return "home_main"
    }
}
