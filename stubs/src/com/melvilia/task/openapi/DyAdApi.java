// Stand-in for the task/ad SDK's DyAdApi (not served by any registry): it shows no ad; opening it only records the user.
package com.melvilia.task.openapi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.melvilia.task.pro.core.TaskManager;

public class DyAdApi {
    private static final DyAdApi INSTANCE = new DyAdApi();

    private Context appContext;

    public static DyAdApi getDyAdApi() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, String channel) {
        appContext = context.getApplicationContext();
    }

    public void jumpAdDetail(Activity activity, String userId, String advertId) {
        TaskManager.getInstance().setUserId(userId);
        Log.i("DyAdApi", "no ad to show for advert " + advertId);
    }

    public void jumpAdList(Activity activity, String userId, int type) {
        TaskManager.getInstance().setUserId(userId);
        Log.i("DyAdApi", "no ad list to show");
    }
}
