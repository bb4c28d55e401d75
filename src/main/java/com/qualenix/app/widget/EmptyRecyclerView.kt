package com.qualenix.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 功能描述：列表为空时显示空页面的RecyclerView
 * The empty view is shown while the adapter has no items (headers count as items) and hidden
 * otherwise; the list itself stays in place so a surrounding refresh layout still works.
 */
class EmptyRecyclerView : RecyclerView {

    private var mEmptyView: View? = null

    private val mEmptyObserver = object : AdapterDataObserver() {
        override fun onChanged() = checkIfEmpty()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = checkIfEmpty()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = checkIfEmpty()
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setEmptyView(emptyView: View?) {
        mEmptyView = emptyView
        checkIfEmpty()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        getAdapter()?.unregisterAdapterDataObserver(mEmptyObserver)
        super.setAdapter(adapter)
        adapter?.registerAdapterDataObserver(mEmptyObserver)
        checkIfEmpty()
    }

    private fun checkIfEmpty() {
        val emptyView = mEmptyView ?: return
        val isEmpty = (adapter?.itemCount ?: 0) == 0
        emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
    }
}
