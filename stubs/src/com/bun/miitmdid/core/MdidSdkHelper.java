// Stand-in for the MSA OAID SDK's MdidSdkHelper (not served by any registry): the device offers no OAID, reported at once as unsupported with an empty id.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    /** Returns 0: the answer goes to the listener, before this returns. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        if (listener != null) {
            listener.OnSupport(false, new IdSupplier() {
                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public String getOAID() {
                    return "";
                }
            });
        }
        return 0;
    }
}
