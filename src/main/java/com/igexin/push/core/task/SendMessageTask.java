/*
 * Wraps one message in a task that, when executed, sends it as a payload through PushCore with a
 * code picked by its flag.
 */
package com.igexin.push.core.task;

import com.igexin.push.task.BaseTask;

public final class SendMessageTask extends BaseTask {
    final String message;
    final boolean flag;
    final PushCore pushCore;

    public SendMessageTask(PushCore pushCore, boolean flag, String message) {
        super();
        this.pushCore = pushCore;
        this.flag = flag;
        this.message = message;
    }

    @Override
    public final void execute() throws Exception {
        PushCore.getInstance();
        // A true flag selects code 50 and a false flag selects 49.
        PushCore.sendMessage(context, flag ? 50 : 49, PushCore.toPayload(message));
    }
}
