/*
 * Shows frequently browsed goods as header cards with an image, a view count suffixed "次" and a
 * "¥" price. Tapping a card opens goods detail, stores the sell source and reports a click through
 * the host activity. Binding reports an exposure once per bean. The adapter only works inside
 * MyTrackListActivity, because mContext is cast to that type in both paths.
 */
package com.qualenix.app.ui.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qualenix.app.R
import com.qualenix.app.bean.OftenBrowseBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.activity.MyTrackListActivity
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.glide.GlideUtil

class TrackHeaderAdapter(datas: List<OftenBrowseBean>) :
    BaseQuickAdapter<OftenBrowseBean, BaseViewHolder>(R.layout.item_track_header, datas) {
    /**
     * This refers to the same list handed to the superclass, but reassigning it does not change
     * what the superclass displays.
     */
    var datas = datas;

    override fun convert(helper: BaseViewHolder?, item: OftenBrowseBean?) {
        val llRoot = helper?.getView<LinearLayout>(R.id.ll_root)
        val ivCommodity = helper?.getView<ImageView>(R.id.iv_commodity)
        // Both item.pic and the image view are asserted non-null, so a bean without a picture
        // throws here.
        GlideUtil.showNetImage(mContext, item?.pic!!, ivCommodity!!, true, true, false)
        helper?.setText(R.id.tv_count, item?.num.toString() + "次")
        helper?.setText(R.id.tv_price, "¥" + item?.price)

        llRoot?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                GoodsDetailActivity.startActivity(
                    mContext as Activity,
                    null,
                    item.goodsId.toInt(),
                    0,
                    "history",
                    item.goodsId
                )

                // After starting detail, the sell source is recorded as "user_center" and any
                // previous sell params are cleared.
                SharedPreferenceUtil.saveSellFrom("user_center")
                SharedPreferenceUtil.saveSellParams(null)

                (mContext as MyTrackListActivity).newTrackViewAndClickEvent(
                    true, "", "", "",
                    "", "", "", "frequency",
                    0, item.goodsId, "product",
                    helper!!.layoutPosition,
                    Constant.APP_CLASS_NAME + "GoodsDetailActivity"
                )
            }
        })

        // The flag lives on the bean, not the holder, so scrolling a row away and back does not
        // repeat the exposure event, which is sent with false where a click sends true.
        if (!item.isMaterial) {
            item.isMaterial = true
            (mContext as MyTrackListActivity).newTrackViewAndClickEvent(
                false, "", "", "",
                "", "", "", "frequency",
                0, item.goodsId, "product",
                helper!!.layoutPosition,
                Constant.APP_CLASS_NAME + "GoodsDetailActivity"
            )
        }
    }
}
