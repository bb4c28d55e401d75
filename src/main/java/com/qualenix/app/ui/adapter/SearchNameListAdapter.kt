/*
 * Lists name suggestions for a search. The keyword passed through setKeyWord is used on each bind
 * to colour the first case-insensitive match inside the suggestion word. An icon is shown only for
 * objType 1 items that carry an attachIcon.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.SearchContactBean
import com.qualenix.app.utils.glide.GlideUtil

class SearchNameListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<SearchContactBean>) :
    BaseAdapter<SearchContactBean>(mContext, mLayout, mDatas) {
    private var mKeyWord: String? = null

    /**
     * This constructor fixes the layout to item_search_name_list.
     */
    constructor(
        context: Context, listData: List<SearchContactBean>
    ) : this(context, R.layout.item_search_name_list, listData)

    fun setKeyWord(keyWord: String) {
        this.mKeyWord = keyWord
    }

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: SearchContactBean?) {
        // Removes all spaces and stores the result back, so "red tea" becomes "redtea". A word is
        // highlighted only if it contains that joined form.
        mKeyWord = mKeyWord?.replace(" ", "")
        if (mKeyWord != null && mKeyWord!!.length > 0 && data?.word != null && data.word.length > 0
            && data.word?.contains(mKeyWord ?: "", true) == true
        ) {
            var stringBuilder = SpannableString(data.word);//把内容转换为带颜色的格式.
            var styleSpan =
                ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_f9_57_14));
            // highlight the keyword where it occurs in the word
            val start = data.word.indexOf(mKeyWord ?: "", ignoreCase = true)
            // Exclusive bounds mean text inserted at either edge of the span is not coloured.
            stringBuilder.setSpan(styleSpan, start, start + (mKeyWord?.length ?: 0), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            (holder.retrieveView(R.id.mTvSearchName) as TextView).text = stringBuilder
        } else {
            holder.setText(R.id.mTvSearchName, data?.word ?: "")
        }
        // Every other case sets the icon to GONE, so a reused row does not keep an earlier
        // advertisement icon.
        if (data?.objType == 1) {
            //广告类型
            if (data.attachIcon == null || data?.attachIcon?.length!! <= 0) {
                (holder.retrieveView(R.id.mIvSearchIcon) as ImageView).visibility = View.GONE
            } else {
                (holder.retrieveView(R.id.mIvSearchIcon) as ImageView).visibility = View.VISIBLE
                GlideUtil.showNetImage(mContext, data.attachIcon, (holder.retrieveView(R.id.mIvSearchIcon) as ImageView), false, false)
            }
        } else {
            (holder.retrieveView(R.id.mIvSearchIcon) as ImageView).visibility = View.GONE
        }

    }

}
