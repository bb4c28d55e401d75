// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served): maps each item to a view type and each type to a layout.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

public abstract class MultiTypeDelegate<T> {
    private final SparseIntArray mLayouts = new SparseIntArray();

    public MultiTypeDelegate() {
    }

    protected abstract int getItemType(T t);

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        mLayouts.put(type, layoutResId);
        return this;
    }

    /** The view type of an item, for the adapter. */
    public final int getDefItemViewType(T item) {
        return getItemType(item);
    }

    /** The layout registered for a view type. */
    public final int getLayoutId(int viewType) {
        return mLayouts.get(viewType);
    }
}
