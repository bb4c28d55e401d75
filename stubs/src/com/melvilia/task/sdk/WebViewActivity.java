// Stand-in for the task/ad SDK's WebViewActivity (not served by any registry): an activity that shows one page in a WebViewFragment.
package com.melvilia.task.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

public class WebViewActivity extends FragmentActivity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_FLAG = "flag";

    public int clickCount;
    public String label;

    /** The flag travels with the page; this stand-in has no use for it. */
    public static void start(Context context, String url, boolean flag) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FLAG, flag);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        label = getIntent().getStringExtra(EXTRA_URL);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(container.getId(), WebViewFragment.newInstance(label))
                    .commit();
        }
    }
}
