/*
 * Shows a centered, full-width coupon list that cannot be cancelled by the back key or outside
 * taps. Data reaches the RecyclerView through one lazily built adapter: setCouponData either hands
 * it a caller's list or, given null, fetches one through HomeReq and then posts a gift-success bus
 * event carrying it. The close icon only dismisses, while the confirm button posts a bus event
 * before dismissing. showDialog shows the dialog at most once at a time and logs an analytics
 * event for each real show.
 */
package com.qualenix.app.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.bean.NewCouponBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.ui.adapter.NewCouponListAdapter
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.UmengEventUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.rx.RxSubscriber
import kotlinx.android.synthetic.main.dialog_orders_gift_detail.*

/**
 * 礼包优惠券列表弹窗
 */
class OrdersGiftDetailDialog(private val mContext: Context) : AppCompatDialog(mContext, R.style.dialog) {

    private var mCouponList: List<NewCouponBean>? = null
    // Built from whatever mCouponList holds on first access, whether in onCreate or setCouponData;
    // later lists reach it only through setDataList.
    private val mNewCouponListAdapter by lazy { NewCouponListAdapter(mContext, mCouponList ?: arrayListOf()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_orders_gift_detail)
        // Together with the next line, this leaves mIvClose and mBtnOkGet as the dialog's own ways
        // to close it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        window?.apply {
            setGravity(Gravity.CENTER)
            val lp = attributes.apply {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
            attributes = lp
        }

        // The list height is 70% of DensityUtil.screenW, truncated: 1080 gives 756.
        DensityUtil.setViewHeight(mRvCouponList, (DensityUtil.screenW * 0.7f).toInt())
        mIvClose.setOnClickListener { dismiss() }
        mBtnOkGet.setOnClickListener { //确定领取
            // The event carries a null payload and is posted before the dialog goes away.
            BusUtil.post(EventBusModel("KEY_ACTION_GO_2_NEW_YORKER", null))
            dismiss()
        }

        mRvCouponList.layoutManager = LinearLayoutManager(mContext)
        mRvCouponList.adapter = mNewCouponListAdapter

    }

    /**
     * 优惠券列表，为 null 时从服务端获取
     */
    fun setCouponData(couponList: List<NewCouponBean>? = null) {
        // Null means "fetch from the server"; AppApplication.getNewRedState is reset to 0 before
        // the request starts.
        if (couponList == null) {
            AppApplication.getNewRedState = 0
            HomeReq.getInstance().getNewCouponList(object : RxSubscriber<List<NewCouponBean>>() {
                override fun _onSucess(data: List<NewCouponBean>?) {
                    // A null response becomes an empty list, so the !! below cannot throw.
                    mCouponList = data ?: arrayListOf()

                    mNewCouponListAdapter.setDataList(mCouponList!!)

                    //新人领取礼包成功
                    BusUtil.post(EventBusModel("KEY_ACTION_GET_GIFT_SUCCESS", mCouponList))
                }
            })
        } else {
            mCouponList = couponList
            // Passing the caller's list directly triggers no request and no success event.
            mNewCouponListAdapter.setDataList(mCouponList!!)
        }
    }

    fun showDialog() {
        // The guard keeps a repeat call from re-showing the dialog or logging the analytics event
        // twice.
        if (!isShowing) {
            show()
            UmengEventUtil.eventParam(mContext, "get_new_package", mapOf("user_id" to UserUtil.getUserId()))
        }
    }
}
