/*
 * Feeds a platform-subsidy goods screen with paged recommended goods, a low-price day count, a
 * platform coupon claim and the subsidised goods. Paging works as in the order detail presenter:
 * mCurrentPage is reset by status 0, advanced on each successful load, and compared with lastPage
 * to stop loading more.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.PlatformGoodsBean
import com.qualenix.app.bean.RecommendedBean
import com.qualenix.app.req.MineReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.PlatformSubsidyView

class PlatformSubsidyPresenter(activity: Activity?, view: PlatformSubsidyView) : BasePresenter<PlatformSubsidyView>(activity, view) {

    private var mCurrentPage = 1

    /**
     * A load-more call (status 1) before any page has loaded only closes the layout. With lastPage
     * 2, a successful page-2 load raises mCurrentPage to 3 and ends paging.
     */
    fun getRecommendGoods(status: Int) {
        if (status == 1 && mCurrentPage == 1) {
            mView.refreshOrDisLayout(status)
            return
        }
        if (status== 0){
            mCurrentPage =1
        }

        val subscriber = object : RxSubscriber<ListPageBean<RecommendedBean>>() {
            override fun _onSucess(data: ListPageBean<RecommendedBean>?) {
                mView.showRecommendList(data ?: ListPageBean(), status)
                mCurrentPage++
                mView.refreshOrDisLayout(status)
                //分页处理
                if (mCurrentPage > data?.lastPage ?: 0) {
                    mView.loadNorMoreData()
                }
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDisLayout(status)
            }
        }
        MineReq.getInstance().getRecommendGoods(mCurrentPage, subscriber)
        addSubscriber(subscriber)
    }

    fun getLowPrice(goodsId: String) {
        val subscriber = object : RxSubscriber<Int>() {
            override fun _onSucess(data: Int?) {
                // A null count is shown as 0, and failures are ignored without notice.
                mView.showLowPriceDay(data ?: 0)
            }

            override fun _onErrors(error: String?) {
            }
        }
        MineReq.getInstance().getLowPrice(goodsId, 1, subscriber)
        addSubscriber(subscriber)
    }

    fun getPlatformCoupon(goodsId: Int, amount: Int) {
        val subscriber = object : RxSubscriber<Int>() {
            override fun _onSucess(data: Int?) {
                // The returned Int is unused; only success is reported.
                mView.getCouponSuccess()
            }
        }
        MineReq.getInstance().getPlatformCoupon(goodsId, amount, subscriber)
        addSubscriber(subscriber)
    }

    fun getSubsidyGoods(goodsId: String, pushType: Int, subAmount: Int) {
        val subscriber = object : RxSubscriber<PlatformGoodsBean>() {
            override fun _onSucess(data: PlatformGoodsBean?) {
                // data may be null here and is passed on as it is; errors are ignored.
                mView.showSubsidyGoods(data)
            }

            override fun _onErrors(error: String?) {
            }
        }
        MineReq.getInstance().getSubsidyGoods(goodsId, pushType, subAmount, subscriber)
        addSubscriber(subscriber)
    }
}
