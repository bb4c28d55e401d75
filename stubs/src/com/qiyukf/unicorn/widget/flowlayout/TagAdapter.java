// Stand-in for the Qiyu customer-service SDK's TagAdapter (not served by any registry): supplies the tag views of a TagFlowLayout.
package com.qiyukf.unicorn.widget.flowlayout;

import android.view.View;

import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    private TagFlowLayout attached;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    /** Rebuilds the tags of the layout this adapter is set on. */
    public void notifyDataChanged() {
        if (attached != null) {
            attached.showTags();
        }
    }

    void attachTo(TagFlowLayout layout) {
        attached = layout;
    }
}
