// Stand-in for the GeTui push SDK's GTNotificationMessage (not served by any registry).
package com.igexin.sdk.message;

public class GTNotificationMessage {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
