/*
 * Provides a base for presenter-backed fragments that ties lifecycle callbacks to analytics, an
 * event bus and a one-time lazy initialisation hook. onAttach stores the host activity, onCreate
 * uses it for status bar setup and registers on the bus, onCreateView inflates the subclass layout
 * and onActivityCreated calls the subclass initView. On resume, page timing starts and lazyInit
 * runs once per view, guarded by a flag that onDestroyView clears, while onPause ends the timing.
 * Two helpers build JSON property objects for click or exposure events, and onDestroy unregisters
 * from the bus and detaches the presenter.
 */
package com.qualenix.app.base

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper
import com.umeng.analytics.MobclickAgent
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
import org.json.JSONObject

/**
 * Description:Fragment基类
 */
abstract class BaseFragment<T : IPresenter> : Fragment(),
    ScreenAutoTracker {

    /**
     * Set from the runtime class's simple name in onCreate, so reading it earlier throws because
     * the lateinit is still unset; onResume and onPause pass it as the analytics page name.
     */
    protected lateinit var TAG: String
    /**
     * Called from onResume the first time the fragment resumes while not hidden, then blocked by
     * isLoaded until onDestroyView clears the flag, so it runs once per created view.
     */
    open fun lazyInit() {}

    //标志fragment是否已经初始化好
    private var isLoaded = false

    /**
     * Assigned in onAttach; onCreate and initActivityTitle dereference it with !!, so they depend
     * on onAttach having run first.
     */
    var mActivity: FragmentActivity? = null
        protected set

    /**
     * The presenter is built by getPresenter on first access, and the explicit JVM getter name
     * keeps this property's getter from clashing with the getMIPresenter function below.
     */
    @get:JvmName("lazyPresenter")
    val mIPresenter: T by lazy { getPresenter() }

    fun getMIPresenter(): T = mIPresenter

    /**
     * The cast throws ClassCastException if the host context is not a FragmentActivity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        //直接强转成FragmentActivity类型
        mActivity = context as FragmentActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TranslucentStatusUtil.statusBarTranslucent(mActivity!!)
        // Registration here is paired with BusUtil.unregister in onDestroy, so bus events reach
        // onEventMainThread for the whole span from creation to destruction.
        BusUtil.register(this)
        TAG = javaClass.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A layout id of 0 makes the fragment view-less; helpers that read view with !!, such as
        // initActivityTitle, then throw.
        return if (getResourceId() != 0) inflater.inflate(getResourceId(), container, false) else null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Exclusion is registered before initView runs, so subclasses opting out via
        // isIgnoreAutoEvent are skipped by the tracking SDK's automatic fragment tracking.
        if (isIgnoreAutoEvent()) {
            SensorsDataAPI.sharedInstance().ignoreAutoTrackFragment(javaClass)
        }
        initView()
    }

    /**
     * 初始化view
     */
    protected abstract fun initView()

    /**
     * 返回布局文件id
     */
    protected abstract fun getResourceId(): Int

    protected abstract fun getPresenter(): T


    protected open fun isIgnoreAutoEvent(): Boolean {
        return false
    }

    /**
     * Requires the inflated layout to contain the title, right title, status bar placeholder and
     * back button ids; any missing id makes the cast of a null result throw.
     */
    protected fun initActivityTitle(title: String = "", rightTitle: String = "") {
        val tvTitle = view!!.findViewById<TextView>(R.id.mTvTitleTextCenter) as TextView
        tvTitle.text = title
        val tvTitleRight = view!!.findViewById<TextView>(R.id.mTvTitleRightTxt) as TextView
        tvTitleRight.text = rightTitle
        val statusBarView = view!!.findViewById<View>(R.id.mViewStatusBar) as View
        // The placeholder view is resized to the status bar height so content sits below the
        // translucent bar set up in onCreate.
        DensityUtil.setViewHeight(statusBarView, StatusBarUtil.getStatusBarHeight(mActivity!!))
        (view!!.findViewById<View>(R.id.mIvBack) as ImageView).visibility = View.GONE
    }

    /**
     * Skips a null progress and one already showing, so repeated calls do not call showLoading
     * again.
     */
    protected fun showLoadingView(loadingProgress: LoadingProgress?) {
        if (loadingProgress != null && !loadingProgress!!.isShowing){
            loadingProgress!!.showLoading()
        }
    }


    override fun onResume() {
        super.onResume()
        //统计友盟页面
        MobclickAgent.onPageStart(TAG)
        // Checking isHidden keeps a fragment that resumes while hidden from initialising; this
        // class calls lazyInit only here, so that happens on a later resume.
        if (!isLoaded && !isHidden) {
            lazyInit()
            isLoaded = true
        }
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(TAG)
        FragmentTrackHelper.trackFragmentPause(this)
    }

    /**
     * 注册订阅者, 子类需要实现订阅者函数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMainThread(model: EventBusModel) {

    }

    /**
     * The tracking SDK reads this as the page URL; the value is the package name plus ui.fragment
     * plus the subclass's getAllClassName result.
     */
    override fun getScreenUrl(): String? {
        EvtLog.d("pagetrack","url-namefragment="+getCompleteClassName())
        return getCompleteClassName()
    }

    open fun getCompleteClassName(): String {
        return PackageUtil.getPackageName() + "." + "ui" + "." + "fragment" + "." + getAllClassName()
    }


    /**
     * page_type is this fragment's screen URL and referrer_page_type is whatever URL the SDK
     * recorded last, giving the previous page.
     */
    override fun getTrackProperties(): JSONObject {
        val properties = JSONObject()
        properties.put("page_type", getScreenUrl())
        val sensorsData = SensorsDataAPI.sharedInstance()
        properties.put("referrer_page_type", sensorsData.getLastScreenUrl())
        return properties
    }

    protected fun dismissLoadingView(loadingProgress: LoadingProgress?) {
        if (null != loadingProgress) {
            loadingProgress!!.dismiss()
        }
    }


    abstract fun getAllClassName(): String?

    protected fun setLoadingView(isShow: Boolean, loadingProgress: LoadingProgress) {
        // Routes to the two helpers above, so a null progress is ignored on either path.
        if (isShow) {
            showLoadingView(loadingProgress = loadingProgress)
        } else {
            dismissLoadingView(loadingProgress)
        }
    }


    /**
     * Empty strings leave their key out, and positions below 0 are omitted; zero-based positions
     * become one-based strings, so cardPosition 2 is sent as "3".
     */
    protected fun trackViewAndClickEvent(isClick: Boolean, pageType: String, pageAttr: String, itemId: String,
                                         itemType: String, cardId: String, cardType: String, cardPosition: Int,
                                         mateId: String, mateType: String, matePosition: Int,
                                         mateLink: String, mateName: String, mateAttr: String="",productId: String="", sell_from: String = "", sell_params: String = "") {

        val jsonObject = JSONObject()
        jsonObject.put("current_page_url", getCompleteClassName())
        if (pageType.isNotEmpty()) {
            jsonObject.put("page_type", pageType)
        }
        if (pageAttr.isNotEmpty()) {
            jsonObject.put("page_attr", pageAttr)
        }
        if (itemId.isNotEmpty()) {
            jsonObject.put("item_id", itemId)
        }
        if (itemType.isNotEmpty()) {
            jsonObject.put("item_type", itemType)
        }

        if (cardId.isNotEmpty()) {
            jsonObject.put("card_id", cardId)
        }

        if (cardType.isNotEmpty()) {
            jsonObject.put("card_type", cardType)
        }

        if (cardPosition >= 0) {
            jsonObject.put("card_position", (cardPosition + 1).toString())
        }

        if (mateId.isNotEmpty()) {
            jsonObject.put("material_id", mateId)
        }

        if (mateType.isNotEmpty()) {
            jsonObject.put("material_type", mateType)
        }
        if (matePosition >= 0) {
            jsonObject.put("material_position", (matePosition + 1).toString())
        }

        if (mateLink.isNotEmpty()) {
            jsonObject.put("material_link", mateLink)
        }
        if (mateName.isNotEmpty()) {
            jsonObject.put("material_name", mateName)
        }
        if (mateAttr.isNotEmpty()) {
            jsonObject.put("material_attr", mateAttr)
        }
        if (productId.isNotEmpty()) {
            jsonObject.put("product_id", productId)
        }

        if (!TextUtils.isEmpty(sell_from)) {
            jsonObject.put("sell_from", sell_from)
        }
        if (!TextUtils.isEmpty(sell_params)) {
            jsonObject.put("sell_params", sell_params)
        }
        // The same property object goes to the click event when isClick is true, otherwise to the
        // material exposure event.
        if (isClick) {
            SensorsEventUtils.trackClickEvent(properties = jsonObject)
        } else {
            SensorsEventUtils.trackMaterialEvent(properties = jsonObject)
        }

    }

    /**
     * item_id
     * item_type
     * sell_type
     * sell_label
     * card_id
     * card_type
     * card_position
     * material_id
     * material_type
     * material_position
     * material_link
     * material_name
     * sell_from
     * sell_params
     */
    fun newTrackViewAndClickEvent(isClick: Boolean = false,
                                  page_type: String = "",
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
        // Unlike trackViewAndClickEvent, every argument has a default, and page_type is always
        // present because an empty value falls back to getScreenUrl.
        val jsonObject = JSONObject()
        jsonObject.put("current_page_url", getCompleteClassName())
        if (!TextUtils.isEmpty(page_type)) {
            jsonObject.put("page_type", page_type)
        } else{
            jsonObject.put("page_type", getScreenUrl())
        }
        if (!TextUtils.isEmpty(page_attr)) {
            jsonObject.put("page_attr", page_attr)
        }
        if (!TextUtils.isEmpty(item_id)) {
            jsonObject.put("item_id", item_id)
        }
        if (!TextUtils.isEmpty(item_type)) {
            jsonObject.put("item_type", item_type)
        }
        if (!TextUtils.isEmpty(sell_type)) {
            jsonObject.put("sell_type", sell_type)
        }
        if (!TextUtils.isEmpty(sell_label)) {
            jsonObject.put("sell_label", sell_label)
        }

        if (!TextUtils.isEmpty(card_id)) {
            jsonObject.put("card_id", card_id)
        }

        if (!TextUtils.isEmpty(card_type)) {
            jsonObject.put("card_type", card_type)
        }

        // The default of -1 marks an absent position; 0 is kept and sent as "1".
        if (card_position > -1) {
            jsonObject.put("card_position", "" + (card_position + 1))
        }

        if (!TextUtils.isEmpty(material_id)) {
            jsonObject.put("material_id", material_id)
        }
        if (!TextUtils.isEmpty(material_type)) {
            jsonObject.put("material_type", material_type)
        }
        if (material_position > -1) {
            jsonObject.put("material_position", "" + (material_position + 1))
        }
        if (!TextUtils.isEmpty(material_link)) {
            jsonObject.put("material_link", material_link)
        }
        if (!TextUtils.isEmpty(material_name)) {
            jsonObject.put("material_name", material_name)
        }

        if (!TextUtils.isEmpty(sell_from)) {
            jsonObject.put("sell_from", sell_from)
        }
        if (!TextUtils.isEmpty(sell_params)) {
            jsonObject.put("sell_params", sell_params)
        }
        if (isClick) {
            SensorsEventUtils.trackClickEvent(properties = jsonObject)
        } else {
            SensorsEventUtils.trackMaterialEvent(properties = jsonObject)
        }

    }

    companion object {
        const val PULL_DOWN_FRESH = 0
        const val PULL_UP_LOAD = 1
    }


    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Forwards the view-created callback to the tracking helper so its automatic tracking sees
        // the fragment view.
        FragmentTrackHelper.onFragmentViewCreated(this, view, bundle)
    }

    /**
     * This callback and onHiddenChanged are forwarded so the tracking helper learns about
     * visibility changes that happen without resume or pause.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the flag lets lazyInit run again when the view is recreated and the fragment
        // resumes.
        isLoaded = false
    }

    override fun onDestroy() {
        super.onDestroy()
        BusUtil.unregister(this)
        // mIPresenter is lazy, so if nothing read it before, this access creates the presenter
        // through getPresenter and then detaches it.
        mIPresenter.detachView()
    }

}
