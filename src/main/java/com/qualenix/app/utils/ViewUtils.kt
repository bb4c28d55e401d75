/*
 * Groups Android view helpers: activity transition overrides, keyboard and cursor handling for an
 * EditText, a short rotation animation for an image, a WeChat authorization request, and
 * two-decimal price formatting. The two largest methods each build a JVerifyUIConfig for the
 * JVerify one-tap phone page, one for login and one for binding a number, and attach custom views
 * whose click callbacks open other screens or start WeChat login. The login config reads
 * AppApplication.mLastLoginType to mark the last-used method, and it checks
 * AppApplication.isChecked before calling wXLogin, which sends through the shared mIwxApi on
 * AppApplication.instance. The object itself holds no fields.
 */
package com.qualenix.app.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Selection
import android.text.Spannable
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.jiguang.verifysdk.api.JVerifyUIConfig
import cn.jiguang.verifysdk.api.PrivacyBean

import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.qualenix.app.R
import com.qualenix.app.base.AppApplication
import com.qualenix.app.ui.activity.OtherLoginActivity
import com.qualenix.app.ui.activity.OtherPhoneNumBindActivity
import com.qualenix.app.utils.bus.EventBusModel

/**
 * A Kotlin object, so every helper is called on one shared instance with no fields of its own.
 */
object ViewUtils {

    /**
     * 从右侧滑入
     * @param activity
     */
    fun right2LeftIn(activity: Activity?) {
        // A null activity makes the call a no-op, so callers holding a nullable reference need no
        // check of their own.
        if (activity == null) {
            return
        }
        // overridePendingTransition affects only the transition just started or finished, so this
        // must run right after startActivity or finish; the incoming screen plays
        // slide_in_from_right while the outgoing one uses no_anim.
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.no_anim)
    }

    /**
     * 展示软键盘
     * @param editText
     */
    fun showSoftInputFromWindow(editText: EditText, activity: Activity) {
        // Focus flags are set before requestFocus because a view that is not focusable refuses
        // focus; the soft-input mode then asks the window to show the keyboard for the focused
        // field.
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }


    /**
     * 退出动画：向下划出
     * @param activity
     */
    fun left2RightOut(activity: Activity?) {
        if (activity == null) {
            return
        }

        // This reverses the roles used in right2LeftIn: the incoming screen uses no_anim while the
        // leaving one plays slide_out_to_bottom, so the exit moves downward.
        activity.overridePendingTransition(R.anim.no_anim, R.anim.slide_out_to_bottom)
    }

    fun rotationArrow(imageView: ImageView, fromRota: Int, toRotation: Int) {

        // Both pivots are 0.5 relative to the view itself, so the image turns about its centre;
        // angles are in degrees, so 0 to 180 turns the arrow half a circle.
        val animation =
            RotateAnimation(
                fromRota.toFloat(), toRotation.toFloat(),
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            )
        animation.duration = 200
        // fillAfter keeps the final angle once the 200 ms run ends instead of snapping back, so
        // the next call should start from the previous toRotation to avoid a visible jump.
        animation.fillAfter = true
        imageView.startAnimation(animation)
    }

    /**
     * 输入框光标至于最后
     * @param editText
     */
    fun moveCursorToEnd(editText: EditText?) {
        if (editText == null) {
            return
        }
        val editable = editText.text
        if (editable != null) {
            // Equal start and end at the text length give a collapsed caret after the last
            // character, and an empty field gets position 0; the cast relies on the EditText's
            // Editable also being a Spannable.
            Selection.setSelection(editable as Spannable?, editable.length)
        }
    }

    /**设置一键登录弹框*/
    fun initLoginUI(context: Context, model: EventBusModel): JVerifyUIConfig {

        // Back arrow for the privacy-agreement page, pinned 12dp from the left and 8dp from the
        // top; it is handed to setPrivacyNavReturnBtn further down.
        val hosRoot = ImageView(context)
        val hosLayoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        hosLayoutParams.setMargins(DensityUtil.dip2px(12f), DensityUtil.dip2px(8f), 0, 0)
        hosLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        hosLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE)
        hosRoot.layoutParams = hosLayoutParams
        hosRoot.setImageResource(R.drawable.icon_left_arrow)

        // Vertical column that holds the other-login hint and the WeChat icon, anchored 100dp
        // above the bottom and centred; it is the first custom view, so a tap anywhere in it runs
        // the WeChat callback.
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.gravity = Gravity.CENTER_HORIZONTAL
        val mRelativeLayoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mRelativeLayoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(100f))
        mRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        mRelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        linearLayout.layoutParams = mRelativeLayoutParams


        val widthlayoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val otherTips = TextView(context)
        otherTips.setTextColor(ContextCompat.getColor(context, R.color.color_77_77_77))
        otherTips.layoutParams = widthlayoutParams
        otherTips.textSize = 12f
        otherTips.text = context.getString(R.string.other_login_type)

        val weixin = ImageView(context)
        val weixinLayoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        weixinLayoutParams.setMargins(0, DensityUtil.dip2px(15f), 0, 0)
        weixin.layoutParams = weixinLayoutParams
        // An mLastLoginType of 2 selects the icon marking WeChat as last used, and any other value
        // shows the plain icon; the login button image uses the value 1 in the same way.
        weixin.setImageResource(
            if (AppApplication.mLastLoginType == 2) R.drawable.icon_last_wx else R.drawable.icon_weixin_login
        )

        linearLayout.addView(otherTips)
        linearLayout.addView(weixin)

        // Orange text link for signing in with another number, placed 340dp from the top and
        // centred; its callback below opens OtherLoginActivity.
        val mOtherPhone = TextView(context)
        mOtherPhone.setTextColor(ContextCompat.getColor(context, R.color.color_ff_98_20))
        widthlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        widthlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        widthlayoutParams.setMargins(0, DensityUtil.dip2px(340f), 0, 0)
        mOtherPhone.layoutParams = widthlayoutParams
        mOtherPhone.textSize = 14f
        mOtherPhone.paint.isFakeBoldText = true
        mOtherPhone.text = context.getString(R.string.other_phone_number)


        //自定义协议
        val appPrivacyList: MutableList<PrivacyBean> = java.util.ArrayList()
        // The two agreement entries appear in the privacy line in list order, each followed by the
        // given separator.
        val privacy = PrivacyBean(
            "隐私政策", "https://app.example/miniapph5/escapeclause.html", "、"
        )
        val privacy1 = PrivacyBean(
            "用户协议", "https://app.example/miniapph5/user_agreement.html", "、"
        )
        appPrivacyList.add(privacy)
        appPrivacyList.add(privacy1)

        // 添加自定义控件需要注意适配方向
        return JVerifyUIConfig.Builder()
            .setStatusBarDarkMode(true) // 状态栏图标设置黑色
            .setStatusBarColorWithNav(true) // 导航栏与状态栏颜色同时修改
            .setNavColor(Color.WHITE)// 设置导航栏颜色
            .setNavText("") // 导航栏文字
            .setNavTextColor(-0xcccccd) // 导航栏标题文字颜色
            .setNavReturnImgPath("icon_left_arrow") // 导航栏返回按钮图标

            .setLogoImgPath("icon_login") // 设置 logo 图标
            .setLogoWidth(60) // 应用图标宽度
            .setLogoHeight(60) // 应用图标高度
            .setLogoOffsetY(100)
            .setLogoHidden(false)


            .setNumberSize(20) // 设置手机号码字体大小
            .setNumberColor(-0xcccccd) // 设置手机号码字体颜色
            .setNumberTextBold(true) //设置字体是否为粗体
            .setLogBtnText("") // 设置登录按钮文字
            .setLogBtnTextColor(Color.WHITE) // 设置登录按钮文字颜色
            .setLogBtnImgPath(if (AppApplication.mLastLoginType == 1) "btn_login_last_use" else "btn_login") // 设置登录按钮图片
            .setLogBtnHeight(50)


            .setPrivacyNameAndUrlBeanList(appPrivacyList) // 设置服务条款的名称和 url
            .setAppPrivacyColor(-0x666667, -0xff6e01) // 设置协议条款名称颜色和开发者协议的颜色
            .setPrivacyText("登录即接受", "并使用本机号码登录") // 设置条款前描述文字
            .setPrivacyWithBookTitleMark(true)
            .enableHintToast(
                true, ToastUtil.getToastShort(context, "请先同意《隐私政策》和《用户协议》")
            )

            //<editor-fold desc="隐私协议弹窗">
            .setPrivacyNavColor(Color.WHITE)
            .setPrivacyNavTitleTextColor(-0xcccccd) // 授权页导航栏标题颜色
            .setAppPrivacyNavTitle1("隐私政策")  // 授权页导航栏第一个标题
            .setAppPrivacyNavTitle2("用户协议") // 授权页导航栏第二个标题
            .setPrivacyNavTitleTextSize(18)
            .setPrivacyStatusBarDarkMode(true)
            .setPrivacyStatusBarColorWithNav(true)//隐私协议页状态栏颜色
            .setPrivacyOffsetX(50)
            .setPrivacyOffsetY(20)
            .setPrivacyNavReturnBtn(hosRoot)
            //</editor-fold>

            .setUncheckedImgPath("icon_protocol_unselected")
            .setCheckedImgPath("icon_protocol_selected")
            .setPrivacyCheckboxSize(13)
            .setPrivacyTextSize(12)
            .setSloganHidden(true)   //隐藏默认标语
            .setPrivacyState(false)   //默认不勾选协议
            .setNavTransparent(false)   //导航栏不透明
            .addCustomView(linearLayout, false) { context, _ ->
                if (ClickUtils.isFastDoubleClick())
                    // Repeat taps that ClickUtils.isFastDoubleClick reports as too fast are
                    // dropped, so one burst of taps sends at most one request.
                    return@addCustomView

                // The install check comes before the consent check, so a missing WeChat app is
                // reported even while the agreement box is unticked.
                if (!Utils.isWeChatAppInstalled(context)) {
                    ToastUtil.showToastShort(context, "您的手机还没安装微信，请先安装微信再试哦~")
                    return@addCustomView
                }

                // Consent is read from AppApplication.isChecked rather than from the page itself;
                // since setPrivacyState(false) starts the box unticked, WeChat login runs only
                // once that flag is true, and otherwise the user sees the same hint as the
                // built-in toast.
                if (AppApplication.isChecked) {
                    wXLogin()
                } else {
                    ToastUtil.showToastShort(context, "请先同意《隐私政策》和《用户协议》")
                }
            }
            .addCustomView(mOtherPhone, false) { context, _ ->
                if (ClickUtils.isFastDoubleClick())
                    return@addCustomView
                // The callback's context is cast to Activity, and the caller's EventBusModel is
                // passed on unchanged to the other-login screen.
                OtherLoginActivity.startActivity((context as Activity), model, true)
            }
            .build()

    }


    /**
     * 绑定手机弹窗
     * @param context
     * @return JVerifyUIConfig
     */
    fun initBindPhoneUI(context: Context, sourceFlag: String = ""): JVerifyUIConfig {
        // Same anchoring as the login column, but 80dp above the bottom and holding only the bind
        // hint; its click callback does nothing, so taps on it have no effect.
        val linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.VERTICAL
        linearLayout.gravity = Gravity.CENTER_HORIZONTAL
        val mRelativeLayoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mRelativeLayoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(80f))
        mRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
        mRelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        linearLayout.layoutParams = mRelativeLayoutParams


        val widthlayoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val otherTips = TextView(context)
        otherTips.setTextColor(ContextCompat.getColor(context, R.color.color_77_77_77))
        otherTips.layoutParams = widthlayoutParams
        otherTips.textSize = 12f
        otherTips.text = context.getString(R.string.bind_phone_tips)
        linearLayout.addView(otherTips)

        // Tapping this link opens OtherPhoneNumBindActivity with the caller's sourceFlag. The
        // builder below hides the checkbox, sets the privacy text size to 0 and calls
        // setPrivacyState(true), so the bind button needs no separate consent step.
        val mOtherPhone = TextView(context)
        mOtherPhone.setTextColor(ContextCompat.getColor(context, R.color.color_ff_98_20))
        widthlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE)
        widthlayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
        widthlayoutParams.setMargins(0, DensityUtil.dip2px(340f), 0, 0)
        mOtherPhone.layoutParams = widthlayoutParams
        mOtherPhone.textSize = 14f
        mOtherPhone.paint.isFakeBoldText = true
        mOtherPhone.text = context.getString(R.string.other_phone_number)

        // 添加自定义控件需要注意适配方向
        return JVerifyUIConfig.Builder()
            .setStatusBarDarkMode(true) // 状态栏图标设置黑色
            .setStatusBarColorWithNav(true) // 导航栏与状态栏颜色同时修改
            .setNavColor(Color.WHITE)// 设置导航栏颜色
            .setNavText("") // 导航栏文字
            .setNavTextColor(-0xcccccd) // 导航栏标题文字颜色
            .setNavReturnImgPath("icon_left_arrow") // 导航栏返回按钮图标

            .setLogoImgPath("icon_login") // 设置 logo 图标
            .setLogoWidth(60) // 应用图标宽度
            .setLogoHeight(60) // 应用图标高度
            .setLogoOffsetY(100)
            .setLogoHidden(false)

            .setNumberSize(20) // 设置手机号码字体大小
            .setNumberColor(-0xcccccd) // 设置手机号码字体颜色
            .setNumberTextBold(true) //设置字体是否为粗体
            .setLogBtnText("本机号码绑定") // 设置登录按钮文字
            .setLogBtnTextColor(Color.WHITE) // 设置登录按钮文字颜色
            .setLogBtnImgPath("shape_bind_phone_btn_bg") // 设置登录按钮图片
            .setLogBtnHeight(50)


            .setPrivacyCheckboxHidden(true)
            .setPrivacyTextSize(0)
            .setSloganHidden(true)
            .setLogBtnHeight(50)
            .setPrivacyNavColor(Color.WHITE)
            .setPrivacyNavTitleTextColor(-0xcccccd) // 授权页导航栏标题颜色
            .setPrivacyNavTitleTextSize(18)
            .setPrivacyStatusBarDarkMode(true)
            .setPrivacyStatusBarColorWithNav(true)//隐私协议页状态栏颜色
            .setPrivacyTextSize(0)
            .setSloganHidden(true)
            .setPrivacyCheckboxHidden(true)
            .setPrivacyStatusBarHidden(true)
            .setPrivacyState(true)   //默认勾选协议
            .setNavTransparent(false)   //导航栏不透明
            .addCustomView(linearLayout, false) { _, _ ->

            }
            .addCustomView(mOtherPhone, false) { context, _ ->
                OtherPhoneNumBindActivity.startActivity(context as Activity, sourceFlag)
            }
            .build()

    }

    /**
     * 发送微信授权登录
     */
    internal fun wXLogin() {
        // Builds a WeChat SendAuth request for the snsapi_userinfo scope; the authorization result
        // comes back through the WeChat SDK's response callback, not as a return value here.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo"
        AppApplication.instance.mIwxApi.sendReq(req)
        // After sending, AppApplication.wxLoginLocation is set to 0, so any handler that reads it
        // sees 0 for logins started from this method.
        AppApplication.wxLoginLocation = 0
    }

    /**
     * 金额格式化
     *
     * @return 格式化后的金额
     */
    fun formatePrice(price: Double): String {
        val bean = price
        // The pattern needs at least one integer digit and exactly two decimals with no grouping:
        // 3.5 gives "3.50", 1234.567 gives "1234.57", and 0.0 gives "0.00". Rounding is
        // DecimalFormat's default HALF_EVEN, and the decimal separator follows the default locale.
        val df = java.text.DecimalFormat("######0.00")
        return df.format(bean)
    }
}
