package com.qualenix.app.listener

import androidx.viewpager.widget.ViewPager

/**
 * Empty defaults, so subclasses override only the page callbacks they need (usually
 * onPageSelected).
 */
open class OnPageChangeListenerImp : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
