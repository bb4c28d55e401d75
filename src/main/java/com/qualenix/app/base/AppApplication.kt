/*
 * Sets up the process when the app starts. onCreate stores this object as INSTANCE, gives every
 * process other than the main one its own WebView data directory, installs the RxJava error
 * handler and the refresh-layout defaults, and registers a lifecycle counter and an event-bus
 * subscriber. Third-party SDKs start through initSDK only after agreement: at launch if the stored
 * flag is 1, or later when an INIT_SDK event arrives. The companion object holds mutable state
 * shared across the process, such as the device-id caches that initSDK fills before the analytics
 * SDKs start.
 */
package com.qualenix.app.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.util.Log
import android.webkit.WebView

import androidx.multidex.MultiDex

import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.PreLoginListener
import cn.jiguang.verifysdk.api.RequestCallback

import com.melvilia.task.openapi.DyAdApi
import com.igexin.sdk.PushManager
import com.instacart.library.truetime.TrueTimeRx
import com.qiyukf.nimlib.sdk.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.UICustomization
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFOptions
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.sensorsdata.analytics.android.sdk.SAConfigOptions
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.qualenix.app.R
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.listener.GlideUnicornImageLoader
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.DeviceUtils
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.MiitHelper
import com.qualenix.app.utils.PackageUtil
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.widget.ClassicsHeader

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableSingleObserver
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers

import java.lang.reflect.Method
import java.util.Date
import java.util.UUID

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AppApplication : Application() {
    /**
     * Created on first access, using the WX_APP_ID config value; initSDK registers the app with
     * that same id.
     */
    val mIwxApi: IWXAPI by lazy { WXAPIFactory.createWXAPI(this, PackageUtil.getConfigString("WX_APP_ID")) }

    /**
     * Loaded from the DURABLE_CACHE preferences in onCreate; only the value 1 starts SDKs at
     * launch, and the default 0 leaves them off until an INIT_SDK event.
     */
    var flagAgreement: Int = 0
    /**
     * Set by the callback passed to MiitHelper in initOaid; it stays null until that callback
     * runs.
     */
    var mOaid: String? = null

    override fun onCreate() {
        super.onCreate()

        // Assigned first so that the companion accessors, and initQiyu's image loader, can use the
        // instance during the rest of onCreate.
        INSTANCE = this
        MultiDex.install(this)

        // 非主进程使用独立的 WebView 数据目录
        resolveWeb()

        flagAgreement =
            SharedPreferenceUtil.getIntegerValueByKey("DURABLE_CACHE", "FLAG_AGREEMENT", 0)
        if (flagAgreement == 1) {
            initSDK()
        }

        setRxJavaErrorHandler()

        initRereshHeader()

        initRegisterActivity()

        // Makes onEventMainThread receive bus events, so SDKs can start after the user agrees
        // without restarting the app.
        BusUtil.register(this)


    }


    /**
     * 通过 NTP 同步网络时间
     */
    private fun initTrueTime() {
        // Fetches NTP time on an IO thread and caches it in shared preferences; the date is unused
        // here and errors are only printed, while the catch covers exceptions thrown while
        // building the chain.
        try {
            TrueTimeRx.build()
                .withSharedPreferencesCache(this)
                .withLoggingEnabled(true)
                .initializeRx("ntp.aliyun.com")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : DisposableSingleObserver<Date>() {
                    override fun onSuccess(date: Date) {

                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 注册生命周期的回调
     */
    private fun initRegisterActivity() {
        try {
            registerActivityLifecycleCallbacks(AdjustLifecycleCallbacks())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Counts started activities across the whole process: moving from 0 to 1 posts the foreground
     * event, and moving from 1 to 0 only logs. For example, A starts (1, event), B starts (2), A
     * stops (1), B stops (0, background log).
     */
    class AdjustLifecycleCallbacks : ActivityLifecycleCallbacks {
        var count = 0


        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

        override fun onActivityStarted(activity: Activity) {
            if (count == 0) {
                EvtLog.d("wangchengm", "切换到前台")
                BusUtil.post(EventBusModel("KEY_ACTION_APP_SWITCH_2_RECEPTION", null))
            }
            count++
        }

        override fun onActivityResumed(activity: Activity) {}

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {
            count--
            if (count == 0) {
                EvtLog.d("wangchengm", "切换到------后台")
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {}
    }


    private fun initSensors() {
        // Reports to the event base URL from ConfigServer; the is_debug config switches both SDK
        // logging and RetrofitUrlManager's runtime URL redirection.
        val options = SAConfigOptions(ConfigServer.getEventBaseUrl(ConfigServer.API_INDEX))
        options.setAutoTrackEventType(11)
            .enableLog(PackageUtil.getConfigBoolean("is_debug"))
        SensorsDataAPI.startWithConfigOptions(this, options)

        //重定向
        val manager = RetrofitUrlManager.getInstance()
        manager.isRun = PackageUtil.getConfigBoolean("is_debug")
    }

    private fun initOaid() {
        val idsUpdater = MiitHelper.AppIdsUpdater {
            mOaid = it
        }
        val miitHelper = MiitHelper(idsUpdater)
        miitHelper.getDeviceIds(this)
    }

    private fun resolveWeb() {
        // setDataDirectorySuffix exists only from API 28, where WebView data directories cannot be
        // shared between processes. Any process whose name differs from the package name therefore
        // gets its own suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = DensityUtil.getProcessName(Process.myPid())
            if (PackageUtil.getPackageName() != processName) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    /*--------------------------------各种SDK初始化------------------------------------*/
    private fun initUmeng() {
        // The channel comes from UMConfigure.sChannel and is also passed to DyAdApi in
        // initBannerSdk.
        UMConfigure.init(this, PackageUtil.getConfigString("UMENG_APPKEY"), UMConfigure.sChannel, UMConfigure.DEVICE_TYPE_PHONE, null)
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        Log.e("渠道号", UMConfigure.sChannel)
    }

    /**
     * Pins the font scale to 1.0 so that the system font-size setting does not resize app text.
     * For example, a fontScale of 1.3 is reset and the configuration is reapplied before
     * returning, while 1.0 skips the update.
     */
    override fun getResources(): Resources {
        val resources = super.getResources()
        if (resources != null && resources.configuration.fontScale != 1.0f) {
            val configuration = resources.configuration
            configuration.fontScale = 1.0f
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    private fun initJpush() {
        JVerificationInterface.init(this, object : RequestCallback<String> {
            override fun onResult(code: Int, result: String) {
                EvtLog.d(TAG, "code = " + code + ",result = " + result)
            }
        })
        JVerificationInterface.setDebugMode(PackageUtil.getConfigBoolean("is_debug"))
        val isMainProcess = this.isMainProcess(this)
        if (isMainProcess) {
            // Pre-login runs only in the main process, with a 5000 ms timeout; the callback sets
            // isCallBackSucceed to true whatever result code it receives.
            JVerificationInterface.preLogin(this, 5000, object : PreLoginListener {
                override fun onResult(i: Int, s: String) {
                    isCallBackSucceed = true
                    EvtLog.d(TAG, "[$i]排查message=$s")
                }
            })
        }
    }


    private fun initGeTui() {
        PushManager.getInstance().initialize(this)
    }

    private fun initQiyu() {
        val configString = PackageUtil.getConfigString("QIYU_APP_KEY")
        // The image loader receives INSTANCE, which onCreate assigned before any path reaches
        // initSDK.
        Unicorn.init(this, configString, options(), GlideUnicornImageLoader(INSTANCE))
        Unicorn.toggleNotification(false)
    }

    private fun options(): YSFOptions {
        val options = YSFOptions()
        options.statusBarNotificationConfig = StatusBarNotificationConfig()
        options.uiCustomization = UICustomization()
        options.uiCustomization.titleCenter = true
        options.statusBarNotificationConfig = null
        return options
    }

    private fun initRereshHeader() {
        // Global defaults for every SmartRefreshLayout: headers use the transparent and 33_33_33
        // colors, and footers use a 20 drawable size with no finish delay.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            //全局设置（优先级最低）
            layout.setPrimaryColorsId(R.color.transparency, R.color.color_33_33_33)//全局设置主题颜色
            ClassicsHeader(context)

        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, layout ->
            ClassicsFooter(context).setDrawableSize(20f)
                    .setFinishDuration(0)
        }
    }

    private fun initUUID() {
        // A random UUID is stored only when none exists yet, so the id stays the same across
        // launches once it has been created.
        var uuid = SharedPreferenceUtil.getStringValueByKey("FLAG_UUID", "FLAG_UUID")
        if (uuid == null || uuid.isEmpty()) {
            SharedPreferenceUtil.saveValue("FLAG_UUID", "FLAG_UUID", UUID.randomUUID().toString())
        }
    }

    private fun initBannerSdk() {
        DyAdApi.getDyAdApi().init(this, "YOUR_DY_APP_ID", "YOUR_DY_APP_SECRET", UMConfigure.sChannel)
    }

    private fun setRxJavaErrorHandler() {
        // Sends errors that RxJava cannot deliver to a subscriber into a debug log instead of the
        // default handler, which rethrows them; a fixed text is used when the message is null.
        RxJavaPlugins.setErrorHandler { throwable -> EvtLog.d(TAG, throwable.message ?: "RxJavaErrorHandler--throwable") }
    }

    private fun initBugly() {
        val processName = DensityUtil.getProcessName(Process.myPid())
        val strategy = CrashReport.UserStrategy(applicationContext)
        // Crash reports upload only from the main process, or when the process name cannot be
        // resolved (null).
        strategy.isUploadProcess = processName == null || processName == PackageUtil.getPackageName()
        CrashReport.initCrashReport(applicationContext, PackageUtil.getConfigString("BUGLY_APP_ID"), PackageUtil.getConfigBoolean("is_debug"), strategy)
    }

    /**
     * Reads the current process name through the hidden ActivityThread methods by reflection and
     * compares it with the package name, ignoring case. Any reflection failure returns true, so
     * callers treat an unknown process as the main one.
     */
    fun isMainProcess(context: Context): Boolean {
        return try {
            val activityThreadClz: Class<*> = Class.forName("android.app.ActivityThread")
            val currentActivityThreadMethod: Method = activityThreadClz.getDeclaredMethod("currentActivityThread")
            currentActivityThreadMethod.isAccessible = true
            val activityThread: Any = currentActivityThreadMethod.invoke(null)

            //获取mainActivityThread的ProcessName
            val getProcessNameMethod: Method = activityThreadClz.getDeclaredMethod("getProcessName")
            getProcessNameMethod.isAccessible = true
            val mainProcessName: String = getProcessNameMethod.invoke(activityThread) as String

            //获取APP进程名，一般就是包名
            context.packageName.equals(mainProcessName, ignoreCase = true)
        } catch (throwable: Throwable) {
            true
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(eventBusModel: EventBusModel) {
        // Only INIT_SDK is acted on, on the main thread; all other actions are ignored.
        when (eventBusModel.eventBusAction) {
            "INIT_SDK" -> initSDK()
        }
    }

    /**
     * 初始化设备信息
     */
    private fun initDeviceInfoCache() {
        // The caches are filled only in the main process and stay empty elsewhere; in the main
        // process an empty lookup result becomes "default".
        if (this.isMainProcess(this)) {
            ANDROID_ID_CACHE = DeviceUtils.getAndroidId(this) ?: ""
            IMEI_CACHE = DeviceUtils.judgeSIM(this)
            MAC_CACHE = DeviceUtils.getMacAddress1()
            if (ANDROID_ID_CACHE.isEmpty()) {
                ANDROID_ID_CACHE = "default"
            }
            if (IMEI_CACHE.isEmpty()) {
                IMEI_CACHE = "default"
            }
            if (MAC_CACHE.isEmpty()) {
                MAC_CACHE = "default"
            }
        }
    }

    /**
     * 初始化SDK的操作
     */
    fun initSDK() {

        // Reached from onCreate when the agreement flag is 1 and from the INIT_SDK event; the
        // device caches are filled before Umeng and the other SDKs start.
        mIwxApi.registerApp(PackageUtil.getConfigString("WX_APP_ID"))
        //初始化设备信息到缓存中
        initDeviceInfoCache()

        //友盟统计
        initUmeng()
        initSensors()
        initBugly()
        initOaid()
        initJpush()
        initGeTui()
        initQiyu()
        initUUID()
        initTrueTime()
        initBannerSdk()
    }

    /**
     * Mutable state shared across the process; reading INSTANCE or instance before onCreate runs
     * throws because INSTANCE is lateinit.
     */
    companion object {
        const val TAG = "AppApplication"


        lateinit var INSTANCE: AppApplication
        var isChecked = false

        val instance: AppApplication
            get() { return INSTANCE }


        var mSmsCodeTime = 0
        var mPushCid = ""
        var mPushMsgId: String? = null
        var wxLoginLocation = -1
        var mHomeState = false
        var getNewRedState = 0

        var eventBusModel: EventBusModel? = null

        var mBaseABInfo: String = ""
        var isLoginEnter = false
        var isCallBackSucceed = false
        var mLastLoginType = 0

        /**
         * Written by initDeviceInfoCache, and they hold "default" when a lookup returns an empty
         * value.
         */
        var ANDROID_ID_CACHE: String = ""
        var MAC_CACHE: String = ""
        var IMEI_CACHE: String = ""
    }
}
