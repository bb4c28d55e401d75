/*
 * Factory whose every call builds a new countdown callback, handing it this provider so the
 * callback can reach the fragment.
 */
package com.qualenix.app.ui.fragment

internal class Home11FragmentMOnCountDownCallBackProvider(val fragment: Home11Fragment) : Function0<Home11FragmentMOnCountDownCallBackImpl> {
    override fun invoke(): Home11FragmentMOnCountDownCallBackImpl {
        return Home11FragmentMOnCountDownCallBackImpl(this)
    } 
}
