package com.qualenix.app.utils;

import android.content.Context;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

/**
 * Fetches the device's OAID through the MSA SDK and hands it to the AppIdsUpdater once the SDK
 * answers; an SDK that offers no OAID gives "". When InitSdk fails, the callback is not called.
 */
public class MiitHelper implements IIdentifierListener {

    private final AppIdsUpdater mAppIdsUpdater;

    public MiitHelper(AppIdsUpdater callback) {
        mAppIdsUpdater = callback;
    }

    public void getDeviceIds(Context context) {
        int code = MdidSdkHelper.InitSdk(context, true, this);
        if (code != 0) {
            EvtLog.w("MiitHelper", "InitSdk error code=" + code);
        }
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        String oaid = supplier == null ? null : supplier.getOAID();
        if (mAppIdsUpdater != null) {
            mAppIdsUpdater.OnIdsAvalid(oaid == null ? "" : oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
