/*
 * Builds one flow-layout chip per hot word. It shows the word, shows the icon only when one is
 * given, and reports a click-tracking event to the history fragment each time a chip view is
 * created.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.qiyukf.unicorn.widget.flowlayout.FlowLayout
import com.qiyukf.unicorn.widget.flowlayout.TagAdapter
import com.qualenix.app.R
import com.qualenix.app.bean.SearchHotWordBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.fragment.SearchHistoryListFragment
import com.qualenix.app.utils.glide.GlideUtil

class SearchHotWordAdapter(private val mContext: Context, private val mDatas: List<SearchHotWordBean>,private val fragment:SearchHistoryListFragment) : TagAdapter<SearchHotWordBean>(mDatas) {
    override fun getView(parent: FlowLayout?, position: Int, data: SearchHotWordBean?): View {
        val root = LayoutInflater.from(mContext).inflate(R.layout.item_search_hot_word, parent, false)
        val mTvHotName = root.findViewById<TextView>(R.id.mTvHotName)
        val mIvHotTag = root.findViewById<ImageView>(R.id.mIvHotTag)
        mTvHotName.text = data?.hotword
        // A null or empty icon hides the tag image, so only non-empty icon strings are loaded.
        if (data?.icon == null || data?.icon!!.length <= 0) {
            mIvHotTag.visibility = View.GONE
        } else {
            mIvHotTag.visibility = View.VISIBLE
            GlideUtil.showNetImage(mContext, data.icon, mIvHotTag)
        }
        // An empty or null url sends the search result class name as the target; otherwise the
        // word's own url is sent.
        if(TextUtils.isEmpty(data?.url)){
            // Requires both the item and its hotword to be non-null, because the !! operator
            // throws otherwise.
            fragment.trackClickEvent(false,position,"hot_word",data?.hotword!!,"word",Constant.APP_CLASS_NAME+"SearchResultActivity")
        }else{
            fragment.trackClickEvent(false,position,"hot_word",data?.hotword!!,"word",data!!.url)
        }
        Log.e("搜索热词",data!!.hotword)
        return root
    }
}
