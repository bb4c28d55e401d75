/*
 * Shows a list of coupons passed in through the launch intent so the user can pick one or choose
 * not to use a coupon. startActivity writes the list, the current choice and a not-used flag into
 * the intent. onCreate reads them back, marks the matching coupon as checked and gives the list to
 * the adapter. Choosing not to use a coupon posts an event bus action and closes the screen, and a
 * go-use event received in onEventMainThread also closes it. Views and clicks are logged through
 * trackClickEvent.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.CouponBean
import com.qualenix.app.config.Constant
import com.qualenix.app.presenter.EmptyPresenter
import com.qualenix.app.ui.adapter.ChooseCouponListAdapter
import com.qualenix.app.utils.CountDownUtil
import com.qualenix.app.utils.UncheckedUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.EmptyView
import com.qualenix.app.widget.RefreshConstantSet
import kotlinx.android.synthetic.main.activity_choose_coupone.*
import java.io.Serializable

class ChooseCouponListActivity : BaseActivity<EmptyPresenter>(), EmptyView {
    /**
     * 优惠券列表
     */
    private var mCouponList: List<CouponBean> = ArrayList()

    /**
     * 所选的优惠券
     */
    private var mChooseCoupon: CouponBean? = null

    /**
     * 选择的不使用优惠券
     */
    private var mIsChooseNoUse = false
    /**
     * The adapter is built on first access, which happens in onCreate after mCouponList has been
     * replaced by the intent list, so it gets that list rather than the empty initial one.
     */
    private val mMyCouponAdapter: ChooseCouponListAdapter by lazy {
        ChooseCouponListAdapter(this, mCouponList, this)
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initActivityTitle(getString(R.string.choose_coupon))
        // The key is the simple class name of CouponBean, the same key that startActivity writes,
        // so the two must stay in step.
        mCouponList = UncheckedUtil.cast(intent.getSerializableExtra(CouponBean::class.java.simpleName))
        mChooseCoupon =
            intent.getSerializableExtra("chooseCoupon") as CouponBean?
        mIsChooseNoUse =
            intent.getBooleanExtra("isNotUse", false)
        mRvCommonList.setLayoutManager(LinearLayoutManager(this))
        mRvCommonList.setHasFixedSize(true)
        mRvCommonList.adapter = mMyCouponAdapter
        //设置边距
        RefreshConstantSet.setSpace(
            mRvCommonList,
            15,
            0,
            15,
            10,
            false
        )
        (mSRFreshList as SmartRefreshLayout).setEnableRefresh(false)
        (mSRFreshList as SmartRefreshLayout).finishLoadMoreWithNoMoreData()
        //不使用优惠券
        mTvNoUse.setOnClickListener(View.OnClickListener { v ->
            BusUtil.post(
                EventBusModel(
                    "KEY_ACTION_NO_CHOOSE_COUPONE_USE",
                    null
                )
            )
            // This logs the click (isClick true) for the not-used button, with the order confirm
            // screen as the link; the same data is logged as a view at the end of onCreate.
            trackClickEvent(true, "bottom_bar", "", "not_used", 0,  Constant.APP_CLASS_NAME+"OrderConfirmActivity")
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        })
        // Only the first coupon whose id equals the passed choice is marked as checked. For
        // example, with ids 3, 7, 7 and a chosen id of 7, only the second entry is checked. This
        // step is skipped when the not-used flag is set or no choice was passed. If no id matches,
        // nothing is checked.
        if (!mIsChooseNoUse && mChooseCoupon != null) {
            for (couponBean in mCouponList) {
                if (couponBean.id == mChooseCoupon!!.id) {
                    couponBean.isCheck = true
                    break
                }
            }
        }
        mMyCouponAdapter.setDataList(mCouponList)
        trackClickEvent(false, "bottom_bar", "", "not_used", 0, Constant.APP_CLASS_NAME+"OrderConfirmActivity")
    }

    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_CHOOSE_COUPONE_GO_USE" -> finish()
        }
    }

    /**
     * 记录当前页面的浏览埋点
     */
    override fun getScreenUrl(): String {
        return "choose_coupon"
    }

    /**
     * 记录当前页面的通用点击埋点
     */
    fun trackClickEvent(
        isClick: Boolean,
        cardType: String,
        materId: String,
        materType: String,
        materPosition: Int,
        link: String,
        mateAttr: String = ""
    ) {
        // The page name is fixed and the unused fields are filled with empty strings and -1, so
        // only the card, material and link values change from call to call.
        trackViewAndClickEvent(
            isClick,
            "choose_coupon",
            "",
            "",
            "",
            "",
            cardType,
            -1,
            materId,
            materType,
            materPosition,
            link,
            "",
            mateAttr = mateAttr
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        CountDownUtil.onDestroy()
    }

    override fun onLeftBack() {
        finish()
    }

    override fun getPresenter(): EmptyPresenter {
        return EmptyPresenter(this@ChooseCouponListActivity, this)
    }

    override fun getResourceId(): Int {
        return R.layout.activity_choose_coupone
    }

    override fun getAllClassName(): String {
        return "ChooseCouponListActivity"
    }

    companion object {
        fun startActivity(
            activity: Activity,
            `data`: List<CouponBean>,
            chooseCoupon: CouponBean?,
            isNotUse: Boolean = false
        ) {
            val startIntent = Intent(activity, ChooseCouponListActivity::class.java)
            // The list is cast to Serializable, so the list passed in at runtime must implement
            // it, or the cast throws a ClassCastException.
            startIntent.putExtra(
                CouponBean::class.java.simpleName,
                data as Serializable
            )
            // A null choice is stored as a null extra, and onCreate reads it back as null, so no
            // coupon is pre-checked.
            startIntent.putExtra(
                "chooseCoupon",
                chooseCoupon as Serializable?
            )
            startIntent.putExtra("isNotUse", isNotUse)
            activity.startActivity(startIntent)
        }
    }
}
