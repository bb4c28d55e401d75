/*
 * Robolectric tests that drive the app's account tab, its tools and its outside entry points
 * against the in-process server reached through AppHost. The entry points covered are xny links,
 * push messages, notification taps, clipboard commands, WeChat pay results and the web page
 * bridge. Each test logs in, either as the shared account or as a new one from freshUser, and
 * launches the main screen. It then opens a screen by tapping or by routing an xny link through
 * UrlUtils.processUrl, and checks views, toasts, started activities and the server's store. Server
 * records are read and seeded by reflection through field, newModel and set, so a test can change
 * data before the app fetches it. A waitFor whose condition is always false and whose result is
 * dropped only lets the given time pass.
 */
package com.qualenix.app

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.contrarywind.view.WheelView
import com.haibin.calendarview.CalendarView
import com.igexin.sdk.message.GTNotificationMessage
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.qualenix.app.base.AppApplication
import com.qualenix.app.bean.UserAddressBean
import com.qualenix.app.service.XNYIntentService
import com.qualenix.app.ui.activity.AlterAddAddressActivity
import com.qualenix.app.ui.activity.MainActivity
import com.qualenix.app.ui.activity.MyAddressActivity
import com.qualenix.app.ui.activity.OpenClickActivity
import com.qualenix.app.ui.activity.OrderConfirmActivity
import com.qualenix.app.ui.activity.WebWithTitleActivity
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.UrlUtils
import com.qualenix.app.utils.UserUtil
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import com.qualenix.app.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate

/** The mine tab and its tools and the app's other entry points (the xny router). */
@RunWith(AppTestRunner::class)
class MineJobsTest {
    /**
     * The shared account. Tests that read its data, and the feedback, settings and pay tests, log
     * in as it. Tests that seed or remove records in a user's server data use freshUser instead.
     */
    private val phone = "13800138000"
    /**
     * Region prefix with a trailing space, as the address list shows it before the detail, so rows
     * are matched as G + detail, e.g. G + "体育西路 1 号". The picker itself writes the region without
     * that trailing space.
     */
    private val G = "广东省 广州市 天河区 "
    /**
     * Base number for freshUser: 13700000000 plus (nanoTime mod 1_000_000) × 100. For example,
     * 123456 gives 13712345600, and the first freshUser call pre-increments it to 13712345601.
     */
    private var fresh = 13700000000L + (System.nanoTime() % 1_000_000) * 100

    /** A new account, logged in, for jobs that change its data. */
    private fun freshUser() = AppHost.logIn((++fresh).toString())

    /** Opens [url] once the screens opened before have their answers (an answer may start a screen of its own). */
    private fun route(from: Activity, url: String): Activity {
        // Settling comes before clearing, so screens started by earlier answers are dropped and
        // follow sees only the screen this link opens.
        AppHost.settle()
        shadowOf(from).clearNextStartedActivities()
        // Every routed xny link is expected to return false. A plain page path returns true
        // instead, as the last check of everyXnyHostOpensItsScreen shows.
        assertFalse(UrlUtils.processUrl(from, url))
        return AppHost.follow(from)
    }

    /**
     * Pops the next intent started from [from] and keeps only the simple class name, e.g.
     * "GoodsDetailActivity", or null if nothing was started. Each call consumes one start, so
     * consecutive calls read the starts in order.
     */
    private fun started(from: Activity): String? = shadowOf(from).nextStartedActivity?.component?.shortClassName?.substringAfterLast('.')

    /**
     * True once every given text is present somewhere under [root] within AppHost.waitFor's wait.
     */
    private fun shows(root: View, vararg texts: String) = AppHost.waitFor { AppHost.texts(root).containsAll(texts.toList()) }

    /**
     * Depth-first search for the first TextView whose text equals [text] exactly. Only the
     * TextView's own visibility is checked, so a visible TextView inside a hidden parent is still
     * found.
     */
    private fun find(root: View, text: String): View? = when {
        root is TextView && root.text?.toString() == text && root.visibility == View.VISIBLE -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** Taps the row that shows [text] (its nearest clickable ancestor). */
    private fun tap(root: View, text: String) {
        // The failure message lists every text under root, so a misspelt label is easy to spot.
        var v: View? = find(root, text) ?: throw AssertionError("no \"$text\" in ${AppHost.texts(root)}")
        // Climbs the parent chain to the first clickable view. If no ancestor is clickable, v ends
        // as null and the next line throws.
        while (v != null && !v.isClickable) v = v.parent as? View
        v!!.performClick()
    }

    /**
     * Looks only at the children laid out right now, not at every adapter item. It throws
     * NoSuchElementException when no laid-out row shows [text].
     */
    private fun row(list: RecyclerView, text: String): View =
        (0 until list.childCount).map { list.getChildAt(it) }.first { find(it, text) != null }

    /**
     * Text of the most recent toast, or null if none was shown.
     */
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)

    /**
     * Finds the dialog that holds mTvDelete and clicks that button. Tests call it right after a
     * long-press on a row to confirm the deletion.
     */
    private fun confirmDialog() {
        AppHost.dialogWith(R.id.mTvDelete).findViewById<View>(R.id.mTvDelete).performClick()
    }

    /** The server's record of an account (seeding and checking what the app changed). */
    private fun serverUser(id: String): Any = field<Map<Int, Any>>(AppHost.server.store(), "users")[id.toInt()]!!

    @Suppress("UNCHECKED_CAST")
    private fun <T> field(of: Any, name: String): T = of.javaClass.getDeclaredField(name).let { it.isAccessible = true; it.get(of) as T }

    /**
     * Builds a nested class of com.qualenix.server.Model by name through its no-argument
     * constructor, then fills its fields. For example, newModel("Coupon", "id" to 92003) gives a
     * Model$Coupon whose id is 92003.
     */
    private fun newModel(name: String, vararg values: Pair<String, Any>): Any =
        Class.forName("com.qualenix.server.Model$$name").getDeclaredConstructor().let { c ->
            c.isAccessible = true
            c.newInstance().also { set(it, values) }
        }

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.type(id: Int, text: String?) = findViewById<EditText>(id).setText(text)
    /**
     * Sets each named field declared on the object's own class. A boxed Int value is unwrapped by
     * Field.set when the field is a plain int.
     */
    private fun set(of: Any, values: Array<out Pair<String, Any>>) = values.forEach { (k, v) -> of.javaClass.getDeclaredField(k).apply { isAccessible = true }.set(of, v) }

    class Catcher { val seen = mutableListOf<EventBusModel>(); @Subscribe fun on(m: EventBusModel) { seen += m } }

    /** Logs [phone] in through the SMS screen that [login] opened, as the user does. */
    private fun smsLogIn(login: Activity, phone: String) {
        assertEquals("OtherLoginActivity", login.javaClass.simpleName)
        // The login screen's checkbox is ticked before a code is asked for.
        login.findViewById<CheckBox>(R.id.checkBox).isChecked = true
        login.type(R.id.mEdtPhoneNumber, phone)
        login.click(R.id.mBtnSmsCode)
        // Tapping the code button opens the code screen. The code typed into it is the last one
        // the server sent to [phone].
        val code = AppHost.follow(login)
        code.type(R.id.mVceSmsCodeInput, AppHost.server.lastSmsCode(phone))
        // The login counts as done once UserUtil reports stored user info.
        assertTrue(AppHost.waitFor { UserUtil.hasUserInfo() })
    }

    @Test
    fun mineTabShowsProfileCountersAndOpensEachTool() {
        val user = AppHost.logIn(phone)
        UserUtil.saveUser(user.apply { nickName = "小鹿" })
        val main = AppHost.launch()
        // The fourth tab is the account tab.
        main.click(R.id.mLlTabFour)
        val root = main.window.decorView
        assertTrue(shows(root, "优惠券", "我的收藏", "浏览足迹", "收货地址", "意见反馈", "联系客服", "设置"))
        assertEquals("小鹿", main.findViewById<TextView>(R.id.mTvUserName).text.toString())
        // Order states of this account's orders, straight from the server store, used to work out
        // what each badge should show.
        val states = AppHost.server.store().orderStates(user.id!!.toInt()).values
        val refund = main.findViewById<TextView>(R.id.mTvRefundMsgCount)
        // Waits until the refund badge shows, as a sign that the counters have loaded. The result
        // is not checked.
        AppHost.waitFor(3_000) { refund.visibility == View.VISIBLE }
        // The pay badge counts state-0 orders and the receive badge counts state-2 orders. A
        // hidden badge is read as "", so with no such orders the badge must be hidden or empty.
        // Two state-2 orders must show "2".
        for ((badge, state) in listOf(R.id.mTvPayMsgCount to 0, R.id.mTvGetGoodsMsgCount to 2)) {
            val n = states.count { it == state }
            assertEquals(if (n == 0) "" else "$n", main.findViewById<TextView>(badge).let { if (it.visibility == View.VISIBLE) it.text.toString() else "" })
        }
        // Each "label>Screen" pair gives the row to tap and the expected activity name. The label
        // is passed as the assertion message, so a failure names the row.
        for ((name, screen) in "优惠券>MyCouponList 我的收藏>MyCollectList 浏览足迹>MyTrackList 收货地址>MyAddress 意见反馈>AdviceFeedback 联系客服>Custom 设置>Setting"
                .split(" ").map { it.split(">") }) {
            tap(root, name)
            assertEquals(name, screen + "Activity", started(main))
        }
        main.click(R.id.mClRefund)
        assertEquals("MyOrderCenterActivity", started(main))
    }

    @Test
    fun myCouponsListsTheAccountsCouponsAndUsesOne() {
        val user = freshUser()
        // Seeds two coupons, ids 92003 and 92004, from templates 3 and 4. Their end time is one
        // day from now, in seconds.
        for (t in 3..4) field<MutableList<Any>>(serverUser(user.id!!), "coupons") += newModel("Coupon", "id" to 92_000 + t, "template" to t,
            "useEDate" to System.currentTimeMillis() / 1000 + 86_400)
        val coupons = route(AppHost.launch(), "xny://my_coupon")
        val list = coupons.findViewById<RecyclerView>(R.id.mRvCommonList)
        assertTrue(shows(list, "全场满99减10", "美妆满200减30"))
        // The two coupons lead to different places. One opens the coupon web page, whose address
        // ends in coupon.html. The other starts SpecialPerformanceActivity.
        row(list, "全场满99减10").findViewById<View>(R.id.mTvGoUse).performClick()
        val web = AppHost.follow(coupons)
        assertTrue(web.intent.getStringExtra("KEY_MAIN_TAB")!!.endsWith("miniapph5/coupon.html"))
        row(list, "美妆满200减30").findViewById<View>(R.id.mTvGoUse).performClick()
        assertEquals("SpecialPerformanceActivity", started(coupons))
    }

    @Test
    fun favouritesPageOpenAGoodsAndDeleteAfterConfirmation() {
        val user = freshUser()
        val collects = field<MutableList<Int>>(serverUser(user.id!!), "collects")
        // Fourteen favourites, goods 1 to 14, go straight into the server record.
        collects.addAll(1..14)
        val favourites = route(AppHost.launch(), "xny://my_collect")
        val list = favourites.findViewById<RecyclerView>(R.id.mRvCommonList)
        // Only ten arrive at first. Scrolling far down loads the remaining four.
        assertTrue(AppHost.waitFor { list.adapter!!.itemCount == 10 })
        list.scrollBy(0, 100_000)
        assertTrue(AppHost.waitFor { list.adapter!!.itemCount == 14 })
        list.scrollToPosition(0)
        // Pause for the scroll back to the top to lay out the first row.
        AppHost.waitFor(500) { false }
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue("天然乳胶枕" in AppHost.texts(first))
        first.performClick()
        assertEquals("GoodsDetailActivity", started(favourites))
        // After the long-press and confirmation, the server keeps 1 to 13. The row at position 0
        // therefore held goods 14.
        first.performLongClick()
        confirmDialog()
        assertTrue(AppHost.waitFor { list.adapter!!.itemCount == 13 })
        assertEquals((1..13).toList(), collects.sorted())
    }

    @Test
    fun footprintsByDaySelectAllAndDelete() {
        val user = freshUser()
        val today = LocalDate.now()
        // Two days ago when that stays in the current month (from the 3rd on), else today. On the
        // 5th this gives the 3rd; on the 2nd it gives the 2nd.
        val marked = if (today.dayOfMonth >= 3) today.minusDays(2) else today
        // Yesterday has no footprints. On the 1st of a month it falls in the previous month, which
        // is why tapDay pages back.
        val empty = today.minusDays(1)
        val prints = field<MutableList<Any>>(serverUser(user.id!!), "footprints")
        fun add(goods: Int, day: LocalDate) {
            // Noon local time on that day, as epoch seconds.
            val time = day.atTime(12, 0).atZone(java.time.ZoneId.systemDefault()).toEpochSecond()
            // The id grows with the list size, so each seeded footprint gets its own id.
            prints += newModel("Footprint", "id" to 90_000 + prints.size, "goodsId" to goods, "time" to time)
        }
        // One footprint today and two on the marked day. When marked is today, all three share one
        // day.
        add(1, today); add(2, marked); add(3, marked)
        val track = route(AppHost.launch(), "xny://mine_footprint")
        val calendar = track.findViewById<CalendarView>(R.id.calendarView)
        val list = track.findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(AppHost.waitFor { list.adapter!!.itemCount >= 2 })
        track.click(R.id.rl_switch)
        AppHost.waitFor(300) { false }
        // a swipe to the previous month and back, where the day is in it (the first days of a month)
        fun page(by: Int) = CalendarView::class.java.getDeclaredMethod("page", Int::class.java).apply { isAccessible = true }.invoke(calendar, by)
        fun tapDay(day: LocalDate) {
            val first = day.withDayOfMonth(1)
            if (day.monthValue != today.monthValue) page(-1)
            AppHost.waitFor(300) { false }
            // Cell index in a month grid that starts on Sunday, because dayOfWeek.value % 7 maps
            // Sunday to 0. A month starting on Wednesday (3) puts day 10 at 3 + 9 = 12, which is
            // column 5 of row 1.
            val index = first.dayOfWeek.value % 7 + day.dayOfMonth - 1
            val d = track.resources.displayMetrics.density
            // Centre of the column: seven equal columns plus half a column.
            val x = calendar.width / 7f * (index % 7) + calendar.width / 14f
            // Centre of the row, assuming a 32dp top strip and 44dp rows; 22dp is half a row.
            val y = 32 * d + 44 * d * (index / 7) + 22 * d
            // A down and an up at the same point, 50 ms apart, make a tap.
            calendar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
            calendar.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
            if (day.monthValue != today.monthValue) page(1)
        }
        tapDay(empty)
        assertEquals(str(R.string.no_track_date), toast())
        tapDay(marked)
        track.click(R.id.rl_switch)
        // The day label is the two-digit day and a slash, e.g. the 3rd gives "03/".
        val dayLabel = "%02d/".format(marked.dayOfMonth)
        assertTrue(AppHost.waitFor { AppHost.texts(list).firstOrNull { it.endsWith("/") } == dayLabel })
        val header = list.findViewById<RecyclerView>(R.id.rv_header)
        assertTrue(AppHost.waitFor { (header.adapter?.itemCount ?: 0) >= 2 })
        track.click(R.id.mTvTitleRightTxt)
        track.click(R.id.rl_select_all)
        val delete = track.findViewById<TextView>(R.id.tv_delete)
        // All three footprints fall on one day when marked is today, otherwise two.
        val count = if (marked == today) 3 else 2
        // The delete button shows its count in full-width brackets, e.g. "（2）".
        assertEquals(str(R.string.delete_track) + "（$count）", delete.text.toString())
        delete.performClick()
        // The server keeps whatever was not selected: 3 − count, so one or none.
        assertTrue(AppHost.waitFor { prints.size == 3 - count })
        assertTrue(AppHost.waitFor { list.adapter!!.itemCount <= 2 && AppHost.texts(list).none { it == dayLabel } })
        // nothing left to select on that day
        track.click(R.id.mTvTitleRightTxt)
        track.click(R.id.rl_select_all)
        assertEquals(str(R.string.no_data_pit), toast())
    }

    @Test
    fun addressesAddWithRegionPickerEditSetDefaultAndDelete() {
        val user = freshUser()
        val addresses = route(AppHost.launch(), "xny://mine_choose_address")
        val list = addresses.findViewById<RecyclerView>(R.id.mRvCommonList)
        fun add(name: String, detail: String, default: Boolean) {
            // Waits for the add button to appear among the list's rows.
            assertTrue(AppHost.waitFor { list.findViewById<View>(R.id.mTvAddAddress) != null })
            list.click(R.id.mTvAddAddress)
            val form = AppHost.follow(addresses)
            form.type(R.id.mEdtReciver, name)
            form.type(R.id.mEdtPhoneNumber, "13712345678")
            form.click(R.id.mEdtChooseAddress)
            val regions = AppHost.dialogWith(R.id.options3)
            // Waits for the third wheel to have items before accepting. Accepting without turning
            // any wheel writes this region.
            assertTrue(AppHost.waitFor { regions.findViewById<WheelView>(R.id.options3).adapter?.itemsCount ?: 0 > 0 })
            regions.findViewById<View>(R.id.mTvComplete).performClick()
            assertEquals("广东省 广州市 天河区", form.findViewById<TextView>(R.id.mEdtChooseAddress).text.toString())
            form.type(R.id.mEdtDetailAddress, detail)
            form.findViewById<CheckBox>(R.id.iv_cut).isChecked = default
            form.click(R.id.mTvSave)
            // A successful save closes the form and shows the save toast.
            assertTrue(AppHost.waitFor { form.isFinishing })
            assertEquals(str(R.string.save_success), toast())
        }
        add("林一", "体育西路 1 号", false)
        assertTrue(shows(list, G + "体育西路 1 号"))
        add("林二", "体育西路 2 号", true)
        // The new default address moves to the top row, and the list holds at least three
        // children.
        assertTrue(AppHost.waitFor { list.childCount >= 3 && find(list.getChildAt(0), G + "体育西路 2 号") != null })
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById<View>(R.id.mTvDefault).visibility)
        assertTrue(View.VISIBLE != row(list, G + "体育西路 1 号").findViewById<View>(R.id.mTvDefault).visibility)
        // edit the second one
        row(list, G + "体育西路 1 号").findViewById<View>(R.id.mIvEdit).performClick()
        val edit = AppHost.follow(addresses)
        assertEquals("林一", edit.findViewById<EditText>(R.id.mEdtReciver).text.toString())
        edit.type(R.id.mEdtDetailAddress, "天河路 9 号")
        edit.click(R.id.mTvSave)
        assertTrue(shows(list, G + "天河路 9 号"))
        // delete it after confirmation
        row(list, G + "天河路 9 号").performLongClick()
        confirmDialog()
        assertTrue(AppHost.waitFor { find(list, G + "天河路 9 号") == null })
        // After the deletion the server holds only the default address.
        assertEquals(1, field<List<Any>>(serverUser(user.id!!), "addresses").size)
        // picking one for an order hands it back and closes
        val catcher = Catcher().also { BusUtil.register(it) }
        // Opened with type 1, the list is in pick mode. Tapping a row posts
        // KEY_ACTION_CHOOSE_ADDRESS_SUCCESS with the chosen UserAddressBean and closes the screen.
        val pick = Robolectric.buildActivity(MyAddressActivity::class.java, Intent().putExtra("type", 1)).setup().get()
        val choices = pick.findViewById<RecyclerView>(R.id.mRvCommonList)
        assertTrue(shows(choices, G + "体育西路 2 号"))
        row(choices, G + "体育西路 2 号").performClick()
        // Unregistered before the checks, so the catcher no longer receives events once the pick
        // has been made.
        BusUtil.unregister(catcher)
        assertTrue(pick.isFinishing)
        assertEquals("林二", (catcher.seen.last { it.eventBusAction == "KEY_ACTION_CHOOSE_ADDRESS_SUCCESS" }.eventBusObject as UserAddressBean).name)
    }

    @Test
    fun addressChecksRefuseEachMissingOrWrongField() {
        freshUser()
        AppHost.launch()
        // The form is built directly and the main screen is launched first. Each check sets all
        // four fields, so only one value is wrong at a time.
        val form = Robolectric.buildActivity(AlterAddAddressActivity::class.java, Intent().putExtra("title", "新增")).setup().get()
        val save = form.findViewById<View>(R.id.mTvSave)
        fun check(name: String, tel: String, area: String, detail: String, message: Int) {
            form.type(R.id.mEdtReciver, name); form.type(R.id.mEdtPhoneNumber, tel); form.type(R.id.mEdtDetailAddress, detail)
            // The region is written straight into the field, bypassing the picker, so malformed
            // regions can be tried.
            form.findViewById<TextView>(R.id.mEdtChooseAddress).text = area
            save.performClick()
            assertEquals(str(message), toast())
        }
        val tel = "13712345678"
        // In order: a blank name, a ten-digit number, a number starting with 2, an empty region, a
        // two-part region and an empty detail. Each is refused with its own toast.
        check(" ", tel, G, "1 号", R.string.please_input_user)
        check("林", "1371234567", G, "1 号", R.string.please_input_user_phone)
        check("林", "23712345678", G, "1 号", R.string.please_input_user_phone)
        check("林", tel, "", "1 号", R.string.please_input_user_area)
        check("林", tel, "广东省 广州市", "1 号", R.string.please_input_user_area)
        check("林", tel, G, "", R.string.please_input_user_detail_address)
        // No refused save closes the form.
        assertFalse(form.isFinishing)
    }

    /**
     * Logs in as the shared account, opens feedback by its link and waits for the four type
     * choices.
     */
    private fun feedback(): Activity {
        AppHost.logIn(phone)
        val form = route(AppHost.launch(), "xny://mine_feedback")
        assertTrue(shows(form.window.decorView, "1:功能建议", "2:商品问题", "3:物流问题", "4:其他"))
        return form
    }

    @Test
    fun feedbackChecksRefuseEachMissingOrWrongField() {
        val form = feedback()
        val submit = form.findViewById<View>(R.id.mBtnSubmit)
        val phoneField = form.findViewById<EditText>(R.id.mEdtPhone)
        val content = form.findViewById<EditText>(R.id.mEdtContent)
        // Each step fixes the previous problem, so the toasts show the order of the checks: type,
        // then empty phone, then wrong phone, then content length.
        submit.performClick()
        assertEquals(str(R.string.choose_your_advice_point), toast())
        tap(form.window.decorView, "2:商品问题")
        submit.performClick()
        assertEquals(str(R.string.fill_your_phone), toast())
        phoneField.setText("12800138000")
        submit.performClick()
        assertEquals(str(R.string.fill_wrong_phone), toast())
        phoneField.setText(phone)
        // This content is eight characters long. It is refused with the same message as 241
        // characters.
        content.setText("太短了，九个字啊")
        submit.performClick()
        assertEquals(str(R.string.advice_content), toast())
        content.setText("长".repeat(241))
        submit.performClick()
        assertEquals(str(R.string.advice_content), toast())
        assertFalse(form.isFinishing)
    }

    @Test
    fun feedbackWithFourPicturesIsSubmitted() {
        val form = feedback()
        tap(form.window.decorView, "3:物流问题")
        form.type(R.id.mEdtPhone, phone)
        form.type(R.id.mEdtContent, "快递三天没有更新物流信息了")
        // Camera and storage permissions are granted up front, so tapping the first cell goes
        // straight to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val grid = form.findViewById<RecyclerView>(R.id.mRvAdviceImg)
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val picker = shadowOf(form).nextStartedActivityForResult
        // Four one-byte temp files stand for pictures. Each is marked compressed with itself as
        // the compressed path.
        val pics = (1..4).map { i ->
            val file = File.createTempFile("pic$i", ".png").apply { writeBytes(byteArrayOf(i.toByte())) }
            LocalMedia().apply { path = file.path; isCompressed = true; compressPath = file.path }
        }
        // The pictures come back as the picker's result, packed by
        // PictureSelector.putIntentResult.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(pics))
        // With four pictures the counter reads "4/4" and the grid holds four items.
        assertEquals("4/4", form.findViewById<TextView>(R.id.mTvImgNum).text.toString())
        assertEquals(4, grid.adapter!!.itemCount)
        // The server's feedback list is captured before submitting; the new entry lands at index
        // before.
        val sent = field<List<Any>>(AppHost.server.store(), "feedback")
        val before = sent.size
        form.click(R.id.mBtnSubmit)
        assertTrue(AppHost.waitFor { form.isFinishing })
        val last = sent[before]
        // The type "3" matches the "3:物流问题" choice tapped above.
        assertEquals(listOf("3", "快递三天没有更新物流信息了"), listOf(field<String>(last, "type"), field(last, "suggest")))
        // The pictures arrive as a comma-separated list, and all four point under /uploads/.
        assertEquals(4, field<String>(last, "pic").split(",").count { it.contains("/uploads/") })
    }

    @Test
    fun customerServiceOpensQiyuWithTheGroupOfTheLink() {
        AppHost.logIn(phone)
        val custom = route(AppHost.launch(), "xny://customer_service?type=1")
        // The screen closes on its own. The group passed in the link shows up in the "Unicorn"
        // log.
        assertTrue(AppHost.waitFor(3_000) { custom.isFinishing })
        assertTrue(ShadowLog.getLogsForTag("Unicorn").any { it.msg.contains("group=398080758") })
    }

    @Test
    fun settingsRowsAndAboutTheApp() {
        AppHost.logIn(phone)
        val settings = route(AppHost.launch(), "xny://mine_set")
        settings.click(R.id.cb_notification_switch)
        settings.click(R.id.cb_individuation_switch)
        // Both switches start at 1 when unset and are stored as 0 after one tap each.
        assertEquals(listOf(0, 0), listOf("NOTIFICATION_SWITCH", "INDIVIDUATION_SWITCH").map { SharedPreferenceUtil.getIntegerValueByKey("DURABLE_CACHE", it, 1) })
        settings.click(R.id.mTvClearCacheValue)
        // Clearing the cache resets the shown size to "0M" and shows a toast.
        assertEquals("0M", settings.findViewById<TextView>(R.id.mTvClearCacheValue).text.toString())
        assertEquals(str(R.string.clear_un_use_cache), toast())
        settings.click(R.id.mTvAboutApp)
        val about = AppHost.follow(settings)
        assertTrue(about.findViewById<TextView>(R.id.mTvVersion).text.contains("1.0.0"))
        val notice = about.findViewById<View>(R.id.mTvNotification)
        // The notice row appears once its data has loaded; tapping it opens the promulgate page.
        assertTrue(AppHost.waitFor { notice.visibility == View.VISIBLE })
        notice.performClick()
        assertTrue(AppHost.follow(about).intent.getStringExtra("KEY_MAIN_TAB")!!.endsWith("miniapph5/promulgate.html"))
        val texts = field<MutableMap<String, Any>>(AppHost.server.store(), "texts")
        // Raising the server's app_version above the installed 1.0.0 makes the update check show a
        // dialog. The finally block restores 1.0.0 for later tests.
        texts["app_version"] = "1.1.0"
        try {
            about.click(R.id.mTvCheckAppUpdate)
            assertTrue(AppHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true &&
                AppHost.texts(ShadowDialog.getLatestDialog().window!!.decorView).any { it.contains("整点秒杀") } })
        } finally { texts["app_version"] = "1.0.0" }
    }

    @Test
    fun pushClientIdIsSentAndForegroundNotificationsAreBroadcast() {
        val user = AppHost.logIn("13700100018")
        AppHost.launch()
        val service = Robolectric.buildService(XNYIntentService::class.java).create().get()
        // The client id is handed to the push service before the main screen is built.
        service.onReceiveClientId(service, "cid-42")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // the app's requests carry it, and the server keeps it as the device that its pushes reach
        assertTrue(AppHost.waitFor { AppHost.server.store().pushCidOf(user.id.toInt()) == "cid-42" })
        val got = mutableListOf<Intent>()
        val receiver = object : BroadcastReceiver() { override fun onReceive(c: Context, i: Intent) { got += i } }
        // Foreground notifications are rebroadcast locally under MESSAGE_RECEIVED_ACTION, with
        // title and message extras.
        LocalBroadcastManager.getInstance(service).registerReceiver(receiver, IntentFilter("MESSAGE_RECEIVED_ACTION"))
        // The message's title and content are set by reflection.
        val message = GTNotificationMessage().also { set(it, arrayOf("title" to "到货提醒", "content" to "您关注的商品到货了")) }
        service.onNotificationMessageArrived(service, message)
        AppHost.waitFor(500) { got.isNotEmpty() }
        assertEquals(listOf("到货提醒" to "您关注的商品到货了"), got.map { it.getStringExtra("title") to it.getStringExtra("message") })
        // With the main screen paused, a second message is not broadcast, so got keeps one entry.
        main.pause()
        service.onNotificationMessageArrived(service, message)
        AppHost.waitFor(300) { false }
        assertEquals(1, got.size)
    }

    @Test
    fun notificationClickRoutesItsLinkFromTheExtraOrTheDataUri() {
        AppHost.launch()
        // The link sits in n_extras, a JSON string nested inside the extra's JSON.
        val extra = """{"msg_id":"m-7","rom_type":1,"n_extras":"{\"href\":\"xny://goods_detail?goods_id=3\"}"}"""
        val click = Robolectric.buildActivity(OpenClickActivity::class.java, Intent().putExtra("JMessageExtra", extra)).setup().get()
        // The click screen finishes and starts the goods screen, then MainActivity. It keeps the
        // message id and stores "push" as sell_from.
        assertTrue(click.isFinishing)
        assertEquals("GoodsDetailActivity", started(click))
        assertEquals("MainActivity", started(click))
        assertEquals("m-7", AppApplication.mPushMsgId)
        assertEquals("push", SharedPreferenceUtil.getStringValueByKey("sell_from_or_params", "sell_from"))
        val data = """{"msg_id":"m-8","n_extras":"{\"href\":\"miniapph5/coupon.html\"}"}"""
        // Here the JSON comes as the data URI of an ACTION_VIEW intent.
        val vendor = Robolectric.buildActivity(OpenClickActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(data))).setup().get()
        // The web page start is popped first and MainActivity second, the reverse of the xny case.
        // The page path gets the server address as its prefix.
        val web = shadowOf(vendor).nextStartedActivity
        assertEquals("MainActivity", started(vendor))
        assertEquals(WebWithTitleActivity::class.java.name, web.component!!.className)
        assertEquals(AppHost.server.url() + "miniapph5/coupon.html", web.getStringExtra("KEY_MAIN_TAB"))
        assertEquals("m-8", AppApplication.mPushMsgId)
    }

    @Test
    fun clipboardCommandIsRoutedOnceAndOtherTextIsLeft() {
        AppHost.logIn(phone)
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "xny://my_coupon?msg_id=clip-1"))
        val main = AppHost.launch()
        // On launch, an xny link on the clipboard is routed and its msg_id kept, and the clip is
        // emptied so it is not routed again.
        assertEquals("MyCouponListActivity", AppHost.follow(main).javaClass.simpleName)
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("clip-1", AppApplication.mPushMsgId)
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "hello xny"))
        // Plain text starts nothing within a second and stays on the clipboard.
        val again = AppHost.launch()
        AppHost.waitFor(1_000) { false }
        assertNull(shadowOf(again).nextStartedActivity)
        assertEquals("hello xny", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun wechatPayResultReachesTheOrderScreens() {
        val user = AppHost.logIn(phone)
        val main = AppHost.launch()
        // The account's first order on the server gives an order number for the detail screen.
        val sn = AppHost.server.store().orderStates(user.id!!.toInt()).keys.first()
        val detail = route(main, "xny://order_detail?order_sn=$sn")
        // Each result goes through a new pay screen, which must close after handling it.
        fun pay(code: Int) = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get().also {
            it.onResp(PayResp().apply { errCode = code }); assertTrue(it.isFinishing) }
        pay(0)
        // Result code 0 closes the order detail screen.
        assertTrue(detail.isFinishing)
        val confirm = Robolectric.buildActivity(OrderConfirmActivity::class.java, Intent().putExtra("goodsId", "1").putExtra("specKeys", "101")
            .putExtra("amount", "1").putExtra("topicIds", "0").putExtra("mclass", "")).setup().get()
        // Pause for the confirm screen to load; its earlier starts are then cleared so only the
        // pay result's starts are read.
        AppHost.waitFor(1_000) { false }
        shadowOf(confirm).clearNextStartedActivities()
        pay(-2)
        // Result code -2 from the confirm screen opens the order centre, then MainActivity.
        assertEquals("MyOrderCenterActivity", started(confirm))
        assertEquals("MainActivity", started(confirm))
    }

    @Test
    fun webPageBridgeServesTheAppsCalls() {
        // Starts logged out, so the bridge reports false for both login queries.
        UserUtil.loginOut(RuntimeEnvironment.getApplication())
        AppHost.launch()
        val page = Robolectric.buildActivity(WebWithTitleActivity::class.java,
            Intent().putExtra("KEY_MAIN_TAB", AppHost.server.url() + "miniapph5/index.html")).setup().get() as WebWithTitleActivity
        val web = page.findViewById<WebView>(R.id.mWvProtocolWeb)
        // The page registers itself as the "webApp" JavaScript interface.
        val bridge = shadowOf(web).getJavascriptInterface("webApp") as WebWithTitleActivity
        assertEquals(false, bridge.isLoginStatus())
        assertEquals(false, bridge.isLogin())
        // The login screen started from the page is used to sign in, after which the page reloads.
        smsLogIn(AppHost.follow(page), "13700000999")
        assertTrue(AppHost.waitFor { shadowOf(web).reloadInvocations > 0 })
        // The user JSON carries the quoted user id and the token.
        assertTrue(bridge.getUserMsg().let { it.contains("\"" + UserUtil.getUserId() + "\"") && it.contains(UserUtil.getUserToken()) })
        bridge.setClipboardContent("邀请码 8848")
        assertEquals("邀请码 8848", bridge.getClipboardContent())
        bridge.customerService("""{"type":2,"groupId":"123"}""")
        val custom = AppHost.follow(page)
        // Bridge JSON with type 2 and groupId "123" opens the service screen with groupId 123 as a
        // long and isShopCustom set.
        assertEquals(123L, custom.intent.getLongExtra("groupId", 0))
        assertTrue(custom.intent.getBooleanExtra("isShopCustom", false))
        bridge.finishWebpage()
        assertTrue(AppHost.waitFor(1_000) { page.isFinishing })
    }

    @Test
    fun everyXnyHostOpensItsScreen() {
        // Logged out, so every link in the first batch opens without login.
        UserUtil.loginOut(RuntimeEnvironment.getApplication())
        val main = AppHost.launch()
        // Each "link>Screen" pair is routed from main, with the link as the assertion message.
        fun opens(links: String) = links.split(" ").map { it.split(">") }.forEach { (link, screen) ->
            assertEquals(link, screen + "Activity", route(main, "xny://$link").javaClass.simpleName) }
        opens("limit_goods_list?day=0>LimitSecondKill shop_detail?shop_id=1>ShopDetail new_goods_list>NewYorker goods_detail?goods_id=1>GoodsDetail " +
            "spec_active_detail?spec_active_id=1&index=0>MainActiveList topic_detail?topic_id=1>SpecialPerformance topic_list?cat_id=1&title=x>GoodsList " +
            "new_product?pic=img/new.png>NewProduct subsidy?goods_id=10>PlatformSubsidy mine_footprint>MyTrackList mine_feedback>AdviceFeedback " +
            "mine_set>Setting wx_bindphone>OtherPhoneNumBind")
        // behind login: the login screen first, the screen itself once logged in
        val login = route(main, "xny://order_list?order_state=0")
        smsLogIn(login, "13700000998")
        // Once logged in, the screen the link asked for opens from main.
        assertEquals("MyOrderCenterActivity", AppHost.follow(main).javaClass.simpleName)
        opens("order_detail?order_sn=0>OrderDetail express_detail?order_id=1&type=0>Logistics my_coupon>MyCouponList customer_service?type=2>Custom " +
            "my_collect>MyCollectList return_goods_detail?order_id=1>RefundDetail mine_choose_address>MyAddress")
        // The cart link opens a screen whose KEY_MAIN_TAB extra is 3.
        assertEquals(3, route(main, "xny://my_cart").intent.getIntExtra("KEY_MAIN_TAB", 0))
        UrlUtils.processUrl(main, "xny://mine_game?advertId=77")
        // The advertId from the game link appears in the "DyAdApi" log.
        assertTrue(ShadowLog.getLogsForTag("DyAdApi").any { it.msg.contains("77") })
        assertTrue(UrlUtils.processUrl(main, "miniapph5/coupon.html"))
    }
}
