/*
 * Binds each TrackBean day into a row showing its date, a select checkbox and a nested
 * three-column grid of its print entries, which TrackItemAdapter renders. Selection lives in each
 * entry's isDelete flag: the row checkbox is true only when every entry is flagged, and tapping
 * the row view flips all entries at once. Both paths report the new status to the listener set
 * through setOnCheckBoxListener, while edit mode and the selection limits are read from static
 * fields on MyTrackListActivity.
 */
package com.qualenix.app.ui.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qualenix.app.R
import com.qualenix.app.bean.TrackBean
import com.qualenix.app.listener.OnCheckBoxListener
import com.qualenix.app.ui.activity.MyTrackListActivity

class TrackListAdapter(var datas: List<TrackBean>) : BaseQuickAdapter<TrackBean, BaseViewHolder>(R.layout.item_track_list, datas) {

    private var onCheckBoxListener: OnCheckBoxListener? = null

    override fun convert(helper: BaseViewHolder?, item: TrackBean?) {

        val cbSelect: CheckBox? = helper?.getView<CheckBox>(R.id.cb_select)
        val mView: View? = helper?.getView<View>(R.id.view)

        helper?.setText(R.id.tv_month, item?.month)
        helper?.setText(R.id.tv_day, item?.day + "/")

        // The checkbox's visibility follows edit mode, which is rebound on every convert call.
        if (MyTrackListActivity.isEdit) {
            helper?.setGone(R.id.cb_select, true)
        } else {
            helper?.setGone(R.id.cb_select, false)
        }

        val rvItem = helper?.getView<RecyclerView>(R.id.rv_item)
        val printList = item?.printList
        // A day whose entry list is null stops binding with a NullPointerException rather than
        // showing an empty grid.
        if (printList == null) {
            throw NullPointerException()
        }

        // The date is built in day/month/year order and handed to the nested adapter.
        val s = item?.day + "/" + item?.month + "/" + item?.year
        val mTrackItemAdapter = TrackItemAdapter(printList, s)
        // Vertical scrolling is turned off so that the outer list, not the nested grid, handles
        // scrolling.
        rvItem?.layoutManager = object : GridLayoutManager(mContext, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvItem?.adapter = mTrackItemAdapter

        mTrackItemAdapter.setOnSelectListener(object : OnCheckBoxListener {
            override fun onCheckBoxStatus(status: Boolean) {
                // When one entry changes, the row checkbox is worked out again from all entries.
                cbSelect?.setChecked(isAllPit(item))
                onCheckBoxListener?.onCheckBoxStatus(status)
            }
        })

        mView?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                // Selecting a whole day must not push the selection past the allowed maximum
                if (MyTrackListActivity.allCommodityAmount > MyTrackListActivity.maxPitAmount && cbSelect?.isChecked == false) {
                    // For example, with a maximum of 9, 7 already selected and 3 unselected entries on
                    // this day, 10 exceeds 9, so a toast is shown and nothing changes.
                    if ((mContext as MyTrackListActivity).pitAllAmount + item!!.printList.count { it?.isDelete != true } > MyTrackListActivity.maxPitAmount) {
                        Toast.makeText(mContext, mContext.getString(R.string.max_pit_amount),Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                cbSelect?.setChecked(!cbSelect?.isChecked!!)
                setAllEditStatus(cbSelect?.isChecked!!, item!!)
                // The grid is redrawn so that each entry's checkbox shows the new flag.
                mTrackItemAdapter?.notifyDataSetChanged()
                onCheckBoxListener?.onCheckBoxStatus(cbSelect?.isChecked!!)
            }
        })

        // This is set on every bind, so a recycled holder never keeps the previous day's check
        // state.
        cbSelect?.setChecked(isAllPit(item))
    }

    private fun setAllEditStatus(status: Boolean, item: TrackBean?) {
        // Null entries are skipped, but a null list throws.
        item?.printList!!.forEach { item -> item?.isDelete = status }
    }

    /**
     * An empty list returns true, and any entry whose isDelete is null throws.
     */
    private fun isAllPit(item: TrackBean?): Boolean {
        item?.printList!!.forEach { item ->
            val isDelete = item?.isDelete
            if (isDelete == null) {
                throw NullPointerException()
            }
            if (!isDelete) {
                return false
            }
        }
        return true
    }

    fun setOnCheckBoxListener(onCheckBoxListener: OnCheckBoxListener) {
        this.onCheckBoxListener = onCheckBoxListener
    }
}
