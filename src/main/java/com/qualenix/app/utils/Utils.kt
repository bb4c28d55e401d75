/*
 * Holds unrelated static helpers: a time-based double-click guard, a WeChat install check with a
 * package-list fallback, an airplane-mode read, phone-number masking, and building an intent URI
 * for MainActivity. Only isFastClick keeps state, in lastClickTime, which each of its calls
 * overwrites.
 */
package com.qualenix.app.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.provider.Settings
import android.text.TextUtils

import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.qualenix.app.ui.activity.MainActivity

object Utils {

    /**
     * Shared by every caller of isFastClick, so a click on one view can make the next click on
     * another view count as fast.
     */
    private var lastClickTime: Long = 0

    private const val MIN_CLICK_DELAY_TIME = 1000

    /**
     * 点击效验
     */
    fun isFastClick(): Boolean {
        // Clicks at 5000 and 5800 ms give false then true, since 800 is within
        // MIN_CLICK_DELAY_TIME; a click at 6900 gives false since 1100 is over it. The time is
        // saved even for a fast click, so tapping every 900 ms stays fast.
        var flag = false
        val currentClickTime = System.currentTimeMillis()
        if (currentClickTime - lastClickTime <= MIN_CLICK_DELAY_TIME) {
            flag = true
        }
        lastClickTime = currentClickTime
        return flag
    }

    fun isWeChatAppInstalled(context: Context): Boolean {
        var api = WXAPIFactory.createWXAPI(context, com.qualenix.app.utils.PackageUtil.getConfigString("WX_APP_ID"));
        if (api.isWXAppInstalled) { // 普通情况下判断是否安装了
            return true
        } else { // 如果isWXAppInstalled失败了就再这样试试
            // If the SDK check says no, the installed package list is scanned for the package
            // name, ignoring case.
            val pkgMgr: PackageManager = context.packageManager
            val packages: List<PackageInfo> = pkgMgr.getInstalledPackages(0)
            if (packages.isNotEmpty()) {
                for (i in packages.indices) {
                    val p = packages[i]
                    if (p.packageName.equals("com.tencent.mm",true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * 判断系统是否打开了飞行模式
     */
    fun isAirModeOn(context: Context): Boolean {
        // The setting reads 0 when absent, so only a stored 1 counts as on.
        var isAirplaneModeOn = 0
        isAirplaneModeOn = Settings.System.getInt(context.contentResolver,
                Settings.System.AIRPLANE_MODE_ON, 0)
        return isAirplaneModeOn == 1
    }

    /**
     * 马赛克化
     */
    fun mosaicNumber(number: String): String {
        var tel = number
        if (!TextUtils.isEmpty(tel)) {
            // Only 11-character input is masked: "12345678901" keeps three leading and four
            // trailing characters, giving "123****8901"; other lengths and empty strings come back
            // unchanged.
            if (tel.length == 11) {
                val number1 = tel.substring(0, 3)
                val number2 = tel.substring(7, tel.length)
                tel = "$number1****$number2"
            }
        }
        return tel
    }

    fun getIntent(context :Context):String{
        //创建Intent对象
        val intent = Intent(context, MainActivity::class.java)
        intent.setPackage(context.packageName)
        //携带数据
        intent.putExtra("jumpUrl","https://test-app.example//miniapph5/h5-app/202111game/index.html")
        //清除其上的activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Returns an intent-scheme URI string that holds the component, package, jumpUrl extra and
        // clear-top flag.
        val s = intent.toUri(Intent.URI_INTENT_SCHEME)
        return s
    }
}
