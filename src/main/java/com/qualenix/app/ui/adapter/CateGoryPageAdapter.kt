/*
 * Pages a fixed list of fragments, with optional tab titles. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
 * keeps only the visible page in the RESUMED state.
 */
package com.qualenix.app.ui.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 *
 * 品牌分类 Adapter
 */
class CateGoryPageAdapter(fragmentManager: FragmentManager, private var titleList: List<String>? = null, private val fragmentList: List<Fragment>) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // With no title list, the base implementation supplies the title.
        return if (titleList != null) {
            titleList!![position]
        } else {
            super.getPageTitle(position)
        }
    }

    /**
     * The base class's detach is skipped, so pages scrolled off stay attached to the fragment
     * manager.
     */
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {}
}
