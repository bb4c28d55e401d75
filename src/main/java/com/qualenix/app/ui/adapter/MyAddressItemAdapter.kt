/*
 * Binds one user address row: the full address line, the name and phone, the default tag and an
 * edit button that opens AlterAddAddressActivity with the entry and this adapter's type. When the
 * host is MyAddressActivity, each bound row is also reported as a view event.
 */
package com.qualenix.app.ui.adapter

import android.app.Activity
import android.content.Context
import android.widget.ImageView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.UserAddressBean
import com.qualenix.app.config.Constant
import com.qualenix.app.ui.activity.AlterAddAddressActivity
import com.qualenix.app.ui.activity.MyAddressActivity

class MyAddressItemAdapter(private val mContext: Context,
                           private val mLayout: Int,
                           private val mDatas: List<UserAddressBean>,
                           private val type: Int) :
    BaseAdapter<UserAddressBean>(mContext, mLayout, mDatas) {

    /**
     * Uses item_my_address_list as the default row layout.
     */
    constructor(context: Context, listData: List<UserAddressBean>, type: Int) : this (context, R.layout.item_my_address_list, listData, type)

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: UserAddressBean?) {
        holder.setText(R.id.mTvAddress, data?.province + " " + data?.city + " " + data?.county + " " + data?.address)
        //姓名联系方式
        val string = mContext.getString(R.string.user_name_phone, data?.name ?: "", data?.tel ?: "")
        holder.setText(R.id.mTvPhone, string)
        //编辑地址
        val mIvEdit = holder.retrieveView<ImageView>(R.id.mIvEdit)
        mIvEdit.setOnClickListener {
            // The context is cast to Activity on click, so this adapter must be created with an
            // Activity, or the tap throws ClassCastException.
            AlterAddAddressActivity.startActivity(mContext as Activity, mContext.getString(R.string.edit_user_address), data, type)
        }
        /**
         * 控制显示默认标签
         */
        if (data?.isDefault == 1) {
            // The tag shows only when isDefault is exactly 1. Any other value, or null data, hides
            // it.
            holder.setVisiable(R.id.mTvDefault, true)
        } else {
            holder.setVisiable(R.id.mTvDefault, false)
        }
        if (mContext is MyAddressActivity) {
            // The position is 1-based, e.g. the first row reports 1. The first argument is false
            // for a view event rather than a click.
            mContext.trackClickEvent(false, "address_list", holder.adapterPosition + 1,
                data?.id.toString(), "address", Constant.APP_CLASS_NAME + "OrderConfirmActivity")
        }
    }
}
