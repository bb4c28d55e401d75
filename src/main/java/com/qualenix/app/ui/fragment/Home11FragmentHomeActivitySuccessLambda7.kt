/*
 * Opens the branch venue linked by the second element of the given settings on click, then records
 * the click.
 */
package com.qualenix.app.ui.fragment

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.bean.HomeActivityBean

internal class Home11FragmentHomeActivitySuccessLambda7 (private val settings: HomeActivityBean.SettingsBean,
      private val fragment: Home11Fragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Fewer than two elements throws IndexOutOfBoundsException here, before tracking runs.
        fragment.jump2BranchVenue(settings.elements[1].redirectUri)
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
