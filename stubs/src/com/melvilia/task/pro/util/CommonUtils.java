// Stand-in for the task/ad SDK's CommonUtils (not served by any registry).
package com.melvilia.task.pro.util;

import android.content.Context;
import android.widget.Toast;

public class CommonUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String message) {
        if (context != null) {
            showToast(context, message);
        }
    }

    /** URLs the WebView handles in place: pages of its own rather than links to another page. */
    public static boolean isWebViewUrl(String url) {
        return url != null && (url.startsWith("about:") || url.startsWith("javascript:")
                || url.startsWith("data:") || url.startsWith("file:"));
    }
}
