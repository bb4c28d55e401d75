/*
 * Inflates item_function for each string in the list, and convert leaves each row exactly as the
 * layout defines it, without using the string.
 */
package com.qualenix.app.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qualenix.app.R

class TemplateAdapter(mListData : List<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_function, mListData ) {


    override fun convert(helper: BaseViewHolder?, item: String) {
    }
}
