/*
 * Single-method callback that receives a Boolean status.
 */
package com.qualenix.app.listener

interface OnCheckBoxListener {
    fun onCheckBoxStatus(status: Boolean)
}
