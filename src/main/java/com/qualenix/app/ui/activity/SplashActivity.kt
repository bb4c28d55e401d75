/*
 * Runs the launch screen. On first start it shows a privacy-agreement dialog, and only after the
 * user agrees does it load data and post the SDK-initialisation event; on later starts it loads at
 * once. Loading is a chain of presenter callbacks: the home-activity request, then the open-screen
 * ad data, then the presenter's timed finish, with the last-login type fetched alongside. When ad
 * data arrives, the default splash layout gives way to the ad image, with an optional per-second
 * skip countdown, and taps on the skip label or the image open the main screen. mOpenScreenBean
 * and mCountDisposable are shared by the ad callback, its click handlers and the tracking helpers.
 */
package com.qualenix.app.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.shehuan.nicedialog.BaseNiceDialog
import com.shehuan.nicedialog.NiceDialog
import com.shehuan.nicedialog.ViewConvertListener
import com.shehuan.nicedialog.ViewHolder
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.base.BaseActivity
import com.qualenix.app.bean.HomeActivityBean
import com.qualenix.app.bean.HomeStateBean
import com.qualenix.app.bean.LastLoginTypeBean
import com.qualenix.app.bean.OpenScreenBean
import com.qualenix.app.config.ConfigServer
import com.qualenix.app.presenter.SplashPresenter
import com.qualenix.app.utils.LogUtil
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.UrlUtils
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.utils.glide.GlideUtil
import com.qualenix.app.viewImp.SplashView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.json.JSONObject

class SplashActivity : BaseActivity<SplashPresenter>(), SplashView {

    /**
     * Set when open-screen data arrives and read by the tracking methods; while it is null, the
     * tracked id is the text "null".
     */
    private var mOpenScreenBean: OpenScreenBean? = null
    /**
     * Seconds left on the skip countdown as last shown. It starts at 0 and is sent with the skip
     * click event.
     */
    private var mCountTimeSkip: Long = 0
    /**
     * Countdown subscription, kept so that a tap on the ad image can stop it.
     */
    private var mCountDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the launcher re-sends its MAIN/LAUNCHER intent while this activity is not the task
        // root, the app is already running, so finishing here drops the extra splash and leaves
        // the existing task in front.
        if (!isTaskRoot) {
            val intent = intent
            val action = intent.action
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN == action) {
                finish()
                return
            }
        }
        initLoginUI()

        // The flag is stored as 1 only when the agreement is accepted. The default 0 means loading
        // waits for the dialog.
        if (SharedPreferenceUtil.getIntegerValueByKey("DURABLE_CACHE", "FLAG_AGREEMENT", 0) == 0) {
            showAgreementDialog()
        } else {
            initData()
        }
    }

    /**
     * Starts two independent presenter requests; the ad-screen flow continues from the first one's
     * callback.
     */
    private fun initData() {
        homeActivity()
        mIPresenter.getLastLoginType()
    }

    private fun initLoginUI() {
    }

    /**
     * Called only from the agreement dialog's confirm button, after the flag has been saved.
     */
    internal fun agree() {
        //同意声明后，通知初始化第三方SDK
        initData()
        BusUtil.post(EventBusModel("INIT_SDK", null))
    }

    override fun getResourceId(): Int {
        return R.layout.activity_splash
    }

    override fun getPresenter(): SplashPresenter {
        return SplashPresenter(this, this)
    }

    override fun getAllClassName(): String {
        return "SplashActivity"
    }

    /**
     * 跳转首页
     */
    override fun jump2Main() {
        // Passes on any data URI this activity was launched with, then finishes so that Back does
        // not return to the splash.
        MainActivity.startActivity(this, 1, intent?.data)
        finish()
    }

    override fun getScreenUrl(): String {
        return "launch"
    }

    /**
     * 请求首页活动
     */
    private fun homeActivity() {
        mIPresenter.homeActivity()
    }

    /**
     * 获取首页活动成功
     */
    override fun homeActivitySuccess(data: HomeActivityBean?) {
        // Stores the flag globally, then requests the open-screen data, so screen data is fetched
        // only after this response.
        AppApplication.mHomeState = data!!.hasActivity
        mIPresenter.getScreenData()
        LogUtil.loge("活动状态222", data.hasActivity.toString() + "")
    }

    override fun getHomeStatueSuccess(data: HomeStateBean?) {
    }


    /**
     * 获取开屏数据成功
     */
    override fun getScreenDataSuccess(data: OpenScreenBean?) {
        mOpenScreenBean = data
        // Swaps the default splash layout for the full-screen ad image.
        findViewById<ConstraintLayout>(R.id.cl_splash).visibility = View.GONE
        findViewById<ImageView>(R.id.mIvScreen).visibility = View.VISIBLE
        GlideUtil.showNetImage(this, data!!.imageUrl, findViewById(R.id.mIvScreen))
        if (data.isSkip) {
            findViewById<TextView>(R.id.mTvJumpOver).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvJumpOver).text =
                getString(R.string.jump_over, data.displayTime.toString())
            // Emits displayTime values, 0 to displayTime-1, the first at once and then one per
            // second. With displayTime 5 the label reads 5, 4, 3, 2, 1, and mCountTimeSkip ends at
            // 1.
            val disposable = Flowable.intervalRange(0, data.displayTime, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())//在主线程中操作ui
                .subscribe { l ->
                    mCountTimeSkip = data.displayTime - l
                    findViewById<TextView>(R.id.mTvJumpOver).text =
                        getString(R.string.jump_over, (data.displayTime - l).toString())
                }
            mCountDisposable = disposable

            // Skipping first stops the countdown, then opens the main screen and records how many
            // seconds were still shown.
            findViewById<TextView>(R.id.mTvJumpOver).setOnClickListener {
                if (null != disposable && !disposable.isDisposed) {
                    disposable.dispose()
                }
                jump2Main()
                trackSkipClickEvent(true, mCountTimeSkip)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            // Exposure of the skip label is tracked with the full display time, though the tracker
            // sends the seconds only for clicks.
            trackSkipClickEvent(false, data.displayTime)
        } else {
            findViewById<TextView>(R.id.mTvJumpOver).visibility = View.GONE
        }
        // The image can be tapped only when the ad carries a link.
        if (data.linkUrl.isNotEmpty()) {
            findViewById<ImageView>(R.id.mIvScreen).setOnClickListener {
                // The presenter's screen subscription and the countdown are both cancelled before
                // leaving. The main screen then opens, and when UrlUtils.processUrl returns true,
                // a web page at the API base URL plus the link opens on top of it.
                mIPresenter.cancelScreenSubscribe()
                mCountDisposable?.dispose()
                jump2Main()
                val result = UrlUtils.processUrl(this, data.linkUrl)
                if (result) {
                    WebWithTitleActivity.startActivity(
                        this, ConfigServer.getAppBaseUrl(ConfigServer.API_INDEX) + data.linkUrl
                    )
                }
                trackScreenClickEvent(true)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        if (mOpenScreenBean != null) {
            trackScreenClickEvent(false)
            SensorsDataAPI.sharedInstance().trackViewScreen(this)
        }
        // Hands the display time to the presenter, which owns the timed end of the ad screen.
        mIPresenter.finishScreen(data.displayTime)
    }


    /**
     * 追加神策自定义属性
     *
     * @return 属性
     */
    override fun getTrackProperties(): JSONObject {
        val properties = super.getTrackProperties()
        // Tags the screen view with the ad id; before ad data arrives, this is the text "null".
        properties.put("item_id", mOpenScreenBean?.id.toString())
        properties.put("item_type", "ad_id")
        return properties
    }


    /**
     * 开屏广告埋点
     */
    private fun trackScreenClickEvent(isClick: Boolean) {
        // Shared tracking for ad exposure (isClick false) and ad tap (true). The link is sent as
        // an empty string when no ad data is loaded.
        trackViewAndClickEvent(
            isClick, "launch", "",
            mOpenScreenBean?.id.toString(), "ad_id", "",
            "picture",
            -1, mOpenScreenBean?.id.toString(), "ad_id",
            -1, mOpenScreenBean?.linkUrl ?: "", "", ""
        )
    }

    /**
     * 跳过按钮曝光及点击埋点
     */
    private fun trackSkipClickEvent(isClick: Boolean, second: Long) {
        // The same tracker is used for the skip label. The seconds field is filled only on click:
        // a tap with 3 seconds left sends "3", while exposure sends "".
        trackViewAndClickEvent(
            isClick, "launch", "",
            mOpenScreenBean?.id.toString(), "ad_id", "",
            "skip", -1, "",
            "skip", -1, "",
            if (isClick) second.toString() else "", ""
        )
    }

    /**
     * 获取最后登录类型成功
     *
     * @param data 最后登录类型
     */
    override fun getLastLoginType(data: LastLoginTypeBean?) {
        // Falls back to 0 when the response or its field is null.
        AppApplication.mLastLoginType = data?.lastLoginType ?: 0
    }


    override fun isIgnoreAutoEvent(): Boolean {
        return true
    }


    /**
     * Shown after the agreement is declined. Going back reopens the agreement dialog, and
     * declining again finishes the activity, so the app cannot go on without agreement.
     */
    internal fun showHintDialog() {
        NiceDialog.init().setLayoutId(R.layout.dialog_common)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    holder.getView<TextView>(R.id.tv_title).text = "您需要同意隐私权政策才可继续使用青禾优选"
                    holder.getView<TextView>(R.id.tv_content).text = "若您不同意隐私权政策，很遗憾我们将无法为您提供服务"
                    holder.getView<TextView>(R.id.tv_cancel).text = "不同意并退出"
                    holder.getView<TextView>(R.id.tv_confirm).text = "返回查看"
                    holder.setOnClickListener(R.id.tv_confirm, View.OnClickListener {
                        dialog.dismiss()
                        showAgreementDialog()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    })
                    holder.setOnClickListener(R.id.tv_cancel, View.OnClickListener {
                        dialog.dismiss()
                        finish()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    })
                }
            }).setGravity(Gravity.CENTER)
            .setOutCancel(false).show(supportFragmentManager)

    }

    /**
     * Confirm saves the agreement flag before calling agree(), so later starts skip this dialog;
     * cancel leads to the hint dialog.
     */
    internal fun showAgreementDialog() {
        NiceDialog.init().setLayoutId(R.layout.dialog_common)
            .setConvertListener(object : ViewConvertListener() {
                override fun convertView(holder: ViewHolder, dialog: BaseNiceDialog) {
                    holder.getView<TextView>(R.id.tv_content).apply {
                        // LinkMovementMethod lets the ClickableSpan in the text receive taps, and
                        // the transparent highlight hides the pressed-state background.
                        movementMethod = LinkMovementMethod.getInstance()
                        highlightColor = ContextCompat.getColor(this@SplashActivity, R.color.color_transparent)
                        text = getToText()
                    }
                    holder.getView<TextView>(R.id.tv_title).text = "温馨提示"
                    holder.getView<TextView>(R.id.tv_cancel).text = "不同意"
                    holder.getView<TextView>(R.id.tv_confirm).text = "同意"
                    holder.setOnClickListener(R.id.tv_confirm, View.OnClickListener {
                        dialog.dismiss()
                        SharedPreferenceUtil.saveValue("DURABLE_CACHE", "FLAG_AGREEMENT", 1)
                        agree()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    })
                    holder.setOnClickListener(R.id.tv_cancel, View.OnClickListener {
                        dialog.dismiss()
                        showHintDialog()
                        SensorsDataAutoTrackHelper.trackViewOnClick(it)
                    })
                }
            }).setGravity(Gravity.CENTER)
            .setOutCancel(false).show(supportFragmentManager)
    }


    internal fun getToText(): SpannableStringBuilder {
        // Both spans cover characters 30 to 35 of the privacy_agreement string (end index 36 is
        // exclusive), so the link words in that resource text must stay at those offsets.
        val builder = SpannableStringBuilder(getString(R.string.privacy_agreement))
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_E3353C)), 30, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebWithTitleActivity.startActivity(this@SplashActivity, "https://sapi.provider.example/miniapph5/escapeclause.html")
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
            }

            // Replaces the default link look, so the span keeps the red colour and drops the
            // underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@SplashActivity, R.color.color_E3353C) //设置文字颜色
                ds.isUnderlineText = false  //去除下划线
            }

        }
        builder.setSpan(clickableSpan, 30, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) //设置span生效
        return builder
    }
}
