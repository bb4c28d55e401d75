package com.qualenix.app.widget

import android.content.Context
import android.view.View
import com.scwang.smartrefresh.layout.api.RefreshHeader

/**
 * 功能描述：全局下拉刷新头
 * SmartRefreshLayout asks its default header creator for one of these per layout; the pull
 * indicator itself is drawn by the layout, so the header adds no views of its own.
 */
class ClassicsHeader(context: Context) : View(context), RefreshHeader
