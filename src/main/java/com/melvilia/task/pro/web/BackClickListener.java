/*
 * Sends a click on its view to the activity's back handling and then reports the click to the
 * Sensors Data auto-tracker.
 */
package com.melvilia.task.pro.web;

import android.view.View;

import com.melvilia.task.sdk.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class BackClickListener implements View.OnClickListener {


    public final WebViewActivity activity;

    public BackClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
