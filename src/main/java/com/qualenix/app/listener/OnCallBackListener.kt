/*
 * Single-method callback that passes one untyped, nullable value.
 */
package com.qualenix.app.listener

interface OnCallBackListener {
    fun onCallBack(data: Any?)
}
