// Stand-in for the task/ad SDK's TaskManager (not served by any registry): the host's listeners and the user the SDK was opened for.
package com.melvilia.task.pro.core;

import android.app.Activity;
import android.view.View;

public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();

    public View.OnClickListener clickListener;
    public LoginCallback loginCallback;
    private String userId;

    public interface LoginCallback {
        void onNeedLoginCallback(Activity activity);
    }

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return userId;
    }

    /** Set by DyAdApi when the host opens the SDK for a user. */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
