/*
 * Supplies a vertical tab strip with one tab per BrandCateBean, using each item's title as the tab
 * text. Icons and badges come from empty builders, and the background is 0, so titles are the only
 * content.
 */
package com.qualenix.app.ui.adapter

import androidx.core.content.ContextCompat
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.bean.BrandCateBean

import q.rorbin.verticaltablayout.adapter.TabAdapter
import q.rorbin.verticaltablayout.widget.ITabView

/**
 *
 * 品牌分类 左侧频道list Adapter
 */
class CateGoryTabAdapter(private val mTitleList: List<BrandCateBean>) : TabAdapter {
    /**
     * An empty builder gives a tab with no icon.
     */
    override fun getIcon(position: Int): ITabView.TabIcon {
        return ITabView.TabIcon.Builder()
                .build()
    }

    override fun getBadge(position: Int): ITabView.TabBadge {
        return ITabView.TabBadge.Builder()
                .build()
    }

    override fun getBackground(position: Int): Int {
        return 0
    }

    override fun getTitle(position: Int): ITabView.TabTitle {
        // The colors come from the application instance, so the adapter needs no Activity context.
        // A position past the end of mTitleList throws.
        return ITabView.TabTitle.Builder()
                .setContent(mTitleList[position].title)
                //设置文字大小
                .setTextSize(14)
                //设置文字颜色
                .setTextColor(ContextCompat.getColor(AppApplication.INSTANCE, R.color.color_dc_03_0b),
                        ContextCompat.getColor(AppApplication.INSTANCE, R.color.color_33_33_33))
                .build()
    }

    override fun getCount(): Int {
        return mTitleList.size
    }
}
