/*
 * Hosts a vertical tab strip and a view pager that show one page per brand wall category. initView
 * wires the two widgets together: a tab tap moves the pager, and a pager swipe selects the tab. It
 * then asks the presenter for the category list. On success, getBrandWallColumnSuccess rebuilds
 * the shared category and page lists, installs a fresh tab adapter and selects the first page.
 * Pull-to-refresh stays on only until the first successful load. The search box's preset word
 * arrives through the "default" argument set by getInstance.
 */
package com.qualenix.app.ui.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.qualenix.app.R
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.BrandCateBean
import com.qualenix.app.bean.BrandWallNavBean
import com.qualenix.app.listener.OnPageChangeListenerImp
import com.qualenix.app.listener.OnTabSelectedListener
import com.qualenix.app.presenter.BrandWallPresenter
import com.qualenix.app.ui.adapter.CateGoryPageAdapter
import com.qualenix.app.ui.adapter.CateGoryTabAdapter
import com.qualenix.app.viewImp.BrandWallView
import kotlinx.android.synthetic.main.fragment_brand_wall.*
import q.rorbin.verticaltablayout.widget.TabView

/**
 *  品牌墙 二级频道
 */
class BrandWallFragment : BaseFragment<BrandWallPresenter>(), BrandWallView,
    OnRefreshLoadMoreListener {
    /**
     * 页卡Adapter
     */
    private lateinit var mCateGoryPageAdapter: CateGoryPageAdapter
    /**
     * Tab Adapter
     */
    private lateinit var mCateGoryTabAdapter: CateGoryTabAdapter
    /**
     * 输入框预设值
     */
    private var mDefaultWord: String? = null

    /**
     * mActivity must already be set when the base class asks for the presenter, because the !!
     * throws on null.
     */
    override fun getPresenter(): BrandWallPresenter =
        BrandWallPresenter(mActivity!!, this)

    private val mCateGoryList: MutableList<BrandCateBean> by lazy {
        mutableListOf<BrandCateBean>()
    }

    /**
     * This is the same list handed to the page adapter in initView, so it is refilled in place and
     * the adapter is then notified, never reassigned.
     */
    private val mCateGoryPageList: MutableList<Fragment> by lazy {
        mutableListOf<Fragment>()
    }

    override fun initView() {
        mDefaultWord = arguments?.getString("default")
        mCateGoryPageAdapter =
            CateGoryPageAdapter(childFragmentManager, fragmentList = mCateGoryPageList)
        mVpCatePage?.adapter = mCateGoryPageAdapter
        mVpCatePage?.offscreenPageLimit = 1
        // Tab 点击监听
        mVtTabCategory?.addOnTabSelectedListener(object : OnTabSelectedListener() {
            override fun onTabSelected(tab: TabView, position: Int) {
                mVpCatePage?.currentItem = position
                // The range is inclusive, so with 3 categories and position 1 the indices 0, 2 and
                // 3 have their background cleared and the selected style reapplied. The return
                // fires once index equals the list size.
                for (index in 0..mCateGoryList.size) {
                    if (index != position) {
                        setTabStyle(position)
                        mVtTabCategory?.getTabAt(index)?.background = null
                    }
                    if (index == mCateGoryList.size) {
                        return
                    }
                }
            }
        })
        //页面选择监听
        mVpCatePage?.addOnPageChangeListener(object : OnPageChangeListenerImp() {
            override fun onPageSelected(position: Int) {
                // This keeps the tab highlight in step when the user swipes pages rather than
                // tapping tabs.
                mVtTabCategory?.setTabSelected(position)
            }
        })
        // 获取 品牌墙 二级频道 一级分类
        getBrandWallColumn()
        // 预设值
        setDefaultWord(mDefaultWord)

        // 刷新 加载监听
        refresh?.setOnRefreshLoadMoreListener(this)
        // 启用刷新
        refresh?.setEnableRefresh(true)
        // 禁用加载
        refresh?.setEnableLoadMore(false)
    }

    /**
     * 预设值
     */
    fun setDefaultWord(defaultWord: String?) {
        mDefaultWord = defaultWord
        mSvSearch?.setDefaultWord(defaultWord)
    }

    /** 选中 Tab 的背景与字体颜色 */
    private fun setTabStyle(position: Int) {
        mVtTabCategory?.getTabAt(position)?.setBackgroundResource(R.color.white)
        mVtTabCategory?.getTabAt(position)?.titleView?.setTextColor(
            ContextCompat.getColor(mActivity!!, R.color.color_dc_03_0b)
        )
    }

    /** 下拉刷新(获取一级分类) */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        // The spinner is stopped at once rather than when the request finishes, so a failed load
        // leaves no indicator running.
        refresh?.finishRefresh()
        // 获取 品牌墙 二级频道 一级分类
        getBrandWallColumn()
    }

    /**
     * 获取 品牌墙 二级频道 一级分类
     */
    private fun getBrandWallColumn() {
        mIPresenter.getBrandWallColumn()
    }

    /**
     * ### 获取品牌墙二级频道的分类(一级分类)接口成功 - [getBrandWallColumn]
     * @param data 品牌墙一级分类导航数据
     */
    override fun getBrandWallColumnSuccess(data: BrandWallNavBean) {
        // 禁用下拉
        refresh?.setEnableRefresh(false)
        // Clearing before adding makes a repeated success replace the categories instead of
        // appending duplicates.
        mCateGoryList.clear()
        mCateGoryList.addAll(data.navList)

        mCateGoryPageList.clear()
        mCateGoryList.forEach {
            // Each page gets its category's id and type, so page order matches tab order.
            mCateGoryPageList.add(BrandDetailsFragment.getInstance(it.id, it.type))
        }
        // The pages are rebuilt before notifying so the pager never sees a half-filled list.
        mCateGoryPageAdapter.notifyDataSetChanged()
        //Tab适配器
        mCateGoryTabAdapter = CateGoryTabAdapter(mCateGoryList)

        // A new tab adapter is installed on every success because the tabs are built from the
        // freshly filled category list.
        mVtTabCategory?.setTabAdapter(mCateGoryTabAdapter)
        // 默认选中第一页
        mVpCatePage.currentItem = 0
        // The first tab gets its white background and colored title here because setting
        // currentItem alone does not restyle a tab.
        setTabStyle(0)
    }

    /**
     * 屏幕 URL
     */
    override fun getScreenUrl(): String = "brand_wall"

    /**
     * 获取所有 类名名称常量
     */
    override fun getAllClassName(): String? = "BrandWallFragment"

    /**
     * 自动事件忽略
     */
    override fun isIgnoreAutoEvent(): Boolean = true


    /**
     * 上拉加载
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    override fun getResourceId(): Int = R.layout.fragment_brand_wall
    companion object {

        /**
         * The preset word is stored under "default", the key initView reads back. A null value
         * simply leaves the search box without a preset.
         */
        fun getInstance(default: String?): BrandWallFragment {
            return BrandWallFragment().apply {
                val args = Bundle()
                args.putString("default", default)
                arguments = args
            }
        }
    }
}
