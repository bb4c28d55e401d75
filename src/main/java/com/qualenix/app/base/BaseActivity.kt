/*
 * Base activity that wires up layout, translucent status bar, event bus registration, activity
 * tracking and Sensors Analytics page tracking for every screen. Subclasses supply the layout id,
 * a presenter factory and a class name; onCreate consumes the first two steps, and the class name
 * feeds getCompleteClassName, which becomes the page URL for both automatic page views and the
 * manual click/material event helpers. The presenter is created lazily but is always touched in
 * onDestroy to detach it. getResources pins font scale to 1 for every subclass, so layouts ignore
 * the system font size.
 */
package com.qualenix.app.base

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.content.res.Configuration
import android.content.res.Resources
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.qualenix.app.R
import com.qualenix.app.utils.DensityUtil
import com.qualenix.app.utils.EvtLog
import com.qualenix.app.utils.PackageUtil
import com.qualenix.app.utils.SensorsEventUtils
import com.qualenix.app.utils.StatusBarUtil
import com.qualenix.app.utils.TranslucentStatusUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.widget.loading.LoadingProgress
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

abstract class BaseActivity<T : IPresenter> : AppCompatActivity(), ScreenAutoTracker {

    //当前类名
    lateinit var TAG: String
        /**
         * Assigned at the end of onCreate; reading it earlier throws because the property is
         * lateinit.
         */
        protected set
    //获得当前类名
    abstract fun getAllClassName(): String?
    //获取V
    protected abstract fun getResourceId(): Int
    //创建P
    protected abstract fun getPresenter(): T

    /**
     * The property's default JVM getter would be getMIPresenter, which clashes with the explicit
     * function below, so the getter is renamed to avoid a duplicate signature.
     */
    @get:JvmName("lazyPresenter")
    val mIPresenter by lazy { getPresenter() }

    fun getMIPresenter(): T = mIPresenter

    protected open fun isIgnoreAutoEvent(): Boolean = false

    /**
     * Sticky subscription means the last sticky EventBusModel is delivered right after
     * registration in onCreate, on the main thread; subclasses override to react.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(model: EventBusModel) {
    }

    /**
     * 初始化activity标题
     */
    protected fun initActivityTitle(title: String = "", rightTitle: String = "") {
        // Assumes the layout includes the shared title bar; if any of these ids is missing, the
        // result is null and the call throws.
        findViewById<TextView>(R.id.mTvTitleTextCenter).text = title
        findViewById<TextView>(R.id.mTvTitleRightTxt).text = rightTitle
        // The spacer is sized to the status bar height because onCreate makes the status bar
        // translucent, so content would otherwise slide under it.
        DensityUtil.setViewHeight(findViewById(R.id.mViewStatusBar), StatusBarUtil.getStatusBarHeight(this))
        val mIvBack = findViewById<ImageView>(R.id.mIvBack)
        mIvBack.setOnClickListener{
            // The subclass hook runs first, then the click is reported to Sensors Analytics
            // manually.
            onLeftBack()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /**
     * 继承activity可单独重写改方法处理逻辑
     */
    protected open fun onLeftBack() {}

    open fun setTitleBg(color: Int) {
        // Unlike initActivityTitle, this tolerates layouts without the title bar by checking each
        // view for null first.
        if (findViewById<View?>(R.id.mViewStatusBar) != null) {
            findViewById<View>(R.id.mViewStatusBar).setBackgroundColor(color)
        }
        if (findViewById<ConstraintLayout?>(R.id.mViewTitle) != null) {
            findViewById<ConstraintLayout>(R.id.mViewTitle).setBackgroundColor(color)
        }
    }

    protected fun showLoadingView(loadingProgress: LoadingProgress?, msg: String = getString(R.string.loading)) {
        // Skips a dialog that is already visible, so repeated calls do not restart it or change
        // its message.
        if (loadingProgress != null && !loadingProgress.isShowing()) {
            loadingProgress.showLoading(msg)
        }
    }

    protected fun dismissLoadingView(loadingProgress: LoadingProgress?) {
        loadingProgress?.dismiss()
    }

    /**
     *
     * @param isShow 展示or取消
     * @param loadingProgress 对应dialog
     * @param msg 对应内容
     */
    protected fun setLoadingView(isShow: Boolean, loadingProgress: LoadingProgress, msg: String = getString(R.string.loading)) {
        if (isShow) {
            showLoadingView(loadingProgress, msg)
        } else {
            dismissLoadingView(loadingProgress)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TranslucentStatusUtil.statusBarTranslucent(this)
        // A subclass returning 0 skips setContentView, for example to inflate its own view.
        if (0 != getResourceId()) {
            setContentView(getResourceId())
        }
        if (isIgnoreAutoEvent()) {
            SensorsDataAPI.sharedInstance().ignoreAutoTrackActivity(this.javaClass)
        }
        BusUtil.register(this)
        ActivityCollector.addActivity(this)
        TAG = this.javaClass.simpleName
    }

    override fun onDestroy() {
        super.onDestroy()
        // First access to the lazy property here creates the presenter if nothing used it before,
        // so getPresenter must be safe to call at destroy time.
        mIPresenter.detachView()
        BusUtil.unregister(this)
        ActivityCollector.removeActivity(this)
    }

    override fun getResources(): Resources? {
        val resources: Resources? = super.getResources()
        //非默认值
        if (resources != null && resources.getConfiguration().fontScale != 1f) {
            val configuration: Configuration = resources.getConfiguration()
            configuration.fontScale = 1f
            resources.updateConfiguration(configuration, resources.getDisplayMetrics())
        }
        return resources
    }

    /** 页面浏览 SA 埋点 */
    override fun getScreenUrl(): String? {
        EvtLog.d("wangchengm", "url-name=" + getCompleteClassName())
        // Example: package com.x and getAllClassName returning MainActivity give
        // "com.x.ui.activity.MainActivity"; a null class name yields the text "null" at the end.
        return getCompleteClassName()
    }

    open fun getCompleteClassName(): String {
            val packageName = PackageUtil.getPackageName()
            return "$packageName.ui.activity.${getAllClassName()}"
        }

    @Throws(JSONException::class)
    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("page_type", screenUrl)
        // The SDK's last screen URL is used as the referrer, linking this page view to the page
        // tracked before it.
        properties.put("referrer_page_type", SensorsDataAPI.sharedInstance().lastScreenUrl)
        return properties
    }

    /** SA 埋点 JSONObject 封装 */
    @Throws(JSONException::class)
    protected open fun getEventJsonParam(): JSONObject? {
            val jsonObject = JSONObject()
            jsonObject.put("page_type", screenUrl)
            return jsonObject
        }
    protected var mEventJsonObject: JSONObject? = null

    /** SA 埋点  按钮、页面点击  */
    protected fun trackViewAndClickEvent(
        isClick: Boolean, pageType: String, pageAttr: String,
        itemId: String, itemType: String, cardId: String, cardType: String, cardPosition: Int,
        mateId: String, mateType: String, matePosition: Int, mateLink: String, mateName: String,
        productId: String = "", mateAttr: String = "", sellType: String = "", sellLabel: String = "", sellFrom: String = "", sellParams: String = ""
    ) {
        val properties = JSONObject()
        properties.put("current_page_url", getCompleteClassName())
        // Empty strings are treated as absent and left out of the event, so callers pass "" for
        // unused fields.
        if (pageType.length > 0) properties.put("page_type", pageType)
        if (pageAttr.length > 0) properties.put("page_attr", pageAttr)
        if (itemId.length > 0) properties.put("item_id", itemId)
        if (itemType.length > 0) properties.put("item_type", itemType)
        if (cardId.length > 0) properties.put("card_id", cardId)
        if (cardType.length > 0) properties.put("card_type", cardType)
        // Positions are zero-based on input and sent one-based as strings: cardPosition 0 becomes
        // "1"; any negative value omits the key.
        if (cardPosition >= 0) properties.put("card_position", (cardPosition + 1).toString())
        if (mateId.length > 0) properties.put("material_id", mateId)
        if (mateType.length > 0) properties.put("material_type", mateType)
        if (matePosition >= 0) properties.put("material_position", (matePosition + 1).toString())
        if (mateLink.length > 0) properties.put("material_link", mateLink)
        if (mateName.length > 0) properties.put("material_name", mateName)
        if (productId.length > 0) properties.put("product_id", productId)
        if (mateAttr.length > 0) properties.put("material_attr", mateAttr)
        if (sellType.length > 0) properties.put("sell_type", sellType)
        if (sellLabel.length > 0) properties.put("sell_label", sellLabel)
        if (sellFrom.length > 0) properties.put("sell_from", sellFrom)
        if (sellParams.length > 0) properties.put("sell_params", sellParams)
        // The flag chooses between a click event and a material exposure event; the property set
        // is the same either way.
        if (isClick) {
            SensorsEventUtils.trackClickEvent(properties)
        } else {
            SensorsEventUtils.trackMaterialEvent(properties)
        }
    }

    /**
     * activity页面埋点
     */
    fun newTrackViewAndClickEvent(
        isClick: Boolean = false,
        page_attr: String = "",
        item_id: String = "",
        item_type: String = "",
        sell_type: String = "",
        sell_label: String = "",
        card_id: String = "",
        card_type: String = "",
        card_position: Int = -1,
        material_id: String = "",
        material_type: String = "",
        material_position: Int = -1,
        material_link: String = "",
        material_name: String = "",
        sell_from: String = "",
        sell_params: String = ""
    ) {
        val properties = JSONObject()
        // Unlike trackViewAndClickEvent, page_type is always taken from screenUrl, and product_id
        // and material_attr cannot be sent.
        properties.put("current_page_url", getCompleteClassName())
        properties.put("page_type", screenUrl)
        if (!TextUtils.isEmpty(page_attr)) properties.put("page_attr", page_attr)
        if (!TextUtils.isEmpty(item_id)) properties.put("item_id", item_id)
        if (!TextUtils.isEmpty(item_type)) properties.put("item_type", item_type)
        if (!TextUtils.isEmpty(sell_type)) properties.put("sell_type", sell_type)
        if (!TextUtils.isEmpty(sell_label)) properties.put("sell_label", sell_label)
        if (!TextUtils.isEmpty(card_id)) properties.put("card_id", card_id)
        if (!TextUtils.isEmpty(card_type)) properties.put("card_type", card_type)
        // With the default -1, the position is omitted; 2 is sent as "3".
        if (card_position > -1) properties.put("card_position", "" + (card_position + 1))
        if (!TextUtils.isEmpty(material_id)) properties.put("material_id", material_id)
        if (!TextUtils.isEmpty(material_type)) properties.put("material_type", material_type)
        if (material_position > -1) properties.put("material_position", "" + (material_position + 1))
        if (!TextUtils.isEmpty(material_link)) properties.put("material_link", material_link)
        if (!TextUtils.isEmpty(material_name)) properties.put("material_name", material_name)
        if (!TextUtils.isEmpty(sell_from)) properties.put("sell_from", sell_from)
        if (!TextUtils.isEmpty(sell_params)) properties.put("sell_params", sell_params)
        if (isClick) {
            SensorsEventUtils.trackClickEvent(properties)
        } else {
            SensorsEventUtils.trackMaterialEvent(properties)
        }
    }

    companion object {
        /**
         * Codes that tell a list load whether it came from pull-down refresh (0) or pull-up paging
         * (1).
         */
        const val PULL_DOWN_FRESH = 0 //下拉刷新
        const val PULL_UP_LOAD = 1 //上拉加载
    }
}
