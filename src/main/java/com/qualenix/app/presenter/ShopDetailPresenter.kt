/*
 * Binds ShopDetailView to the base presenter and adds no requests or state.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.viewImp.ShopDetailView

class ShopDetailPresenter(activity: Activity?, view: ShopDetailView) : BasePresenter<ShopDetailView>(activity, view) {
}
