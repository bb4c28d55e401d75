/*
 * Groups a helper that takes the current AppCompatActivity as its only argument.
 */
package com.qualenix.app.utils

import androidx.appcompat.app.AppCompatActivity

object CenterUtils {
    fun bindMobileNumber( activity: AppCompatActivity) {
    }
}
