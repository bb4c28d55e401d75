/*
 * Drives the logistics-entry screen: it sends a filled FillLogisticsParamBean to MineReq while
 * toggling the view's loading state, and it obtains camera permission through RxPermissions before
 * telling the view it may use the camera. Both paths register their subscription with
 * addSubscriber and report outcomes through FillLogisticsInfoView callbacks.
 */
package com.qualenix.app.presenter

import android.Manifest
import android.app.Activity

import com.tbruyelle.rxpermissions2.RxPermissions
import com.qualenix.app.R
import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.FillLogisticsParamBean
import com.qualenix.app.req.MineReq
import com.qualenix.app.utils.PermissionUtil
import com.qualenix.app.utils.SystemUtil
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.FillLogisticsInfoView
import com.qualenix.app.widget.dialog.DeleteConfirmDialog

class FillLogisticsInfoPresenter(mActivity: Activity?, mView: FillLogisticsInfoView) : BasePresenter<FillLogisticsInfoView>(mActivity, mView) {


    fun uploadLogistics(data: FillLogisticsParamBean){

        // Loading is switched on before the request and switched off in both the success and the
        // error callback, so the indicator closes whichever way the call ends.
        getMView().showOrDisLoading(true)
        var mUploadLogisticsSubscriber = object :RxSubscriber<List<Any>>(){
            override fun _onSucess(data: List<Any>?) {
                getMView().submitSuccess()
                getMView().showOrDisLoading(false)
            }

            override fun _onErrors(error: String?) {
                super._onErrors(error)
                getMView().showOrDisLoading(false)
            }

        }
        MineReq.getInstance().uploadLogistics(data,mUploadLogisticsSubscriber)
        addSubscriber(mUploadLogisticsSubscriber)
    }


    /**
     * 申请相机权限
     */
    fun requestCameraPermission(){
        // If the permission is already held, the view is told at once and no request is made;
        // otherwise the answer arrives later from RxPermissions.
        if (PermissionUtil.checkPermission(mActivity!!,Manifest.permission.CAMERA)) {
            getMView().applayCameraSuccess()
        }else {
            addSubscriber(RxPermissions(mActivity).requestEachCombined(Manifest.permission.CAMERA).subscribe { permission ->
                if (permission.granted) {
                    getMView().applayCameraSuccess()
                }else if(!permission.shouldShowRequestPermissionRationale){
                    DeleteConfirmDialog(mActivity as Activity,mActivity!!.getString(R.string.open_camera),mActivity!!.getString(R.string.go_sys_setting),object:DeleteConfirmDialog.OnConfirmListener{
                        override fun onConfirmListener() {
                            SystemUtil.go2Setting(mActivity)

                        }

                    })
                }
            })
        }

    }

}
