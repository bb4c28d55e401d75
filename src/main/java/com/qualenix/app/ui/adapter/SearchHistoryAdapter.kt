/*
 * Inflates one history chip per stored search string for a FlowLayout and sets a null entry to
 * empty text.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.qiyukf.unicorn.widget.flowlayout.FlowLayout
import com.qiyukf.unicorn.widget.flowlayout.TagAdapter
import com.qualenix.app.R

class SearchHistoryAdapter(private val mContext: Context, private var mDatas: MutableList<String>) : TagAdapter<String>(mDatas) {
    override fun getView(parent: FlowLayout?, position: Int, data: String?): View {
        val root = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, parent, false)
        val mTvHistory = root.findViewById<TextView>(R.id.mTvHistory)
        mTvHistory.text = data ?: ""
        // Each inflated entry is logged at error level.
        Log.e("搜索历史", data)
        return root
    }
}
