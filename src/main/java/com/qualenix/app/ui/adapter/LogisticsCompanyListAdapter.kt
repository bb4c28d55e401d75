/*
 * Binds logistics company beans to rows by writing each name into one text view. A null bean or
 * name shows an empty string. The secondary constructor supplies item_logistic_company_list, so
 * callers pass only context and data.
 */
package com.qualenix.app.ui.adapter

import android.content.Context

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.LogisticsCompanyBean

class LogisticsCompanyListAdapter(private val mContext: Context, private val mLayout: Int,
                                  private val mDatas: List<LogisticsCompanyBean>
) : BaseAdapter<LogisticsCompanyBean>(mContext, mLayout, mDatas) {

    constructor(context: Context, listData: List<LogisticsCompanyBean>) : this(context, R.layout.item_logistic_company_list, listData)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: LogisticsCompanyBean?) {
        val name=data?.name?:""
        holder.setText(R.id.mTvLogisticsCompanyName,name)
    }
}
