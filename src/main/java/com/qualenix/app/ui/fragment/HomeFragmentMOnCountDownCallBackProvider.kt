/*
 * Factory whose every call builds a new countdown callback, handing it this provider so the
 * callback can reach the fragment.
 */
package com.qualenix.app.ui.fragment

internal class HomeFragmentMOnCountDownCallBackProvider(val fragment: HomeFragment) : Function0<HomeFragmentMOnCountDownCallBackImpl> {
    override fun invoke(): HomeFragmentMOnCountDownCallBackImpl {
        return HomeFragmentMOnCountDownCallBackImpl(this)
    } 
}
