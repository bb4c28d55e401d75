/*
 * Answers whether the app already holds one runtime permission, by comparing the platform check's
 * result with PERMISSION_GRANTED.
 */
package com.qualenix.app.utils

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object PermissionUtil {

    /**
     * 是否已获得权限
     */
    fun checkPermission(activity: Activity, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
    }
}
