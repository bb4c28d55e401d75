/*
 * Shows the detail screen for one refund. onCreate reads the order id from the launching intent
 * and asks RefundDetailPresenter for the data. The presenter answers through the RefundDetailView
 * callbacks: showRefundDetail, showOrDisLoading, refreshOrDisLayout and cancelRefundSuccess.
 * showRefundDetail redraws the screen on every load, so a pull-to-refresh or a logistics-submitted
 * event simply fetches again and redraws. Any countdown runs through the shared CountDownUtil,
 * which is stopped before each redraw and in onDestroy.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View

import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.RefundDetailBean
import com.qualenix.app.listener.OnCountDownCallBackImp
import com.qualenix.app.presenter.RefundDetailPresenter
import com.qualenix.app.utils.CountDownUtil
import com.qualenix.app.utils.SystemUtil
import com.qualenix.app.utils.TextHtmlUtils
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.viewImp.RefundDetailView
import com.qualenix.app.widget.dialog.ImagePreviewDialog
import com.qualenix.app.widget.dialog.UndoConfirmDialog
import com.qualenix.app.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.activity_refund_detail.*

class RefundDetailActivity : BaseActivity<RefundDetailPresenter>(), RefundDetailView {

    private val mLoadingProgress by lazy { LoadingProgress(this) }
    // Built on first use. The confirm handler reads mOrderId only when the user confirms, so it
    // sends the id that onCreate stored, or an empty string if that id is null.
    private val mUndoConfirmDialog by lazy {
        UndoConfirmDialog(
            this,
            getString(R.string.apply_undo_confirm),
            listener = object : UndoConfirmDialog.OnConfirmListener {
                override fun onConfirmListener() {
                    mIPresenter.cancelOrder(mOrderId ?: "")
                }
            })
    }

    // Filled from the "orderId" extra in onCreate. It stays null if the activity was started
    // without that extra, and presenter calls then send an empty string.
    private var mOrderId: String? = null
    // Header end time from the latest load. Zero means static time text is shown; any other value
    // starts a countdown.
    private var mEndTime = 0L

    companion object {
        /**
         * Sets the "orderId" extra under the same key that onCreate reads back.
         */
        fun startActivity(
            activity: Activity, orderId: String
        ) {
            val intent = Intent(activity, RefundDetailActivity::class.java)
            intent.putExtra("orderId", orderId)
            activity.startActivity(intent)
        }
    }

    override fun getResourceId(): Int = R.layout.activity_refund_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initActivityTitle(getString(R.string.refund_detail))

        mOrderId = intent.getStringExtra("orderId")
        // First load. The refresh listener repeats the same request, and the presenter later ends
        // the spinner through refreshOrDisLayout.
        mIPresenter.getRefundDetail(mOrderId ?: "")
        mSRFreshList.setOnRefreshListener {
            mIPresenter.getRefundDetail(mOrderId ?: "")
        }
        // Only pull-to-refresh is used here, yet refreshOrDisLayout still calls finishLoadMore for
        // any status other than 0.
        mSRFreshList.setEnableLoadMore(false)
        mTvCopyOrderNum.setOnClickListener {
            // Copies the text exactly as displayed, which is refundSn already formatted through
            // R.string.refund_number.
            SystemUtil.setClipboard(this, mTvOrderNum.text.toString().trim())
            ToastUtil.showToastShort(this, getString(R.string.copy_success))
        }
        // Without LinkMovementMethod, the clickable spans built by TextHtmlUtils.getClickableHtml
        // would not respond to taps.
        mTvRefundDesc.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun showRefundDetail(data: RefundDetailBean) {
        // Clears the end time and stops any countdown from an earlier load before deciding whether
        // to start a new one.
        mEndTime = 0
        CountDownUtil.onDestroy()
        data.header?.let {
            mEndTime = it.endTime
            mTvRefundStatus.text = it.title
            // With no end time, only timeEndStr is shown when timeBeginStr is empty; otherwise
            // both strings go into refund_over_time2.
            if (mEndTime == 0L) {
                if (it.timeBeginStr.isEmpty()) {
                    mTvRefundTime.text = it.timeEndStr
                } else {
                    mTvRefundTime.text = getString(
                        R.string.refund_over_time2,
                        it.timeBeginStr,
                        it.timeEndStr
                    )
                }
            } else {
                // The end time is multiplied by 1000 before it is passed on, so 3600 becomes
                // 3600000. On each tick the label is rebuilt as timeBeginStr, then the day, hour,
                // minute and second counts with their fixed unit characters, then timeEndStr.
                CountDownUtil.start(
                    mEndTime * 1000,
                    object : OnCountDownCallBackImp() {
                        override fun onProcess(day: Int, hour: Int, minute: Int, second: Int) {
                            mTvRefundTime.text =
                                it.timeBeginStr + "${day}天${hour}小时${minute}分${second}秒" + it.timeEndStr
                        }
                    })
            }
            // Maps the img codes 1 to 9 to status icons. Any other code leaves whatever icon was
            // already shown.
            when (it.img) {
                1 -> mIvRefundStatus.setImageResource(R.mipmap.icon_refund_merchant_confirm)
                2 -> mIvRefundStatus.setImageResource(R.mipmap.icon_refunding)
                3 -> mIvRefundStatus.setImageResource(R.mipmap.icon_quiack_refund_success)
                4 -> mIvRefundStatus.setImageResource(R.mipmap.icon_agree_refund)
                5 -> mIvRefundStatus.setImageResource(R.mipmap.icon_wati_confirm_refund)
                6 -> mIvRefundStatus.setImageResource(R.mipmap.icon_refuse_refund)
                7 -> mIvRefundStatus.setImageResource(R.mipmap.icon_custom_join)
                8 -> mIvRefundStatus.setImageResource(R.mipmap.icon_deal_close)
                9 -> mIvRefundStatus.setImageResource(R.mipmap.icon_quick_refunding)
            }
        }

        // When hasContent is false the text is not cleared. Whether the view is visible is decided
        // at the end of this method.
        if (data.hasContent) {
            mTvRefundDesc.text = TextHtmlUtils.getClickableHtml(this, data.context)
        }

        //是否支持取消退款
        if (data.enableCanal) {
            mTvCancelRefund.visibility = View.VISIBLE
            mTvCancelRefund.setOnClickListener {
                mUndoConfirmDialog.showDialog()
            }
        } else if (data.enableHurry) {
            mTvCancelRefund.visibility = View.VISIBLE
            mTvCancelRefund.text = getString(R.string.reminder)
            mTvCancelRefund.setBackgroundResource(R.drawable.shape_gray_border_bg)
            mTvCancelRefund.isEnabled = true
            mTvCancelRefund.setBackgroundResource(R.drawable.shape_gray_border_bg)
            // The click only disables the button and swaps its text and background. The reminder
            // branch re-enables it on a later load.
            mTvCancelRefund.setOnClickListener {
                mTvCancelRefund.isEnabled = false
                mTvCancelRefund.text = getString(R.string.reminded)
                mTvCancelRefund.setBackgroundResource(R.drawable.shape_dark_gray_round_bg)
            }
        } else if (data.enableCustomer) {
            mTvCancelRefund.visibility = View.VISIBLE
            mTvCancelRefund.text = getString(R.string.customs)
            mTvCancelRefund.setOnClickListener {
                CustomActivity.startActivity(this)
            }
        } else {
            mTvCancelRefund.visibility = View.GONE
        }

        // With no return express number, the row is disabled and a copy button is shown instead of
        // the arrow. The click listener is attached in both cases, but a disabled row does not
        // fire it.
        if (data.enableSupplierExpressInfo) {
            mLlTheRecipient.visibility = View.VISIBLE
            mTvTheRecipient.text =
                getString(R.string.order_user_info, data.userInfo?.name, data.userInfo?.tel, data.userInfo?.address)

            if (data.orderInfo.returnExpressSn.isNullOrEmpty()) {
                mLlTheRecipient.isEnabled = false
                mTvCopy.visibility = View.VISIBLE
                mIvArrow.visibility = View.GONE
                mTvCopy.setOnClickListener {
                    SystemUtil.setClipboard(
                        this@RefundDetailActivity,
                        mTvTheRecipient.text.toString().trim()
                    )
                    ToastUtil.showToastShort(this@RefundDetailActivity, getString(R.string.copy_success))
                }
            } else {
                mTvCopy.visibility = View.INVISIBLE
                mIvArrow.visibility = View.VISIBLE
                mLlTheRecipient.isEnabled = true
            }

            mLlTheRecipient.setOnClickListener {
                // mOrderId.toString() turns a null id into the text "null", unlike the empty
                // string sent to the presenter.
                LogisticsActivity.startActivity(this, mOrderId.toString(), 1)
            }
        } else {
            mLlTheRecipient.visibility = View.GONE
        }

        if (data.enableWriteExpress) {
            mTvFillLogistics.visibility = View.VISIBLE
            mTvFillLogistics.setOnClickListener {
                // Uses the same toString() conversion of the id, plus the user's phone number for
                // the logistics form.
                FillLogisticsInfoActivity.startActivity(
                    this,
                    mOrderId.toString(),
                    data.userInfo.tel
                )
            }
        } else {
            mTvFillLogistics.visibility = View.GONE
        }

        data.goodsInfo?.let {
            GlideUtil.showNetImage(this, it.goodsImg ?: "", mIvOrderGoodsImg, true)
            mTvGoodsTitle.text = it.goodsName ?: ""
            mTvSpecKey.text = it.specItem ?: ""
            mTvGoodsPrice.text = getString(R.string.price_num, it.price)
            mTvGoodsNum.text = getString(R.string.goods_num, it.amount.toString())
        }

        mTvOrderNum.text = getString(R.string.refund_number, data.orderInfo.refundSn)
        // A date of 0 means "not set" and hides the row. Any other value is formatted with
        // TimeUtils.date2String.
        if (0L != data.orderInfo.beginRefundDate) {
            mTvOrderTime.visibility = View.VISIBLE
            mTvOrderTime.text =
                getString(R.string.apply_time, TimeUtils.date2String(data.orderInfo.beginRefundDate))
        } else {
            mTvOrderTime.visibility = View.GONE
        }

        if (0L != data.orderInfo.successRefundDate) {
            mTvRefundSuccessTime.visibility = View.VISIBLE
            mTvRefundSuccessTime.text =
                getString(
                    R.string.refund_success_time,
                    TimeUtils.date2String(data.orderInfo.successRefundDate)
                )
        } else {
            mTvRefundSuccessTime.visibility = View.GONE
        }

        if (data.orderInfo.refunReason.isNullOrEmpty()) {
            mTvRefundReson.visibility = View.GONE
        } else {
            mTvRefundReson.visibility = View.VISIBLE
            mTvRefundReson.text =
                getString(R.string.refund_reason, data.orderInfo.refunReason)
        }

        if (data.orderInfo.thInfo.isNullOrEmpty()) {
            mTvRefundInstructions.visibility = View.GONE
        } else {
            mTvRefundInstructions.visibility = View.VISIBLE
            mTvRefundInstructions.text =
                getString(R.string.refund_instruction, data.orderInfo.thInfo)
        }

        if (data.orderInfo.returnExpressTitle.isNullOrEmpty()) {
            mTvSendType.visibility = View.GONE
        } else {
            mTvSendType.visibility = View.VISIBLE
            mTvSendType.text =
                getString(R.string.send_type, data.orderInfo.returnExpressTitle)
        }

        if (data.orderInfo.returnExpressSn.isNullOrEmpty()) {
            mTvSendNum.visibility = View.GONE
        } else {
            mTvSendNum.visibility = View.VISIBLE
            mTvSendNum.text = getString(R.string.send_number, data.orderInfo.returnExpressSn)
        }

        // thPic is split on commas into image URLs. The first three fill the three thumbnail
        // slots, and each tap previews the full list starting at that slot's index.
        if (!data.orderInfo.thPic.isNullOrEmpty()) {
            val imgEvidence = data.orderInfo.thPic.split(",")
            if (imgEvidence.isNotEmpty()) {
                mTvImgEvidence.visibility = View.VISIBLE
                mLlEvidence.visibility = View.VISIBLE
                GlideUtil.showNetImage(this, imgEvidence[0], mIvEvidence1, true)
                mIvEvidence1.setOnClickListener {
                    checkMoreImg(imgEvidence, 0)
                }
            }
            if (imgEvidence.size > 1) {
                mTvImgEvidence.visibility = View.VISIBLE
                mLlEvidence.visibility = View.VISIBLE
                mIvEvidence2.visibility = View.VISIBLE
                GlideUtil.showNetImage(this, imgEvidence[1], mIvEvidence2, true)
                mIvEvidence2.setOnClickListener {
                    checkMoreImg(imgEvidence, 1)
                }
            }
            if (imgEvidence.size > 2) {
                mTvImgEvidence.visibility = View.VISIBLE
                mLlEvidence.visibility = View.VISIBLE
                mIvEvidence3.visibility = View.VISIBLE
                GlideUtil.showNetImage(this, imgEvidence[2], mIvEvidence3, true)
                mIvEvidence3.setOnClickListener {
                    checkMoreImg(imgEvidence, 2)
                }
            }
            // The counter shows only the overflow. For "a,b,c,d,e" it receives "2". With three or
            // fewer images its text is left unchanged.
            if (imgEvidence.isNotEmpty() && imgEvidence.size > 3) {
                mTvEvidenceNum.text = getString(R.string.img_evidence_num, (imgEvidence.size - 3).toString())
            }
        }
        // Reads the button visibility set earlier in this method, so this must stay after the
        // action-button branch. The description hides only when there is neither content nor an
        // action button.
        if (!data.hasContent && mTvCancelRefund.visibility == View.GONE) {
            mTvRefundDesc.visibility = View.GONE
        } else {
            mTvRefundDesc.visibility = View.VISIBLE
        }
    }

    // Opens the preview over the whole list, starting at the tapped index.
    private fun checkMoreImg(imgList: List<String>, currentPosition: Int) {
        ImagePreviewDialog(this, imgList, currentPosition).showDialog()
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    // Closes the screen, then posts KEY_ACTION_CANCEL_REFUND_DETAIL with no payload for other bus
    // listeners.
    override fun cancelRefundSuccess() {
        finish()
        BusUtil.post(
            EventBusModel(
                "KEY_ACTION_CANCEL_REFUND_DETAIL",
                null
            )
        )
    }

    override fun getAllClassName(): String {
        return "RefundDetailActivity"
    }

    override fun getPresenter(): RefundDetailPresenter {
        return RefundDetailPresenter(this, this)
    }

    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_SUBMIT_LOGISTICS_SUCCESS" -> {
                // autoRefresh runs the refresh listener set in onCreate, which fetches the detail
                // again.
                mSRFreshList.autoRefresh()
            }

            "KEY_ACTION_PUSH_MSG_FAIL" -> {
                // The payload is cast straight to String, so any other payload type throws a
                // ClassCastException here.
                val msg = model.eventBusObject as String
                ToastUtil.showToastLong(this, msg)
                MainActivity.startActivity(this, 1)
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shared countdown so its callback no longer writes to this activity's views.
        CountDownUtil.onDestroy()
    }

    override fun refreshOrDisLayout(status: Int) {
        // Status 0 ends a refresh; any other value ends a load-more.
        if (status == 0) {
            mSRFreshList.finishRefresh()
        } else {
            mSRFreshList.finishLoadMore()
        }
    }

    override fun onLeftBack() {
        finish()
    }
}
