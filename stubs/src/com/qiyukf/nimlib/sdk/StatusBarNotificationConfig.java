// Stand-in for the Qiyu customer-service SDK's StatusBarNotificationConfig (not served by any registry).
package com.qiyukf.nimlib.sdk;

public class StatusBarNotificationConfig {
}
