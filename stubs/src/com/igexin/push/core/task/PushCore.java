// Stand-in for the GeTui push SDK's PushCore (not served by any registry), used by the repo's SendMessageTask: with no push connection, a message is only logged.
package com.igexin.push.core.task;

import android.content.Context;
import android.util.Log;

import java.nio.charset.StandardCharsets;

public class PushCore {
    private static final PushCore INSTANCE = new PushCore();

    public static PushCore getInstance() {
        return INSTANCE;
    }

    public static byte[] toPayload(String message) {
        return message == null ? new byte[0] : message.getBytes(StandardCharsets.UTF_8);
    }

    public static void sendMessage(Context context, int code, byte[] payload) {
        Log.i("PushCore", "no push connection, message " + code + " dropped (" + payload.length + " bytes)");
    }
}
