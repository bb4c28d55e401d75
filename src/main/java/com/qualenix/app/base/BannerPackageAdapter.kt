/*
 * Holds an optional banner browse listener on top of the banner library's adapter, so concrete
 * banner adapters can report item views to whoever registers through the setter.
 */
package com.qualenix.app.base

import androidx.recyclerview.widget.RecyclerView
import com.qualenix.app.listener.OnBannerBrowseListener
import com.youth.banner.adapter.BannerAdapter

/**
 *
 * desc   : banner适配器，可设置浏览监听
 */
abstract class BannerPackageAdapter<T, VH : RecyclerView.ViewHolder>(mListData: List<T>) : BannerAdapter<T, VH>(mListData) {

    /**
     * Null until the setter is called, so subclasses must null-check the getter's result before
     * using it.
     */
    private var mOnBannerBrowseListener: OnBannerBrowseListener? = null

    fun getOnBannerBrowseListener(): OnBannerBrowseListener? {
        return mOnBannerBrowseListener
    }

    fun setOnBannerBrowseListener(bannerBrowseListener: OnBannerBrowseListener) {
        this.mOnBannerBrowseListener = bannerBrowseListener
    }
}
