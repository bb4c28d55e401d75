/*
 * Opens the branch venue linked by the first element of the given settings on click, then records
 * the click.
 */
package com.qualenix.app.ui.fragment

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.bean.HomeActivityBean

internal class Home11FragmentHomeActivitySuccessLambda6 (private val settings: HomeActivityBean.SettingsBean,
      private val fragment: Home11Fragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // An empty elements list throws IndexOutOfBoundsException here, so the click is never
        // tracked.
        fragment.jump2BranchVenue(settings.elements[0].redirectUri)
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
