// Stand-in for the JVerification SDK's VerifyListener (one-click login SDK, not served by any registry).
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
