/*
 * Backs the screen for posting a comment. It obtains camera and storage permissions, fetches the
 * goods of an order to comment on, uploads the selected images and submits the comment.
 * Permissions are requested in sequence: camera first, and storage only after camera is granted.
 * Each network method shows loading before its request and hides it on success or error, and it
 * passes results to the view with empty defaults for null data. Every request and permission
 * stream is registered through addSubscriber.
 */
package com.qualenix.app.presenter

import android.Manifest
import android.app.Activity
import com.luck.picture.lib.entity.LocalMedia
import com.tbruyelle.rxpermissions2.RxPermissions
import com.qualenix.app.R
import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.CommentGoodsBean
import com.qualenix.app.bean.UploadCommentParamBean
import com.qualenix.app.bean.UploadResultBean
import com.qualenix.app.req.MineReq
import com.qualenix.app.utils.PermissionUtil
import com.qualenix.app.utils.SystemUtil
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.CommentView
import com.qualenix.app.widget.dialog.DeleteConfirmDialog

/**
 * 发表评论
 */
class CommentPresenter(activity: Activity?, view: CommentView) : BasePresenter<CommentView>(activity, view) {

    /**
     * Checks camera, write storage and read storage in that order. If all three are already
     * granted, the view is told at once; otherwise the request chain starts with the camera. A
     * null mActivity throws NullPointerException.
     */
    fun requestCameraPermission() {
        if (PermissionUtil.checkPermission(mActivity
                        ?: throw NullPointerException(), Manifest.permission.CAMERA)
                && PermissionUtil.checkPermission(mActivity ?: throw NullPointerException(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionUtil.checkPermission(mActivity ?: throw NullPointerException(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
            mView.applayPermmisionSuccess()
        } else {
            // requestEachCombined emits one combined result for the permissions it is given. A
            // grant moves on to the storage step. A denial without the rationale flag constructs a
            // DeleteConfirmDialog whose confirm action calls SystemUtil.go2Setting.
            val disposable = RxPermissions(mActivity)
                    .requestEachCombined(Manifest.permission.CAMERA)
                    .subscribe { permission ->
                        if (permission.granted) {
                            requestStoragePermission()
                        } else if (permission.shouldShowRequestPermissionRationale) {

                        } else {
                            DeleteConfirmDialog(mActivity!!
                                    , mActivity!!.getString(R.string.open_camera)
                                    , mActivity!!.getString(R.string.go_sys_setting),
                                    object : DeleteConfirmDialog.OnConfirmListener {
                                        override fun onConfirmListener() {
                                            SystemUtil.go2Setting(mActivity)
                                        }
                                    })
                        }
                    }
            addSubscriber(disposable)
        }
    }

    /**
     * Second step of the chain, reached only after the camera permission is granted. Both storage
     * permissions are requested together, and a combined grant finishes the chain with
     * applayPermmisionSuccess; a denial without the rationale flag builds the same settings dialog
     * with the storage text.
     */
    private fun requestStoragePermission() {
        val disposable = RxPermissions(mActivity
                ?: throw NullPointerException())
                .requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe { permission ->
                    if (permission.granted) {
                        mView.applayPermmisionSuccess()
                    } else if (permission.shouldShowRequestPermissionRationale) {

                    } else {
                        DeleteConfirmDialog(mActivity!!
                                , mActivity!!.getString(R.string.open_store)
                                , mActivity!!.getString(R.string.go_sys_setting),
                                object : DeleteConfirmDialog.OnConfirmListener {
                                    override fun onConfirmListener() {
                                        SystemUtil.go2Setting(mActivity)
                                    }
                                })
                    }
                }
        addSubscriber(disposable)
    }

    /**
     * 获取评论的商品
     * @param orderSn 订单号
     */
    fun getCommentGoods(orderSn: String) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<CommentGoodsBean>() {
            override fun _onSucess(data: CommentGoodsBean?) {
                // Null data is replaced by an empty CommentGoodsBean, so showCommentGoods always
                // gets a bean. On error only the loading state is cleared.
                mView.showCommentGoods(data ?: CommentGoodsBean())
                mView.showOrDisLoading(false)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        MineReq.getInstance().getCommentGoods(orderSn, subscriber)
        addSubscriber(subscriber)
    }

    /**
     * 上传图片
     */
    fun uploadImgList(imgPathList: List<LocalMedia>) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<List<UploadResultBean>>() {
            override fun _onSucess(data: List<UploadResultBean>?) {
                mView.uploadImgsSuccess(data ?: arrayListOf())
                mView.showOrDisLoading(false)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        MineReq.getInstance().uploadImageList(imgPathList, subscriber)
        addSubscriber(subscriber)
    }

    /**
     * 上传评论内容
     * @param data 评论内容参数
     */
    fun uploadCommentContent(data: UploadCommentParamBean) {
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<Any>() {
            override fun _onSucess(data: Any?) {
                // The response body is ignored; any success only calls commentSuccess. On error,
                // the super call and hiding the loading state are the only handling here.
                mView.commentSuccess()
                mView.showOrDisLoading(false)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.showOrDisLoading(false)
            }
        }
        MineReq.getInstance().uploadCommentContent(data, subscriber)
        addSubscriber(subscriber)
    }
}
