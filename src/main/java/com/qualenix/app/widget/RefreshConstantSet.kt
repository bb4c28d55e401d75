/*
 * Shared list-styling helpers. One gives a SwipeRefreshLayout spinner a fixed color sequence. The
 * others add a SpacesItemDecoration to a RecyclerView, with spacing given in dp and converted to
 * pixels through DensityUtil.dip2px.
 */
package com.qualenix.app.widget

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.qualenix.app.R
import com.qualenix.app.utils.DensityUtil

/**
 * 功能描述：公共常亮
 */
object RefreshConstantSet {

    fun setColorSchemeResources(layout: SwipeRefreshLayout) {
        // The spinner cycles through these four entries in order, alternating between the two
        // colors.
        layout.setColorSchemeResources(
                R.color.color_dc_03_0b,
                R.color.black,
                R.color.color_dc_03_0b,
                R.color.black)
    }

    /**
     * 功能描述:设置recyclerview 四周item间距
     *
     * @param space item space 上下左右间距
     */
    @JvmOverloads
    fun setSpace(recyclerView: RecyclerView, space: Int, hasHeader: Boolean = false) {
        // Converted once and used for all four sides. For example, space 8 gives dip2px(8f) on
        // every edge.
        val newSpace = DensityUtil.dip2px(space.toFloat())
        val spacesItemDecoration = SpacesItemDecoration(newSpace, newSpace, newSpace, newSpace)
        spacesItemDecoration.hasHeader(hasHeader)
        // addItemDecoration adds rather than replaces, so calling this twice on the same list
        // stacks the offsets.
        recyclerView.addItemDecoration(spacesItemDecoration)
    }

    /**
     * 功能描述:设置recyclerview 四周item间距
     *
     * @param left item left间距
     * @param top item top间距
     * @param right item right间距
     * @param bottom item bottom间距
     */
    fun setSpace(recyclerView: RecyclerView, left: Int, top: Int, right: Int, bottom: Int, hasHeader: Boolean) {
        // Each side is converted from dp separately, so the four gaps can differ.
        val spacesItemDecoration = SpacesItemDecoration(DensityUtil.dip2px(left.toFloat()), DensityUtil.dip2px(top.toFloat()), DensityUtil.dip2px(right.toFloat()), DensityUtil.dip2px(bottom.toFloat()))
        spacesItemDecoration.hasHeader(hasHeader)
        recyclerView.addItemDecoration(spacesItemDecoration)
    }

}
