/*
 * Click callback that carries the view, index, onePosition, position and num.
 */
package com.qualenix.app.listener

import android.view.View

interface OnClickAddReduceListener {
    fun onItemClick(view: View, index: Int, onePosition: Int, position: Int, num: Int)
}
