/*
 * Drives the address edit screen through the HomeReq singleton. Each method turns on the view's
 * loading indicator, sends one request with an RxSubscriber, and then registers that subscriber
 * through addSubscriber. Both the success and error callbacks turn the indicator off. A null
 * response is swapped for an empty bean or list, so the view never receives null.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.ProvinceBean
import com.qualenix.app.bean.UserAddressBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.AlterAddAddressView

class AlterAddAddressPresenter(activity: Activity, view: AlterAddAddressView) :
    BasePresenter<AlterAddAddressView>(activity, view) {

    /**
     * Edits the address identified by id. The other fields are forwarded unchanged, and isDefault
     * is an Int flag passed as is.
     */
    fun alterUserAddress(id:Int, name:String, province:String, city:String, county:String, address:String, tel:String, isDefault:Int){
        getMView().showOrDisLoading(true)
        val subscriber = object : RxSubscriber<UserAddressBean>() {
            override fun _onSucess(data: UserAddressBean?) {
                getMView().showOrDisLoading(false)
                getMView().alterAddressSuccess(data?: UserAddressBean())
            }

            override fun _onErrors(error: String?) {
                // Calls super first so the base subscriber's error handling runs, then hides the
                // indicator; the view gets no separate failure callback.
                super._onErrors(error)
                getMView().showOrDisLoading(false)
            }
        }
        HomeReq.getInstance().alterUserAddress(id, name, province, city, county, address, tel, isDefault, subscriber)
        addSubscriber(subscriber)
    }

    /**
     * Follows the same flow as alterUserAddress but without an id. Its result also goes to
     * alterAddressSuccess, so the view cannot tell an add from an edit by the callback alone.
     */
    fun addUserAddress(name:String, province:String, city:String, county:String, address:String, tel:String, isDefault:Int){
        getMView().showOrDisLoading(true)
        val subscriber = object : RxSubscriber<UserAddressBean>() {
            override fun _onSucess(data: UserAddressBean?) {
                getMView().showOrDisLoading(false)
                getMView().alterAddressSuccess(data?: UserAddressBean())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                getMView().showOrDisLoading(false)
            }
        }
        HomeReq.getInstance().addUserAddress(name, province, city, county, address, tel, isDefault, subscriber)
        addSubscriber(subscriber)
    }

    /**
     * Loads a List of ProvinceBean keyed by id; a null result becomes an empty ArrayList before
     * showAddressInfo.
     */
    fun getAddressInfo(id:Int){
        getMView().showOrDisLoading(true)
        val subscriber = object : RxSubscriber<List<ProvinceBean>>() {
            override fun _onSucess(data: List<ProvinceBean>?) {
                getMView().showOrDisLoading(false)
                getMView().showAddressInfo(data?:ArrayList())
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                getMView().showOrDisLoading(false)
            }
        }
        HomeReq.getInstance().getAddressInfo(id, subscriber)
        addSubscriber(subscriber)
    }
}
