/*
 * Shows a browsing-history screen: a calendar picks a day, and the list below holds that day's
 * tracked items grouped by date, with a horizontal strip of often-browsed items as the list
 * header. Picking a day sets browseDaydate and triggers a refresh, which resets paging and asks
 * the presenter for both the header strip and page 1 of the track list; load-more requests the
 * next page for the same day. On each month change, the dates that have history are fetched once
 * per month, cached in dateCacheDataMap and turned into calendar marks in dateMap, which also
 * decides which days can be tapped. An edit mode, held in the companion's isEdit, lets the user
 * tick items and delete them, after which the date cache is dropped and both the calendar marks
 * and the list are reloaded.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.DateBean
import com.qualenix.app.bean.ListPageBean
import com.qualenix.app.bean.OftenBrowseBean
import com.qualenix.app.bean.TrackBean
import com.qualenix.app.listener.OnCheckBoxListener
import com.qualenix.app.presenter.MyTrackListPresenter
import com.qualenix.app.ui.adapter.TrackHeaderAdapter
import com.qualenix.app.ui.adapter.TrackListAdapter
import com.qualenix.app.utils.DateUtils
import com.qualenix.app.viewImp.MyTrackListView
import com.qualenix.app.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.activity_my_track_list.*
import kotlinx.android.synthetic.main.view_history_header.view.*
import java.util.HashMap
import java.util.ArrayList

class MyTrackListActivity : BaseActivity<MyTrackListPresenter>(), MyTrackListView, CalendarView.OnCalendarSelectListener, CalendarView.OnCalendarInterceptListener, CalendarView.OnMonthChangeListener,
    OnRefreshLoadMoreListener, View.OnClickListener {

    /**
     * Header view holding the often-browsed strip; initHeadRecyclerView adds it to the track
     * adapter as its header.
     */
    private val mListHeader by lazy { View.inflate(this, R.layout.view_history_header, null) }
    /**
     * Set as the adapter's empty view when a load leaves the list with no rows.
     */
    private val emptyLayout by lazy { View.inflate(this, R.layout.layout_empty_track, null) }
    private val footerNoData by lazy { View.inflate(this, R.layout.footer_no_data, null) }

    /**
     * One entry per day; each TrackBean carries a printList of items whose isDelete flag is the
     * tick state used by edit mode.
     */
    private val mTrackList: MutableList<TrackBean> by lazy { ArrayList<TrackBean>() }
    private val mHeaderList: MutableList<OftenBrowseBean> by lazy { ArrayList<OftenBrowseBean>() }
    private val mTrackListAdapter by lazy { TrackListAdapter(mTrackList) }
    private val mTrackHeaderAdapter by lazy { TrackHeaderAdapter(mHeaderList) }
    /**
     * Marks for the month on screen, keyed by Calendar.toString(); onCalendarIntercept also reads
     * it to block days without history.
     */
    private val dateMap: MutableMap<String, Calendar> by lazy { HashMap<String, Calendar>() }
    /**
     * Keyed by the first-day-of-month string from DateUtils.numberToData(year, month, 1); values
     * are that month's dash-separated date strings. Cleared after a delete and on destroy.
     */
    private val dateCacheDataMap: MutableMap<String, List<String>> by lazy { HashMap<String, List<String>>() }
    /**
     * Next page to request: reset to 1 on refresh and advanced only when a page returns rows.
     */
    private var page = 1
    /**
     * 0 means the pending request is a refresh that replaces the list, 1 a load-more that appends;
     * read in getTrackListSuccess.
     */
    private var status = 0
    private var browseMonthdate = ""
    private var browseDaydate = ""
    /**
     * Last scroll state, kept so that only user drags shrink the calendar.
     */
    private var rollState = 0

    private val mLoadingProgress by lazy { LoadingProgress(this) }

    companion object {
        /**
         * Lives in the companion, so every instance shares it; onDestroy resets it so the next
         * opening starts outside edit mode.
         */
        var isEdit: Boolean = false
        /**
         * Above this many loaded items, select-all is refused while some items are already ticked.
         */
        val maxPitAmount = 100
        /**
         * Recomputed after every list load as the item count over all days; the select-all box is
         * ticked only when the ticked count equals it.
         */
        var allCommodityAmount = 0

        fun startActivity(activity: Activity) {
            val intent = Intent(activity, MyTrackListActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun getResourceId(): Int {
        return R.layout.activity_my_track_list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
        initData()
    }

    private fun initView() {
        initTitle()
        initCalendarView()
        initRecyclerView()
        initHeadRecyclerView()
        refresh?.setOnRefreshLoadMoreListener(this)
        tv_delete?.setOnClickListener(this)
        rl_select_all?.setOnClickListener(this)
        switch_view?.setOnClickListener(this)
        // Toggles the calendar between its expanded and shrunk layouts.
        rl_switch?.setOnClickListener {
            if (calendarLayout?.isExpand!!) {
                calendarLayout?.shrink()
            } else {
                calendarLayout?.expand()
            }
        }
    }

    private fun initTitle() {
        initActivityTitle(getString(R.string.my_track), getString(R.string.edit))
        mViewTitle?.setBackgroundResource(R.color.transparency)
        mTvTitleRightTxt?.visibility = View.VISIBLE
        // Each tap flips edit mode, updates the title text and delete bar, and redraws the rows
        // when any are loaded.
        mTvTitleRightTxt?.setOnClickListener {
            isEdit = !isEdit
            setDeleteLayout()
            if (mTrackList.size > 0) {
                mTrackListAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onLeftBack() {
        finish()
    }

    private fun initRecyclerView() {
        recyclerView?.layoutManager = LinearLayoutManager(this)
        recyclerView?.adapter = mTrackListAdapter
        // Each checkbox change recounts ticked items across all days; the delete label shows that
        // count and the select-all box is ticked only when every loaded item is ticked, e.g. 5 of
        // 5.
        mTrackListAdapter.setOnCheckBoxListener(object : OnCheckBoxListener {
            override fun onCheckBoxStatus(status: Boolean) {
                val pitAmount = pitAllAmount
                tv_delete?.text = getString(R.string.delete_track) + "（" + pitAmount + "）"
                checkBox?.setChecked(pitAmount == allCommodityAmount)
            }
        })
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                rollState = newState
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only a downward scroll (dy > 0) while the user drags shrinks the calendar;
                // flings leave it as it is.
                if (dy > 0 && rollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (calendarLayout?.isExpand!!) {
                        calendarLayout?.shrink()
                    }
                }
            }
        })
    }

    private fun initHeadRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        mListHeader.rv_header?.layoutManager = linearLayoutManager
        mListHeader.rv_header?.adapter = mTrackHeaderAdapter
        mTrackListAdapter.addHeaderView(mListHeader)
        //设置空页面和头布局
        mTrackListAdapter.setHeaderAndEmpty(true)
    }

    /**
     * Walks days in list order; with three days of 60 items each, all of day one and the first 40
     * of day two get the flag.
     */
    private fun setAllEditStatus(status: Boolean) {
        if (mTrackList.size > 0) {
            // Marks at most 100 commodities in total
            var i = 0
            for (item in mTrackList) {
                for (commodity in item.printList) {
                    commodity?.isDelete = status
                    i++
                    if (i > 99) return
                }
            }
        }
    }

    /**
     * Returns true at the first ticked item found, false when nothing is ticked or the list is
     * empty.
     */
    private fun isPitCommodity(): Boolean {
        if (mTrackList.size > 0) {
            for (item in mTrackList) {
                for (commodity in item.printList) {
                    if (commodity?.isDelete!!) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Counts ticked items across every day; read by the checkbox listener and the select-all
     * handler to build the delete label.
     */
    val pitAllAmount: Int
        get() {
            var pitAmount = 0
            if (mTrackList.size > 0) {
                for (item in mTrackList) {
                    for (commodity in item.printList) {
                        if (commodity?.isDelete!!) {
                            pitAmount++
                        }
                    }
                }
            }
            return pitAmount
        }

    /**
     * In edit mode the delete bar shows and the header strip hides; leaving edit mode shows the
     * strip again only if it has items.
     */
    private fun setDeleteLayout() {
        if (isEdit) {
            mTvTitleRightTxt?.text = "完成"
            rl_delete?.visibility = View.VISIBLE
            mListHeader.ll_layout?.visibility = View.GONE
        } else {
            mTvTitleRightTxt?.text = "编辑"
            rl_delete?.visibility = View.GONE
            if (mHeaderList.size > 0) mListHeader.ll_layout?.visibility = View.VISIBLE
        }
    }

    private fun initCalendarView() {
        // The range runs from 2020-1-1 to today, so future days cannot be selected.
        calendarView.setRange(2020, 1, 1, calendarView.curYear, calendarView.curMonth, calendarView.curDay)
        // Posted so that scrolling to today and collapsing happen after the view is laid out.
        calendarView.post {
            calendarView.scrollToCurrent()
            calendarLayout?.shrink()
        }
        calendarView.setOnMonthChangeListener(this)
        calendarView.setOnCalendarSelectListener(this)
        calendarView.setOnCalendarInterceptListener(this)
        // The icon and the year-month label follow whether the month view is showing.
        calendarView?.setOnViewChangeListener(object : CalendarView.OnViewChangeListener {
            override fun onViewChange(isMonthView: Boolean) {
                if (isMonthView) {
                    iv_operate?.setImageResource(R.mipmap.icon_expand)
                    tv_year_month?.visibility = View.VISIBLE
                } else {
                    iv_operate?.setImageResource(R.mipmap.icon_shrink)
                    tv_year_month?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Rebuilds dateMap from the cache for browseMonthdate only and replaces the calendar's marks;
     * does nothing if that month is not cached yet.
     */
    private fun setFlagDate() {
        if (dateCacheDataMap.containsKey(browseMonthdate)) {
            dateMap.clear()
            dateCacheDataMap.get(browseMonthdate)!!.forEach { item ->
                dateMap.set(getSchemeCalendar(item).toString(), getSchemeCalendar(item))
            }
            calendarView.setSchemeDate(dateMap)
        }
    }

    /**
     * Uses the cached dates when present; otherwise asks the presenter, and showHaveTrackDate
     * fills the cache when the reply arrives.
     */
    override fun onMonthChange(year: Int, month: Int) {
        browseMonthdate = DateUtils.numberToData(year, month, 1)
        tv_year_month?.text = year.toString() + "." + DateUtils.numberConvert(month)
        if (dateCacheDataMap.containsKey(browseMonthdate)) {
            setFlagDate()
        } else {
            getHaveTrackDate()
        }
    }

    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        // Stores the picked day and starts a refresh, which runs onRefresh and reloads the header
        // strip and list for that day.
        browseDaydate = DateUtils.numberToData(calendar?.year!!, calendar.month, calendar.day)
        refresh?.autoRefresh()
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {

    }

    /**
     * Returning true blocks selection of a day with no mark, except today, which can always be
     * picked; blocked taps reach onCalendarInterceptClick.
     */
    override fun onCalendarIntercept(calendar: Calendar?): Boolean {
        if (!dateMap.containsKey(calendar?.toString())) {
            // Year plus two-digit month and day, compared with Calendar.toString() of the tapped
            // day.
            val todayDate = calendarView?.curYear.toString() + DateUtils.numberConvert(calendarView?.curMonth!!) +
                    DateUtils.numberConvert(calendarView?.curDay!!)
            if (calendar?.toString() != todayDate) {
                return true
            }
        }
        return false
    }

    override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {
        // Only real taps get the toast.
        if (isClick) {
            Toast.makeText(this, getString(R.string.no_track_date), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_delete -> {
                deleteFootPrint()
            }

            // An empty list only shows a toast. Ticking all is refused when more than maxPitAmount
            // items are loaded and some are already ticked; otherwise the box toggles and the flag
            // is applied to at most 100 items.
            R.id.rl_select_all -> {
                if (mTrackList.size == 0) {
                    Toast.makeText(this, getString(R.string.no_data_pit), Toast.LENGTH_SHORT).show()
                    return
                }
                val isSelect = checkBox?.isChecked!!
                if (!isSelect) {
                    if (allCommodityAmount > maxPitAmount && isPitCommodity()) {
                        Toast.makeText(this, getString(R.string.max_pit_amount), Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                checkBox?.isChecked = !checkBox.isChecked
                setAllEditStatus(checkBox?.isChecked!!)
                mTrackListAdapter.notifyDataSetChanged()
                tv_delete?.text = getString(R.string.delete_track) + "（" + pitAllAmount + "）"
            }
        }
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    override fun getPresenter(): MyTrackListPresenter {
        return MyTrackListPresenter(this, this)
    }

    /**
     * Refresh mode from page 1: reloads both the header strip and the list for browseDaydate.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        status = 0
        page = 1
        getOftenBrowse()
        getTrackList()
    }

    /**
     * Keeps page as advanced by the last success, so the next page is requested.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        status = 1
        getTrackList()
    }

    /**
     * Expects three dash-separated integers (year, month, day); fewer parts or non-numeric parts
     * throw.
     */
    private fun getSchemeCalendar(date: String): Calendar {
        val stringList = date.split("-")
        val calendar = Calendar()
        calendar.year = stringList[0].toInt()
        calendar.month = stringList[1].toInt()
        calendar.day = stringList[2].toInt()
        return calendar
    }

    private fun getHaveTrackDate() {
        getMIPresenter().getHaveTrackDate(browseMonthdate)
    }

    /**
     * The month key comes from the first returned date, not the request, so a late reply for
     * another month is cached under its own month and marks are applied only if that month is
     * still shown. An empty reply is not cached, so that month is fetched again on its next visit.
     */
    override fun showHaveTrackDate(data: DateBean) {
        if (data.date.isEmpty()) return
        val first = getSchemeCalendar(data.date[0])
        val monthDate = DateUtils.numberToData(first.year, first.month, 1)
        dateCacheDataMap.set(monthDate, data.date)
        if (monthDate == browseMonthdate) setFlagDate()
    }

    private fun getOftenBrowse() {
        getMIPresenter().getOftenBrowse(browseDaydate)
    }

    /**
     * Replaces the strip's contents; the strip is shown only outside edit mode and hidden when the
     * reply is empty.
     */
    override fun showOftenBrowse(list: List<OftenBrowseBean>) {
        mHeaderList.clear()
        mHeaderList.addAll(list)
        if (mHeaderList.size > 0) {
            if (!isEdit) {
                mListHeader.ll_layout?.visibility = View.VISIBLE
            }
            mTrackHeaderAdapter.notifyDataSetChanged()
        } else {
            mListHeader.ll_layout?.visibility = View.GONE
        }
    }

    override fun getOftenBrowseFail() {
        mListHeader.ll_layout?.visibility = View.GONE
    }

    private fun getTrackList() {
        getMIPresenter().getTrackList(page, browseDaydate)
    }

    /**
     * A refresh clears the list, resets the delete label to zero and unticks select-all; a
     * load-more only ends the loading indicator.
     */
    override fun getTrackListSuccess(data: ListPageBean<TrackBean>) {
        if (status == 0) {
            refresh?.finishRefresh()
            mTrackList.clear()
            tv_delete?.text = getString(R.string.delete_track) + "（0）"
            checkBox?.isChecked = false
        } else {
            refresh?.finishLoadMore()
        }
        // Loading more is closed once page reaches lastPage or a page comes back empty; page
        // advances only on a non-empty page.
        if (page >= data.lastPage) {
            refresh?.finishLoadMoreWithNoMoreData()
        }
        if (data?.data?.size!! > 0) {
            page++
        } else {
            refresh?.finishLoadMoreWithNoMoreData()
        }
        // If the new page starts on the same day the list ends on, its items join that day's group
        // and the entry is dropped from the page, so one day is never shown as two groups: 10
        // items plus 4 gives one day of 14.
        if (mTrackList.size > 0 && data?.data!!.size > 0) {
            val lastData = mTrackList[mTrackList.size - 1]
            val firstData = data.data!![0]
            if (lastData.year == firstData.year && lastData.month == firstData.month && lastData.day == firstData.day) {
                lastData.printList.addAll(firstData.printList)
                data.data!!.remove(firstData)
            }
        }
        if (data?.data!!.size > 0) mTrackList.addAll(data.data!!)
        mTrackListAdapter.notifyDataSetChanged()
        if (mTrackList.size == 0) {
            mTrackListAdapter.setEmptyView(emptyLayout)
        }
        // Recounted from scratch after every load so select-all matches what is loaded.
        allCommodityAmount = 0
        for (commodity in mTrackList) {
            allCommodityAmount += commodity.printList?.size!!
        }
    }

    /**
     * Builds one string of ticked item ids, each prefixed by a comma, and sends it to the
     * presenter; does nothing when nothing is ticked.
     */
    private fun deleteFootPrint() {
        if (isPitCommodity()) {
            var deleteIdS = ""
            for (item in mTrackList) {
                for (commodity in item.printList) {
                    if (commodity.isDelete) {
                        deleteIdS += "," + commodity.id
                    }
                }
            }
            getMIPresenter().deleteFootPrint(deleteIdS)
        }
    }

    /**
     * Leaves edit mode, drops every cached month because deleted items may leave days without
     * history, refetches the current month's marks and refreshes the list.
     */
    override fun deleteFootPrintSuccess() {
        isEdit = false
        dateCacheDataMap.clear()
        getHaveTrackDate()
        setDeleteLayout()
        refresh?.autoRefresh()
    }

    /**
     * Clears the date caches and resets the shared isEdit flag before the base teardown.
     */
    override fun onDestroy() {
        dateCacheDataMap.clear()
        dateMap.clear()
        isEdit = false
        super.onDestroy()
    }

    override fun getAllClassName(): String {
        return "MyTrackListActivity"
    }

    private fun initData() {

    }

    override fun getScreenUrl(): String {
        return "history_list"
    }

}
