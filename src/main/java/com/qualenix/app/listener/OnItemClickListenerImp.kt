/*
 * No-op base for BaseAdapter.OnItemClickListener. onItemLongClick returns false unless a subclass
 * overrides it.
 */
package com.qualenix.app.listener

import com.qualenix.app.base.BaseAdapter

open class OnItemClickListenerImp : BaseAdapter.OnItemClickListener {
    override fun onItemClick(position: Int) {

    }

    override fun onItemLongClick(position: Int): Boolean {
        return false
    }
}
