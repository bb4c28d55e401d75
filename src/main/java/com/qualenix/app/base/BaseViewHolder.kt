/*
 * Wraps a row view for RecyclerView and gives helpers that find child views by id and keep them in
 * a per-holder cache, so each id is searched once. When no view is passed, a new empty View built
 * from the context is used instead.
 */
package com.qualenix.app.base

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.qualenix.app.utils.UncheckedUtil

open class BaseViewHolder(private val mContext: Context, private val item: View?) : RecyclerView.ViewHolder(item?: View(mContext)) {
    private val mCacheViews: SparseArray<View> by lazy {
        SparseArray<View>()
    }
    val mContentView: View by lazy {
        item?:View(mContext)
    }
    /**
     * The first call for an id searches mContentView and stores the result. Later calls return the
     * cached view, converted to T through UncheckedUtil.cast.
     */
    fun <T: View>retrieveView(viewID: Int): T
    {
        var view = mCacheViews.get(viewID)
        if (null == view) {
            view = mContentView.findViewById(viewID)
            mCacheViews.put(viewID, view)
        }
        return UncheckedUtil.cast(view)
    }

    fun setText(viewID: Int, text: String) {
        retrieveView<TextView>(viewID).text = text
    }

    /**
     * GONE removes the view from the layout, while setInVisiable below uses INVISIBLE, which keeps
     * its space.
     */
    fun setVisiable(viewID: Int, visiable: Boolean) {
        retrieveView<View>(viewID).visibility = if (visiable) View.VISIBLE else View.GONE
    }

    fun setInVisiable(viewID: Int, visiable: Boolean) {
        retrieveView<View>(viewID).visibility = if (visiable) View.VISIBLE else View.INVISIBLE
    }
}
