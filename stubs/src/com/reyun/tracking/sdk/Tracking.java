// Stand-in for the ReYun tracking SDK (not served by any registry): it reports nothing, and its device id is the ANDROID_ID once initialised.
package com.reyun.tracking.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class Tracking {
    private static final String TAG = "Tracking";

    private static boolean debugMode;
    private static String deviceId = "";

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = androidId == null ? "" : androidId;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    /**
     * Events, logins, registrations and exit are only written to the log, and only in debug mode;
     * the ReYun SDK reports them to its service.
     */
    public static void setEvent(String eventName) {
        log("event " + eventName);
    }

    public static void setLoginSuccessBusiness(String accountId) {
        log("login " + accountId);
    }

    public static void setRegisterWithAccountID(String accountId) {
        log("register " + accountId);
    }

    public static void exitSdk() {
        log("exit");
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
