/*
 * Reads facts about the running app from the package manager: its package name, version code and
 * version name, entries of the application meta-data, and whether the current process carries the
 * package name. Every member goes through the AppApplication singleton's context, so that
 * singleton must exist before any call is made.
 */
package com.qualenix.app.utils

import android.content.pm.PackageManager
import android.os.Process

import com.qualenix.app.base.AppApplication

class PackageUtil {
    companion object {

        fun getPackageName(): String = AppApplication.INSTANCE.baseContext.packageName

        val versionCode: Int
            @Throws(PackageManager.NameNotFoundException::class)
            get() {
                // Flags 0 ask only for the basic package info, which is enough for the version
                // fields; the lookup is for the app's own package.
                val pm = AppApplication.INSTANCE.getApplicationContext().packageManager
                val packageInfo = pm.getPackageInfo(getPackageName(), 0)
                return packageInfo.versionCode
            }

        fun getVersionName(): String {
                val pm = AppApplication.INSTANCE.getApplicationContext().packageManager
                val packageInfo = pm.getPackageInfo(getPackageName(), 0)
                return packageInfo.versionName
            }

        /**
         * 获取Config里的string值
         */
        fun getConfigString(key: String): String {

            var value = ""

            try {
                val appInfo = AppApplication.instance.baseContext.packageManager
                    .getApplicationInfo(AppApplication.instance.baseContext.packageName, PackageManager.GET_META_DATA)

                // A missing meta-data bundle, a missing key or a value that is not a string all
                // give an empty string, as does a failed package lookup.
                value = appInfo.metaData?.getString(key) ?: ""
            } catch (e: PackageManager.NameNotFoundException) {
            }

            return value
        }


        /**
         * 获取Config里的Boolean值
         */
        fun getConfigBoolean(key: String): Boolean {

            var value = false

            try {
                val appInfo = AppApplication.instance.baseContext.packageManager
                    .getApplicationInfo(AppApplication.instance.baseContext.packageName, PackageManager.GET_META_DATA)

                // Bundle.getBoolean gives false when the key is absent or holds another type, so
                // false cannot be told apart from "not configured".
                value = appInfo.metaData.getBoolean(key)
            } catch (e: PackageManager.NameNotFoundException) {
            }

            return value
        }

        /**
         * True only when the process name equals the package name exactly, so a process named like
         * "com.example:push" compares unequal and gives false.
         */
        fun isMainProgress(): Boolean = getPackageName() == DensityUtil.getProcessName(Process.myPid())

    }
}
