/*
 * Presenter for the feedback screen. It loads feedback types, asks for camera and storage
 * permissions, uploads a list of LocalMedia images and submits feedback content through
 * AdviceFeedbackView. Each network call shows loading, builds an RxSubscriber that forwards the
 * result and hides loading on success or error, sends it through the MineReq singleton and
 * registers it with addSubscriber. Permissions are asked in a chain, camera first and storage
 * second. applayPermmisionSuccess fires either when all three permissions are already held or once
 * storage is granted.
 */
package com.qualenix.app.presenter

import android.Manifest
import android.app.Activity

import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions
import com.qualenix.app.R
import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.AdviceParamBean
import com.qualenix.app.bean.AdviceTypeBean
import com.qualenix.app.bean.UploadResultBean
import com.qualenix.app.req.MineReq
import com.qualenix.app.utils.PermissionUtil
import com.qualenix.app.utils.SystemUtil
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.AdviceFeedbackView
import com.qualenix.app.widget.dialog.DeleteConfirmDialog

//意见反馈
class AdviceFeedbackPresenter(activity: Activity?, view: AdviceFeedbackView) : BasePresenter<AdviceFeedbackView>(activity, view) {
    /**
     * A null list reaches the view as an empty one.
     */
    fun getAdviceType() {
        mView.showOrDisLoading(true)
        val subscribe = object : RxSubscriber<List<AdviceTypeBean>>() {
            override fun _onSucess(data: List<AdviceTypeBean>?) {
                mView.showAdviceType(data ?: arrayListOf())
                mView.showOrDisLoading(false)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        MineReq.getInstance().getAdviceType(subscribe)
        addSubscriber(subscribe)
    }

    //请求相机权限
    fun requestCameraPermission() {
        // A null mActivity throws NullPointerException here instead of returning quietly.
        val activity = mActivity ?: throw NullPointerException()
        // If camera, write-storage and read-storage are all granted, the view is told at once and
        // no prompt appears.
        if (PermissionUtil.checkPermission(activity, Manifest.permission.CAMERA) && PermissionUtil.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && PermissionUtil.checkPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            mView.applayPermmisionSuccess()
        } else {
            // The camera permission is asked alone. Only a grant moves on to storage, so a denial
            // ends the chain.
            val subscribe = RxPermissions(activity).requestEachCombined(Manifest.permission.CAMERA).subscribe { t ->
                if (t.granted) {
                    requestStoragePermission()
                } else if (!t.shouldShowRequestPermissionRationale) {
                    DeleteConfirmDialog(activity, activity.getString(R.string.open_camera), activity.getString(R.string.go_sys_setting), object : DeleteConfirmDialog.OnConfirmListener {
                        override fun onConfirmListener() {
                            SystemUtil.go2Setting(activity)
                        }
                    })
                }
            }
            // The returned Disposable is registered in the same way as the network subscribers.
            addSubscriber(subscribe)
        }
    }

    //请求存储权限
    private fun requestStoragePermission() {
        // This is reached only from the camera grant above, and it follows the same null-activity
        // rule.
        val activity = mActivity ?: throw NullPointerException()
        // requestEachCombined merges both storage permissions into one result, so granted means
        // both were granted.
        val subscribe = RxPermissions(activity).requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
            .subscribe { t ->
                if (t.granted) {
                    mView.applayPermmisionSuccess()
                } else if (!t.shouldShowRequestPermissionRationale) {
                    DeleteConfirmDialog(activity, activity.getString(R.string.open_store), activity.getString(R.string.go_sys_setting), object : DeleteConfirmDialog.OnConfirmListener {
                        override fun onConfirmListener() {
                            SystemUtil.go2Setting(activity)
                        }
                    })
                }
            }
        addSubscriber(subscribe)
    }

    //上传图片list
    fun uploadImgList(imgPathList: List<LocalMedia>) {
        mView.showOrDisLoading(true)
        // A null upload result reaches the view as an empty list.
        val subscribe = object : RxSubscriber<List<UploadResultBean>>() {
            override fun _onSucess(data: List<UploadResultBean>?) {
                mView.uploadImgsSuccess(data ?: arrayListOf())
                mView.showOrDisLoading(false)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        MineReq.getInstance().uploadImageList(imgPathList, subscribe)
        addSubscriber(subscribe)
    }

    //上传反馈内容
    fun uploadAdviceContent(param: AdviceParamBean) {
        mView.showOrDisLoading(true)
        val subscribe = object : RxSubscriber<List<Any>>() {
            // The response body is ignored. Any success just tells the view that the feedback was
            // uploaded.
            override fun _onSucess(data: List<Any>?) {
                mView.uploadAdviceSuccess()
                mView.showOrDisLoading(false)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        MineReq.getInstance().uploadAdviceContent(param, subscribe)
        addSubscriber(subscribe)
    }
}
