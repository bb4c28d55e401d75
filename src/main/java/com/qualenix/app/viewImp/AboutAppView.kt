/*
 * Declares what an implementing view must provide: a loading toggle, an AppUpdateBean display, and
 * setNotificationEnale taking a nullable string.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.AppUpdateBean

interface AboutAppView : IView {

    fun showOrDisLoading(isShow: Boolean)

    fun showAppUpdateInfo(data: AppUpdateBean)

    fun setNotificationEnale(data: String?)

}
