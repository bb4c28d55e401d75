/*
 * Loads each section of a home screen for a Home11View. Every public method builds an
 * RxSubscriber, starts the matching HomeReq call with it, and passes it to addSubscriber. Results
 * arrive through the subscriber's _onSucess and _onErrors overrides, which mostly put an empty
 * list or a default-constructed bean in place of null so the view gets a non-null object. Two list
 * feeds, topics and mixed goods, are paged with separate next-page counters. Status 0 restarts a
 * feed at page 1, and status 1 fetches the next page only once a first page has loaded.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.Active11DataBean
import com.qualenix.app.bean.HomeActivityBean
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
import com.qualenix.app.bean.WishListBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.Home11View

/**
 * Both page counters hold the number of the next page to request, starting at 1. They change only
 * on a status-0 reset or after a successful load, so the two feeds never affect each other's
 * position.
 */
class Home11Presenter(activity: Activity, view: Home11View) : BasePresenter<Home11View>(activity, view) {
    //混合精选商品列表
    private var mMixedCurrentPage = 1
    //专题列表
    private var mCurrentPage = 1

    fun getCeramicsSpan() {
        val subscriber = object : RxSubscriber<List<MainCeramicsBean>>() {
            override fun _onSucess(data: List<MainCeramicsBean>?) {
                // A null payload becomes an empty mutable list, so the view always receives a list
                // it can iterate.
                mView!!.showCeramicsList(data ?: mutableListOf())
            }
        }
        HomeReq.getInstance().getCeramicsSpan(subscriber)
        addSubscriber(subscriber)
    }

    fun homeActivity() {
        val subscriber = object : RxSubscriber<HomeActivityBean>() {
            override fun _onSucess(data: HomeActivityBean?) {
                // A successful response with a null body is dropped without telling the view,
                // unlike the error path below.
                if (null != data) {
                    mView!!.homeActivitySuccess(data)
                }
            }

            override fun _onErrors(error: String?) {
                // On failure the view still gets a callback, with an empty bean, so it can
                // continue as if the call had succeeded with no data.
                mView!!.homeActivitySuccess(HomeActivityBean())
            }
        }
        HomeReq.getInstance().homeActivity(subscriber)
        addSubscriber(subscriber)
    }

    fun getPlaque() {
        val subscriber = object : RxSubscriber<PlaqueAdBean>() {
            // Failures are swallowed; the view is not notified.
            override fun _onErrors(error: String?) {
            }

            override fun _onSucess(data: PlaqueAdBean?) {
                // An id of 0 is treated the same as no response, so the view is called only for a
                // bean with a non-zero id.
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
        // A load-more request (status 1) while the counter is still 1 means no first page has
        // loaded yet, so the method only ends the refresh/load UI and sends no request.
        if (status == 1 && mCurrentPage == 1) {
            mView!!.refreshOrDisLayout(status)
            return
        }
        // status 为 0 时从第一页重新加载
        if (status == 0) {
            // Any status other than 0 or 1 skips this reset and requests the current page like a
            // load-more.
            mCurrentPage = 1
        }
        val subscriber = object : RxSubscriber<ListPageBean<MainTopicBean>?>() {
            // The counter is not advanced on error, so the next load-more asks for the same page
            // again.
            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView!!.refreshOrDisLayout(status)
            }

            override fun _onSucess(data: ListPageBean<MainTopicBean>?) {
                mView!!.showMainTopic(data ?: ListPageBean(), status)
                // Advancing only after a successful page is how the next call knows which page to
                // fetch.
                mCurrentPage++
                mView!!.refreshOrDisLayout(status)
                // For example, with lastPage 3, the success for page 3 leaves the counter at 4,
                // and 4 > 3 tells the view there is nothing more. A null body counts as lastPage
                // 0, so any result then ends paging.
                if (mCurrentPage > (data?.lastPage ?: 0)) {
                    mView!!.loadMixedNorMoreData()
                }

            }
        }
        HomeReq.getInstance().getMainTopic(mCurrentPage, subscriber = subscriber)
        addSubscriber(subscriber)
    }

    fun getRedPackageStatus(loginStatus: Boolean) {
        val subscriber = object : RxSubscriber<NewOrderStatusCouponBean?>() {
            override fun _onSucess(data: NewOrderStatusCouponBean?) {
                // Uses a safe call, so a cleared view is skipped rather than throwing; loginStatus
                // is passed through to the view unchanged.
                mView?.showNewOrderStatus(data?: NewOrderStatusCouponBean(),loginStatus)
            }
        }
        HomeReq.getInstance().getRedPackageStatus(subscriber)
        addSubscriber(subscriber)
    }

    fun getActiveData() {
        val subscriber = object : RxSubscriber<Active11DataBean>() {
            override fun _onSucess(data: Active11DataBean?) {
                mView!!.getActive11Success(data ?: Active11DataBean())
            }
        }
        HomeReq.getInstance().getActiveData(subscriber)
        addSubscriber(subscriber)
    }

    fun getSubsidyWindow() {
        val subscriber = object : RxSubscriber<MainPlatformSubsidyBean?>() {
            override fun _onSucess(data: MainPlatformSubsidyBean?) {
                // Null data and a failure (below) reach the view the same way, as null.
                mView?.showPlatformSubsidyStatus(data)
            }

            override fun _onErrors(error: String?) {
                mView?.showPlatformSubsidyStatus(null)
            }
        }
        HomeReq.getInstance().getSubsidyWindow(subscriber)
        addSubscriber(subscriber)
    }

    fun closeMainPlatform(couponUserId: Int){
        // The response is ignored, since this subscriber's success handler is empty.
        val subscriber = Home11PresenterCloseMainPlatformSubscriber()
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

    /**
     * 获取想要列表
     * */
    fun getWishList() {
        // Without stored user info no request is sent, and the view gets null directly.
        if(UserUtil.hasUserInfo()){
            val subscriber = object : RxSubscriber<WishListBean>() {
                // A failed request leaves the view without any call, unlike the logged-out path,
                // which sends null.
                override fun _onErrors(error: String?) {
                }
                override fun _onSucess(data: WishListBean?) {
                    mView!!.showHomeWishList(data)
                }
            }
            HomeReq.getInstance().getHomeWishList(subscriber)
            addSubscriber(subscriber)
        }else{
            mView!!.showHomeWishList(null)
        }
    }

    /**
     * 获取混合精选商品列表
     * */
    fun getMainMixedGoods(status: Int) {
        // Same paging rules as getMainTopic, applied to mMixedCurrentPage. Status 1 before any
        // page has loaded only ends the refresh/load UI.
        if (status == 1 && mMixedCurrentPage == 1) {
            mView!!.refreshOrDisLayout(status)
            return
        }
        // status 为 0 时从第一页重新加载
        if (status == 0) {
            mMixedCurrentPage = 1
        }
        val subscriber = object : RxSubscriber<ListPageBean<HomeGoodsBean>?>() {

            // The counter stays put on error, so a retry requests the same page.
            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView!!.refreshOrDisLayout(status)
            }
            override fun _onSucess(data: ListPageBean<HomeGoodsBean>?) {
                mView!!.showMainMixedGoods(data?:ListPageBean(),status)
                mMixedCurrentPage++
                mView!!.refreshOrDisLayout(status)
                // With lastPage 2, loading page 2 moves the counter to 3, and 3 > 2 reports that
                // no more data remains.
                if (mMixedCurrentPage > (data?.lastPage ?: 0)) {
                    mView!!.loadMixedNorMoreData()
                }

            }
        }
        HomeReq.getInstance().getMainMixedGoods(mMixedCurrentPage, subscriber = subscriber)
        addSubscriber(subscriber)
    }

}
