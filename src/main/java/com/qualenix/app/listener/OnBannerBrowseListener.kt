/*
 * Single-method callback that takes a RecyclerView ViewHolder and a nullable item.
 */
package com.qualenix.app.listener

import androidx.recyclerview.widget.RecyclerView

interface OnBannerBrowseListener {
    fun onBannerBrowse(helper: RecyclerView.ViewHolder, item: Any?)
}
