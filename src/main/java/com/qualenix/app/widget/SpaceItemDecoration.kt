/*
 * Adds a 10dp gap above every list item except the one at adapter position 0, so the gaps fall
 * only between items.
 */
package com.qualenix.app.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 功能描述：竖向列表条目之间的间距（10dp），首条上方不留
 */
class SpaceItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * Converted to pixels once and rounded to the nearest pixel; density 2.75 gives 27.5 + 0.5 =
     * 28px.
     */
    private val mSpace = (context.resources.displayMetrics.density * 10 + 0.5f).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) > 0) {
            outRect.top = mSpace
        }
    }
}
