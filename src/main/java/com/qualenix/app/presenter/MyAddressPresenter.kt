/*
 * Lists, updates and deletes the user's saved addresses for MyAddressView. Each call builds an
 * RxSubscriber, sends it through HomeReq and registers it with addSubscriber. The update and
 * delete calls show loading before the request and hide it on both outcomes. On error, these
 * handlers call super._onErrors before doing their own work.
 */
package com.qualenix.app.presenter

import android.app.Activity
import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.UserAddressBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.MyAddressView

class MyAddressPresenter(activity: Activity?, view: MyAddressView) : BasePresenter<MyAddressView>(activity, view) {

    fun getUserAddress(status: Int) {
        val subscriber = object : RxSubscriber<List<UserAddressBean>>() {
            override fun _onSucess(data: List<UserAddressBean>?) {
                // The status argument is not sent to the server; it is only handed back to
                // refreshOrDisLayout, on both success and error.
                mView.refreshOrDisLayout(status)
                // A null list becomes an empty ArrayList, so the view never receives null.
                mView.showDefaaultAddress(data ?: ArrayList<UserAddressBean>())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.refreshOrDisLayout(status)
            }
        }
        // The request always passes 0 as its first argument, whatever status is.
        HomeReq.getInstance().geUserAddress(0,subscriber)
        addSubscriber(subscriber)
    }

    fun alterUserAddress(dataAddress: UserAddressBean?, isDefault: Int) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<UserAddressBean>() {
            override fun _onSucess(data: UserAddressBean?) {
                mView.showOrDisLoading(false)
                // On success the view gets the caller's dataAddress, not the bean returned by the
                // server.
                mView.alterSuccess(dataAddress)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        // A null address or a null id is sent as 0.
        HomeReq.getInstance().alterUserAddress(dataAddress?.id?:0, isDefault, subscriber)
        addSubscriber(subscriber)
    }

    fun deleteUserAddress(id: Int) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<List<Any>>() {
            override fun _onSucess(data: List<Any>?) {
                mView.showOrDisLoading(false)
                // The success callback has no arguments, so the view has to remove the address
                // using the id it already holds.
                mView.deleteAddressSuccess()
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        HomeReq.getInstance().deleteUserAddress(id, subscriber)
        addSubscriber(subscriber)
    }


}
