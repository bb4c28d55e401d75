/*
 * Declares view operations for a loading toggle, a list of AccountBean, and a UserBean passed to
 * changeUserSuccess.
 */
package com.qualenix.app.viewImp

import com.qualenix.app.base.IView
import com.qualenix.app.bean.AccountBean
import com.qualenix.app.bean.UserBean

interface AccountView :IView{

    fun showOrDisLoading(isShow: Boolean)

    fun getAccountSuccess(data:List<AccountBean>)

    fun changeUserSuccess(userBean: UserBean)

}
