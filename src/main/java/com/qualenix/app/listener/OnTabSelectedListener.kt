/*
 * Open no-op VerticalTabLayout tab listener, so subclasses override only onTabSelected or
 * onTabReselected.
 */
package com.qualenix.app.listener

import q.rorbin.verticaltablayout.VerticalTabLayout
import q.rorbin.verticaltablayout.widget.TabView

open class OnTabSelectedListener : VerticalTabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabView, position: Int) {

    }

    override fun onTabSelected(tab: TabView, position: Int) {

    }
}
