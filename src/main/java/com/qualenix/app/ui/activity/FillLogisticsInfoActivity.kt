/*
 * Screen where the user enters a tracking number and a logistics company for an order, then
 * uploads them through FillLogisticsInfoPresenter. The order id and the user's phone arrive as
 * intent extras set by startActivity. The company comes back over the event bus after
 * LogisticsCompalyListActivity is opened. The tracking number is either typed or filled by a ZXing
 * scan, which starts once the presenter reports that camera permission was granted. A successful
 * upload closes the screen and posts a success event.
 */
package com.qualenix.app.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.google.zxing.integration.android.IntentIntegrator
import com.google.zxing.integration.android.IntentResult
import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.FillLogisticsParamBean
import com.qualenix.app.bean.LogisticsCompanyBean
import com.qualenix.app.presenter.FillLogisticsInfoPresenter
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.FillLogisticsInfoView
import com.qualenix.app.widget.loading.LoadingProgress
import kotlinx.android.synthetic.main.activity_fill_logistics_info.*

class FillLogisticsInfoActivity : BaseActivity<FillLogisticsInfoPresenter>(), FillLogisticsInfoView {
    private val mLoadingProgress: LoadingProgress by lazy { LoadingProgress(this) }//加载中框
    private val mIntentIntegrator: IntentIntegrator by lazy { IntentIntegrator(this) }
    private var mOrderId: String? = null//订单id
    private var mCompanyBean: LogisticsCompanyBean? = null//物流信息
    private var mUserTel: String? = null //用户手机号

    companion object {
        /**
         * These extra keys must match the ones read in onCreate, or the order id and phone arrive
         * as null.
         */
        fun startActivity(activity: Activity, orderId: String,userTel: String) {
            val intent = Intent(activity, FillLogisticsInfoActivity::class.java)
            intent.putExtra("orderId", orderId)
            intent.putExtra("userTel", userTel)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initActivityTitle(getString(R.string.refund_logistics))
        mOrderId = intent.getStringExtra("orderId")
        mUserTel = intent.getStringExtra("userTel")

        mIvQrScan.setOnClickListener {
            mIPresenter.requestCameraPermission()
        }

        mBtnSubmit.setOnClickListener {
            // Submitting requires both a chosen company and a tracking number that is not blank.
            // Input of only spaces counts as empty, so the user just gets a toast.
            if (mCompanyBean == null || mTvSendingNumValue.text.toString().trim().isEmpty()) {
                ToastUtil.showToastShort(this, getString(R.string.fill_logistics_info))
                return@setOnClickListener
            }
            // The !! operators are reached only after the null check above. The order id and phone
            // can still be null if the extras were missing.
            mIPresenter.uploadLogistics(FillLogisticsParamBean(mTvSendingNumValue.text.toString().trim(), mCompanyBean!!.code, mCompanyBean!!.name, mOrderId,mUserTel))
        }

        mTvCompany.setOnClickListener {
            LogisticsCompalyListActivity.startActivity(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // parseActivityResult returns null for results that did not come from the scanner, and a
        // cancelled scan gives null contents. Both cases fall through to the base handling.
        val result: IntentResult? = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)

        if (result != null && result.contents != null) {
            mTvSendingNumValue.setText(result.contents)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "KEY_ACTION_CHOOSE_COMPANY" -> {
                // The event object is cast to a nullable LogisticsCompanyBean, so a null payload
                // clears both the selection and the company label.
                mCompanyBean = model.eventBusObject as LogisticsCompanyBean?
                mTvCompanyName.text = mCompanyBean?.name
            }
        }
    }

    override fun submitSuccess() {
        // finish only schedules the close, so the success event below is still posted.
        finish()
        BusUtil.post(EventBusModel("KEY_ACTION_SUBMIT_LOGISTICS_SUCCESS", null))
    }

    /**
     * 申请摄像头权限成功
     */
    override fun applayCameraSuccess() {
        // The presenter calls this after permission is granted, and the scan result returns
        // through onActivityResult.
        mIntentIntegrator.setPrompt(getString(R.string.scan_qr))
        mIntentIntegrator.initiateScan()
    }

    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    override fun onLeftBack() {
        finish()
    }

    override fun getPresenter(): FillLogisticsInfoPresenter {
        return FillLogisticsInfoPresenter(this, this)
    }

    override fun getAllClassName(): String {
        return "FillLogisticsInfoActivity"
    }

    override fun getResourceId(): Int {
        return R.layout.activity_fill_logistics_info
    }

}
