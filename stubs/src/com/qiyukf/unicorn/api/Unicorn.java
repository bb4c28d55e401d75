// Stand-in for the Qiyu customer-service SDK's Unicorn entry point (not served by any registry): it keeps the settings and opens no chat.
package com.qiyukf.unicorn.api;

import android.content.Context;
import android.util.Log;

public class Unicorn {
    private static final String TAG = "Unicorn";

    private static Context appContext;
    private static String appKey;
    private static YSFOptions options;
    private static UnicornImageLoader imageLoader;
    private static boolean notificationOn = true;
    private static YSFUserInfo userInfo;

    public static boolean init(Context context, String key, YSFOptions ysfOptions, UnicornImageLoader loader) {
        appContext = context == null ? null : context.getApplicationContext();
        appKey = key;
        options = ysfOptions;
        imageLoader = loader;
        return true;
    }

    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void logout() {
        userInfo = null;
    }

    /** No chat service here: the request is only logged. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Log.i(TAG, "openServiceActivity " + title + " group=" + (source == null ? 0 : source.groupId)
                + " user=" + (userInfo == null ? "" : userInfo.userId));
    }
}
