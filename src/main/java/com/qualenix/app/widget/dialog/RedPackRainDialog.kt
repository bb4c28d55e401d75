/*
 * Shows a centered dialog that the user cannot cancel with back or an outside touch. It either
 * lists the claimed coupons straight away or, when nothing is claimed yet, runs a three-second
 * countdown and then a falling red-packet view. Tapping a packet sets mIsGetRedPack and switches
 * to the coupon list. If the rain ends with no tap, the close button and the mClNotGet panel
 * appear instead. showCouponResult binds the adapter, requests gifts for the ad's id and refills
 * mRedRainCouponList when the response arrives. Several callbacks cast mContext to Activity, so
 * the dialog needs an Activity context.
 */
package com.qualenix.app.widget.dialog

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualenix.app.R
import com.qualenix.app.bean.ActiveGiftBean
import com.qualenix.app.bean.ActiveGiftParamBean
import com.qualenix.app.bean.PlaqueAdBean
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.listener.OnCountDownCallBackImp
import com.qualenix.app.listener.OnItemClickListenerImp
import com.qualenix.app.req.HomeReq
import com.qualenix.app.ui.activity.WebWithTitleActivity
import com.qualenix.app.ui.adapter.RedPackRainListAdapter
import com.qualenix.app.utils.CountDownUtil
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.widget.FallingSurfaceView
import com.qualenix.app.widget.RefreshConstantSet
import kotlinx.android.synthetic.main.dialog_red_pack_rain.*

/*
 * 领取红包dialog
 */
class RedPackRainDialog(val mContext: Context) : AppCompatDialog(mContext, R.style.dialog) {

    // 是否领取了红包
    var mIsGetRedPack = false

    // 红包雨领取优惠券列表
    private val mRedRainCouponList by lazy { arrayListOf<ActiveGiftBean>() }

    // The adapter is built over mRedRainCouponList, which _onSucess refills before calling
    // notifyDataSetChanged.
    private val mRedPackRainListAdapter by lazy { RedPackRainListAdapter(mContext, mRedRainCouponList) }

    // Supplies the id sent with the gift request; it stays null with the primary constructor, and
    // then 0 is sent.
    private var mPlaqueAdBean: PlaqueAdBean? = null

    // Picks the branch in onCreate: true shows the coupon list at once, false runs the countdown
    // and rain first.
    private var mIsGet = false


    // isGet defaults to false, so callers that omit it get the countdown and rain flow.
    constructor(context: Context, isGet: Boolean = false, data: PlaqueAdBean) : this(context) {
        mPlaqueAdBean = data
        mIsGet = isGet
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_red_pack_rain)
        // With back and outside touches disabled, the dialog closes only through mIvClose or a
        // coupon tap.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        val window = window
        if (window != null) {
            window.setGravity(Gravity.CENTER)
            val wlp = window.attributes
            // Full width, content height, centered on screen.
            wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            wlp.width = ViewGroup.LayoutParams.MATCH_PARENT
            window.attributes = wlp
        }

        mIvClose?.setOnClickListener {
            dissDialog()
        }

        if (mIsGet) {
            // 已领取，进来
            mIvTop.setBackgroundResource(R.mipmap.bg_red_active_top)
            mClGetRedPack.setBackgroundResource(R.mipmap.bg_red_active)
            mIvBottom.setBackgroundResource(R.mipmap.bg_red_active_bottom)

            mLlGetRedPack.visibility = View.VISIBLE
            mClCountDown.visibility = View.GONE

            // 显示活动红包优惠券列表
            showCouponResult()

        } else {
            // 未领取，进来
            mIvTop.setBackgroundResource(R.mipmap.bg_red_rain_active_top)
            mClGetRedPack.setBackgroundResource(R.mipmap.bg_red_rain_active)
            mIvBottom.setBackgroundResource(R.mipmap.bg_red_rain_active_bottom)

            mClCountDown.visibility = View.VISIBLE
            mLlGetRedPack.visibility = View.GONE

            // 开始倒计时3秒
            val startMs = TimeUtils.getFixCurrentTime()
            // The deadline is three seconds after TimeUtils.getFixCurrentTime(); CountDownUtil
            // reports the remaining time in onProcess and then calls onFinish.
            CountDownUtil.start(startMs + 1000 * 3, object : OnCountDownCallBackImp() {
                override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
                    // Adds one to the reported second, so a reported second of 0 still reads 1s
                    // until onFinish fires.
                    mTvCountDown?.text = "${second + 1}s"
                }

                override fun onFinish() {
                    // 显示红包雨
                    mClCountDown.visibility = View.GONE
                    // The close button stays hidden while the rain runs, so the dialog cannot be
                    // dismissed until a packet is tapped or the rain ends.
                    mIvClose?.visibility = View.GONE
                    FlRedRain?.visibility = View.VISIBLE
                    // View changes inside these callbacks are posted through runOnUiThread, which
                    // is why mContext must be an Activity.
                    FlRedRain?.setOnRedPackClickListener(object : FallingSurfaceView.OnRedPackClickListener {
                        override fun onRedPackClickListener() {

                            // Set before posting, so a later onRedPackFinish sees true and does
                            // not show the not-got panel.
                            mIsGetRedPack = true

                            (mContext as Activity).runOnUiThread {
                                showCouponResult()
                            }
                        }

                        override fun onRedPackFinish() {

                            // 红包结束了，还没领取红包的时候。
                            if (!mIsGetRedPack) {
                                (mContext as Activity).runOnUiThread {
                                    mIvClose?.visibility = View.VISIBLE
                                    mClNotGet?.visibility = View.VISIBLE
                                    FlRedRain?.visibility = View.GONE
                                }
                            }
                        }
                    })
                }
            })
        }
    }

    /**
     * 显示红包领取优惠券列表
     */
    fun showCouponResult() {
        // Reached from the claimed branch of onCreate and from a packet tap; it hides the rain and
        // shows the list panel.
        mIvClose?.visibility = View.VISIBLE
        mLlGetRedPack?.visibility = View.VISIBLE
        FlRedRain?.visibility = View.GONE

        mRvCouponList.layoutManager = LinearLayoutManager(mContext)
        mRvCouponList.adapter = mRedPackRainListAdapter
        RefreshConstantSet.setSpace(mRvCouponList, 0, 10, 0, 0, false)

        mRedPackRainListAdapter.setOnItemCLickListener(object : OnItemClickListenerImp() {
            override fun onItemClick(position: Int) {
                // The page URL is the API_INDEX base URL followed by the tapped coupon's linkUrl;
                // the dialog then closes.
                WebWithTitleActivity.startActivity((mContext as Activity), "${ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX)}${mRedPackRainListAdapter.getData(position)?.linkUrl}")
                dissDialog()
            }
        })

        // 请求优惠券接口
        HomeReq.getInstance().activeGift(ActiveGiftParamBean(mPlaqueAdBean?.id ?: 0, 3), object : RxSubscriber<List<ActiveGiftBean>>() {
            override fun _onSucess(data: List<ActiveGiftBean>?) {
                // Clearing before addAll replaces the old rows; a null response leaves the list
                // empty.
                mRedRainCouponList.clear()
                mRedRainCouponList.addAll(data ?: arrayListOf())
                mRedPackRainListAdapter.notifyDataSetChanged()
            }
        })
    }

    // Dismisses only while showing, so a second call does nothing.
    fun dissDialog() {
        if (isShowing) {
            dismiss()
        }
    }

    // Shows only when not already showing, so repeated calls do not re-show it.
    fun showDialog() {
        if (!isShowing) {
            show()
        }
    }
}
