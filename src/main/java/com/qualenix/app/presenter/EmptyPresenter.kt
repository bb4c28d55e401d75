/*
 * Presenter that adds nothing to what BasePresenter provides.
 */
package com.qualenix.app.presenter

import android.app.Activity
import com.qualenix.app.base.BasePresenter
import com.qualenix.app.viewImp.EmptyView

class EmptyPresenter(activity: Activity?, view: EmptyView) : BasePresenter<EmptyView>(activity, view)
