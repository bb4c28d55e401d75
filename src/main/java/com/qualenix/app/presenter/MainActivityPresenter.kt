/*
 * Runs the main screen's server calls and device reporting. Each public method builds an
 * RxSubscriber, passes it to HomeReq, LoginReq or PushMsgReq, registers it with addSubscriber, and
 * forwards results to MainActivityView. Several error handlers are empty overrides, so those
 * failures never reach the view, while getHomeState and homeActivity send default beans instead.
 * Device reporting runs requestPhoneStatePermission, then submitDeviceInfo, which first calls
 * initReyun, which in turn calls getBaseInfo. Submission is throttled by a timestamp kept in
 * shared preferences.
 */
package com.qualenix.app.presenter

import android.Manifest
import android.app.Activity
import android.os.Process
import android.util.Log
import com.reyun.tracking.sdk.Tracking
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.commonsdk.UMConfigure
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BasePresenter
import com.qualenix.app.bean.AppBaseInfoBean
import com.qualenix.app.bean.AppUpdateBean
import com.qualenix.app.bean.BindParamBean
import com.qualenix.app.bean.HomeActivityBean
import com.qualenix.app.bean.HomeStateBean
import com.qualenix.app.bean.LastLoginTypeBean
import com.qualenix.app.bean.RecordPushMapDataBean
import com.qualenix.app.bean.TokenBean
import com.qualenix.app.bean.UserBean
import com.qualenix.app.req.HomeReq
import com.qualenix.app.req.LoginReq
import com.qualenix.app.req.PushMsgReq
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.MiitHelper
import com.qualenix.app.utils.PackageUtil
import com.qualenix.app.utils.PermissionUtil
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.TimeUtils
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.rx.RxSubscriber
import com.qualenix.app.viewImp.MainActivityView

class MainActivityPresenter(activity: Activity?, view: MainActivityView) : BasePresenter<MainActivityView>(activity, view) {

    fun getAppUpdateInfo() {
        val subscriber = object : RxSubscriber<AppUpdateBean>() {
            override fun _onSucess(data: AppUpdateBean?) {
                data?.let {
                    mView.showAppUpdateInfo(it)
                }
            }

            override fun _onErrors(error: String?) {

            }

        }
        // Falls back to a fixed name when mActivity is null; a null update bean is ignored and
        // errors are dropped.
        HomeReq.getInstance().getAppUpdateInfo(mActivity?.getString(R.string.app_name) ?: "小年鱼", subscriber)
        addSubscriber(subscriber)
    }


    fun requestPhoneStatePermission() {
        // Requests no permission itself; it only starts the device-info path.
        submitDeviceInfo()
    }

    /***
     * 热云 初始化
     */
    private fun initReyun() {
        // SDK setup and getBaseInfo run only when the current process name equals the package
        // name, so secondary processes of the app skip both.
        val processName = DensityUtil.getProcessName(Process.myPid())
        val mainProcessName = PackageUtil.getPackageName()
        if (processName == mainProcessName) {
            try {
                Tracking.setDebugMode(false)
                Tracking.initWithKeyAndChannelId(AppApplication.INSTANCE, PackageUtil.getConfigString("REYUN_APPKEY"), UMConfigure.sChannel)
                // Reached only if both Tracking calls return without throwing; an exception is
                // printed and getBaseInfo is then skipped.
                getBaseInfo()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 提交设备信息
     */
    private fun submitDeviceInfo() {
        // Runs on every call, before the throttle check below, so SDK setup is not limited by the
        // saved timestamp.
        initReyun()
        // Submits when no timestamp was ever saved (0) or when getDistance of the saved one
        // reaches 1.
        if (0L == SharedPreferenceUtil.getLongrValueByKey("GLOBAL_FLAG_FILE_NAME", "FLAG_DEVICE") || TimeUtils.getDistance(SharedPreferenceUtil.getLongrValueByKey("GLOBAL_FLAG_FILE_NAME", "FLAG_DEVICE")) >= 1) {
            val submitDeviceSubscriber = object : RxSubscriber<List<Any>>() {
                override fun _onSucess(data: List<Any>?) {
                    // The timestamp is saved only on success, so a failed submission is retried on
                    // the next call.
                    SharedPreferenceUtil.saveValue("GLOBAL_FLAG_FILE_NAME", "FLAG_DEVICE", TimeUtils.getFixCurrentTime())
                }

                override fun _onErrors(error: String?) {

                }
            }
            val imeis: String? = AppApplication.IMEI_CACHE
            var imei1 = ""
            var imei2 = ""
            // Splits the comma-separated cache: "a,b" gives imei1 = "a" and imei2 = "b", "a"
            // leaves imei2 empty, and entries past the second are ignored.
            if (null != imeis && 0 < imeis!!.length) {
                val imeiArray = imeis!!.split(",")
                if (!imeiArray.isEmpty()) {
                    imei1 = imeiArray[0]
                }
                if (1 < imeiArray.size) {
                    imei2 = imeiArray[1]
                }
            }
            try {
                val miitHelper = MiitHelper(object : MiitHelper.AppIdsUpdater {
                    override fun OnIdsAvalid(oaid: String) {
                        // The request is sent from the callback and carries the OAID it was given.
                        HomeReq.getInstance().submitDeviceInfo(imei1, imei2, oaid, submitDeviceSubscriber)
                    }
                })
                miitHelper.getDeviceIds(mActivity)
            } catch (e: Exception) {
                // If MiitHelper throws, the device info is still sent with an empty OAID.
                HomeReq.getInstance().submitDeviceInfo(imei1, imei2, "", submitDeviceSubscriber)
            }
            // Registered after the request is started, whichever branch ran.
            addSubscriber(submitDeviceSubscriber)
        }
    }


    fun refreshTOken() {
        val tokenSubscriber = object : RxSubscriber<TokenBean>() {
            override fun _onSucess(data: TokenBean?) {
                data?.let {
                    // Only a non-empty token replaces the one on the stored user; an empty token
                    // leaves the saved user unchanged.
                    if (it.token.length > 0) {
                        val user = UserUtil.getUser()
                        user.token = data?.token
                        UserUtil.saveUser(user)
                    }
                }

            }
        }
        HomeReq.getInstance().refreshTOken(tokenSubscriber)
        addSubscriber(tokenSubscriber)
    }

    fun getDefaultSearch() {
        val subscriber = object : RxSubscriber<String>() {
            override fun _onSucess(data: String?) {
                // A null word is passed through to the view unchanged.
                mView.showDefaultWord(data)
            }

            override fun _onErrors(error: String?) {
            }

        }
        HomeReq.getInstance().getSearchDefault(subscriber)
        addSubscriber(subscriber)
    }

    fun activeDevice() {
        val subscriber = object : RxSubscriber<Any>() {
            override fun _onErrors(error: String?) {

            }
        }
        HomeReq.getInstance().activeDevice(subscriber)
        addSubscriber(subscriber)
    }

    fun getHomeState() {
        val subscriber = object : RxSubscriber<HomeStateBean>() {
            override fun _onSucess(data: HomeStateBean?) {
                // The view gets a bean on every path: null data or an error both become
                // HomeStateBean(0).
                mView.getHomeStatueSuccess(data ?: HomeStateBean(0))
            }

            override fun _onErrors(error: String?) {
                mView.getHomeStatueSuccess(HomeStateBean(0))
            }

        }
        HomeReq.getInstance().getHomeState(subscriber)
        addSubscriber(subscriber)
    }

    /***
     * 获取配置接口信息
     */
    fun getBaseInfo() {
        // Logs at error level on every call.
        Log.e("配置接口","111")
        val subscriber = object : RxSubscriber<AppBaseInfoBean>() {
            override fun _onSucess(data: AppBaseInfoBean?) {
                // Null is passed on as is, and no error override is declared, so failures follow
                // the base subscriber's behaviour.
                mView.getBaseInfoSuccess(data)
            }
        }
        HomeReq.getInstance().getBaseInfo(subscriber)
        addSubscriber(subscriber)

    }

    /***
     * 获取上次登录类型
     */
    fun getLastLoginType() {
        val subscriber = object : RxSubscriber<LastLoginTypeBean>() {
            override fun _onSucess(data: LastLoginTypeBean?) {
                mView.getLastLoginType(data)
            }

            override fun _onErrors(error: String?) {

            }
        }
        LoginReq.getInstance().getLastLoginType(subscriber)
        addSubscriber(subscriber)
    }

    /***
     * 请求 phone 权限
     */
    fun requestPhonePermission() {
        // Asks only when READ_PHONE_STATE is not granted yet; mActivity must be non-null or the !!
        // throws.
        if (!PermissionUtil.checkPermission(mActivity!!, Manifest.permission.READ_PHONE_STATE)) {
            // requestEachCombined emits one combined result, and the granted branch does nothing
            // with it.
            val disposable = RxPermissions(mActivity!!).requestEachCombined(Manifest.permission.READ_PHONE_STATE)
                    .subscribe({ permission ->
                        if (permission.granted) {

                        }
                    })
            // The permission disposable goes through addSubscriber like the request subscribers.
            addSubscriber(disposable)
        }
    }

    /***
     * 绑定手机号
     */
    fun bindLocal(mobile: String, account: String, loginToken: String) {
        // Loading is shown before the request and hidden on both the success and the error path.
        mView.showOrDisLoading(true)
        val subscriber = object : RxSubscriber<UserBean>() {
            override fun _onErrors(error: String?) {
                super._onErrors(error)
                mView.onClickBindFail()
                mView.showOrDisLoading(false)
            }

            override fun _onSucess(data: UserBean?) {
                mView.bindSuccess(data ?: UserBean())
                mView.showOrDisLoading(false)
            }
        }
        // The first two arguments and the last two are fixed; only the mobile, account and
        // loginToken arguments change from call to call.
        LoginReq.getInstance().bindPhoneNumber(BindParamBean("weixin", "oneclick", mobile, account, "", loginToken, "1"), subscriber)
        addSubscriber(subscriber)
    }

    /*
    * 记录推送数据 */
    fun recordPushMapData(channel_push_data: String) {
        val subscriber = object : RxSubscriber<RecordPushMapDataBean>() {
            override fun _onSucess(data: RecordPushMapDataBean?) {
                data?.let {
                    mView.recordPushMapDataSuccess(it)
                }
            }
        }
        PushMsgReq.instance.recordPushMapData(channel_push_data, subscriber)
        addSubscriber(subscriber)
    }

    /*
   * 获取首页活动信息 */
    fun homeActivity() {
        val subscriber = object : RxSubscriber<HomeActivityBean>() {
            override fun _onSucess(data: HomeActivityBean?) {
                // A null bean on success is ignored, while an error sends an empty
                // HomeActivityBean, so the view sees a default only on failure.
                data?.let {
                    mView.homeActivitySuccess(it)
                }
            }

            override fun _onErrors(error: String?) {
                mView.homeActivitySuccess(HomeActivityBean())
            }
        }
        HomeReq.getInstance().homeActivity(subscriber)
        addSubscriber(subscriber)
    }
}
