package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.HomeActivityBean
import com.qualenix.app.bean.HomeStateBean
import com.qualenix.app.bean.LastLoginTypeBean
import com.qualenix.app.bean.OpenScreenBean

/**
 * The screen, home activity and home state callbacks take nullable data and must cope with none.
 * The last login type may be null too.
 */
interface SplashView : IView {

    /**
     * 显示开屏图
     */
    fun getScreenDataSuccess(data: OpenScreenBean?)

    /**
     * 获取主页活动
     */
    fun homeActivitySuccess(data: HomeActivityBean?)

    /**
     * 获取主页状态
     */
    fun getHomeStatueSuccess(data: HomeStateBean?)

    /**
     * 上次登录的是微信还是支付宝
     */
    fun getLastLoginType(data: LastLoginTypeBean?)

    /**
     * 跳转主页
     */
    fun jump2Main()
}
