/*
 * Shows a list of image URLs as ViewPager pages, one PhotoView per position, loading each URL
 * through GlideUtil; instantiateItem returns the view itself as the page key, so destroyItem can
 * remove it directly.
 */
package com.qualenix.app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

import com.qualenix.app.R
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.widget.PhotoView

class ImagePreviewListAdapter(val mContext: Context, private val mImgList:List<String>) :PagerAdapter() {

    /**
     * Holds only because instantiateItem returns the page view itself as its key object.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_image_preview, null) as PhotoView

        GlideUtil.showNetImage(mContext,mImgList[position],view, true)
        view.enable()
        container.addView(view)
        return view
    }

    override fun getCount(): Int {
        return mImgList.size
    }
}
