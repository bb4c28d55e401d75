/*
 * Loads each section of a home screen for a HomeView, including a banner. Each method creates an
 * RxSubscriber, starts the matching HomeReq call, and hands the subscriber to addSubscriber.
 * Success handlers mostly replace a null payload with an empty list or a default bean. Topics and
 * mixed goods are paged with their own next-page counters: status 0 reloads from page 1, and
 * status 1 loads the next page once one has loaded.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.BannerBean
import com.qualenix.app.bean.HomeGoodsBean
import com.qualenix.app.bean.HomeNewProductBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.MainCeramicsBean
import com.qualenix.app.bean.MainPlatformSubsidyBean
import com.qualenix.app.bean.MainSpecailOfferBean
import com.qualenix.app.bean.MainTodayHaveGoodsBean
import com.qualenix.app.bean.MainTopicBean
import com.qualenix.app.bean.NewExclusiveBean
import com.qualenix.app.bean.NewExclusiveDetailBean
import com.qualenix.app.bean.NewOrderStatusCouponBean
import com.qualenix.app.bean.PlaqueAdBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.HomeView

/**
 * The counters start at 1 and hold the next page number, changing only on a status-0 reset or
 * after a successful load.
 */
class HomePresenter(activity: Activity, view: HomeView) : BasePresenter<HomeView>(activity, view) {
    private var mCurrentPage = 1
    //混合精选商品列表
    private var mMixedCurrentPage = 1

    fun getBanner() {
        val subscriber = object : RxSubscriber<List<BannerBean>>() {
            // Banner auto-scroll is started on both failure and success, so it runs even when the
            // list could not be loaded.
            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView!!.startBannerAuto()
            }

            override fun _onSucess(data: List<BannerBean>?) {
                mView!!.showBannerList(data)
                mView!!.startBannerAuto()
            }
        }
        HomeReq.getInstance().getBanner(subscriber)
        addSubscriber(subscriber)
    }

    fun getCeramicsSpan() {
        val subscriber = object : RxSubscriber<List<MainCeramicsBean>>() {
            override fun _onSucess(data: List<MainCeramicsBean>?) {
                mView!!.showCeramicsList(data ?: mutableListOf())
            }
        }
        HomeReq.getInstance().getCeramicsSpan(subscriber)
        addSubscriber(subscriber)
    }

    fun getPlaque() {
        val subscriber = object : RxSubscriber<PlaqueAdBean>() {
            // Failures are ignored, leaving the view untouched.
            override fun _onErrors(error: String?) {
            }

            override fun _onSucess(data: PlaqueAdBean?) {
                // A bean whose id is 0 is handled as if no ad came back.
                if (data != null && data.id != 0) {
                    mView!!.getPlaqueSuccess(data)
                }
            }
        }
        HomeReq.getInstance().getPlaque(subscriber)
        addSubscriber(subscriber)
    }

    fun getSpecialOffer() {
        val subscriber = object : RxSubscriber<List<MainSpecailOfferBean>?>() {
            override fun _onSucess(data: List<MainSpecailOfferBean>?) {
                mView!!.showSpecialList(data ?: mutableListOf())
            }
        }
        HomeReq.getInstance().getSpecialOffer(subscriber)
        addSubscriber(subscriber)
    }

    fun getNewExclusive() {
        val subscriber = object : RxSubscriber<NewExclusiveDetailBean?>() {
            override fun _onSucess(data: NewExclusiveDetailBean?) {
                mView!!.showNewExclusive(data ?: NewExclusiveDetailBean())
            }
        }
        HomeReq.getInstance().getNewExclusive(0, 0, subscriber = subscriber)
        addSubscriber(subscriber)
    }

    fun getLimitSecond() {
        val subscriber = object : RxSubscriber<NewExclusiveBean?>() {
            override fun _onSucess(data: NewExclusiveBean?) {
                mView!!.showMainLimitSecond(data ?: NewExclusiveBean())
            }
        }
        HomeReq.getInstance().getLimitSecond(subscriber)
        addSubscriber(subscriber)
    }

    fun getToadyGoods() {
        val subscriber = object : RxSubscriber<MainTodayHaveGoodsBean?>() {
            override fun _onSucess(data: MainTodayHaveGoodsBean?) {
                mView!!.showMainTodayGoods(data ?: MainTodayHaveGoodsBean())
            }
        }
        HomeReq.getInstance().getToadyGoods(subscriber)
        addSubscriber(subscriber)
    }

    fun getMainTopic(status: Int) {
        // A load-more (status 1) while still on page 1 means nothing has loaded yet, so the method
        // just finishes the refresh/load UI and returns.
        if (status == 1 && mCurrentPage == 1) {
            mView!!.refreshOrDisLayout(status)
            return
        }
        // status 为 0 时从第一页重新加载
        if (status == 0) {
            mCurrentPage = 1
        }
        val subscriber = object : RxSubscriber<ListPageBean<MainTopicBean>?>() {
            // Leaving mCurrentPage unchanged on error means the next attempt re-requests the same
            // page.
            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView!!.refreshOrDisLayout(status)
            }

            override fun _onSucess(data: ListPageBean<MainTopicBean>?) {
                mView!!.showMainTopic(data ?: ListPageBean(), status)
                // The counter moves forward only on success.
                mCurrentPage++
                mView!!.refreshOrDisLayout(status)
                // For example, with lastPage 1, page 1 succeeds, the counter becomes 2, and 2 > 1
                // tells the view there are no more pages. A null body counts as lastPage 0.
                if (mCurrentPage > (data?.lastPage ?: 0)) {
                    mView!!.loadNorMoreData()
                }

            }
        }
        HomeReq.getInstance().getMainTopic(mCurrentPage, subscriber = subscriber)
        addSubscriber(subscriber)
    }

    /**
     * 获取混合精选商品列表
     * */
    fun getMainMixedGoods(status: Int) {
        // Same guard as getMainTopic, applied to the mixed-goods counter.
        if (status == 1 && mMixedCurrentPage == 1) {
            mView!!.refreshOrDisLayout(status)
            return
        }
        // status 为 0 时从第一页重新加载
        if (status == 0) {
            mMixedCurrentPage = 1
        }
        val subscriber = object : RxSubscriber<ListPageBean<HomeGoodsBean>?>() {

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView!!.refreshOrDisLayout(status)
            }
            override fun _onSucess(data: ListPageBean<HomeGoodsBean>?) {
                mView!!.showMainMixedGoods(data?:ListPageBean(),status)
                // For example, with lastPage 5, the page-5 success sets the counter to 6, which is
                // past 5 and ends paging.
                mMixedCurrentPage++
                mView!!.refreshOrDisLayout(status)
                if (mMixedCurrentPage > (data?.lastPage ?: 0)) {
                    mView!!.loadMixedNorMoreData()
                }

            }
        }
        HomeReq.getInstance().getMainMixedGoods(mMixedCurrentPage, subscriber = subscriber)
        addSubscriber(subscriber)
    }

    fun getRedPackageStatus(loginStatus: Boolean) {
        val subscriber = object : RxSubscriber<NewOrderStatusCouponBean?>() {
            override fun _onSucess(data: NewOrderStatusCouponBean?) {
                mView?.showNewOrderStatus(data?: NewOrderStatusCouponBean(),loginStatus)
            }
        }
        HomeReq.getInstance().getRedPackageStatus(subscriber)
        addSubscriber(subscriber)
    }
    fun getSubsidyWindow() {
        val subscriber = object : RxSubscriber<MainPlatformSubsidyBean?>() {
            override fun _onSucess(data: MainPlatformSubsidyBean?) {
                mView?.showPlatformSubsidyStatus(data)
            }

            // A failure reports null, the same value a null success body would pass.
            override fun _onErrors(error: String?) {
                mView?.showPlatformSubsidyStatus(null)
            }
        }
        HomeReq.getInstance().getSubsidyWindow(subscriber)
        addSubscriber(subscriber)
    }

    fun closeMainPlatform(couponUserId: Int){
        // Fire-and-forget, since this subscriber's success handler does nothing with the response.
        val subscriber = HomePresenterCloseMainPlatformSubscriber()
        HomeReq.getInstance().closeMainPlatform(couponUserId,subscriber)
        addSubscriber(subscriber)
    }
    /**
     * 获取新品首发数据
     * */
    fun getHomeNewGoods() {
        val subscriber = object : RxSubscriber<HomeNewProductBean>() {
            override fun _onSucess(data: HomeNewProductBean?) {
                mView!!.showHomeNewGoods(data ?: HomeNewProductBean())
            }
        }
        HomeReq.getInstance().getHomeNewGoods(subscriber)
        addSubscriber(subscriber)
    }
}
