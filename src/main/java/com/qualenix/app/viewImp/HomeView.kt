/*
 * Declares one operation per home section, mostly matching Home11View, plus showBannerList taking
 * a nullable list and a parameterless startBannerAuto. Paged data arrives through showMainTopic
 * and showMainMixedGoods as a ListPageBean with an Int status, and each stream has its own
 * end-of-list method. showPlatformSubsidyStatus also accepts null. showNewOrderStatus pairs a
 * non-null coupon bean with a login Boolean, as it does in Home11View and NewYorkerView.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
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

interface HomeView : IView {

    /**
     * 顶部模块
     */
    fun showBannerList(data: List<BannerBean>?)
    /**
     * 最新专享
     */
    fun showNewExclusive(data: NewExclusiveDetailBean)

    /**
     * 福利活动
     */
    fun showPlatformSubsidyStatus(data: MainPlatformSubsidyBean?)
    /**
     * 限时好价
     */
    fun showMainLimitSecond(data: NewExclusiveBean)
    /**
     * 落地本位
     * loginStatus:是否已登录
     */
    fun showNewOrderStatus(data: NewOrderStatusCouponBean,loginStatus: Boolean)
    /**
     * 新品放送
     */
    fun showHomeNewGoods(data: HomeNewProductBean)
    /**
     * 品牌特卖
     */
    fun showSpecialList(specialOfferList: List<MainSpecailOfferBean>)
    /**
     * 今日好物
     */
    fun showMainTodayGoods(data: MainTodayHaveGoodsBean)
    /**
     * 爆品活惠
     */
    fun showMainTopic(data: ListPageBean<MainTopicBean>, status: Int)

    /**
     * Takes only the Int status, with no data payload.
     */
    fun refreshOrDisLayout(status: Int)

    /**
     * Parameterless; kept apart from loadMixedNorMoreData so that each paged stream can end on its
     * own.
     */
    fun loadNorMoreData()
    /**
     * 欣欣美瓷
     */
    fun showCeramicsList(mainCeramicsBean: List<MainCeramicsBean>)

    /**
     * Typed on HomeGoodsBean, not the MainTopicBean of showMainTopic, so the two paged lists carry
     * different item types.
     */
    fun showMainMixedGoods(data: ListPageBean<HomeGoodsBean>, status: Int)

    /**
     * End-of-list signal for the showMainMixedGoods stream only.
     */
    fun loadMixedNorMoreData()

    //获取平面广告
    fun getPlaqueSuccess(data: PlaqueAdBean)

    /**
     * Parameterless and absent from Home11View, which also has no showBannerList.
     */
    fun startBannerAuto()

}
