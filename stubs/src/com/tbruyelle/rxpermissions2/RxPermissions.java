// Stand-in for RxPermissions (not served): asks the platform for runtime permissions through a headless fragment and reports the answer as an Observable.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /**
     * One Permission for all of them: granted when every one is granted, with a rationale to show when
     * any denied one has one.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Permission>() {
            @Override
            public void subscribe(final ObservableEmitter<Permission> emitter) {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    // Unlike RxPermissions, which reports every permission as granted below
                    // Android 6.0 without asking, this stub has no version check and calls
                    // checkSelfPermission, an API 23 method.
                    if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    emitter.onNext(new Permission(TextUtils.join(", ", permissions), true, false));
                    emitter.onComplete();
                    return;
                }
                fragment().request(missing.toArray(new String[0]), new Callback() {
                    @Override
                    public void onResult(boolean granted, boolean rationale) {
                        emitter.onNext(new Permission(TextUtils.join(", ", permissions), granted, rationale));
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = mActivity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    interface Callback {
        void onResult(boolean granted, boolean rationale);
    }

    /** Receives the platform's answer to the permission dialog. */
    public static class PermissionsFragment extends Fragment {
        private final List<Callback> mCallbacks = new ArrayList<>();

        void request(String[] permissions, Callback callback) {
            mCallbacks.add(callback);
            requestPermissions(permissions, mCallbacks.size() - 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            int index = requestCode;
            if (index < 0 || index >= mCallbacks.size() || mCallbacks.get(index) == null) {
                return;
            }
            Callback callback = mCallbacks.set(index, null);
            boolean granted = grantResults.length == permissions.length && permissions.length > 0;
            boolean rationale = false;
            for (int i = 0; i < permissions.length; i++) {
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    rationale |= shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            callback.onResult(granted, rationale);
        }
    }
}
