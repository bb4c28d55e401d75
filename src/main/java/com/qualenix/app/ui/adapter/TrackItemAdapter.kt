/*
 * Binds one time group of browsing-history goods into rows with an image, price and selection
 * checkbox. The static MyTrackListActivity.isEdit chooses the mode: in edit mode a tap toggles the
 * bean's isDelete and notifies the OnCheckBoxListener, and otherwise a tap opens goods detail and
 * reports a click tagged with this group's time. Each bean reports its exposure once through its
 * isShow flag. Selection is capped by the activity's maxPitAmount.
 */
package com.qualenix.app.ui.adapter

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Toast

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qualenix.app.R
import com.qualenix.app.bean.TrackBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnCheckBoxListener
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.activity.MyTrackListActivity
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.glide.GlideUtil

class TrackItemAdapter(datas: List<TrackBean.PrintBean>, time: String) :
    BaseQuickAdapter<TrackBean.PrintBean, BaseViewHolder>(R.layout.item_track_commodity, datas) {
    var datas = datas;
    /**
     * The group's time label, passed as a tracking field alongside the type "time".
     */
    var time = time
    /**
     * Set through setOnSelectListener; while it is null, toggles still update the bean but nobody
     * is told.
     */
    private var onCheckBoxListener: OnCheckBoxListener? = null

    override fun convert(helper: BaseViewHolder?, item: TrackBean.PrintBean?) {
        val ivCommodity = helper?.getView<ImageView>(R.id.iv_commodity)
        val cbSelect = helper?.getView<CheckBox>(R.id.cb_select)
        val view = helper?.getView<View>(R.id.view)

        // With BaseQuickAdapter, setGone(id, true) makes the view visible, so the checkbox shows
        // only in edit mode.
        if (MyTrackListActivity.isEdit) {
            helper?.setGone(R.id.cb_select, true)
        } else {
            helper?.setGone(R.id.cb_select, false)
        }
        // The checked state is restored from the bean on each bind because recycled views keep
        // their previous state; a null isDelete throws here.
        if (cbSelect != null) {
            cbSelect.isChecked = item?.isDelete!!
        }

        GlideUtil.showNetImage(mContext, item?.pic!!, ivCommodity!!, true, true, false)
        helper?.setText(R.id.tv_price, item?.price)
        view?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (MyTrackListActivity.isEdit) {
                    // The cap blocks only turning on an unchecked box when the list holds more
                    // goods than maxPitAmount and pitAllAmount has reached it. For example, with a
                    // cap of 100, 150 goods and 100 selected, a tap shows the toast and changes
                    // nothing, while unchecking still works.
                    if (MyTrackListActivity.allCommodityAmount > MyTrackListActivity.maxPitAmount
                        && cbSelect?.isChecked == false && (mContext as MyTrackListActivity).pitAllAmount >= MyTrackListActivity.maxPitAmount
                    ) {
                        Toast.makeText(
                            mContext,
                            mContext.getString(R.string.max_pit_amount),
                            Toast.LENGTH_SHORT
                        ).show()
                        return
                    }

                    // The new state is copied into the bean so it survives rebinding, then passed
                    // to the listener.
                    cbSelect?.isChecked = !cbSelect?.isChecked!!
                    item.isDelete = cbSelect?.isChecked!!
                    onCheckBoxListener?.onCheckBoxStatus(item.isDelete!!)
                } else {
                    GoodsDetailActivity.startActivity(
                        mContext as Activity,
                        null,
                        item.goodsId.toInt(),
                        0,
                        "history",
                        item.goodsId,
                        item.limitGoodsId
                    )

                    // As in the header adapter, the sell source becomes "user_center" and sell
                    // params are cleared after opening detail.
                    SharedPreferenceUtil.saveSellFrom("user_center")
                    SharedPreferenceUtil.saveSellParams(null)

                    (mContext as MyTrackListActivity).newTrackViewAndClickEvent(
                        true, "", "",
                        "", "", "", time,
                        "time", 0, item.goodsId, "product",
                        helper!!.layoutPosition,
                        Constant.APP_CLASS_NAME + "GoodsDetailActivity"
                    )
                }
            }
        })

        // The flag is stored on the bean, so the exposure event (false) fires once per bean rather
        // than once per bind.
        if (!item.isShow) {
            item.isShow = true
            (mContext as MyTrackListActivity).newTrackViewAndClickEvent(
                false, "", "",
                "", "", "", time,
                "time", 0, item.goodsId, "product",
                helper!!.layoutPosition,
                Constant.APP_CLASS_NAME + "GoodsDetailActivity"
            )
        }
    }

    /**
     * This replaces any earlier listener; taps made before it is set are not reported.
     */
    fun setOnSelectListener(onCheckBoxListener: OnCheckBoxListener) {
        this.onCheckBoxListener = onCheckBoxListener
    }
}
