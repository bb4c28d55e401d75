/*
 * Builds a bottom-anchored dialog for a product detail page that lists coupons, instalment plans
 * and spend-threshold promotions. The three-argument constructor stores a GoodsDetailActiveBean
 * and a staging list. onCreate then attaches two lazily created adapters to their RecyclerViews
 * and hides each section title whose data is empty. setFullActive turns each activity bean's
 * comma-separated promotion strings into one readable line. The fields must be filled before the
 * dialog is first shown, because onCreate reads them and the lazy adapters capture the lists on
 * first use.
 */
package com.qualenix.app.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import com.qualenix.app.bean.CouponBean
import com.qualenix.app.bean.GoodsDetailActiveBean
import com.qualenix.app.bean.HuabeiStagingBean
import com.qualenix.app.ui.adapter.CouponStagingListAdapter
import com.qualenix.app.ui.adapter.DetailCouponListAdapter
import com.qualenix.app.utils.StringUtil
import com.qualenix.app.widget.RefreshConstantSet

/**
 * 商品详情的优惠券、分期和满活动对话框
 */
class DetailCouponDialog : AppCompatDialog {
    private lateinit var mContext: Context
    /**
     * Defaults to an empty list, so the coupon adapter and the visibility check in onCreate still
     * work when only the one-argument constructor ran.
     */
    private var mCouponeList: List<CouponBean> = ArrayList()
    /**
     * Only the three-argument constructor sets this, and setFullActive reads it, so that
     * constructor must be used before onCreate runs.
     */
    private lateinit var mGoodsDetailActiveBean: GoodsDetailActiveBean
    private var mCouponHuabeiStagingList: List<HuabeiStagingBean>? = null

    /**
     * Created on first access in onCreate, so it keeps whatever list mCouponeList referenced at
     * that moment; later reassignment of the field does not reach the adapter.
     */
    private val mDetailCouponListAdapter: DetailCouponListAdapter by lazy {
        DetailCouponListAdapter(
            mContext,
            mCouponeList
        )
    }

    /**
     * A null staging list becomes an empty ArrayList, so the adapter always receives a non-null
     * list.
     */
    private val mCouponStagingListAdapter: CouponStagingListAdapter by lazy {
        CouponStagingListAdapter(
            mContext, mCouponHuabeiStagingList ?: arrayListOf()
        )
    }

    constructor(
        context: Context,
        data: GoodsDetailActiveBean,
        stagingList: List<HuabeiStagingBean>?
    ) : this(
        context
    ) {
        this.mGoodsDetailActiveBean = data
        this.mCouponeList = data.couponList
        this.mCouponHuabeiStagingList = stagingList
    }

    constructor(mContext: Context) : super(mContext, R.style.dialog) {
        this.mContext = mContext
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_detail_coupon)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val dlgWindow = window
        if (null != dlgWindow) {
            // BOTTOM gravity with MATCH_PARENT width pins the dialog along the screen's bottom
            // edge, unlike the centered confirm dialogs.
            dlgWindow.setGravity(Gravity.BOTTOM)
            val params = dlgWindow.attributes
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            dlgWindow.attributes = params
        }
        findViewById<ImageView>(R.id.mIvClose)!!
            .setOnClickListener {
                dissDialog()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }

        //花呗分期列表
        initStagingRv()

        // The coupon list is always attached, even when it is empty; only its title, mTvCoupon, is
        // hidden below.
        findViewById<RecyclerView>(R.id.mRvCouponList)!!.layoutManager = LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.mRvCouponList)!!.adapter = mDetailCouponListAdapter
        RefreshConstantSet.setSpace(
            findViewById<RecyclerView>(R.id.mRvCouponList)!!,
            10,
            0,
            10,
            10,
            false
        )

        // 满活动
        setFullActive()
        if (mCouponeList.isEmpty()) {
            findViewById<TextView>(R.id.mTvCoupon)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.mTvCoupon)!!.visibility = View.VISIBLE
        }
    }

    /**
     * 初始化花呗分期列表
     */
    private fun initStagingRv() {
        // These lookups use ?. so a layout without the staging views is skipped instead of
        // throwing, unlike the !! lookups elsewhere.
        findViewById<RecyclerView>(R.id.mRvStagingList)?.layoutManager =
            LinearLayoutManager(mContext)
        findViewById<RecyclerView>(R.id.mRvStagingList)?.adapter = mCouponStagingListAdapter

        // The title and the list are hidden together when the list is null or empty; for example,
        // stagingList = null makes both GONE.
        if (mCouponHuabeiStagingList.isNullOrEmpty()) {
            findViewById<TextView>(R.id.mTvStaging)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.mRvStagingList)?.visibility = View.GONE

        } else {
            findViewById<TextView>(R.id.mTvStaging)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.mRvStagingList)?.visibility = View.VISIBLE
        }
        mCouponStagingListAdapter.notifyDataSetChanged()

    }


    /**
     * 设置满活动
     */
    private fun setFullActive() {
        // Every bean in topicDiscountsList is scanned, and each one that produces a line
        // overwrites mTvFullValue, so the text shows the last such bean; mTvFull is only ever made
        // visible here and never hidden.
        val activityList = mGoodsDetailActiveBean.topicDiscountsList
        if (!activityList.isNullOrEmpty()) {
            val length = activityList.size
            for (i in 0 until length) {
                val bean = activityList[i]
                // Amount-off rules take priority: the piece-count discount fields are read only
                // when either amount field is empty.
                if (bean.appDiscountsFullPrice.isNotEmpty() && bean.appDiscountsUsePrice.isNotEmpty()) {

                    //满减门槛
                    val fullPriceList = bean.appDiscountsFullPrice?.split(",")
                    //减免金额
                    val priceList =
                        bean.appDiscountsUsePrice?.split(",")

                    // Thresholds and amounts are paired by index; for example, "100,200" and
                    // "10,30" build 满100减10、满200减30、 and that string, with its trailing 、, is
                    // passed to StringUtil.cutEndWith.
                    if (!fullPriceList.isNullOrEmpty() && !priceList.isNullOrEmpty()) {
                        val stringBuilder = StringBuilder()
                        for (lengthless in fullPriceList.indices) {
                            stringBuilder.append("满")
                            stringBuilder.append(fullPriceList[lengthless])
                            stringBuilder.append("减")
                            stringBuilder.append(priceList[lengthless])
                            stringBuilder.append("、")
                        }
                        findViewById<TextView>(R.id.mTvFullValue)!!.text =
                            StringUtil.cutEndWith(stringBuilder)
                        findViewById<TextView>(R.id.mTvFull)!!.visibility = View.VISIBLE
                    }

                } else if (bean.appDiscountsFullNum.isNotEmpty() && bean.appDiscountsFullRebate.isNotEmpty()) {

                    //满折件数
                    val fullNumList = bean.appDiscountsFullNum?.split(",")
                    //折扣
                    val freeList = bean.appDiscountsFullRebate?.split(",")

                    // Counts and rebates are paired by index; for example, "2,3" and "9,8" build
                    // 满2件打9折、满3件打8折、 before cutEndWith is applied.
                    if (!freeList.isNullOrEmpty() && !fullNumList.isNullOrEmpty()) {
                        val stringBuilder = StringBuilder()
                        for (lengthless in fullNumList.indices) {
                            stringBuilder.append("满")
                            stringBuilder.append(fullNumList[lengthless])
                            stringBuilder.append("件")
                            stringBuilder.append("打")
                            stringBuilder.append(freeList[lengthless])
                            stringBuilder.append("折")
                            stringBuilder.append("、")
                        }
                        findViewById<TextView>(R.id.mTvFullValue)!!.text =
                            StringUtil.cutEndWith(stringBuilder)
                        findViewById<TextView>(R.id.mTvFull)!!.visibility = View.VISIBLE
                    }
                }
            }
        }
    }


    /**
     * Dismisses only while the dialog is showing; the close icon calls it.
     */
    fun dissDialog() {
        if (isShowing) {
            this.dismiss()
        }
    }

    fun showDialog() {
        if (!isShowing) {
            this.show()
        }
    }

}
