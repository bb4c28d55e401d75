/*
 * Binds a protocol web screen's view to BasePresenter and adds no behaviour of its own.
 */
package com.qualenix.app.presenter

import android.app.Activity

import com.qualenix.app.base.BasePresenter
import com.qualenix.app.viewImp.ProtocolWebView

class ProtocolWebPresenter(activity: Activity?, view: ProtocolWebView)
    : BasePresenter<ProtocolWebView>(activity, view)
