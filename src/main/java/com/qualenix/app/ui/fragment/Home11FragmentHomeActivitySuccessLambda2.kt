/*
 * Opens the branch venue linked by the module's first setting when the view is clicked, then
 * records the click.
 */
package com.qualenix.app.ui.fragment

import android.view.View
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.bean.HomeActivityBean

internal class Home11FragmentHomeActivitySuccessLambda2 (private val module: HomeActivityBean.ModulesBean,
      private val fragment: Home11Fragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // An empty settings list throws IndexOutOfBoundsException here, so the click is never
        // tracked.
        fragment.jump2BranchVenue(module.settings[0].redirectUri)
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
