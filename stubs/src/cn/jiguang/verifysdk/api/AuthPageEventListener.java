// Stand-in for the JVerification SDK's AuthPageEventListener (one-click login SDK, not served by any registry).
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
