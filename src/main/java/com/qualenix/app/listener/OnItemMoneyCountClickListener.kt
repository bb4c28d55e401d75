package com.qualenix.app.listener

import android.view.View

/**
 * The cart adapter calls this after an item's quantity or check state changes, so the fragment
 * can recompute the total; i is the group position.
 */
interface OnItemMoneyCountClickListener {
    fun onItemClick(view: View, i: Int)
}
