/*
 * Declares a loading toggle and handlers for home state, update info, home activity, base info,
 * last login type, a bound UserBean, bind failure, push map data, and a default search word.
 * getBaseInfoSuccess, getLastLoginType and showDefaultWord accept null, so an implementer must
 * handle absent data in each of them.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.AppBaseInfoBean
import com.qualenix.app.bean.AppUpdateBean
import com.qualenix.app.bean.HomeActivityBean
import com.qualenix.app.bean.HomeStateBean
import com.qualenix.app.bean.LastLoginTypeBean
import com.qualenix.app.bean.RecordPushMapDataBean
import com.qualenix.app.bean.UserBean

interface MainActivityView : IView {

    fun showOrDisLoading(isShow: Boolean)

    fun getHomeStatueSuccess(data: HomeStateBean)

    fun showAppUpdateInfo(data: AppUpdateBean)

    fun homeActivitySuccess(data: HomeActivityBean)

    fun getBaseInfoSuccess(data: AppBaseInfoBean?)

    fun getLastLoginType(data: LastLoginTypeBean?)

    /**
     * Together with onClickBindFail this mirrors the success-with-UserBean and
     * parameterless-failure pair found in LoginView and BindMobileView.
     */
    fun bindSuccess(userBean: UserBean)

    fun onClickBindFail()

    //获取推送参数成功
    fun recordPushMapDataSuccess(data: RecordPushMapDataBean)

    /**
     * 加载默认搜索热词
     */
    fun showDefaultWord(word: String?)
}
