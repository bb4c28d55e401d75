/*
 * Shows a list of items in a RecyclerView, with an optional header view before the data and an
 * optional footer view after it. Rows are laid out as header (if any), then data items, then
 * footer (if any), and getItemCount, getItemViewType and onBindViewHolder each work this layout
 * out again from the current list and the two view slots. Data rows are inflated from one layout
 * resource and filled in by the subclass through onChildBindViewHolder, which gets the item with
 * the header offset already removed. Row clicks and long clicks go to an optional listener with
 * the holder's adapter position.
 */
package com.qualenix.app.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

abstract class BaseAdapter<T>() : RecyclerView.Adapter<BaseViewHolder>() {
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////filed//////////////////////////////////////////////////////////
    private var mHeaderView: View? = null
    private var mFooterView: View? = null
    /**
     * Holds the caller's list by reference. Only the constructors and setDataList replace it, and
     * it must be set before any count or bind call.
     */
    private lateinit var mDatas: List<T>
    /**
     * Layout resource inflated for every row that is not a header or footer. The two-argument
     * constructor leaves it at 0.
     */
    private var mLayoutID: Int = 0
    private lateinit var mContext: Context
    var mOnItemClickListener: OnItemClickListener? = null
    /**
     * Receives the raw adapter position, which counts the header row, so with a header the first
     * data item arrives as 1. The long-click result tells the view whether the press was consumed.
     */
    interface OnItemClickListener{
        fun onItemClick(position: Int)
        fun	onItemLongClick(position: Int):Boolean;
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////type//////////////////////////////////////////////////////////
    enum class ITEM_TYPE {
        HEADER,
        FOOTER,
        NORMAL,
        PHOTO
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////constructor///////////////////////////////////////////////////////
    constructor(context: Context, layout: Int, mDatas: List<T>) : this() {
        mContext = context
        mLayoutID = layout
        this.mDatas = mDatas
    }
    constructor(context: Context, datas: List<T>) : this()
    {
        mContext = context
        mDatas = datas
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    /////////////////////////////////////////Method//////////////////////////////////////////////////////////
    /**
     * 是否是首条目
     */
    fun isHeader(position: Int): Boolean {
        return position == 0
    }
    /**
     * 是否是尾条目
     */
    fun isFooter(position: Int): Boolean {
        // The footer takes the last slot. With 3 items and a header it is at position 4, and
        // without a header at 3.
        if (hasHeader()) {
            return position == mDatas.size + 1
        } else {
            return position == mDatas.size
        }
    }

    /**
     * 是否包含head
     */
    fun hasHeader(): Boolean = mHeaderView != null
    fun addHeader(view: View) {
        // A second add is ignored while a header is set, so remove first to swap it. Nothing here
        // calls notify, so the caller must refresh the list.
        if (!hasHeader()) {
            mHeaderView = view
        }
    }
    fun removeHeader() {
        if (hasHeader()) {
            mHeaderView = null
        }
    }
    /**
     * 是否包含foot
     */
    fun hasFooter(): Boolean = mFooterView != null

    fun addFooter(view: View) {
        if (!hasFooter()) {
            mFooterView = view
        }
    }
    fun removeFooter() {
        if (hasFooter()) {
            mFooterView = null
        }
    }


    /**
     * 获取item数量
     */
    override fun getItemCount(): Int {
        // Example: 5 items with both a header and a footer gives 7.
        var length = mDatas.size
        if (hasHeader()) {
            length++
        }
        if (hasFooter()) {
            length++
        }
        return length
    }

    /**
     * Takes an index into the data list, not an adapter position, so callers must subtract the
     * header offset first.
     */
    fun getData(position: Int): T
    {
        return mDatas.get(position)
    }

    /**
     * 获取ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val view: View
        val viewHolder: BaseViewHolder

        // Header and footer holders wrap the stored views as they are. Click listeners are
        // attached only to inflated data rows.
        if (viewType == ITEM_TYPE.HEADER.ordinal) {
            viewHolder = BaseViewHolder(mContext, mHeaderView)
        } else if (viewType == ITEM_TYPE.FOOTER.ordinal) {
            viewHolder = BaseViewHolder(mContext, mFooterView)
        } else {
            view = LayoutInflater.from(mContext).inflate(mLayoutID, parent, false)
            viewHolder = BaseViewHolder(mContext, view)
            setListener(viewHolder.mContentView, viewHolder)
        }

        return viewHolder
    }
    private fun setListener(contentView: View, viewHolder: BaseViewHolder) {

        contentView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(p0: View?) {
                // An exception thrown by the listener is caught and printed, so the analytics call
                // below still runs.
                try {
                    if (null != mOnItemClickListener) {
                        mOnItemClickListener!!.onItemClick(viewHolder.adapterPosition)
                    }
                }
                catch (e: Exception) {
                    e.printStackTrace();
                }
                // Reports the click to the Sensors Data analytics SDK after the listener has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(p0);
            }

        })
        try {
            contentView.setOnLongClickListener( object : View.OnLongClickListener {
                override fun onLongClick(p0: View?): Boolean {
                    // Returns false when no listener is set, so the long press is not consumed.
                    return mOnItemClickListener?.onItemLongClick(viewHolder.adapterPosition) ?: false
                }
            })
        } catch (e: Exception) {
            e.printStackTrace();
        }
    }
    /**
    *设置OnIntemClickListener
     *@param onItemClickListener
    */
    fun setOnItemCLickListener(onItemClickListener: OnItemClickListener)
    {
        this.mOnItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: BaseViewHolder, index: Int) {
        var position = index
        // Header and footer rows show their own views and skip subclass binding.
        if (hasHeader() && position == 0) {
            return
        }

        var length = mDatas.size
        if (hasHeader()) {
            length++
        }

        if (hasFooter()) {
            length++
        }

        if (hasFooter() && position == length - 1) {
            return
        }

        // Example: with a header, adapter position 3 binds data index 2.
        if (hasHeader()) {
            position--
            this.onChildBindViewHolder(holder, getData(position))
        } else {
            this.onChildBindViewHolder(holder, getData(position))
        }
    }

    /**
     * Replaces the list reference and redraws every row. The header and footer stay as they are.
     */
    open fun setDataList(datas: List<T>)
    {
        this.mDatas = datas
        notifyDataSetChanged()
    }
    /**
    *抽象方法:去复写onBindViewHolder
     *@param holder
     *@param data
    */
    protected abstract fun onChildBindViewHolder(holder: BaseViewHolder, data: T?)

    /**
     * itemCount counts the data plus the header only, which equals the footer's position when a
     * footer is present.
     */
    override fun getItemViewType(index: Int): Int {
        var position = index
        val dataItemCount = mDatas.size
        var itemCount = dataItemCount
        if (hasHeader()) {
            itemCount++
        }

        if (hasHeader() && position == 0) {
            return ITEM_TYPE.HEADER.ordinal
        }

        if (hasFooter() && position == itemCount) {
            return ITEM_TYPE.FOOTER.ordinal
        }
        return ITEM_TYPE.NORMAL.ordinal
    }
}
