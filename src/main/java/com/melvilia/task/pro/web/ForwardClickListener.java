/*
 * Forwards clicks to the listener registered on the TaskManager singleton, if there is one, then
 * reports them to the tracker.
 */
package com.melvilia.task.pro.web;

import android.view.View;

import com.melvilia.task.pro.core.TaskManager;
import com.melvilia.task.sdk.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ForwardClickListener implements View.OnClickListener {


    public final WebViewActivity activity;

    public ForwardClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TaskManager.getInstance().clickListener != null) {
            // The activity's label rides on the view tag, so the shared listener can read which
            // page sent the click.
            v.setTag(activity.label);
            TaskManager.getInstance().clickListener.onClick(v);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
