// Stand-in for the JVerification SDK's PreLoginListener (one-click login SDK, not served by any registry).
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String message);
}
