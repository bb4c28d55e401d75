/*
 * Renders a vertical list of sections. Each section is a list of home-index items, shown either as
 * a nested non-scrolling item list or as an auto-playing image banner. The view type is chosen
 * from the first item's type, and the bind path differs for each. Item taps and banner shows or
 * taps are logged through the host BaseActivity, then open a web page when UrlUtils.processUrl
 * allows it. Banners bound so far are kept in mBannerList, so the host can start, stop or destroy
 * them together. refresh and setNewData reset that list before rebinding.
 */
package com.qualenix.app.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.GetHomeIndexBean
import com.qualenix.app.listener.OnBannerBrowseListener
import com.qualenix.app.ui.activity.WebWithTitleActivity
import com.qualenix.app.utils.LogUtil
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.UrlUtils
import com.youth.banner.Banner
import com.youth.banner.indicator.CircleIndicator

class MineFunctionAdapter(private val mContext: Activity,
                          private var mMineFunctionList: List<List<GetHomeIndexBean.ItemsBean>>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG = "MineFunctionAdapter"

    /**
     * Collects each Banner that has been bound, without duplicates, so bannerStart, bannerStop and
     * bannerDestroy can act on every live banner. It is emptied on refresh and destroy.
     */
    private val mBannerList: MutableList<Banner<*, *>> = mutableListOf()

    companion object {
        private const val ITEM: Int = 0
        private const val BANNER: Int = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        // viewType comes from getItemViewType. Any value other than ITEM gets the banner layout.
        if (viewType == ITEM) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.header_function, parent, false)
            holder = ItemViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_game_banner, parent, false)
            holder = BannerViewHolder(view)
        }

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ItemViewHolder) {
            itemBindViewHolder(holder, position)
        } else if (holder is BannerViewHolder) {
            bannerBindViewHolder(holder, position)
        }
    }

    private fun itemBindViewHolder(holder: ItemViewHolder, layoutPosition: Int) {
        // The card id is the 1-based section position, e.g. position 0 gives "1". The same id goes
        // into every click event from this section.
        val mCardId = "" + (layoutPosition + 1)
        val list = mMineFunctionList[layoutPosition]
        val functionItemAdapter = FunctionItemAdapter(list, mCardId)
        // Vertical scrolling is turned off in the nested list, so only the outer list scrolls and
        // the inner one lays out all its rows.
        val manager: LinearLayoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        holder.mRvFunctionList.layoutManager = manager
        holder.mRvFunctionList.adapter = functionItemAdapter
        // A new FunctionItemAdapter and listener are created on every bind, so a recycled holder
        // never keeps the previous section's data or card id.
        functionItemAdapter.setOnItemChildClickListener { _, v, position ->
            functionItemAdapter.getItem(position)?.let {
                when (v?.id) {
                    R.id.ll_layout_root -> {
                        if (mContext is BaseActivity<*>) {
                            LogUtil.loge(TAG, "item click " + it.name)
                            // The first argument is true here, as on banner clicks, and false for
                            // the banner-show event below.
                            mContext.newTrackViewAndClickEvent(true, "", "", "", "",
                                "", mCardId, "tool_list", 0, it.name,
                                "tool_list", position, it.url, "", "", ""
                            )
                        }
                        // The web page opens only when processUrl returns true. The item's
                        // materialName is saved under "DURABLE_CACHE" with value 1 whether or not
                        // the page opens.
                        if (UrlUtils.processUrl(mContext, it.url)) {
                            WebWithTitleActivity.startActivity(mContext, it.url)
                        }
                        SharedPreferenceUtil.saveValue("DURABLE_CACHE", it.materialName, 1)
                    }
                }
            }
        }
    }

    private fun bannerBindViewHolder(holder: BannerViewHolder, layoutPosition: Int) {
        val mBanner = holder.mBanner
        initBanner(mBanner, layoutPosition)
    }

    private fun initBanner(banner: Banner<*, *>, layoutPosition: Int) {
        // A rebound holder brings back the same Banner instance, and this check keeps it from
        // being registered twice.
        if (!mBannerList.contains(banner)) {
            mBannerList.add(banner)
        }
        val list = mMineFunctionList[layoutPosition]
        // Each bind builds a fresh MineBannerAdapter over this section's items and restarts the
        // banner with a circle indicator.
        val adapter = MineBannerAdapter(mContext, list)
        banner.setIndicator(CircleIndicator(mContext))
            .setAdapter(adapter)
            .start()
        adapter.setOnBannerBrowseListener(object : OnBannerBrowseListener {
            // This runs every time a banner page is bound. It logs a show event, using the page's
            // layoutPosition as the position and the section's 1-based index as the card id.
            override fun onBannerBrowse(helper: RecyclerView.ViewHolder, data: Any?) {
                if (data is GetHomeIndexBean.ItemsBean) {
                    if (mContext is BaseActivity<*>) {
                        LogUtil.loge(TAG, "banner show " + data.materialName)
                        mContext.newTrackViewAndClickEvent(false, "", "", "", "",
                            "", "" + (layoutPosition + 1), "tool_list", 0, data.materialName,
                            "tool_list", helper.layoutPosition, data.url, "", "", ""
                        )
                    }
                    // Setting the listener on the page's iv_pic replaces any listener from an
                    // earlier bind, so the current item is the one clicked.
                    helper.itemView.findViewById<ImageView>(R.id.iv_pic)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                if (mContext is BaseActivity<*>) {
                                    LogUtil.loge(TAG, "banner click " + data.materialName)
                                    mContext.newTrackViewAndClickEvent(true, "", "", "", "",
                                        "", "" + (layoutPosition + 1), "tool_list", 0, data.materialName,
                                        "tool_list", helper.layoutPosition, data.url, "", "", ""
                                    )
                                }
                                if (UrlUtils.processUrl(mContext, data.url)) {
                                    WebWithTitleActivity.startActivity(mContext, data.url)
                                }
                                // The clicked view is also passed to the Sensors Data SDK's click
                                // tracker.
                                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                            }
                        })
                }
            }
        })
    }

    override fun getItemCount(): Int {
        return mMineFunctionList.size
    }

    override fun getItemViewType(position: Int): Int {
        val list = mMineFunctionList[position]
        // Only the first item decides the type. A section whose first item has type "item" becomes
        // ITEM, and one with type "banner", or anything else, becomes BANNER.
        if (list.size > 0) {
            val temp = list[0]
            return if (temp.type != "item") {
                BANNER
            } else {
                ITEM
            }
        }

        // An empty section falls back to ITEM, which binds an empty nested list.
        return ITEM
    }

    inner class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val mRvFunctionList: RecyclerView = itemView.findViewById(R.id.rv_function_list)
    }

    inner class BannerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val mBanner: Banner<*, *> = itemView.findViewById(R.id.mBanner)
    }

    fun setNewData(list: List<List<GetHomeIndexBean.ItemsBean>>) {
        mMineFunctionList = list
        refresh()
    }

    fun refresh() {
        // The list is cleared before notifying, so only banners that are bound again get
        // registered again.
        mBannerList.clear()
        notifyDataSetChanged()
    }

    fun bannerStart() {
        mBannerList.forEach {
            // Auto-loop is switched on before start() so the banner resumes rotating. bannerStop
            // switches it off in the reverse pair.
            it.isAutoLoop(true)
            it.start()
        }
    }

    fun bannerStop() {
        mBannerList.forEach {
            it.isAutoLoop(false)
            it.stop()
        }
    }

    fun bannerDestroy() {
        mBannerList.forEach {
            it.destroy()
        }
        // After destroy() the references are dropped, so later bannerStart or bannerStop calls
        // skip the destroyed banners.
        mBannerList.clear()
    }
}
