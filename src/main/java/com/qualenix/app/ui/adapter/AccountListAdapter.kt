/*
 * Binds one row per account: avatar, nickname, optional recent login and order times, a strip of
 * linked-login icons, and buttons that depend on whether the row is the signed-in user. A tap on
 * the change button passes the row position to the listener registered through
 * setOnChangeAccountListener, and does nothing while no listener is set. A tap on write-off opens
 * WriteOffActivity. When the context is an AccountListActivity, binding a row that belongs to
 * another user sends a tracking event through that activity.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.qualenix.app.R
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.base.BaseViewHolder
import com.qualenix.app.bean.AccountBean
import com.qualenix.app.ui.activity.AccountListActivity
import com.qualenix.app.ui.activity.WriteOffActivity
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.glide.GlideUtil

class AccountListAdapter(private val mContext: Context, private val mLayout: Int, private val mDatas: List<AccountBean>) : BaseAdapter<AccountBean>(mContext, mLayout, mDatas) {
    /**
     * Convenience constructor that uses the item_account_list layout.
     */
    constructor(context: Context, listData: List<AccountBean>) : this(context, R.layout.item_account_list, listData)

    private var onChangeAccountListener: OnChangeAccountListener? = null

    override fun onChildBindViewHolder(holder: BaseViewHolder, data: AccountBean?) {
        // A null item skips all binding for this row.
        data?.let { item ->
            GlideUtil.showCircleNetImage(mContext, item.avatar?:"", holder.retrieveView<ImageView>(R.id.iv_avatar))
            holder.setText(R.id.tv_account_name, item.nickName?:"")
            // The time labels are hidden when the value is null or empty, but their text is still
            // set, with an empty string in place of null.
            holder.setVisiable(R.id.tv_recent_login_time,!item.lastLoginTime.isNullOrEmpty())
            holder.setVisiable(R.id.tv_recent_buy_time,!item.lastOrderTime.isNullOrEmpty())
            holder.setText(R.id.tv_recent_login_time,mContext.getString(R.string.recent_login_time,item.lastLoginTime?:""))
            holder.setText(R.id.tv_recent_buy_time,mContext.getString(R.string.recent_buy_time,item.lastOrderTime?:""))
            val llLinkedAccount = holder.retrieveView<LinearLayout>(R.id.llLinkedAccount)
            // Rows are recycled, so the container is cleared first; otherwise icons from an
            // earlier item would pile up next to the new ones.
            llLinkedAccount.removeAllViews()
            // Each comma-separated flag adds one icon: "1" adds the WeChat icon, "2" the phone
            // icon, and any other value the Apple icon. For example, "1,2" adds a WeChat icon and
            // then a phone icon.
            item.oAuthFlag.split(",").forEach {
                val image = ImageView(mContext)
                when(it){
                    "1"->{
                        image.setImageResource(R.mipmap.icon_wechat)
                    }
                    "2"->{
                        image.setImageResource(R.mipmap.icon_phone)
                    }
                    else->{
                        image.setImageResource(R.mipmap.icon_apple)
                    }
                }
                val layout = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                // Width and height are overwritten right after construction, so the WRAP_CONTENT
                // values above never take effect. Each icon gets a left margin of dip2px(2f) and a
                // fixed dip2px(10f) by dip2px(12f) size.
                layout.setMargins(DensityUtil.dip2px(2f), 0, 0, 0)
                layout.width = DensityUtil.dip2px(10f)
                layout.height = DensityUtil.dip2px(12f)
                image.layoutParams = layout
                llLinkedAccount.addView(image)
            }
            // Compares the logged-in user's id with the row's userId. The current account shows
            // the current-login badge and write-off, and every other account shows only the change
            // button.
            if (UserUtil.getUser().id == item.userId) {
                holder.setVisiable(R.id.tv_current_login,true)
                holder.setVisiable(R.id.tv_write_off, true)
                holder.setVisiable(R.id.tv_change_account,false)
            } else {
                holder.setVisiable(R.id.tv_current_login,false)
                holder.setVisiable(R.id.tv_write_off, false)
                holder.setVisiable(R.id.tv_change_account,true)
                if (mContext is AccountListActivity){
                    // This runs on every bind of a non-current row, so scrolling the same row back
                    // into view reports it again.
                    mContext.trackClickEvent(false, "account",  item.userId, "change")
                }
            }
            holder.retrieveView<TextView>(R.id.tv_change_account).setOnClickListener { v ->
                onChangeAccountListener?.onChangeAccountListener(holder.adapterPosition)
            }
            holder.retrieveView<TextView>(R.id.tv_write_off).setOnClickListener { v->
                WriteOffActivity.startActivity(mContext)
            }
        }
    }

    fun setOnChangeAccountListener(listener: OnChangeAccountListener) {
        this.onChangeAccountListener = listener
    }

    /**
     * Callback for the change-account button; it receives the tapped row's adapter position.
     */
    interface OnChangeAccountListener{
        fun onChangeAccountListener(position:Int)
    }
}
