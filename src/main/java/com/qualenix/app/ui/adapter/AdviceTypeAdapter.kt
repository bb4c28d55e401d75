/*
 * Binds advice-type rows that show "type:content" and a checkbox. The box is checked from isCheck,
 * and a null item or flag leaves it unchecked. A tap on the box goes to the inherited
 * mOnItemClickListener with the row's position. The adapter never writes isCheck back, so the
 * stored state changes only if the listener changes it.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.widget.CheckBox

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.AdviceTypeBean

class AdviceTypeAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<AdviceTypeBean>) : BaseAdapter<AdviceTypeBean>(mContext, mLayout, mDatas) {
    constructor(context: Context, listData: List<AdviceTypeBean>) : this(context, R.layout.item_advice_type, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, t: AdviceTypeBean?) {
        holder.setText(R.id.mTvAdviceType, "${t?.type}:${t?.content}")
        val mCbCheckItem = holder.retrieveView<CheckBox>(R.id.mCbCheckItem)
        mCbCheckItem.isChecked = t?.isCheck ?: false

        mCbCheckItem.setOnClickListener {
            mOnItemClickListener?.onItemClick(holder.adapterPosition)
        }
    }
}
