// Stand-in for TrueTime (not served): NTP sync has no server to reach here, so it fails cleanly without network I/O and isInitialized() stays false.
package com.instacart.library.truetime;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.util.Date;

import io.reactivex.Single;

public class TrueTimeRx {
    private boolean mLogging;

    public static TrueTimeRx build() {
        return new TrueTimeRx();
    }

    public static boolean isInitialized() {
        return false;
    }

    public static Date now() {
        throw new IllegalStateException("TrueTime is not initialized");
    }

    public TrueTimeRx withSharedPreferencesCache(Context context) {
        return this;
    }

    public TrueTimeRx withLoggingEnabled(boolean enabled) {
        mLogging = enabled;
        return this;
    }

    public Single<Date> initializeRx(String ntpPool) {
        IOException error = new IOException("NTP server " + ntpPool + " not reachable (offline)");
        if (mLogging) {
            Log.w("TrueTime", error.getMessage());
        }
        return Single.error(error);
    }
}
