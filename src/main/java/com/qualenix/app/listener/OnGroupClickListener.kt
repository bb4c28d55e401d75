/*
 * Click callback that carries isFlang, a nullable view and a position.
 */
package com.qualenix.app.listener

import android.view.View

interface OnGroupClickListener {
    fun onItemClick(isFlang: Boolean, view: View?, position: Int)
}
