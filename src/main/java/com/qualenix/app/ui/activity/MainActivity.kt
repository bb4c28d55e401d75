/*
 * Hosts the app's four-tab main screen and acts as the hub that routes incoming links, clipboard
 * content and event-bus actions to tabs or other screens. onCreate sets up analytics super
 * properties, parses the launch intent and fires presenter requests, whose results come back
 * through the MainActivityView callbacks. mTabIndex (1 to 4) is shared by tab switching, tracking,
 * onResume and the home-state refresh. The activity also drives one-click phone binding through
 * the JVerification SDK, falling back to a manual binding screen whenever that flow cannot
 * complete.
 */
package com.qualenix.app.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.LoginSettings

import com.instacart.library.truetime.TrueTimeRx
import com.reyun.tracking.sdk.Tracking
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataDynamicSuperProperties
import com.umeng.commonsdk.UMConfigure
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.AppBaseInfoBean
import com.qualenix.app.bean.AppUpdateBean
import com.qualenix.app.bean.HomeActivityBean
import com.qualenix.app.bean.HomeStateBean
import com.qualenix.app.bean.LastLoginTypeBean
import com.qualenix.app.bean.RecordPushMapDataBean
import com.qualenix.app.bean.UserBean
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.presenter.MainActivityPresenter
import com.qualenix.app.ui.fragment.BrandFragment
import com.qualenix.app.ui.fragment.HomeFragment
import com.qualenix.app.ui.fragment.MineFragment
import com.qualenix.app.ui.fragment.ShoppingCarFragment
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.LogUtil
import com.qualenix.app.utils.PermissionUtil
import com.qualenix.app.utils.SensorsEventUtils
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.SystemUtil
import com.qualenix.app.utils.ToastUtil
import com.qualenix.app.utils.UrlUtils
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.Utils
import com.qualenix.app.utils.ViewUtils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.viewImp.MainActivityView
import com.qualenix.app.widget.MainTabView
import com.qualenix.app.widget.dialog.AppUpdateDialog
import com.qualenix.app.widget.dialog.NewOrdersGiftDialog
import com.qualenix.app.widget.loading.LoadingProgress

import java.util.Date

import kotlinx.android.synthetic.main.activity_main.*

import org.json.JSONException
import org.json.JSONObject

class MainActivity : BaseActivity<MainActivityPresenter>(), MainActivityView {
    override fun getPresenter(): MainActivityPresenter {
        return MainActivityPresenter(this, this)
    }

    /**
     * When an intent is delivered to an existing instance, the same parsing that onCreate runs is
     * repeated, so tab, uriData and jumpUrl extras are applied again.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        initData(intent)
    }

    /**
     * Placeholder search word from the presenter, kept so it can be re-applied to the tab view
     * when tab 1 or 2 is selected.
     */
    private var mDefaultWord: String? = null
    private var mUriData: Uri? = null
    /**
     * Created on first use by showOrDisLoading and reused for every later loading toggle.
     */
    private val mLoadingProgress: LoadingProgress by lazy { LoadingProgress(this) }
    val mNewOrdersGiftDialog: NewOrdersGiftDialog by lazy { NewOrdersGiftDialog(this, 1) }


    /**
     * The SensorsData login must run before initSenorParam so the uid super property can read the
     * logged-in distinct id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (UserUtil.hasUserInfo()) {
            SensorsDataAPI.sharedInstance().login(UserUtil.getUserId())
        }
        initSenorParam()
        initData(intent)
        mIPresenter.requestPhoneStatePermission()
        mIPresenter.getAppUpdateInfo()
        mIPresenter.getDefaultSearch()
        // activeDevice is requested only while this stored flag is false, and the flag is written
        // right after the request, so it fires at most once until preferences are cleared.
        if (!SharedPreferenceUtil.getBooleanValueByKey(
                "FLAG_ACTIVE_DEVICE",
                "FLAG_ACTIVE_DEVICE"
            )
        ) {
            mIPresenter.activeDevice()
            SharedPreferenceUtil.saveValue("FLAG_ACTIVE_DEVICE", "FLAG_ACTIVE_DEVICE", true)
        }
        // A last-login type of 0 means it has not been loaded yet; getLastLoginType later stores
        // the fetched value, with null mapped back to 0.
        if (AppApplication.mLastLoginType == 0) {
            mIPresenter.getLastLoginType()
        }
        // Records the initial tab view as the home tab, matching the default mTabIndex of 1.
        trackViewEvent("home_main", HomeFragment().getCompleteClassName())
        LogUtil.loge("intent链接", Utils.getIntent(this))
    }

    private fun initSenorParam() {
        // $time is registered only when TrueTimeRx has initialized. Each event then takes $time
        // from the synced network time at the moment it is tracked.
        if (TrueTimeRx.isInitialized()) {
            SensorsDataAPI.sharedInstance().registerDynamicSuperProperties(object : SensorsDataDynamicSuperProperties {
                override fun getDynamicSuperProperties(): JSONObject {
                    val date: Date = TrueTimeRx.now()
                    return JSONObject().put("\$time", date)
                }
            })
        }
        // Fragment page-view tracking is enabled before initCommentParam registers the static
        // super properties.
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen()
        initCommentParam()
    }

    /**
     * Kept as a field and reused across calls, so keys that no longer apply must be removed
     * explicitly, or stale values would be registered again.
     */
    private val mProperties = JSONObject()

    /**
     * Rebuilds the static super properties from scratch: the registered set is cleared,
     * mProperties is updated and registered again. It is re-run after login or logout and after
     * base info arrives, so tkio_id and ab_group follow the current user and config.
     */
    private fun initCommentParam() {
        try {
            SensorsDataAPI.sharedInstance().clearSuperProperties()
            mProperties.put("uid", SensorsDataAPI.sharedInstance().distinctId)
            // After logout tkio_id is removed, so later events no longer carry the previous user's
            // id.
            if (UserUtil.hasUserInfo()) mProperties.put("tkio_id", UserUtil.getUser().tkioId) else mProperties.remove("tkio_id")
            mProperties.put("install_source", UMConfigure.sChannel)
            // Device identifiers are attached only while READ_PHONE_STATE is granted and are
            // removed when it is not.
            if (PermissionUtil.checkPermission(this, Manifest.permission.READ_PHONE_STATE)) {
                mProperties.put("utdid", AppApplication.ANDROID_ID_CACHE)
                mProperties.put("imei", getImeiData())
            } else {
                mProperties.remove("utdid")
                mProperties.remove("imei")
            }
            // Reads the value that getBaseInfoSuccess stores under the same key, so it is null
            // until base info has been fetched once.
            mProperties.put("ab_group",SharedPreferenceUtil.getStringValueByKey("base_config", "base_config"))
            SensorsDataAPI.sharedInstance().registerSuperProperties(mProperties)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * On Android 10 and later the OAID is returned instead of an IMEI. Otherwise the cached value
     * is comma-separated and only its first entry is used, e.g. "a,b" gives "a"; an empty cache
     * gives null.
     */
    private fun getImeiData(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            return AppApplication.instance.mOaid
        val imeiData = AppApplication.IMEI_CACHE
        if (imeiData.isNotEmpty())
            return imeiData.split(",")[0]
        return null
    }

    /**
     * The dialog appears only when an update exists; the force flag is passed on to the dialog
     * unchanged.
     */
    override fun showAppUpdateInfo(data: AppUpdateBean) {
        if (data.update)
            AppUpdateDialog(this,data.force,data.description).showDialog()
    }

    /**
     * Runs on both create and new intent. A uriData extra takes priority over the clipboard; then
     * the tab, the tab-switch listener and an optional jumpUrl are applied.
     */
    private fun initData(intent: Intent?) {
        mUriData = intent?.getParcelableExtra("uriData")
        if (mUriData != null) {
            if ("xny" == mUriData!!.scheme && "main_home" == mUriData!!.host) {
                val orderId = mUriData!!.getQueryParameter("data") ?: ""
                UrlUtils.processUrl(this, orderId)
                SystemUtil.setClipboard(this, "")
            }
        } else {
            getTokenFromClipboard()
        }
        // Both a missing intent and a missing extra fall back to tab 1.
        mTabIndex = intent?.getIntExtra("KEY_MAIN_TAB", 1) ?: 1
        mMtvTabView?.setTabSelection(mTabIndex, supportFragmentManager)
        mMtvTabView?.setOnTabSwitchListener(object : MainTabView.OnTabSwitchListener {
            override fun onTabSwitchListener(tab: Int) {
                mTabIndex = tab
                // Only tabs 1 and 2 refresh the search hint, using the last word received from the
                // presenter.
                if (tab == 1 || tab == 2)
                    mMtvTabView?.setDefaultWord(mDefaultWord)
                var mateId = "home_main"
                var targetId = HomeFragment().getCompleteClassName()
                // Maps the tab to its page id and fragment class name for tracking. Any other
                // value keeps the home_main defaults set just above.
                when (mTabIndex) {
                    1 -> {
                        mateId = "home_main"
                        targetId = HomeFragment().getCompleteClassName()
                    }
                    2 -> {
                        mateId = "brand_list"
                        targetId = BrandFragment().getCompleteClassName()
                    }
                    3 -> {
                        mateId = "shopcar"
                        targetId = ShoppingCarFragment().getCompleteClassName()
                    }
                    4 -> {
                        mateId = "user_center"
                        targetId = MineFragment().getCompleteClassName()
                    }
                }
                trackViewEvent(mateId, targetId)
            }
        })
        val jumpUrl = intent?.getStringExtra("jumpUrl") ?: ""
        if (!TextUtils.isEmpty(jumpUrl)) {
            // The web page is opened only when processUrl returns true, using the API base URL
            // with jumpUrl appended.
            if (UrlUtils.processUrl(this, jumpUrl)) {
                WebWithTitleActivity.startActivity(this, ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + jumpUrl)
            }
        }
        LogUtil.loge("跳转链接", "" + jumpUrl)
    }

    private fun homeActivity() {
        mIPresenter.homeActivity()
    }

    override fun homeActivitySuccess(data: HomeActivityBean) {
        // Nothing happens unless the server's flag differs from the cached one, so repeated polls
        // with an unchanged state do not re-select the tab.
        if (AppApplication.mHomeState != data.hasActivity) {
            AppApplication.mHomeState = data.hasActivity
            LogUtil.loge("活动状态111", "" + data.hasActivity)
            if (mTabIndex == 1) {//这里加这个是为了，如果改变的时候处于首页，直接设置选中，但是又不是首页就不需要
                mMtvTabView?.setTabSelection(1, supportFragmentManager)
            }
        }
    }

    override fun onResume() {
        // The shared foreground flag is set before super.onResume and cleared in onPause, so it is
        // true only between the two.
        isForeground = true
        super.onResume()
        if (!UserUtil.hasUserInfo()) {
            AppApplication.getNewRedState = 0
        }
        // The home state is polled on each resume, but only while the home tab is current.
        if (mTabIndex == 1) {
            homeActivity()
        }

    }

    /**
     * Tabs 1 and 4 ask the getInstance fragments for their class name, while 2 and 3 build new
     * fragments. Any value outside 1 to 4 reports the mine tab.
     */
    override fun getCompleteClassName(): String {
        when (mTabIndex) {
            1 -> {
                return HomeFragment.getInstance().getCompleteClassName()
            }
            2 -> {
                return BrandFragment().getCompleteClassName()
            }
            3 -> {
                return ShoppingCarFragment().getCompleteClassName()
            }
            4 -> {
                return MineFragment.getInstance().getCompleteClassName()
            }
            else -> {
                return MineFragment.getInstance().getCompleteClassName()
            }
        }
    }

    /**
     * Sends one view event for each of the four bottom-bar tabs, at positions 0 to 3, all tagged
     * with the current page id and target. It then sends a single click event for the tab just
     * chosen.
     */
    private fun trackViewEvent(mateId: String, targetId: String) {
        //home_main,brand_list,shopcar,user_center
        trackViewAndClickEvent(
            false,
            mateId,
            "",
            "",
            "",
            "",
            "bottom_bar",
            -1,
            "home_main",
            "tab",
            0,
            targetId,
            ""
        )
        trackViewAndClickEvent(
            false,
            mateId,
            "",
            "",
            "",
            "",
            "bottom_bar",
            -1,
            "brand_list",
            "tab",
            1,
            targetId,
            ""
        )
        trackViewAndClickEvent(
            false,
            mateId,
            "",
            "",
            "",
            "",
            "bottom_bar",
            -1,
            "shopcar",
            "tab",
            2,
            targetId,
            ""
        )
        trackViewAndClickEvent(
            false,
            mateId,
            "",
            "",
            "",
            "",
            "bottom_bar",
            -1,
            "user_center",
            "tab",
            3,
            targetId,
            ""
        )
        trackClickEvent(mateId, targetId)
    }

    private fun trackClickEvent(mateId: String, targetId: String) {
        // The click is attributed to the last screen URL SensorsData recorded, or to an empty
        // string when there is none.
        val lastScreenUrl = SensorsDataAPI.sharedInstance().lastScreenUrl
        // The position is mTabIndex minus one, so it matches the 0 to 3 positions used above. For
        // example, tab 3 (shopcar) is sent as position 2.
        trackViewAndClickEvent(
            true,
            lastScreenUrl ?: "",
            "",
            "",
            "",
            "",
            "bottom_bar",
            -1,
            mateId,
            "tab",
            mTabIndex - 1,
            targetId,
            ""
        )

    }

    override fun onPause() {
        isForeground = false
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
    }

    companion object {
        /**
         * The extra keys match those read in initData. A null uriData sends the launch through the
         * clipboard path instead.
         */
        fun startActivity(activity: Activity, tabIndex: Int, uriData: Uri? = null) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra("KEY_MAIN_TAB", tabIndex)
            intent.putExtra("uriData", uriData)
            activity.startActivity(intent)
        }

        /**
         * Static, so other classes can check whether this activity is resumed.
         */
        var isForeground = false
    }

    /**
     * The current bottom tab, from 1 (home) to 4 (mine). It starts at 1 and is overwritten by
     * initData and by each tab switch.
     */
    var mTabIndex = 1

    override fun onStop() {
        super.onStop()
    }

    override fun getResourceId(): Int {
        return R.layout.activity_main
    }

    override fun onDestroy() {
        super.onDestroy()
        // The tracking SDK is shut down after the activity's own teardown.
        Tracking.exitSdk()
    }

    private fun getTokenFromClipboard() {
        //从剪贴板读取分享的token,进而判断跳转哪个页面
        mMtvTabView?.postDelayed({
            val content = SystemUtil.getClipboardContent(AppApplication.instance)
            // Only text starting with xny is handled. The clipboard is cleared before processing,
            // so the same content is not handled twice.
            if (!content.isNullOrBlank() && content.startsWith("xny")) {
                try {
                    SystemUtil.setClipboard(this, "");
                    if (UrlUtils.processUrl(this, content)) {
                        WebWithTitleActivity.startActivity(
                            this,
                            ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + content
                        )
                    }
                    // Stores the link's msg_id query parameter globally, or an empty string when
                    // it is absent. Parsing failures are caught and printed.
                    AppApplication.mPushMsgId = Uri.parse(content).getQueryParameter("msg_id") ?: ""
                    LogUtil.loge("极光推送id", "123123123，" + AppApplication.mPushMsgId)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }, 500)
    }


    /**
     * Receives bus actions from anywhere in the app. Each action either selects a tab (1 home, 3
     * cart, 4 mine) or opens a screen using the payload, which is cast to the type that action
     * expects.
     */
    override fun onEventMainThread(model: EventBusModel) {
        when (model.eventBusAction) {
            "REFRESH_HOME" -> {
                mMtvTabView.setTabSelection(1, supportFragmentManager)
            }
            "KEY_ACTION_MINE_2_LOGIN" -> {
                mMtvTabView.setTabSelection(4, supportFragmentManager)
            }
            "KEY_ACTION_URL_GO_2_MY_SHOP_CAR", "KEY_ACTION_SHOP_CAR_2_LOGIN" -> {
                mMtvTabView.setTabSelection(3, supportFragmentManager)
            }
            "KEY_ACTION_URL_GO_2_ORDER_DETAIL" -> {
                OrderDetailActivity.startActivity(this, model.eventBusObject as String)
            }
            "KEY_ACTION_URL_GO_2_LOGISTICS" -> {
                // The payload is expected to look like "code,number". Fewer than two parts does
                // nothing, and a non-integer second part makes toInt throw NumberFormatException.
                if ((model.eventBusObject as String).isNotEmpty()) {
                    var logisticsCodes = (model.eventBusObject as String).split(",")
                    if (logisticsCodes.size > 1) LogisticsActivity.startActivity(
                        this,
                        logisticsCodes[0],
                        logisticsCodes[1].toInt()
                    )
                }
            }
            "KEY_ACTION_URL_GO_2_ORDER_LIST" -> {
                val status = model.eventBusObject as Int
                // The received status is shifted up by one before it is passed on, e.g. 0 opens
                // the order center with 1.
                MyOrderCenterActivity.startActivity(this, status + 1)
            }
            "KEY_ACTION_URL_GO_2_MY_COLLECT" -> {
                MyCollectListActivity.startActivity(this)
            }
            "KEY_ACTION_URL_GO_2_MY_COSTOM" -> {
                val type = model.eventBusObject as Int
                if (type == 1) {
                    CustomActivity.startActivity(this, 398080758L, 2888740L, "339")
                } else {
                    CustomActivity.startActivity(this)
                }
            }
            "KEY_ACTION_URL_GO_2_MY_COUPON" -> {
                MyCouponListActivity.startActivity(this)
            }
            "KEY_ACTION_URL_GO_2_REFUND_DETAIL" -> {
                val orderId = model.eventBusObject as String
                RefundDetailActivity.startActivity(this, orderId)
            }
            "KEY_ACTION_LOGIN_SUCCESS", "KEY_ACTION_LOGIN_OUT_SUCCESS" -> {
                // Login and logout both refresh base info, super properties and the last-login
                // type, so analytics and login hints follow the new account state.
                mIPresenter.getBaseInfo()
                initCommentParam()
                mIPresenter.getLastLoginType()
            }

            "KEY_ACTION_ACTIVE_OVER_BACK_2_MAIN" -> {
                mMtvTabView.setTabSelection(1, supportFragmentManager)
            }
            "REFRESH_HOME_STATE" -> {
                homeActivity()
            }
            "KEY_ACTION_TOKEN_ERROR" -> {
                mIPresenter.refreshTOken()
            }
            "KEY_ACTION_APP_SWITCH_2_RECEPTION" ->{
                mIPresenter.getBaseInfo()
            }
        }
    }

    private fun getHomeStatue() {
    }

    override fun getHomeStatueSuccess(data: HomeStateBean) {
    }

    private fun recordPushMapData() {
    }

    override fun recordPushMapDataSuccess(data: RecordPushMapDataBean) {
    }

    override fun getBaseInfoSuccess(data: AppBaseInfoBean?) {
        // The stored ab value is saved before initCommentParam runs, because that method reads it
        // back as ab_group.
        SharedPreferenceUtil.saveValue("base_config", "base_config", data?.ab)
        initCommentParam()
    }

    override fun getLastLoginType(data: LastLoginTypeBean?) {
        AppApplication.mLastLoginType = data?.lastLoginType ?: 0
    }

    override fun showDefaultWord(mDefaultWord: String?) {
        this.mDefaultWord = mDefaultWord
        mMtvTabView?.setDefaultWord(mDefaultWord)
    }


    override fun isIgnoreAutoEvent() = true

    override fun getAllClassName(): String {
        return "MainActivity"
    }

    /**
     * The back key moves the whole task to the background instead of finishing this activity, so
     * the activity and its tabs stay alive.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //模拟home键效果
            moveTaskToBack(false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Starts one-click binding only if the SDK says verification is available; otherwise it goes
     * straight to the manual bind screen. Any existing auth page is dismissed before the custom UI
     * and the 2000 ms timeout are applied.
     */
    fun bindMobileNumber() {
        if (JVerificationInterface.checkVerifyEnable(this)) {
            JVerificationInterface.dismissLoginAuthActivity()
            JVerificationInterface.setCustomUIWithConfig(ViewUtils.initBindPhoneUI(this, "1"))
            val settings = LoginSettings()
            settings.isAutoFinish = false//设置登录完成后是否自动关闭授权页
            settings.timeout = 2000 //设置超时时间，单位毫秒
            settings.setAuthPageEventListener(object : AuthPageEventListener() {
                override fun onEvent(cmd: Int, msg: String) {
                    EvtLog.d("jverify", "login-cmd=$cmd, msg=$msg")
                    // Auth page event 1 tells other login screens to close through the bus, and
                    // event 2 records a successful get_tel event.
                    when (cmd) {
                        1 -> {
                            BusUtil.post(EventBusModel("KEY_ACTION_CLOSE_OTHER_LOGIN_ACTIVITY", null))
                        }
                        2 -> {
                            trackGetTelEvent("success")
                        }
                    }
                }
            })
            JVerificationInterface.loginAuth(this, settings) { code, content, operator ->
                EvtLog.d("jverify", "code=$code ,operator=$operator")
                // These codes and 6001 both show the failure toast and fall back to manual
                // binding. 6000 sends the returned content and the user's unionid to bindLocal.
                // Any other code only triggers preLogin with a 5000 ms timeout and logs the
                // result.
                if (code == 2005 || code == 6003 || code == 4014 || code == 6006) {
                    ToastUtil.showToastShort(this@MainActivity, getString(R.string.one_click_bind_fail_tip))
                    bindOtherPhone()
                } else if (code == 6000) {
                    mIPresenter.bindLocal("", UserUtil.getUser().unionid, content)
                } else if (code == 6001) {
                    ToastUtil.showToastShort(this@MainActivity, getString(R.string.one_click_bind_fail_tip))
                    bindOtherPhone()
                } else {
                    JVerificationInterface.preLogin(this@MainActivity, 5000) { preCode, message ->
                        EvtLog.d(
                            TAG,
                            "[$preCode]message=$message"
                        )
                    }
                }
            }
        } else {
            bindOtherPhone()
        }
    }

    /**
     * Every fallback path records a failed get_tel event before opening the manual binding screen.
     */
    internal fun bindOtherPhone() {
        trackGetTelEvent("fail")
        OtherPhoneNumBindActivity.startActivity(this, "1")
    }


    override fun showOrDisLoading(isShow: Boolean) {
        setLoadingView(isShow, mLoadingProgress)
    }

    /**
     * The user is saved before the optional jump, so the opened page sees the bound account. The
     * REFRESH_HOME post is also received by this activity and selects tab 1.
     */
    override fun bindSuccess(userBean: UserBean) {
        UserUtil.saveUser(userBean)
        JVerificationInterface.dismissLoginAuthActivity()
        if (UrlUtils.processUrl(this, userBean.jump_url ?: "")) {
            WebWithTitleActivity.startActivity(this, ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + userBean.jump_url)
        }
        BusUtil.post(EventBusModel("REFRESH_HOME", null))
    }

    override fun onClickBindFail() {
        bindOtherPhone()
    }

    /**
     * Starts from the shared base event parameters, stores them in mEventJsonObject and adds the
     * binding page fields before sending get_tel.
     */
    private fun trackGetTelEvent(pageAttr: String) {
        mEventJsonObject = getEventJsonParam()
        mEventJsonObject!!.put("page_type", "binding")
        mEventJsonObject!!.put("page_attr", pageAttr)
        mEventJsonObject!!.put("item_id", "bind_coupon")
        SensorsEventUtils.trackEvent("get_tel", mEventJsonObject!!)
    }

}
