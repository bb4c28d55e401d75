/*
 * Declares one operation per home section, each receiving a single bean or list for that section.
 * Two methods deliver paged data as a ListPageBean with an Int status, showMainTopic over
 * MainTopicBean and showMainMixedGoods over HomeGoodsBean, and each has its own parameterless
 * end-of-list method. showPlatformSubsidyStatus and showHomeWishList accept null, so an
 * implementer must cope with a missing bean. Most signatures match HomeView; only this interface
 * has homeActivitySuccess, showHomeWishList and getActive11Success, while HomeView instead has
 * showBannerList and startBannerAuto.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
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

interface Home11View : IView {

    /**
     * 顶部活动
     */
    fun homeActivitySuccess(data: HomeActivityBean)

    /**
     * 最新专享
     */
    fun showNewExclusive(data: NewExclusiveDetailBean)

    /**
     * 福利活动
     */
    fun showPlatformSubsidyStatus(data: MainPlatformSubsidyBean?)

    /**
     * 落地本位
     */
    fun showHomeWishList(data: WishListBean?)
    /**
     * 新品放送
     */
    fun showHomeNewGoods(data: HomeNewProductBean)


    /**
     * 今日好物
     */
    fun showMainTodayGoods(data: MainTodayHaveGoodsBean)

    /**
     * 爆品活惠
     */
    fun showMainTopic(data: ListPageBean<MainTopicBean>, status: Int)

    /**
     * Takes only the Int status, the same kind of value that showMainTopic and showMainMixedGoods
     * receive, and carries no data.
     */
    fun refreshOrDisLayout(status: Int)

    /**
     * Separate from loadMixedNorMoreData, so the two paged streams can signal their end
     * independently.
     */
    fun loadNorMoreData()

    /**
     * 限时好价
     */
    fun showMainLimitSecond(data: NewExclusiveBean)

    /**
     * 品牌特卖
     */
    fun showSpecialList(specialOfferList: List<MainSpecailOfferBean>)

    /**
     * 欣欣美瓷
     */
    fun showCeramicsList(mainCeramicsBean: List<MainCeramicsBean>)

    /**
     * The second paged stream, typed on HomeGoodsBean rather than the MainTopicBean used by
     * showMainTopic.
     */
    fun showMainMixedGoods(data: ListPageBean<HomeGoodsBean>, status: Int)

    /**
     * End-of-list signal for the showMainMixedGoods stream, distinct from loadNorMoreData.
     */
    fun loadMixedNorMoreData()


    //获取11活动成功
    fun getActive11Success(data:Active11DataBean)

    //获取平面广告
    fun getPlaqueSuccess(data: PlaqueAdBean)

    /**
     * The coupon bean is non-null whatever loginStatus holds, so an implementation receives it in
     * both the true and the false case.
     */
    fun showNewOrderStatus(data: NewOrderStatusCouponBean,loginStatus: Boolean)
}
