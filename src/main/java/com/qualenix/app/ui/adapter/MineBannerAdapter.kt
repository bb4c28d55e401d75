/*
 * Feeds a banner widget from a list of home-index items: each page inflates one image view and
 * loads the item's ico into it. Every bind also passes the holder and item to the browse listener,
 * where the owner attaches exposure tracking and click handling. setNewData swaps the list and
 * forces a full rebind.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.qualenix.app.R
import com.qualenix.app.base.BannerPackageAdapter
import com.qualenix.app.bean.GetHomeIndexBean
import com.qualenix.app.utils.glide.GlideUtil

class MineBannerAdapter(private val mContext: Context, mListData: List<GetHomeIndexBean.ItemsBean>)
    : BannerPackageAdapter<GetHomeIndexBean.ItemsBean, MineBannerAdapter.BannerViewHolder>(mListData) {
    override fun onCreateHolder(parent: ViewGroup?, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_banner_img, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindView(holder: BannerViewHolder?, data: GetHomeIndexBean.ItemsBean?, position: Int, size: Int) {
        // Loading and reporting are skipped when the holder or the item is null, so the browse
        // listener only receives a real holder and item.
        if (holder != null && data != null) {
            GlideUtil.showNetImage(mContext, data.ico, holder.imageView, false, false, false)
            getOnBannerBrowseListener()?.onBannerBrowse(holder, data)
        }
    }

    class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.iv_pic)
    }

    fun setNewData(data: List<GetHomeIndexBean.ItemsBean>) {
        setDatas(data)
        notifyDataSetChanged()
    }
}
