/*
 * Answers connectivity questions from ConnectivityManager's active NetworkInfo, sorts the
 * connection into the integer codes declared at the top, and offers helpers for the settings
 * screen, mobile data, Wi-Fi state, operator name and local IP address. getNetworkType is the
 * central classifier; getNetworkTypeName maps its code back to a label, and isConnected, is4G and
 * getNetworkType all read the same active network through getActiveNetworkInfo. Every method takes
 * a Context per call and keeps no state, except the isConnected property, which passes the
 * application instance.
 */
package com.qualenix.app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import com.qualenix.app.base.AppApplication
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Collections

object NetWorkUtil {

    //检测网络类型，当没有网络时，返回 - 1; //wifi时，返回 1; //2G 返回 2; //3G 返回 3; //4G 返回 4;
    val NETWORK_WIFI = 1
    /**
     * Public codes returned by getNetworkType: 1 Wi-Fi, 2 to 4 mobile generations, 5 unknown and
     * -1 no usable network.
     */
    val NETWORK_4G = 4
    val NETWORK_3G = 3
    val NETWORK_2G = 2
    /**
     * Private subtype numbers compared in getNetworkType next to the TelephonyManager constants.
     */
    private val NETWORK_TYPE_GSM = 16
    private val NETWORK_TYPE_TD_SCDMA = 17
    private val NETWORK_TYPE_IWLAN = 18
    val NETWORK_UNKNOWN = 5
    val NETWORK_NO = -1

    /**
     * 打开无线网络设置界面。
     * 参数：context— 上下文对象
     */
    fun openWirelessSettings(context: Context) {
        // API level 11 and above opens the wireless settings screen; older levels open the general
        // settings screen.
        if (Build.VERSION.SDK_INT > 10) { // 3.0以上打开无线设置界面
            context.startActivity(
                Intent(
                    Settings.ACTION_WIRELESS_SETTINGS
                )
            )
        } else {
            context.startActivity(Intent(Settings.ACTION_SETTINGS))
        }
    }

    /**
     * 获取当前活动的 [NetworkInfo]。
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    private fun getActiveNetworkInfo(context: Context): NetworkInfo? {
        val cm = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Null when no network is active; every caller in this object checks for that before
        // reading fields.
        return cm.activeNetworkInfo
    }

    /**
     * 是否连接上网络。 需要权限 android.permission.ACCESS_NETWORK_STATE 。
     * 返回：如果没有连接到网络则为假
     */
    val isConnected: Boolean
        get() = isConnected(AppApplication.instance)

    /**
     * 是否连接上网络。 需要权限 android.permission.ACCESS_NETWORK_STATE 。
     * 参数：context— 上下文对象 进行网络权限检查
     * 返回：如果没有连接到网络则为假
     */
    @SuppressLint("MissingPermission")
    fun isConnected(context: Context): Boolean {
        val info = getActiveNetworkInfo(context)
        // False both when no network is active and when the active one is not yet connected.
        return info != null && info.isConnected
    }

    /**
     * 打开或关闭移动网络。您也可以直接去修改手机设置来修改网络设置。
     *
     * @param context：上下文对象
     * @param enabled：true - 开起移动网络, false -关闭移动网络
     */
    @SuppressLint("MissingPermission")
    fun setDataEnabled(context: Context, enabled: Boolean) {
        try {
            val mTelephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // The method is looked up by name with a primitive boolean parameter; a missing method
            // or a failed invoke is caught and printed, so the call then has no effect and reports
            // nothing to the caller.
            val setDataEnabled = mTelephonyManager.javaClass
                .getDeclaredMethod("setDataEnabled", Boolean::class.javaPrimitiveType)
            if (null != setDataEnabled) {
                setDataEnabled.invoke(mTelephonyManager, enabled)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 当前活动网络是否为4G网络。
     *
     * @param context：上下文对象
     */
    @SuppressLint("MissingPermission")
    fun is4G(context: Context): Boolean {
        val info = getActiveNetworkInfo(context)
        // True only for an available network whose subtype equals LTE; a Wi-Fi network or a
        // missing network gives false.
        return if (info != null && info.isAvailable && info.subtype == TelephonyManager.NETWORK_TYPE_LTE) {
            true
        } else false

    }

    /**
     * Return whether wifi is enabled.
     *
     *
     * Must hold `<uses-permission android:name="android.permission.ACCESS_WIFI_STATE" />`
     *
     *
     * @return `true`: enabled<br></br>`false`: disabled
     */
    fun getWifiEnabled(context: Context): Boolean {
        val wifi =
            context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Reports the adapter's current enabled flag without changing it.
        return wifi.isWifiEnabled()
    }

    /**
     * Only reads the current wifi state; the state is not changed.
     *
     * @param enabled requested state
     */
    fun setWifiEnabled(context: Context, enabled: Boolean) {
        val wifi =
            context!!.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (enabled) {
            wifi.isWifiEnabled()
        } else {
            wifi.isWifiEnabled()
        }
    }

    /**
     * Return whether wifi is connected.
     *
     * @return `true`: connected<br></br>`false`: disconnected
     */
    @SuppressLint("MissingPermission")
    fun isWifiConnected(context: Context): Boolean {
        val cm = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // True only when an active network exists and its type is TYPE_WIFI; no active network
        // gives false.
        return cm != null && cm!!.getActiveNetworkInfo() != null && cm!!.getActiveNetworkInfo()
            .getType() == ConnectivityManager.TYPE_WIFI
    }

    /**
     * 获取当前运营商名称
     * @param context 上下文
     * @return 当前运营商名称
     */
    fun getNetworkOperatorName(context: Context): String? {
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Returns the operator name TelephonyManager reports for the current network.
        return if (manager != null) manager.networkOperatorName else null
    }

    /**
     * 检查当前设备联网方式类型，返回 int
     */
    @SuppressLint("MissingPermission")
    fun getNetworkType(context: Context): Int {
        var netType = -1
        val networkInfo = getActiveNetworkInfo(context)
        // A missing or unavailable network returns -1, matching NETWORK_NO.
        if (networkInfo == null || !networkInfo!!.isAvailable()) {
            return netType//-1;
        }
        // Wi-Fi is checked first, so a Wi-Fi active network gives 1 no matter what subtype it
        // reports.
        if (networkInfo!!.getType() == ConnectivityManager.TYPE_WIFI) {
            netType = 1//NETWORK_WIFI;
        } else if (networkInfo!!.getType() == ConnectivityManager.TYPE_MOBILE) {
            val subType = networkInfo!!.getSubtype()
            // Mobile subtypes are matched against three lists in order, e.g. EDGE gives 2, HSPA
            // gives 3 and LTE or IWLAN gives 4.
            if (subType == NETWORK_TYPE_GSM || subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_CDMA || subType == TelephonyManager.NETWORK_TYPE_EDGE || subType == TelephonyManager.NETWORK_TYPE_1xRTT || subType == TelephonyManager.NETWORK_TYPE_IDEN) {
                netType = 2//NETWORK_2G;
            } else if (subType == NETWORK_TYPE_TD_SCDMA || subType == TelephonyManager.NETWORK_TYPE_EVDO_A || subType == TelephonyManager.NETWORK_TYPE_UMTS || subType == TelephonyManager.NETWORK_TYPE_EVDO_0 || subType == TelephonyManager.NETWORK_TYPE_HSDPA || subType == TelephonyManager.NETWORK_TYPE_HSUPA || subType == TelephonyManager.NETWORK_TYPE_HSPA || subType == TelephonyManager.NETWORK_TYPE_EVDO_B || subType == TelephonyManager.NETWORK_TYPE_EHRPD || subType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                netType = 3//NETWORK_3G;
            } else if (subType == NETWORK_TYPE_IWLAN || subType == TelephonyManager.NETWORK_TYPE_LTE) {
                netType = 4//NETWORK_4G;
            } else {
                // Subtypes in none of the lists fall back to the subtype name, compared
                // case-insensitively: "WCDMA" gives 3, and any other name gives 5.
                val subtypeName = networkInfo!!.getSubtypeName()
                if (subtypeName.equals("TD-SCDMA", ignoreCase = true) || subtypeName.equals(
                        "WCDMA",
                        ignoreCase = true
                    ) || subtypeName.equals("CDMA2000", ignoreCase = true)
                ) {
                    netType = 3//NETWORK_3G;
                } else {
                    netType = 5//NETWORK_UNKNOWN;
                }
            }
        } else {
            // Active networks that are neither Wi-Fi nor mobile, such as Ethernet, are reported as
            // 5.
            netType = 5//NETWORK_UNKNOWN;
        }
        return netType
    }

    /**
     * 检查当前设备联网方式，返回 String
     */
    fun getNetworkTypeName(context: Context): String {
        val netType: String
        // Code 5 and any other value not listed map to "NETWORK_UNKNOWN", so the label is never
        // empty.
        val type = getNetworkType(context)
        if (type == NETWORK_WIFI) {
            netType = "NETWORK_WIFI"
        } else if (type == NETWORK_4G) {
            netType = "NETWORK_4G"
        } else if (type == NETWORK_3G) {
            netType = "NETWORK_3G"
        } else if (type == NETWORK_2G) {
            netType = "NETWORK_2G"
        } else if (type == NETWORK_NO) {
            netType = "NETWORK_NO"
        } else {
            netType = "NETWORK_UNKNOWN"
        }
        return netType
    }

    /**
     * Get IP address from first non-localhost interface that is up
     * @param useIPv4  true=return ipv4, false=return ipv6
     * @return  address or null
     */
    fun getIPAddress(useIPv4: Boolean): String? {
        try {
            // Interfaces are scanned in the order getNetworkInterfaces returns them, and the first
            // matching address wins; interfaces that are down are skipped.
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (intf in interfaces) {
                if (!intf.isUp) continue
                val addrs = Collections.list(intf.getInetAddresses())
                for (addr in addrs) {
                    if (!addr.isLoopbackAddress) {
                        val sAddr = addr.hostAddress
                        val isIPv4 = sAddr.indexOf(':') < 0

                        if (useIPv4) {
                            if (isIPv4)
                                return sAddr
                        } else {
                            if (!isIPv4) {
                                val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                                // The zone suffix is cut before upper-casing, e.g.
                                // "fe80::1a%wlan0" becomes "FE80::1A".
                                return if (delim < 0)
                                    sAddr.toUpperCase()
                                else
                                    sAddr.substring(0, delim).toUpperCase()
                            }
                        }
                    }
                }
            }
        } catch (ex: SocketException) {
            ex.printStackTrace()
        }

        // Null when no up, non-loopback address of the requested family exists, or when a
        // SocketException was caught.
        return null
    }
}
