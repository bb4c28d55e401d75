// Stand-in for the JVerification one-click login SDK (not served by any registry): the carrier's check is a ready SIM with a line number, which the token carries as "sim:<number>".
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class JVerificationInterface {
    /** Delay standing in for the user tapping the login button on the carrier's auth page. */
    private static final long AUTH_PAGE_DELAY_MS = 500;

    private static boolean initSuccess;
    private static boolean debugMode;
    private static boolean preLoginDone;
    private static JVerifyUIConfig uiConfig;
    private static Handler authPageHandler;

    public static void init(Context context, final RequestCallback<String> callback) {
        initSuccess = true;
        if (callback != null) {
            post(() -> callback.onResult(8000, "init success"));
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    /** Available while the device reports a ready SIM that knows its line number. */
    public static boolean checkVerifyEnable(Context context) {
        return !TextUtils.isEmpty(simNumber(context));
    }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        final boolean enable = checkVerifyEnable(context);
        preLoginDone = enable;
        if (listener != null) {
            post(() -> {
                if (enable) {
                    listener.onResult(7000, "preLogin success");
                } else {
                    listener.onResult(7001, "no ready SIM with a line number");
                }
            });
        }
    }

    public static void clearPreLoginCache() {
        preLoginDone = false;
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
        uiConfig = config;
    }

    /** Closes the auth page: a login not yet answered is dropped, as when the user leaves the page. */
    public static void dismissLoginAuthActivity() {
        if (authPageHandler != null) {
            authPageHandler.removeCallbacksAndMessages(null);
            authPageHandler = null;
        }
    }

    public static void loginAuth(Context context, LoginSettings settings, final VerifyListener listener) {
        final TelephonyManager telephony = telephony(context);
        final String number = simNumber(context);
        final AuthPageEventListener events = settings != null ? settings.getAuthPageEventListener() : null;
        final String operator = telephony != null && telephony.getSimOperatorName() != null ? telephony.getSimOperatorName() : "";
        dismissLoginAuthActivity();
        final Handler handler = new Handler(Looper.getMainLooper());
        authPageHandler = handler;
        if (TextUtils.isEmpty(number)) {
            handler.post(() -> listener.onResult(6001, "no ready SIM with a line number", operator));
            return;
        }
        handler.post(() -> {
            if (events != null) {
                events.onEvent(6, "auth page starting");
                events.onEvent(8, "auth page shown");
            }
        });
        handler.postDelayed(() -> {
            if (events != null) {
                events.onEvent(2, "login button clicked");
            }
            listener.onResult(6000, "sim:" + number, operator);
        }, AUTH_PAGE_DELAY_MS);
    }

    private static TelephonyManager telephony(Context context) {
        // The device's one SIM, whichever context asks (each context has its own TelephonyManager).
        Context app = context == null ? null : context.getApplicationContext();
        return app == null ? null : (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String simNumber(Context context) {
        try {
            TelephonyManager telephony = telephony(context);
            if (telephony == null || telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
                return null;
            }
            return telephony.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
