/*
 * Stateless helpers over Android system services and intents: clipboard write and read, soft
 * keyboard hide, show and visibility test, the debuggable flag, a phone format check, and jumps to
 * the app market and this app's settings page. Each call fetches its service from the Context or
 * Activity it is given, so the helpers share no state and need no call order.
 */
package com.qualenix.app.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Rect
import android.net.Uri
import android.provider.Settings
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object SystemUtil {

    private const val TAG = "SystemUtil"

    /**
     * 复制到剪贴板; null copies an empty text, which is how callers clear it.
     */
    fun setClipboard(context: Context, content: String?) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", content ?: ""))
    }

    /**
     * 获取剪贴板内容, "" when it holds nothing.
     */
    fun getClipboardContent(context: Context): String {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = clipboard.primaryClip
        if (clip == null || clip.itemCount == 0) {
            return ""
        }
        // coerceToText turns a non-text item, such as a URI, into text; only the first item is
        // read, and a null result becomes an empty string.
        return clip.getItemAt(0).coerceToText(context)?.toString() ?: ""
    }

    /**
     * 关闭editText的软键盘
     */
    fun closeKeyBord(activity: Activity, editText: EditText) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    /**
     * 软键盘是否显示: the keyboard takes more than a quarter of the window's height off the
     * visible frame.
     */
    fun isSoftInputShow(activity: Activity): Boolean {
        val decorView = activity.window.decorView
        val rect = Rect()
        decorView.getWindowVisibleDisplayFrame(rect)
        val rootHeight = decorView.rootView.height
        // Example: a 2000 px root whose visible frame ends at 1400 px loses 600 px, more than 500,
        // so the keyboard counts as shown; a 300 px loss does not.
        return rootHeight - rect.bottom > rootHeight / 4
    }

    /**
     * 为当前获得焦点的输入框弹出软键盘
     */
    fun showInputMethod(activity: Activity) {
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    fun hideInputMethod(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view the decor view's window token is used, so the window's keyboard is
        // still hidden.
        val view = activity.currentFocus ?: activity.window.decorView
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * 是否是debug包
     */
    fun isApkInDebug(context: Context): Boolean {
        return (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    }

    /**
     * 跳转应用市场的应用详情页
     */
    fun goToMarket(context: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        // NEW_TASK lets a non-Activity context start the market; with no app to handle the link
        // the exception is logged and nothing opens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            EvtLog.e(TAG, "no app market: $e")
        }
    }

    /**
     * 手机号格式校验 (11 位, 1 开头)
     */
    fun checkPhone(phone: String): Boolean {
        // Stricter than RegexUtils.isMobileSimple: the second digit must be 3 to 9, so 12012345678
        // fails here but passes there.
        return Regex("^1[3-9]\\d{9}$").matches(phone)
    }

    /**
     * 跳转本应用的系统设置页
     */
    fun go2Setting(activity: Activity?) {
        if (activity == null) return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            EvtLog.e(TAG, "no settings page: $e")
        }
    }
}
