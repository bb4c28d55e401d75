/*
 * Lists the materials of one brand card, backed by dataBean.list, with a title and image per cell.
 * Tapping a cell opens SearchResultActivity with the item's filters as JSON and saves sell-from
 * and sell-params preferences. It also logs a click through brandDetailsFragment. The first bind
 * of each item logs a view event once, guarded by the item's isShow flag. Both events identify the
 * card by dataBean and parentPosition.
 */
package com.qualenix.app.ui.adapter

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout

import com.alibaba.fastjson.JSON
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qualenix.app.R
import com.qualenix.app.bean.BrandWallDetailBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.activity.SearchResultActivity
import com.qualenix.app.ui.fragment.BrandDetailsFragment
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.glide.GlideUtil

class BrandCommodityAdapter(
    val dataBean: BrandWallDetailBean.DataBean,
    val brandDetailsFragment: BrandDetailsFragment,
    val parentPosition: Int
) : BaseQuickAdapter<BrandWallDetailBean.ListBean, BaseViewHolder>(
    R.layout.item_brand_commodity, dataBean.list
) {
    override fun convert(helper: BaseViewHolder?, item: BrandWallDetailBean.ListBean?) {
        /* 设置数据 */
        helper?.setText(R.id.tv_name, item?.title)

        val ll: LinearLayout? = helper?.getView(R.id.ll_commodity)
        val imageView : ImageView? = helper?.getView(R.id.iv_pic)
        // item, pic and the image view are force-unwrapped here, so a null item, a null pic or a
        // missing iv_pic throws NullPointerException. Past this line, item is known non-null and
        // is used directly.
        GlideUtil.showNetImage(mContext, item?.pic!!, imageView!!, true, true, false)

        /* 条目点击事件 */
        ll?.setOnClickListener {
            // mContext is cast to Activity, which throws ClassCastException if the adapter's
            // context is not an Activity.
            SearchResultActivity.startActivity(mContext as Activity, "", JSON.toJSONString(item.filters))
            SearchResultActivity.sourceFlag = 1
            SharedPreferenceUtil.saveSellFrom("brand_wall")
            SharedPreferenceUtil.saveSellParams(brandDetailsFragment.tabStr)
            // The material position is the holder's layoutPosition, or -1 when the holder is null.
            brandDetailsFragment.newTrackViewAndClickEvent(
                true, page_attr = brandDetailsFragment.tabStr,
                card_id = dataBean.id, card_type = dataBean.cardType,
                card_position = parentPosition, material_id = item.id.toString(),
                material_type = item.materialType,
                material_position = helper?.layoutPosition ?: -1,
                material_link = Constant.APP_CLASS_NAME + "SearchResultActivity"
            )
        }

        // The flag lives on the bean, so each item object logs its view event only once, however
        // often its cell is rebound while scrolling.
        if (!item.isShow){
            item.isShow = true
            brandDetailsFragment.newTrackViewAndClickEvent(
                false, page_attr = brandDetailsFragment.tabStr,
                card_id = dataBean.id, card_type = dataBean.cardType,
                card_position = parentPosition, material_id = item.id.toString(),
                material_type = item.materialType,
                material_position = helper?.layoutPosition ?: -1,
                material_link = Constant.APP_CLASS_NAME + "SearchResultActivity"
            )
        }
    }
}
