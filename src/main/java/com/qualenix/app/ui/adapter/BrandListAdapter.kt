/*
 * Binds brand-detail card rows, each with a title, an optional look-all link and a nested
 * three-column product grid. The first bind of a card with look-all text reports it through
 * BrandDetailsFragment and flags the item, so later binds skip the report. Taps on the link go to
 * the base adapter's child-click listener.
 */
package com.qualenix.app.ui.adapter

import android.text.TextUtils

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qualenix.app.R
import com.qualenix.app.bean.BrandWallDetailBean.DataBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.fragment.BrandDetailsFragment

/**
 *
 * 品牌详情页面列表数据
 */
class BrandListAdapter(datas: List<DataBean>, val brandDetailsFragment: BrandDetailsFragment)
    : BaseQuickAdapter<DataBean, BaseViewHolder>(R.layout.item_brand_list, datas) {

    var datas: List<DataBean>

    init {
        this.datas = datas
    }

    override fun convert(helper: BaseViewHolder?, item : DataBean?) {
        helper?.setText(R.id.tv_brand_name, item?.title)
        // Null or empty showAllText hides the link, so the card shows only its title and grid.
        if (TextUtils.isEmpty(item?.showAllText)) {
            helper?.setVisible(R.id.tv_look_all, false)
        } else {
            helper?.setVisible(R.id.tv_look_all, true)
            helper?.setText(R.id.tv_look_all, item?.showAllText)
            //添加埋点 （一运营位更多）
            val isShow : Boolean =  item?.isShow ?: throw NullPointerException()
            // isShow is set before reporting, so rebinding a recycled row fires the event once per
            // item. A null isShow throws on the line above.
            if (!isShow) {
                item!!.isShow = true
                brandDetailsFragment.newTrackViewAndClickEvent(
                    false, page_attr = brandDetailsFragment.tabStr, card_id = item.id,
                    card_type = item.cardType, card_position = helper?.layoutPosition ?: throw NullPointerException(),
                    material_type = "all",
                    material_link = Constant.APP_CLASS_NAME + "SearchResultActivity")
            }
        }
        val rv_commodity = helper?.getView<RecyclerView>(R.id.rv_commodity)
        // A new nested adapter is built on every bind from the card and its row position.
        val adapter = BrandCommodityAdapter(item ?: throw NullPointerException(), brandDetailsFragment, helper?.layoutPosition ?: throw NullPointerException())
        rv_commodity?.let {
            // With vertical scrolling off, the grid sits fully inside the row and the outer list
            // does the scrolling.
            it.layoutManager = object : GridLayoutManager(mContext, 3) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            it.adapter = adapter
        }
        helper?.addOnClickListener(R.id.tv_look_all)
    }
}
