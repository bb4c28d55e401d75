/*
 * Shows a vertical list of pictures fetched through QualityAcceptancePresenter. onCreate attaches
 * an adapter that starts empty, then asks the presenter for the data. The
 * getOptimizationQualitySuccess callback swaps the images into the adapter.
 */
package com.qualenix.app.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.qualenix.app.R
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.OptimizationQualityBean
import com.qualenix.app.presenter.QualityAcceptancePresenter
import com.qualenix.app.ui.adapter.PictureListAdapter
import com.qualenix.app.viewImp.QualityAcceptanceView

import kotlinx.android.synthetic.main.activity_quality_acceptance.*

class QualityAcceptanceActivity : BaseActivity<QualityAcceptancePresenter>(), QualityAcceptanceView {

    // Created empty so the list can be attached before any data arrives.
    private val mPictureListAdapter: PictureListAdapter by lazy {
        PictureListAdapter(ArrayList())
    }

    override fun getPresenter(): QualityAcceptancePresenter {
        return QualityAcceptancePresenter(this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mRVList?.layoutManager = LinearLayoutManager(this)
        mRVList?.adapter = mPictureListAdapter
        // The adapter must be attached first, since the success callback writes straight into it.
        getOptimizationQuality()
    }


    private fun getOptimizationQuality() {
        mIPresenter.getOptimizationQuality()
    }

    override fun getOptimizationQualitySuccess(data: OptimizationQualityBean) {
        // Replaces the adapter contents with the returned images rather than appending.
        mPictureListAdapter.setNewData(data.images)
    }

    override fun getAllClassName(): String {
        return "QualityAcceptanceActivity"
    }

    override fun getResourceId(): Int {
        return R.layout.activity_quality_acceptance
    }

    companion object {
        /**
         * Takes any Context; the intent gets no extra flags.
         */
        fun skip(context: Context) {
            val intent = Intent(context, QualityAcceptanceActivity::class.java)
            context.startActivity(intent)
        }
    }
}
