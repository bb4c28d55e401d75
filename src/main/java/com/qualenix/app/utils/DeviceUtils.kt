/*
 * Reads device identifiers and descriptors on request: build fields, the Settings.Secure Android
 * ID, a colon-separated hex hardware address, per-slot IMEI values and the line-1 number. The
 * hardware address comes from getMacAddress1 asking getLocalNetAddress for the first non-loopback
 * IPv4 address and then finding the interface that owns it. judgeSIM loops over
 * TelephonyManager.phoneCount slots, using getImei(i) on API 26 and later and the reflective
 * getIMEI below that, and appends each value plus a comma before handing the builder to
 * StringUtil.cutEndWith. Most methods catch exceptions and return an empty string, a fixed text or
 * null instead of throwing. Nothing is stored between calls.
 */
package com.qualenix.app.utils

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Enumeration

object DeviceUtils {

    //获取品牌
    fun getPhoneBrand(context: Context): String {
        // The context argument is not used here or in the next three getters; each value is read
        // directly from android.os.Build.
        return android.os.Build.BRAND
    }

    //获取机型
    fun getPhoneModel(context: Context): String {
        return android.os.Build.MODEL// 手机型号
    }

    //获取手机厂商
    fun getPhoneManufacturer(context: Context): String {
        return android.os.Build.MANUFACTURER// 手机厂商
    }

    //获取安卓版本
    fun getAndroidVersion(context: Context): String {
        return android.os.Build.VERSION.RELEASE//安卓版本
    }

    //获取AndroidId
    fun getAndroidId(context: Context): String {
        var AndroidId: String? = null
        try {
            AndroidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        } catch (e: Exception) {
        }
        // Exceptions from the resolver lookup are ignored, and a null from either path becomes the
        // literal text "AndroidId is null", so this method never returns null.
        if (null == AndroidId) AndroidId = "AndroidId is null"
        return AndroidId
    }

    //获取MacAddress
    fun getMacAddress1(): String {
        var strMac = ""
        try {
            // With no non-loopback IPv4 address on any interface, the result is an empty string.
            val localInetAddress = getLocalNetAddress() ?: return strMac
            val networkInterface = NetworkInterface.getByInetAddress(localInetAddress)
            // NetworkInterface.getHardwareAddress returns null when the interface has no address
            // or it cannot be read; the loop then throws, and the catch block makes the result an
            // empty string.
            val bytes = networkInterface.hardwareAddress
            val stringBuffer = StringBuffer()
            for (i in bytes.indices) {
                if (i != 0) {
                    stringBuffer.append(":")
                }
                // 字节转换为整数
                val intMac = (bytes[i].toInt()) and 0xff
                var str = Integer.toHexString(intMac)
                if (str.length == 1) {
                    str = "0$str"
                }
                stringBuffer.append(str)
            }
            strMac = stringBuffer.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            strMac = ""
        }
        return strMac
    }

    /**
     * Walks every interface and each of its addresses, and returns the first one that is an
     * Inet4Address and not loopback; returns null when none matches or when enumeration throws.
     */
    private fun getLocalNetAddress(): InetAddress? {
        var address: InetAddress? = null
        try {
            val enumIpAddress: Enumeration<*> = NetworkInterface.getNetworkInterfaces() ?: return address
            while (enumIpAddress.hasMoreElements()) {
                val networkInterface = enumIpAddress
                    .nextElement() as NetworkInterface
                // mac 地址试探
                val inetAddresses: Enumeration<*> = networkInterface.inetAddresses
                while (inetAddresses.hasMoreElements()) {
                    address = inetAddresses.nextElement() as InetAddress
                    if (null == address) {
                        throw NullPointerException()
                    }
                    if (!address.isLoopbackAddress
                        && address is Inet4Address
                    ) {
                        // This break leaves only the inner loop; address stays non-null, so the
                        // check below stops the outer loop as well.
                        break
                    }
                    // Clearing the rejected address (loopback or IPv6) keeps it from being
                    // returned when the inner loop runs out, and the outer null check depends on
                    // this to tell a real match.
                    address = null
                }
                if (address != null) {
                    break
                }
            }
        } catch (e: Exception) {
            EvtLog.e("EquipmentUtils", "getMac exception $e")
            e.printStackTrace()
        }
        return address
    }

    fun judgeSIM(context: Context): String {
        val sbImei = StringBuilder()
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        //***** 获取手机SIM卡数量 *****//
        val phoneCount = tm.phoneCount
        // Each slot is tried on its own; if one throws, only its value and comma are left out, so
        // two slots with slot 1 failing give a single entry.
        for (i in 0 until phoneCount) {
            try {
                //***** 调用方法 *****//
                var imei = ""
                imei = if (Build.VERSION.SDK_INT >= 26) {
                    //第一种
                    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    tm.getImei(i)
                } else {
                    //第二种
                    val imeiArr = getIMEI(context, i)
                    imeiArr ?: ""
                }
                sbImei.append(imei).append(",")
                EvtLog.d("DeviceUtils：", "sim卡imei-" + i + "=：" + imei)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        EvtLog.d("DeviceUtils：", "卡槽数量：$phoneCount")
        return StringUtil.cutEndWith(sbImei)
    }

    /**
     * Calls TelephonyManager.getImei(int) by reflection; if the lookup, the call or the cast fails
     * (a null result also fails the cast), it falls back to deviceId, which ignores index.
     */
    fun getIMEI(context: Context, index: Int): String? {

        val mTelephonyManager =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {

            val getSimID = mTelephonyManager.javaClass.getMethod("getImei", Int::class.java)
            val obj = getSimID.invoke(mTelephonyManager, index)
            return obj as String
        } catch (e: Exception) {
            return mTelephonyManager.deviceId
        }
    }

    /**
     * Any exception maps to an empty string; otherwise the platform's nullable value is returned
     * as-is.
     */
    fun getLocalNumber(context: Context): String? {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        return try {
            tm.line1Number
        } catch (e: Exception) {
            ""
        }
    }
}
