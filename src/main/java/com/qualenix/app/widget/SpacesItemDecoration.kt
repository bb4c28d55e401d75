package com.qualenix.app.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 功能描述：recyclerview 条目四周间距（px）
 * With hasHeader(true) the item at adapter position 0 is a header and gets no spacing.
 */
class SpacesItemDecoration(private val left: Int, private val top: Int, private val right: Int, private val bottom: Int) :
    RecyclerView.ItemDecoration() {

    private var mHasHeader = false

    fun hasHeader(hasHeader: Boolean) {
        mHasHeader = hasHeader
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (mHasHeader && parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 0, 0, 0)
            return
        }
        outRect.set(left, top, right, bottom)
    }
}
