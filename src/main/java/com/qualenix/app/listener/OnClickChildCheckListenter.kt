/*
 * Click callback that carries isFlang, a nullable view, onePosition and position.
 */
package com.qualenix.app.listener

import android.view.View

interface OnClickChildCheckListenter {
    fun onItemClick(isFlang: Boolean, view: View?, onePosition: Int, position: Int)
}
