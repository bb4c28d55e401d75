/*
 * Closes the activity when its view is clicked, and reports the click to the Sensors Data
 * auto-tracker after finish() has been requested.
 */
package com.melvilia.task.pro.web;

import android.view.View;

import com.melvilia.task.sdk.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class FinishClickListener implements View.OnClickListener {


    public final WebViewActivity activity;

    public FinishClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
