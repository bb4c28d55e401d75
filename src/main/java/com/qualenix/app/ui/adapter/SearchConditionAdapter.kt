/*
 * Shows the chosen search filters as removable chips, each titled from its FiltersBean. The list
 * passed in is also kept in the public datas property.
 */
package com.qualenix.app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qualenix.app.R
import com.qualenix.app.bean.FiltersBean

class SearchConditionAdapter(datas: List<FiltersBean>) : BaseQuickAdapter<FiltersBean, BaseViewHolder>(R.layout.item_search_condition,datas) {

    /**
     * Assigning a new list here replaces only this field. It does not by itself change the list
     * handed to the base adapter's constructor.
     */
    var datas = datas

    override fun convert(helper: BaseViewHolder?, item: FiltersBean?) {
        helper?.setText(R.id.label_product_detail,item?.title)
        // Taps on the chip's delete mark reach the adapter's child-click listener.
        helper?.addOnClickListener(R.id.tv_del_condition)
    }
}
