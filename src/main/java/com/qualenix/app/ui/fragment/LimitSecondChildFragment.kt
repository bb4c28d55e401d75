/*
 * Displays a paged list of limited-sale goods for one session, identified by the id passed to
 * getInstance, under a header with a countdown and session-specific label and icon. initView reads
 * the arguments, wires the RecyclerView, adapter and header, and asks the presenter for the first
 * page. The presenter answers through showLimitGoodsList and refreshOrDisLayout, echoing the
 * status it was given: 0 means refresh and 1 means load more. Reminder actions and event-bus
 * messages both end by reloading page 0. Session id 0 is treated as the running session and gets
 * no reminders; any other id is treated as upcoming.
 */
package com.qualenix.app.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualenix.app.R
import com.qualenix.app.base.BaseFragment
import com.qualenix.app.bean.LimitSecondChildBean
import com.qualenix.app.bean.LimitSecondKillBean
import com.qualenix.app.config.Constant
import com.qualenix.app.listener.OnCountDownCallBackImp
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.presenter.LimitSecondKillPresenter
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.activity.LimitSecondKillActivity
import com.qualenix.app.ui.adapter.LimitSecondListAdapter
import com.qualenix.app.utils.CountDownUtil
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.UncheckedUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.LimitSecondKillView
import com.qualenix.app.widget.EmptyRecyclerView
import com.qualenix.app.widget.dialog.RemindConfirmDialog
import kotlinx.android.synthetic.main.fragment_limit_second.*

class LimitSecondChildFragment : BaseFragment<LimitSecondKillPresenter>(), LimitSecondKillView {
    // Session id read from the arguments; 0 selects the "now" branch for header text, icon,
    // tracking label and reminder checks.
    private var mLimitSecondId: Int = 0
    // Optional item pinned at the top of the list on every refresh, and removed from each loaded
    // page so it is not shown twice.
    private var mLimitSecondChildBean: LimitSecondChildBean? = null
    private val mLimitSecondChildList by lazy { ArrayList<LimitSecondChildBean>() }
    // Lazy, so it captures mLimitSecondId on first access, which is in initView after the id is
    // read; touching it earlier would freeze the id at 0.
    private val mLimitSecondListAdapter by lazy {
        LimitSecondListAdapter(
            mActivity!!,
            mLimitSecondChildList,
            mLimitSecondId,
            this
        )
    }
    private val mListHeader by lazy {
        View.inflate(
            mActivity,
            R.layout.view_limit_second_header,
            null
        )
    }
    // Value from the last load, sent with reminder requests; stays 0 until the first page arrives.
    private var mNextLimitTime: Long = 0L

    private var mRemindConfirmDialog: RemindConfirmDialog? = null

    companion object {
        /**
         * Builds the fragment with its arguments; initView reads them back under the same keys, so
         * both sides must use the same key strings.
         */
        fun getInstance(
            limitId: Int,
            limitSecondChildBean: LimitSecondChildBean? = null
        ): LimitSecondChildFragment {
            val fragment = LimitSecondChildFragment()
            val bundle = Bundle()
            bundle.putInt("limitId", limitId)
            bundle.putSerializable(
                LimitSecondChildBean::class.java.simpleName,
                limitSecondChildBean
            )
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }

    override fun getAllClassName(): String {
        return "LimitSecondChildFragment"
    }

    override fun getPresenter(): LimitSecondKillPresenter {
        return LimitSecondKillPresenter(mActivity!!, this)
    }

    override fun getResourceId(): Int {
        return R.layout.fragment_limit_second
    }

    override fun initView() {
        // Missing arguments fall back to session 0, the running-session behaviour.
        mLimitSecondId = this.arguments?.getInt("limitId") ?: 0
        mLimitSecondChildBean =
            UncheckedUtil.cast(arguments?.getSerializable(LimitSecondChildBean::class.java.simpleName))
        requireView().findViewById<EmptyRecyclerView>(R.id.mRvCommonList).layoutManager =
            LinearLayoutManager(mActivity)
        mRvCommonList.setHasFixedSize(true)
        mRvCommonList?.setEmptyView(requireView().findViewById<View>(R.id.mEmptyView))
        mRvCommonList.adapter = mLimitSecondListAdapter
        // The header takes adapter position 0, so every data index is shifted by one in adapter
        // positions.
        mLimitSecondListAdapter.addHeader(mListHeader)
        DensityUtil.setViewWidth(mListHeader.findViewById(R.id.mTvStartTime), DensityUtil.screenW)
        DensityUtil.setViewWidth(mListHeader.findViewById(R.id.mLlLength), DensityUtil.screenW)
        mListHeader.findViewById<TextView?>(R.id.mTvOverLength)
            ?.setText(getString(if (mLimitSecondId == 0) R.string.over_length else R.string.start_length))
        mListHeader.findViewById<ImageView?>(R.id.mIvFlag)?.setImageResource(if (mLimitSecondId == 0) R.mipmap.icon_limit_second_local else R.mipmap.icon_limit_second_next)
        // Status 0 asks for a fresh first page; the presenter passes the same status back to
        // showLimitGoodsList and refreshOrDisLayout.
        mIPresenter.getLimitSecondKill(mLimitSecondId, 0)
        mSrlFreshList.setOnRefreshListener {
            mIPresenter.getLimitSecondKill(mLimitSecondId, 0)
        }
        mSrlFreshList.setOnLoadMoreListener {
            //上拉加载
            mIPresenter.getLimitSecondKill(mLimitSecondId, 1)
        }
        mLimitSecondListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // Position 0 is the header; data index is position minus one, and an item with
                // null stock counts as 0, so it does not open.
                if (position > 0) {
                    val goodsItemBean = mLimitSecondListAdapter.getData(position - 1)
                    if ((goodsItemBean?.stock ?: 0) > 0) {
                        GoodsDetailActivity.startActivity(
                            mActivity!!,
                            "limit",
                            goodsItemBean?.id ?: 0,
                            0,
                            "activity",
                            "seckilling",
                            goodsItemBean?.limitGoodsId ?: 0
                        )

                        if (mActivity is LimitSecondKillActivity) {
                            val limitSecondKillActivity = mActivity as LimitSecondKillActivity
                            // Tracking is sent only when the host is LimitSecondKillActivity, and
                            // it uses the data index rather than the adapter position.
                            limitSecondKillActivity.trackClickEvent(
                                true,
                                if (mLimitSecondId == 0) "now" else "next",
                                "product_list",
                                goodsItemBean?.id.toString(),
                                "product",
                                Constant.APP_CLASS_NAME + "GoodsListActivity",
                                position - 1
                            )
                        }
                    }
                }
            }
        })
        mTvGoTop.setOnClickListener {
            mRvCommonList.smoothScrollToPosition(0)
        }
        mRvCommonList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            private var totalDy = 0
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The running total of dy approximates the scroll offset; the go-top button
                // appears once it passes 10 pixels and hides again at 10 or less.
                totalDy += dy
                if (totalDy <= 10)
                    mTvGoTop.visibility = View.INVISIBLE
                else
                    mTvGoTop.visibility = View.VISIBLE
            }
        })
    }

    override fun showLimitGoodsList(data: LimitSecondKillBean, status: Int) {
        // On refresh the old items are dropped and the pinned item, if any, is put back at index 0
        // before the page is appended.
        if (status == 0) {
            mLimitSecondChildList.clear()
            if (mLimitSecondChildBean != null) mLimitSecondChildList.add(
                0,
                mLimitSecondChildBean!!
            )
        }
        val list = data.limitGoodsList?.data
        if (mLimitSecondChildBean != null && !list.isNullOrEmpty()) {
            // Only the first item with a matching id is removed, and the loop breaks right after,
            // so iteration never continues past the removal; the page list must be mutable.
            for (it in list) {
                if (mLimitSecondChildBean!!.id == it.id) {
                    list.remove(it)
                    break
                }
            }
        }
        mLimitSecondChildList.addAll(list ?: arrayListOf())

        if (status == 0) {
            mLimitSecondListAdapter.notifyDataSetChanged()
        } else {
            val added = list?.size ?: 0
            // The header adds one to the start position; for example, with 10 items already shown
            // and 5 added, the size is 15 and the insert starts at 15 - 5 + 1 = 11, which is
            // adapter positions 11 to 15.
            mLimitSecondListAdapter.notifyItemRangeInserted(mLimitSecondChildList.size - added + 1, added)
        }
        mNextLimitTime = data.nextTime
        // The countdown restarts on every load using nextTime scaled by 1000; days are ignored and
        // values below 10 are zero-padded, so 7 is shown as "07".
        CountDownUtil.start(data.nextTime * 1000, object : OnCountDownCallBackImp() {
            override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
                mListHeader.findViewById<TextView>(R.id.mTvTimeHour)
                    .setText(if (hour < 10) "0$hour" else hour.toString())
                mListHeader.findViewById<TextView>(R.id.mTvTimeMinute)
                    .setText(if (minute < 10) "0$minute" else minute.toString())
                mListHeader.findViewById<TextView>(R.id.mTvTimeSecond)
                    .setText(if (second < 10) "0$second" else second.toString())
            }
        })
    }

    // Closes whichever indicator matches the request's status: 0 ends a refresh, and any other
    // value ends a load-more.
    override fun refreshOrDisLayout(status: Int) {
        if (status == 0)
            mSrlFreshList.finishRefresh()
        else {
            mSrlFreshList.finishLoadMore()
        }
    }

    /**
     * 预告秒杀时取消提醒
     */
    fun cancelRemind(limitId: Int) {
        //正在进行中的秒杀不需要提醒
        if (mLimitSecondId != 0) {
            // The cancel request (action 2) is sent only after the user confirms in the dialog,
            // while adding a reminder (action 1) is sent at once.
            mRemindConfirmDialog = RemindConfirmDialog(
                mActivity!!, getString(R.string.remind_cancel_tips),
                listener = object : RemindConfirmDialog.OnConfirmListener {
                    override fun onConfirmListener() {
                        mIPresenter.remindLimit(2, limitId, mNextLimitTime)
                    }
                }
            )
            mRemindConfirmDialog?.showDialog()
        }
    }

    /**
     * 预告秒杀新增提醒
     */
    fun addRemind(limitId: Int) {
        //正在进行中的秒杀不需要提醒
        if (mLimitSecondId != 0) {
            // Sends mNextLimitTime from the most recent load together with the item id.
            mIPresenter.remindLimit(1, limitId, mNextLimitTime)
        }
    }

    override fun onEventMainThread(model: EventBusModel) {
        // Both actions reload the first page, so reminder states shown in the list follow the
        // server after a reminder change or a login.
        when (model.eventBusAction) {
            "KEY_ACTION_REMIND_EVENT" -> mIPresenter.getLimitSecondKill(mLimitSecondId, 0)
            "KEY_ACTION_REMIND_LOGIN" -> mIPresenter.getLimitSecondKill(mLimitSecondId, 0)
        }
    }

    override fun remindSuccess(action: Int) {
        // Reloads page 0 after either reminder action, which also restarts the countdown.
        mIPresenter.getLimitSecondKill(mLimitSecondId, 0)
    }

    override fun loadNorMoreData() {
        // Ends load-more and marks the list as having no further pages.
        mSrlFreshList.finishLoadMoreWithNoMoreData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared countdown so its callback stops writing into this fragment's header
        // after the fragment is destroyed.
        CountDownUtil.onDestroy()
    }
}
