/*
 * Two server-supplied texts for account cancellation, with field names matching the JSON keys
 * directly.
 */
package com.qualenix.app.bean;

public class CancellationWritingBean {
    public String cancellation_writing;// 注销账号点击相关

    public String cancellation_toast;//注销账号点击提示弹窗话术
}
