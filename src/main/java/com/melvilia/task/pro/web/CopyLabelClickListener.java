/*
 * Turns repeated taps on a view into a hidden copy action. A counter kept on the activity rises on
 * each click. On reaching eight, the counter is reset, the activity's label is put on the
 * clipboard as plain text named Label, and a toast is shown.
 */
package com.melvilia.task.pro.web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.melvilia.task.pro.util.CommonUtils;
import com.melvilia.task.sdk.WebViewActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CopyLabelClickListener implements View.OnClickListener {


    public final WebViewActivity activity;

    public CopyLabelClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Copies the label to the clipboard after every eighth click
        if (++activity.clickCount >= 8) {
            // The counter is reset before the copy, so each copy needs eight fresh clicks: clicks
            // 8 and 16 copy, clicks 9 to 15 do not.
            activity.clickCount = 0;
            try {
                Context context = activity.getApplicationContext();
                String lableStr = activity.label;
                // The inner try keeps a clipboard exception from skipping the toast below.
                try {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("Label", lableStr);
                    cmb.setPrimaryClip(clipData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CommonUtils.showToast(activity.getApplicationContext(), "复制成功");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Tracking runs on every click, whether or not it copied.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
