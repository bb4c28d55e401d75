/*
 * Drives login and account flows end to end through the app's real activities under Robolectric,
 * against AppHost's server, whose store supplies sent SMS codes, token-to-user lookups, seeded
 * accounts and orders. Each test starts from statics reset by clearStatics, usually launches
 * through start(), then taps views and moves on to whichever activity was launched next with
 * AppHost.follow, polling asynchronous results with AppHost.waitFor. The helpers build on each
 * other: askCode and weChatLoginToBinding chain follow and view lookups, and openSettings uses
 * tapTool. Assertions check both what the screens show and what the server store holds.
 */
package com.qualenix.app

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.qualenix.app.base.AppApplication
import com.qualenix.app.ui.activity.AccountListActivity
import com.qualenix.app.ui.activity.LoginActivity
import com.qualenix.app.ui.activity.MainActivity
import com.qualenix.app.ui.activity.OtherLoginActivity
import com.qualenix.app.ui.activity.OtherPhoneNumBindActivity
import com.qualenix.app.ui.activity.SettingActivity
import com.qualenix.app.ui.activity.SmsCodeLoginActivity
import com.qualenix.app.ui.activity.SplashActivity
import com.qualenix.app.ui.activity.WebWithTitleActivity
import com.qualenix.app.ui.activity.WriteOffActivity
import com.qualenix.app.ui.activity.WxLoginActivity
import com.qualenix.app.utils.ClickUtils
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Log in and manage the account: through the app's own screens, against the replacement server. */
@RunWith(AppTestRunner::class)
class LoginJobsTest {
    /**
     * A getter, so each use reads AppHost.server.store() again and no store reference is held from
     * an earlier test.
     */
    private val store get() = AppHost.server.store()
    private val seedPhone = "13800138000" // accounts 1001 and 1002

    /** What earlier tests in this JVM left in static state: countdown, WeChat origin, click window, auth page. */
    @Before
    fun clearStatics() {
        // Zero means no countdown is running, so the first code request in a test starts a fresh
        // countdown. smsLoginChecksThePhoneTheBoxTheCodeAndResends relies on this when it reads
        // 50..59 after going back.
        AppApplication.mSmsCodeTime = 0
        AppApplication.wxLoginLocation = -1
        AppApplication.eventBusModel = null
        // Reflection writes the private lastClickTime of the ClickUtils object. Without this, a
        // test's first tap could land within 500 ms of a tap from the previous test and be
        // dropped.
        ClickUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(ClickUtils, 0)
        // Closes any one-click auth page left open by an earlier SIM test, so it cannot cover the
        // next test's screens.
        JVerificationInterface.dismissLoginAuthActivity()
    }

    /** A start from the launcher (or [link]) with consent given before: the SDKs start as the Application does then. */
    private fun start(link: Uri? = null): Activity {
        store.openScreenOn = false
        // Written before initSDK, so the SDKs start down the path for a user who has already
        // agreed.
        SharedPreferenceUtil.saveValue("DURABLE_CACHE", "FLAG_AGREEMENT", 1)
        AppApplication.instance.initSDK()
        // With no link this is the launcher start. A link arrives as an ACTION_VIEW intent
        // instead, as in orderRedPacketBindsWeChatToThePhoneAccount.
        val intent = if (link == null) Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER) else Intent(Intent.ACTION_VIEW, link)
        // setup() runs the splash through create, start and resume. Callers use the activity that
        // follow() returns as the main screen with its tab views.
        return AppHost.follow(Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get())
    }

    /** A ready SIM that knows its line number: the one-click stand-in becomes available. */
    private fun sim(number: String) = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        .run { setSimState(TelephonyManager.SIM_STATE_READY); setLine1Number(number) }

    /** WeChat answering the app's SendAuth request with [code], as it calls WXEntryActivity. */
    private fun weChatAnswers(code: String) {
        val content = "weixin://sendresp"
        val sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT
        // A successful response (errCode 0) carrying the caller's code. Callers add
        // System.nanoTime() so each test sends a code the server has not seen.
        val extras = Bundle().also { SendAuth.Resp().apply { errCode = 0; this.code = code; state = "wechat_sdk_demo" }.toBundle(it) }
        val intent = Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_wxapi_command_type", 1)
            .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdk, "com.tencent.mm"))
        // The entry activity handles the response during setup and finishes itself, so a false
        // here means the response was not processed.
        assertTrue(Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get().isFinishing)
    }

    /**
     * The return type is inferred at each call site, e.g. v<EditText>, so callers need no cast.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)
    private fun shown(a: Activity) = AppHost.texts(a.window.decorView)
    /**
     * Simple class names of the fragments in the content container that are not hidden. A settled
     * tab therefore gives a one-element list such as ["MineFragment"].
     */
    private fun shownTab(main: Activity) = (main as FragmentActivity).supportFragmentManager.fragments.filter { it.id == R.id.mFlContent && !it.isHidden }.map { it.javaClass.simpleName }
    /** A person's pace: ClickUtils drops a tap (or bind request) under 500 ms of real time after the last. */
    private fun pause() = AppHost.waitFor(600) { false }

    /**
     * Depth-first and pre-order: the root is tested before its children, and the first match wins.
     * A non-matching view that is not a ViewGroup yields null.
     */
    private fun find(root: View, match: (View) -> Boolean): View? = if (match(root)) root
        else (root as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().mapNotNull { find(g.getChildAt(it), match) }.firstOrNull() }

    /** Taps the Mine tool row named [name] (its row root handles the tap). */
    private fun tapTool(main: Activity, name: String) {
        var row: View? = null
        // Polls because the Mine tab's rows may appear only after loading. isShown skips labels
        // with the same text that are not on screen.
        AppHost.waitFor { row = find(main.window.decorView) { it is TextView && it.text.toString() == name && it.isShown }; row != null }
        if (row == null) throw AssertionError("no $name in " + shown(main))
        // Climbs parents until the row root with id ll_layout_root is reached, since that view,
        // not the label, carries the click listener. The label must sit inside such a row.
        while (row!!.id != R.id.ll_layout_root) row = row!!.parent as View
        row!!.performClick()
    }

    /** Mine tab (logged in) -> Settings. */
    private fun openSettings(main: Activity): Activity {
        // Opens Settings only when logged in. Logged out, this tab launches a login screen
        // instead, as logOutClearsTheUserAndGatesTheTabsAgain shows.
        main.v<View>(R.id.mLlTabFour).performClick()
        tapTool(main, "设置")
        return AppHost.follow(main).also { assertTrue(it is SettingActivity) }
    }

    private fun confirmDialog() {
        AppHost.dialogWith(R.id.mTvConfirm).findViewById<View>(R.id.mTvConfirm).performClick()
    }

    /** OtherLoginActivity: phone, privacy box, get code -> SmsCodeLoginActivity. */
    private fun askCode(login: Activity, phone: String): Activity {
        login.v<EditText>(R.id.mEdtPhoneNumber).setText(phone)
        // The box is checked before the tap, because an unchecked box only toasts and sends no
        // code (see smsLoginChecksThePhoneTheBoxTheCodeAndResends).
        login.v<CheckBox>(R.id.checkBox).isChecked = true
        login.v<View>(R.id.mBtnSmsCode).performClick()
        val sms = AppHost.follow(login)
        assertTrue(sms is SmsCodeLoginActivity)
        // The pattern accepts 50 to 59 seconds left. This proves, within 3 s, that the request
        // went out and the countdown started.
        assertTrue(AppHost.waitFor(3_000) { sms.v<TextView>(R.id.mTvSmsCodeTime).text.matches(Regex("5\\ds后重新获取")) })
        return sms
    }

    @Test
    fun smsCodeLoginOpensTheTabThatAsked() {
        val main = start()
        main.v<View>(R.id.mLlTabFour).performClick()
        val login = AppHost.follow(main)
        assertTrue(login is OtherLoginActivity) // no SIM: one-click is unavailable
        val sms = askCode(login, seedPhone)
        // Typing the full code submits it by itself; no confirm tap follows.
        sms.v<EditText>(R.id.mVceSmsCodeInput).setText(store.lastSmsCode(seedPhone))
        assertTrue(AppHost.waitFor { sms.isFinishing && login.isFinishing })
        val user = UserUtil.getUser()
        assertEquals(seedPhone, user.phone)
        // The user id is a string while the store returns a number, hence toString(). Equality
        // shows the saved token belongs to the logged-in account.
        assertEquals(user.id, store.userIdOf(user.token).toString())
        // Tab four asked for the login, so after it the Mine tab shows, with the server's nickname
        // for the user.
        assertTrue(AppHost.waitFor { shownTab(main) == listOf("MineFragment") && user.nickName in shown(main) })
    }

    @Test
    fun smsLoginChecksThePhoneTheBoxTheCodeAndResends() {
        val phone = "13600000002"
        val main = start()
        main.v<View>(R.id.mLlTabThree).performClick()
        val login = AppHost.follow(main)
        val edit = login.v<EditText>(R.id.mEdtPhoneNumber)
        val getCode = login.v<View>(R.id.mBtnSmsCode)
        // A lone "2" is rejected outright: the field is cleared and a toast is shown. A ten-digit
        // prefix of a valid number is kept, but the button stays disabled until the eleventh
        // digit.
        edit.setText("2")
        assertEquals("", edit.text.toString())
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast())
        edit.setText(phone.dropLast(1))
        assertFalse(getCode.isEnabled)
        edit.setText(phone)
        assertTrue(getCode.isEnabled)
        getCode.performClick()
        assertEquals("请先同意《隐私政策》和《用户协议》", ShadowToast.getTextOfLatestToast())
        // A null here shows that no code reached the server while the box was unchecked.
        assertNull(store.lastSmsCode(phone))
        val sms = askCode(login, phone)
        val code = store.lastSmsCode(phone)!!
        // Off by one, wrapped to six digits, so it never equals the real code. For example,
        // "999999" becomes "000000" and "012345" becomes "012346".
        val wrong = (code.toInt() + 1).mod(1_000_000).toString().padStart(6, '0')
        sms.v<EditText>(R.id.mVceSmsCodeInput).setText(wrong)
        assertTrue(AppHost.waitFor { sms.v<TextView>(R.id.mTvSmsCodeError).text.toString() == "验证码错误" })
        assertFalse(UserUtil.hasUserInfo())
        // Resend stays disabled while the countdown runs, even after a wrong code.
        assertFalse(sms.v<View>(R.id.mTvSmsCodeTime).isEnabled)
        // back, and the same phone again: the countdown goes on (no new code); 59 s later for app and server, resend
        sms.v<View>(R.id.mIvBack).performClick()
        // Going back does not reset the static countdown, so about 50 to 59 seconds remain.
        assertTrue(AppApplication.mSmsCodeTime in 50..59)
        AppApplication.mSmsCodeTime = 1
        // The app counter is set to 1 and the server's send time is moved back 59 s, so both agree
        // the wait is over without waiting in real time.
        store.backdateSms(phone, 59)
        getCode.performClick()
        val again = AppHost.follow(login)
        // Requesting a code again for the same phone opens the SMS screen with the old code still
        // valid, not a new one.
        assertEquals(code, store.lastSmsCode(phone))
        val resend = again.v<TextView>(R.id.mTvSmsCodeTime)
        // From 1 s left, the countdown reaches zero within 3 s and the resend label becomes
        // enabled.
        assertTrue(AppHost.waitFor(3_000) { resend.isEnabled && resend.text.toString() == "重新获取" })
        resend.performClick()
        // A resend produces a code different from the old one and restarts the countdown, which
        // disables the label again.
        assertTrue(AppHost.waitFor { store.lastSmsCode(phone) != code && !resend.isEnabled })
        again.v<EditText>(R.id.mVceSmsCodeInput).setText(store.lastSmsCode(phone))
        // Tab three asked for the login, so the cart fragment is the one shown afterwards.
        assertTrue(AppHost.waitFor { UserUtil.getUser().phone == phone && shownTab(main) == listOf("ShoppingCarFragment") })
    }

    @Test
    fun oneClickLoginGivesTheUserOfTheSim() {
        sim("13900139000")
        val main = start()
        main.v<View>(R.id.mLlTabThree).performClick()
        val login = AppHost.follow(main)
        assertTrue(login is LoginActivity)
        // No tap is needed: with a ready SIM, the login screen completes one-click login and
        // finishes by itself.
        assertTrue(AppHost.waitFor { login.isFinishing })
        val user = UserUtil.getUser()
        assertEquals("13900139000", user.phone)
        assertEquals(user.id, store.userIdOf(user.token).toString())
        assertTrue(AppHost.waitFor { shownTab(main) == listOf("ShoppingCarFragment") })
    }

    @Test
    fun loginScreenAgreementAndWeChatThenOneClickBinding() {
        val number = "13700001111"
        sim(number)
        val main = start()
        main.v<View>(R.id.mLlTabFour).performClick()
        val login = AppHost.follow(main) as LoginActivity
        JVerificationInterface.dismissLoginAuthActivity() // the user leaves the carrier's page for the screen under it
        val button = login.v<TextView>(R.id.mBtnLogin)
        // The first tap clears the agreement and disables login; the second restores both. So the
        // screen opens with the agreement already given.
        login.v<View>(R.id.mIvProtocol).performClick()
        assertFalse(button.isEnabled)
        login.v<View>(R.id.mIvProtocol).performClick()
        assertTrue(button.isEnabled)
        // Here this button starts the WeChat login, which weChatAnswers completes on the next
        // line.
        button.performClick()
        weChatAnswers("wx-login-" + System.nanoTime())
        // a new WeChat user needs a phone: the ready SIM binds it by one-click
        assertTrue(AppHost.waitFor { login.isFinishing })
        val user = UserUtil.getUser()
        assertEquals(number, user.phone)
        // A non-empty unionid shows that the account carries the WeChat identity as well as the
        // SIM's phone.
        assertTrue(user.unionid.isNotEmpty())
        assertEquals(user.id, store.userIdOf(user.token).toString())
        assertTrue(AppHost.waitFor { shownTab(main) == listOf("MineFragment") })
    }

    /** A WeChat login on the SMS screen: the box first, then the new user binds a phone by SMS. */
    private fun weChatLoginToBinding(main: Activity): Pair<Activity, Activity> {
        main.v<View>(R.id.mLlTabFour).performClick()
        val login = AppHost.follow(main) as OtherLoginActivity
        // Without the box this tap only toasts. The pause that follows keeps the second tap from
        // falling inside ClickUtils' 500 ms window and being dropped.
        login.v<View>(R.id.mIvWxLogin).performClick()
        assertEquals("请先同意《隐私政策》和《用户协议》", ShadowToast.getTextOfLatestToast())
        login.v<CheckBox>(R.id.checkBox).isChecked = true
        pause()
        login.v<View>(R.id.mIvWxLogin).performClick()
        weChatAnswers("wx-sms-" + System.nanoTime())
        val bind = AppHost.follow(login)
        assertTrue(bind is OtherPhoneNumBindActivity)
        assertTrue(bind.getString(R.string.bind_mobile_num) in AppHost.texts(bind.window.decorView))
        // Logged in as the WeChat user but with an empty phone, which is why the bind screen
        // opened.
        assertTrue(UserUtil.hasUserInfo() && UserUtil.getUser().phone.isEmpty())
        // Both screens are returned so callers can wait for them to finish or back out of them.
        return login to bind
    }

    @Test
    fun weChatLoginBindsAPhoneBySms() {
        val phone = "13600000003"
        val (login, bind) = weChatLoginToBinding(start())
        // Read before binding, so the asserts can show that binding kept the same account id
        // rather than creating a new one.
        val wxUser = UserUtil.getUserId()
        bind.v<EditText>(R.id.et_phone_num).setText(phone)
        bind.v<View>(R.id.btn_send_code).performClick()
        val sms = AppHost.follow(bind)
        // The bind request is also held to ClickUtils' window, so a person's pace comes before the
        // code is entered.
        pause()
        sms.v<EditText>(R.id.mVceSmsCodeInput).setText(store.lastSmsCode(phone))
        assertTrue(AppHost.waitFor { sms.isFinishing && bind.isFinishing && login.isFinishing })
        val user = UserUtil.getUser()
        assertEquals(wxUser, user.id)
        assertEquals(phone, user.phone)
        assertEquals(wxUser, store.userIdOf(user.token).toString())
    }

    @Test
    fun settingsBindsAPhoneByOneClick() {
        val main = start()
        val (login, bind) = weChatLoginToBinding(main)
        // Backing out of both screens without binding leaves a logged-in user with no phone, which
        // makes the bind row visible in Settings.
        bind.v<View>(R.id.mIvBack).performClick()
        login.v<View>(R.id.mIvBack).performClick()
        val settings = openSettings(main)
        val bindRow = settings.v<View>(R.id.tv_bind_phone_num)
        assertEquals(View.VISIBLE, bindRow.visibility)
        // The SIM is added only now, so one-click is available for binding but was not for the
        // earlier login.
        sim("13700002222")
        bindRow.performClick()
        pause()
        confirmDialog()
        // The row disappears once the account has a phone.
        assertTrue(AppHost.waitFor { bindRow.visibility == View.GONE })
        assertEquals("13700002222", UserUtil.getUser().phone)
        assertEquals(UserUtil.getUserId(), store.userIdOf(UserUtil.getUserToken()).toString())
    }

    @Test
    fun switchAccountOnOnePhone() {
        // Logged in on the server before start(), so the app opens already logged in.
        AppHost.logIn(seedPhone)
        val main = start()
        val settings = openSettings(main)
        settings.v<View>(R.id.tv_account_and_security).performClick()
        val accounts = AppHost.follow(settings)
        assertTrue(accounts is AccountListActivity)
        val list = accounts.v<RecyclerView>(R.id.rv_account_list)
        // The seed phone holds two accounts.
        assertTrue(AppHost.waitFor { list.childCount == 2 })
        assertEquals(View.VISIBLE, accounts.v<View>(R.id.tv_switch_account).visibility)
        val before = UserUtil.getUserId()
        // Exactly one row shows the change button; the current account's row does not. single()
        // throws if the count differs.
        val other = (0 until 2).map { list.getChildAt(it) }.single { it.findViewById<View>(R.id.tv_change_account).isShown }
        val name = other.findViewById<TextView>(R.id.tv_account_name).text.toString()
        other.findViewById<View>(R.id.tv_change_account).performClick()
        confirmDialog()
        val mine = AppHost.follow(accounts)
        assertTrue(mine is MainActivity)
        assertNotEquals(before, UserUtil.getUserId())
        assertEquals(seedPhone, UserUtil.getUser().phone)
        // After the switch, Mine shows the other account's name, read from its row above.
        assertTrue(AppHost.waitFor { shownTab(mine) == listOf("MineFragment") && name in shown(mine) })
    }

    @Test
    fun logOutClearsTheUserAndGatesTheTabsAgain() {
        // The nickname is changed only in the locally saved user. Seeing "小鹿" on Mine shows the
        // label comes from the saved user.
        val user = AppHost.logIn(seedPhone).apply { nickName = "小鹿" }
        UserUtil.saveUser(user)
        val main = start()
        val settings = openSettings(main)
        val nickname = main.v<TextView>(R.id.mTvUserName)
        assertEquals("小鹿", nickname.text.toString())
        settings.v<View>(R.id.mTvLoginOut).performClick()
        confirmDialog()
        val home = AppHost.follow(settings)
        // The default here is 0, so reading 1 proves the extra was set to 1.
        assertEquals(1, home.intent.getIntExtra("KEY_MAIN_TAB", 0))
        assertFalse(UserUtil.hasUserInfo())
        // Logging out also invalidated the token on the server.
        assertNull(store.userIdOf(user.token))
        assertEquals("", nickname.text.toString()) // MineFragment noticed the logout
        assertTrue(AppHost.waitFor { shownTab(home).single().startsWith("Home") })
        for (tab in listOf(R.id.mLlTabThree, R.id.mLlTabFour)) {
            home.v<View>(tab).performClick()
            // With no user and no SIM, both gated tabs now start OtherLoginActivity instead of
            // switching tabs.
            assertEquals(OtherLoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun cancelAccountLogsOutForGood() {
        val phone = "13600000004"
        val user = AppHost.logIn(phone)
        val main = start()
        val settings = openSettings(main)
        settings.v<View>(R.id.tv_account_and_security).performClick()
        val accounts = AppHost.follow(settings)
        val list = accounts.v<RecyclerView>(R.id.rv_account_list)
        // A phone new to the store has a single account.
        assertTrue(AppHost.waitFor { list.childCount == 1 })
        list.getChildAt(0).findViewById<View>(R.id.tv_write_off).performClick()
        val writeOff = AppHost.follow(accounts)
        assertTrue(writeOff is WriteOffActivity)
        assertTrue(AppHost.waitFor { writeOff.v<TextView>(R.id.tv_content).text.startsWith("注销账号后，该账号的订单") })
        writeOff.v<View>(R.id.tv_write_off).performClick()
        // Waits up to 2 s for the confirmation dialog to show.
        AppHost.waitFor(2_000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("注销后账号无法恢复，确定要注销吗？", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        dialog.findViewById<View>(R.id.tv_cancel).performClick() // "确认，并继续注销"
        val home = AppHost.follow(writeOff)
        assertEquals(1, home.intent.getIntExtra("KEY_MAIN_TAB", 0))
        assertFalse(UserUtil.hasUserInfo())
        assertNull(store.userIdOf(user.token))
        // A new token for the same phone maps to a different id, so cancelling does not revive the
        // old account.
        assertNotEquals(user.id, store.userIdOf(store.tokenFor(phone)).toString())
    }

    @Test
    fun settingsSwitchesPersistAcrossStarts() {
        AppHost.logIn(seedPhone)
        var settings = openSettings(start())
        val push = settings.v<CheckBox>(R.id.cb_notification_switch)
        val personal = settings.v<CheckBox>(R.id.cb_individuation_switch)
        // Both switches start checked. One click each turns them off.
        assertTrue(push.isChecked && personal.isChecked)
        push.performClick()
        personal.performClick()
        // A fresh start() builds new activities, so the unchecked state must have been persisted.
        settings = openSettings(start())
        assertFalse(settings.v<CheckBox>(R.id.cb_notification_switch).isChecked)
        assertFalse(settings.v<CheckBox>(R.id.cb_individuation_switch).isChecked)
    }

    @Test
    fun expiredTokenIsRefreshedAndTheNextCallSucceeds() {
        // Only the local copy holds the invalid token; the server still knows the account.
        val user = AppHost.logIn(seedPhone).apply { token = "expired-token" }
        UserUtil.saveUser(user)
        val main = start()
        main.v<View>(R.id.mLlTabFour).performClick()
        // Opening Mine makes an authenticated call, and the token is replaced.
        assertTrue(AppHost.waitFor { UserUtil.getUserToken() != "expired-token" })
        // The new token belongs to the same account id.
        assertEquals(user.id, store.userIdOf(UserUtil.getUserToken()).toString())
        main.v<View>(R.id.mLlTabOne).performClick()
        main.v<View>(R.id.mLlTabFour).performClick()
        val badges = listOf(R.id.mTvPayMsgCount, R.id.mTvSendGoodsMsgCount, R.id.mTvGetGoodsMsgCount, R.id.mTvWaitCommentMsgCount, R.id.mTvRefundMsgCount)
        // Leaving and reopening Mine reloads it. A visible order badge shows a call with the new
        // token succeeded.
        assertTrue(AppHost.waitFor { badges.any { main.v<View>(it).visibility == View.VISIBLE } })
    }

    @Test
    fun orderRedPacketBindsWeChatToThePhoneAccount() {
        val id = store.cloneAccount(1001, "13600000006", 1) // a phone account without WeChat, with a shipped order
        val user = AppHost.logIn("13600000006")
        // The key of the first order whose state is 2 in the cloned account.
        val sn = store.orderStates(id).entries.first { it.value == 2 }.key
        // The outer main_home link carries the order link, encoded, in its data parameter. The
        // main screen then opens the order detail, which the next follow() returns.
        val main = start(Uri.parse("xny://main_home?data=" + Uri.encode("xny://order_detail?order_sn=$sn")))
        val detail = AppHost.follow(main)
        val clickMe = detail.v<View>(R.id.mTvClickMe)
        assertTrue(AppHost.waitFor { clickMe.isShown })
        clickMe.performClick()
        val wx = AppHost.follow(detail)
        assertTrue(wx is WxLoginActivity)
        wx.v<View>(R.id.mBtnLogin).performClick()
        assertEquals("您还未安装微信", ShadowToast.getTextOfLatestToast())
        // Registers a package named com.tencent.mm with a one-byte signature, so the second tap
        // sees WeChat installed and sends the auth request.
        shadowOf(wx.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature(byteArrayOf(1))) })
        wx.v<View>(R.id.mBtnLogin).performClick()
        weChatAnswers("wx-bind-" + System.nanoTime())
        val web = AppHost.follow(wx)
        assertTrue(web is WebWithTitleActivity)
        // Some extra of the launched web screen ends with the red-packet page path.
        assertTrue(web.intent.extras!!.keySet().any { web.intent.extras!!.get(it).toString().endsWith("miniapph5/redpaper.html") })
        assertTrue(wx.isFinishing)
        // The token still maps to the phone account's id, so WeChat was bound to that account and
        // no new user was created.
        assertEquals(user.id, store.userIdOf(UserUtil.getUserToken()).toString())
    }
}
