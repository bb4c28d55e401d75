// Stand-in for the GeTui push SDK's BaseTask (not served by any registry), the base of the repo's SendMessageTask.
package com.igexin.push.task;

import android.content.Context;

public abstract class BaseTask {
    protected Context context;

    public BaseTask() {
    }

    public abstract void execute() throws Exception;
}
