// Stand-in for the JVerification SDK's RequestCallback (one-click login SDK, not served by any registry).
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
