/*
 * Shows search filter chips through BaseQuickAdapter. Each FiltersBean gets a round image and a
 * title, and a click on tv_item is registered as a child click. The first bind of each bean also
 * sends a view-tracking event through the fragment, tagged with the merged keyword from the host
 * activity.
 */
package com.qualenix.app.ui.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qualenix.app.R
import com.qualenix.app.bean.FiltersBean
import com.qualenix.app.ui.activity.SearchResultActivity
import com.qualenix.app.ui.fragment.SearchGoodsListFragment
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.glide.GlideUtil

class SearchHeaderAdapter(
    var datas: List<FiltersBean>, searchGoodsListFragment: SearchGoodsListFragment
) : BaseQuickAdapter<FiltersBean, BaseViewHolder>(R.layout.item_search_head, datas) {
    var searchGoodsListFragment: SearchGoodsListFragment

    init {
        this.searchGoodsListFragment = searchGoodsListFragment
    }

    override fun convert(helper: BaseViewHolder?, item: FiltersBean?) {
        // The bean, its pic and the image view must be non-null, because the !! operators throw
        // otherwise. The corner radius passed is 0 dp.
        GlideUtil.showRoundNetImage(
            mContext, item?.pic!!
            , DensityUtil.dip2px(0f), helper?.getView<ImageView>(R.id.iv_pic)!!
        )
        helper.setText(R.id.tv_title, item.title)
        helper.addOnClickListener(R.id.tv_item)
        // The isShow flag lives on the bean, so the event is sent once per bean object. Rebinding
        // the same row does not repeat it, but a list of new beans starts fresh.
        if (!item.isShow) {
            item.isShow = true
            // Casts the context to SearchResultActivity, so the adapter only works while it is
            // hosted there.
            searchGoodsListFragment.newTrackViewAndClickEvent(
                false, "search_list", "", (this.mContext as SearchResultActivity).getMergeKeyword(), "word"
                , "", "", "", "condition", 0, item.title
                , "condition", helper.layoutPosition, "", "", SharedPreferenceUtil.getSellFrom() + ""
                , (this.mContext as SearchResultActivity).getMergeKeyword()
            )
        }
    }
}
