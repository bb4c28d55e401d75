package com.qualenix.app.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 功能描述：嵌套列表用的LinearLayoutManager
 * Lists whose data is changed while a layout pass is pending (cart groups removed, then notified)
 * can make RecyclerView throw "Inconsistency detected"; that pass is dropped and the next one
 * lays out the current data.
 */
class WrapLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }
}
