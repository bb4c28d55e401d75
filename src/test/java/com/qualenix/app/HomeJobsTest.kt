/*
 * Checks, against AppHost's local server, the home feed and its blocks, link routing, the campaign
 * home, the new-user gift, the red-packet rain, the subsidy window, the flash sale, topic lists
 * and the update dialog. starts() drains queued intents before an action, so the intent it returns
 * is the one that action caused. open() then builds the activity that intent names, so a flow can
 * go on into it. shows() polls until every word is contained in some shown text, and prints the
 * texts if the wait times out. Tests that change the server store put it back in finally.
 */
package com.qualenix.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.qualenix.app.base.BaseAdapter
import com.qualenix.app.bean.SpecialPerformanceListBean
import com.qualenix.app.ui.fragment.Home11Fragment
import com.qualenix.app.ui.fragment.HomeFragment
import com.qualenix.app.ui.fragment.LimitSecondChildFragment
import com.qualenix.app.ui.fragment.SpecialPerformanceListFragment
import com.qualenix.app.utils.UrlUtils
import com.qualenix.app.widget.dialog.AppUpdateDialog
import com.qualenix.app.widget.dialog.NewOrdersGiftDialog
import com.qualenix.app.widget.dialog.OrdersGiftDetailDialog
import com.qualenix.app.widget.dialog.RedPackRainDialog
import com.qualenix.app.widget.dialog.RemindConfirmDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The home feed and the campaign screens, the update dialog and the default search word. */
@RunWith(AppTestRunner::class)
class HomeJobsTest {
    /**
     * Loads the activity class named by the intent's component and builds it with that same
     * intent, so its extras reach it. setup runs it through to resumed.
     */
    private fun open(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** What [from] starts after [action], as its intent. */
    private fun starts(from: Activity, action: () -> Unit): Intent {
        // Drains intents queued by earlier steps, so an older start is not taken for this
        // action's.
        while (shadowOf(from).nextStartedActivity != null) Unit
        action()
        var next: Intent? = null
        // Waits up to five seconds for the action's start, since many starts follow a server
        // answer.
        AppHost.waitFor(5_000) { next = shadowOf(from).nextStartedActivity; next != null }
        return next ?: throw AssertionError("nothing started")
    }

    private fun Intent.screen() = component!!.className.substringAfterLast('.')

    /**
     * Matches by contains, not exact text. root is a function called on every poll, so a view
     * rebuilt in the meantime is read fresh.
     */
    private fun shows(root: () -> View, vararg words: String, timeoutMs: Long = 10_000) =
        AppHost.waitFor(timeoutMs) { AppHost.texts(root()).let { t -> words.all { w -> t.any { it.contains(w) } } } }
            .also { if (!it) println("shown: " + AppHost.texts(root())) }

    private fun shows(a: Activity, vararg words: String) = shows({ a.window.decorView }, *words)

    /**
     * The most recently shown dialog of type T that is still showing, or null if there is none.
     */
    private inline fun <reified T : Dialog> dialog(): T? =
        ShadowDialog.getShownDialogs().lastOrNull { it is T && it.isShowing } as T?

    private inline fun <reified T : Fragment> fragments(a: Activity) =
        (a as FragmentActivity).supportFragmentManager.fragments.filterIsInstance<T>()

    /**
     * Scrolls first, because RecyclerView has a view holder only for bound positions. The wait
     * covers the layout pass after the scroll.
     */
    private fun clickRow(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        AppHost.waitFor { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /**
     * The header list of the one HomeFragment; single() fails if the campaign home is shown
     * instead.
     */
    private fun homeHeader(main: Activity) = fragments<HomeFragment>(main).single().requireView().findViewById<RecyclerView>(R.id.mRvCommonList)

    /** Logs [phone] in on the login screens that [from] opened: code sent, read from the server, entered. */
    private fun logInThrough(from: Activity, phone: String) {
        val login = AppHost.follow(from)
        // The agreement box must be checked, or no code is requested.
        login.findViewById<EditText>(R.id.mEdtPhoneNumber).setText(phone)
        login.findViewById<android.widget.CheckBox>(R.id.checkBox).isChecked = true
        login.findViewById<View>(R.id.mBtnSmsCode).performClick()
        val sms = AppHost.follow(login)
        // The code is taken from the server's store once it has been sent.
        AppHost.waitFor { AppHost.server.store().lastSmsCode(phone) != null }
        sms.findViewById<EditText>(R.id.mVceSmsCodeInput).setText(AppHost.server.store().lastSmsCode(phone))
        // Entering the code logs in and closes the code screen, which is the sign that the login
        // is done.
        assertTrue(AppHost.waitFor { sms.isFinishing })
    }

    @Test
    fun homeFeedShowsItsBlocksPagesToTheEndAndOpensEachBlock() {
        val main = AppHost.launch()
        // Closes the new-user gift dialog if the home shows one, so it does not cover the feed.
        dialog<NewOrdersGiftDialog>()?.findViewById<View>(R.id.mViewClose)?.performClick()
        val list = homeHeader(main)
        assertTrue(shows(main, "新品首发", "每周上新 抢先尝鲜", "透气跑步鞋"))
        assertTrue(AppHost.waitFor { list.adapter!!.itemCount > 1 })
        val header = list.findViewHolderForAdapterPosition(0)!!.itemView

        // load-more to the last page: 15 goods and 4 topics after the header
        var turns = 0
        // Scrolls far down until the end-of-list text shows, at most 20 turns, with half a second
        // each for the next page to load.
        while (!AppHost.texts(main.window.decorView).contains("没有更多数据了") && turns++ < 20) {
            list.scrollBy(0, 20_000)
            AppHost.waitFor(500) { false }
        }
        assertEquals(20, list.adapter!!.itemCount)
        // pull-to-refresh starts again from the first page
        main.findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.mSrlFreshList).autoRefresh()
        // A refresh drops the extra pages, so the count goes back to that of the first page.
        assertTrue(AppHost.waitFor { list.adapter!!.itemCount == 11 })

        // Each header block opens its own screen. Some blocks also pass an id, title or picture
        // extra, and the test checks each one.
        assertEquals("NewYorkerActivity", starts(main) { header.findViewById<View>(R.id.mClNewExclusive).performClick() }.screen())
        assertEquals("LimitSecondKillActivity", starts(main) { header.findViewById<View>(R.id.mClLimitSecond).performClick() }.screen())
        starts(main) { header.findViewById<View>(R.id.mClHave2Buy).performClick() }.let {
            assertEquals("MainActiveListActivity", it.screen()); assertEquals("1", it.getStringExtra("specActiveId"))
        }
        starts(main) { header.findViewById<View>(R.id.mClDayGoods).performClick() }.let {
            assertEquals("NewProductActivity", it.screen()); assertTrue(it.getStringExtra("newHomePic")!!.endsWith("img/new-products.png"))
        }
        starts(main) { clickRow(header.findViewById(R.id.mRvSpecialOffer), 0) }.let {
            assertEquals("GoodsListActivity", it.screen()); assertEquals("1", it.getStringExtra("goodId")); assertEquals("美妆个护", it.getStringExtra("title"))
        }
        // the fifth card of the mixed feed is a topic card
        list.scrollToPosition(0)
        assertEquals("SpecialPerformanceActivity", starts(main) { clickRow(list, 5) }.screen())
        // Position 1, the first card after the header, opens a goods detail.
        assertEquals("GoodsDetailActivity", starts(main) { clickRow(list, 1) }.screen())
    }

    @Test
    fun linksRouteToTheirScreensOrTheWeb() {
        val main = AppHost.launch()
        // The red-packet H5 link is handled and true is returned.
        assertTrue(UrlUtils.processUrl(main, "miniapph5/redpack.html"))
        // A topic link returns false here and still opens the goods list with cat_id passed as
        // goodId.
        starts(main) { assertFalse(UrlUtils.processUrl(main, "xny://topic_list?cat_id=2&title=服饰")) }.let {
            assertEquals("GoodsListActivity", it.screen()); assertEquals("2", it.getStringExtra("goodId"))
        }
        starts(main) { UrlUtils.processUrl(main, "xny://limit_goods_list?day=1") }.let {
            assertEquals("LimitSecondKillActivity", it.screen()); assertEquals(1, it.getIntExtra("currentPage", 0))
        }
        // a bad number stops the route
        assertFalse(UrlUtils.processUrl(main, "xny://limit_goods_list?day=x"))
        // Nothing is started for the bad link.
        assertNull(shadowOf(main).nextStartedActivity)
        // the new-user zone is for new users only
        AppHost.logIn("13800138000")
        assertFalse(UrlUtils.processUrl(main, "xny://new_goods_list"))
        assertNull(shadowOf(main).nextStartedActivity)
        // Logs out so later tests start logged out.
        com.qualenix.app.utils.UserUtil.loginOut(main)
    }

    @Test
    fun campaignHomeFollowsTheServer() {
        // Turns the campaign on in the server store; finally turns it off again even when an
        // assertion fails.
        AppHost.server.store().campaignOn = true
        try {
            val main = AppHost.launch()
            val home = fragments<Home11Fragment>(main).single()
            val list = home.requireView().findViewById<RecyclerView>(R.id.mRvCommonList)
            fun header() = list.findViewHolderForAdapterPosition(0)?.itemView
            // The campaign home's header shows a go-home button once loaded.
            assertTrue(AppHost.waitFor { header()?.findViewById<View>(R.id.mIvGoHome)?.visibility == View.VISIBLE })
            val modules = header()!!.findViewById<android.widget.LinearLayout>(R.id.ll_active_layout)
            // The campaign answer here has one module.
            assertTrue(AppHost.waitFor { modules.childCount == 1 })
            assertTrue(shows({ home.requireView() }, "新品首发", "透气跑步鞋"))
            starts(main) { modules.getChildAt(0).findViewById<View>(R.id.iv_goods1).performClick() }.let {
                assertEquals("LimitSecondKillActivity", it.screen())
            }
            assertEquals("MainActiveListActivity", starts(main) { header()!!.findViewById<View>(R.id.mIvGoHome).performClick() }.screen())

            assertTrue(AppHost.settle()) // no answer of the campaign's time left on its way
            AppHost.server.store().campaignOn = false
            // the campaign ends: the home tab's next resume brings the normal home back
            android.app.Instrumentation().run { callActivityOnPause(main); callActivityOnResume(main) }
            assertTrue(AppHost.waitFor { fragments<HomeFragment>(main).isNotEmpty() })
            assertTrue(AppHost.settle())
            // After the resume, no campaign home fragment is still added and visible.
            assertTrue(fragments<Home11Fragment>(main).none { it.isAdded && !it.isHidden })
        } finally {
            AppHost.server.store().campaignOn = false
        }
    }

    @Test
    fun newUserGiftIsClaimedAfterLoginAndListed() {
        val phone = "13700137001"
        val main = AppHost.launch()
        // A logged-out launch offers the new-user gift.
        assertTrue(AppHost.waitFor { dialog<NewOrdersGiftDialog>() != null })
        dialog<NewOrdersGiftDialog>()!!.findViewById<View>(R.id.mIvRobPackage)!!.performClick()
        // Claiming needs a login, so the claim leads through the login screens first.
        logInThrough(main, phone)
        assertTrue(AppHost.waitFor { dialog<OrdersGiftDetailDialog>() != null })
        val detail = dialog<OrdersGiftDetailDialog>()!!
        val coupons = detail.findViewById<RecyclerView>(R.id.mRvCouponList)!!
        // After the login the claim goes through and the detail lists the granted coupons.
        assertTrue(AppHost.waitFor { (coupons.adapter?.itemCount ?: 0) > 0 })
        assertTrue(shows({ detail.window!!.decorView }, "新人无门槛券", "新人满59减15"))
        // Its confirm button opens the new-user zone.
        assertEquals("NewYorkerActivity", starts(main) { detail.findViewById<View>(R.id.mBtnOkGet)!!.performClick() }.screen())

        // from now on the gift is taken: no claim dialog, the floating gift shows it claimed
        ShadowDialog.reset()
        val again = AppHost.launch()
        val gift = again.findViewById<View>(R.id.mFlSuspensionPackage)
        assertTrue(AppHost.waitFor { gift.tag == 1 })
        assertNull(dialog<NewOrdersGiftDialog>())
        // Logs out so later tests start logged out.
        com.qualenix.app.utils.UserUtil.loginOut(main)
    }

    @Test
    fun redPacketRainGrantsThePlaqueGift() {
        AppHost.logIn("13700137002")
        val main = AppHost.launch()
        assertTrue(AppHost.waitFor { dialog<RedPackRainDialog>() != null })
        val rain = dialog<RedPackRainDialog>()!!
        val sky = rain.findViewById<View>(R.id.FlRedRain)!!
        // The falling packets appear only after the rain's lead-in, so the test waits up to six
        // seconds.
        assertTrue(AppHost.waitFor(6_000) { sky.visibility == View.VISIBLE })
        // One touch every 40dp of the screen's density across the whole sky. The grid is swept
        // again on every poll until the result panel shows.
        val step = 40 * main.resources.displayMetrics.density
        assertTrue(AppHost.waitFor(8_000) {
            var x = step / 2
            while (x < sky.width) {
                var y = step / 2
                while (y < sky.height) {
                    val t = SystemClock.uptimeMillis()
                    sky.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
                    y += step
                }
                x += step
            }
            rain.findViewById<View>(R.id.mLlGetRedPack)!!.visibility == View.VISIBLE
        })
        val coupons = rain.findViewById<RecyclerView>(R.id.mRvCouponList)!!
        // The rain grants two coupons.
        assertTrue(AppHost.waitFor { (coupons.adapter?.itemCount ?: 0) == 2 })
        // A granted coupon's row starts a screen whose KEY_MAIN_TAB extra ends with the red-packet
        // page path.
        assertTrue(starts(main) { clickRow(coupons, 0) }.getStringExtra("KEY_MAIN_TAB")!!.endsWith("miniapph5/redpack.html"))
        com.qualenix.app.utils.UserUtil.loginOut(main)
    }

    @Test
    fun subsidyWindowCountsDownOpensTheGoodsAndCloses() {
        AppHost.logIn("13800138000")
        val main = AppHost.launch()
        val window = main.findViewById<View>(R.id.mClPlatformSubsidy)
        assertTrue(AppHost.waitFor { window.visibility == View.VISIBLE })
        val time = main.findViewById<TextView>(R.id.mTvSubsidyTime)
        // The countdown reads as hours, minutes and seconds, with a line break before the label.
        assertTrue(AppHost.waitFor { time.text.matches(Regex("(?s)\\d\\d:\\d\\d:\\d\\d\\n即将失效")) })
        starts(main) { window.performClick() }.let {
            assertEquals("GoodsDetailActivity", it.screen())
        }
        main.findViewById<View>(R.id.mIvClosePlatformSubsidy).performClick()
        // Closing hides the window and keeps its space (INVISIBLE, not GONE).
        assertEquals(View.INVISIBLE, window.visibility)
        AppHost.waitFor(1_000) { false }
        val again = AppHost.launch()
        // An absence can't be awaited, so a fixed three seconds pass before checking that a new
        // launch keeps the window closed.
        AppHost.waitFor(3_000) { false }
        assertEquals(View.INVISIBLE, again.findViewById<View>(R.id.mClPlatformSubsidy).visibility)
        com.qualenix.app.utils.UserUtil.loginOut(main)
    }

    @Test
    fun newUserZoneAndNewProductsListTheirGoods() {
        val main = AppHost.launch()
        val zone = open(Intent(main, com.qualenix.app.ui.activity.NewYorkerActivity::class.java))
        assertTrue(shows(zone, "氨基酸洁面乳"))
        // An empty picture extra is enough for the new-products screen to load its tabs and lists.
        val products = open(Intent(main, com.qualenix.app.ui.activity.NewProductActivity::class.java).putExtra("newHomePic", ""))
        assertTrue(shows(products, "新品首发", "全部", "食品生鲜"))
        val page = fragments<com.qualenix.app.ui.fragment.NewProductListFragment>(products).first()
        assertTrue(AppHost.waitFor { (page.view?.findViewById<RecyclerView>(R.id.mRvCommonList)?.adapter?.itemCount ?: 0) > 0 })
    }

    @Test
    fun flashSaleRemindsAndCancelsAfterConfirming() {
        AppHost.logIn("13800138000")
        val main = AppHost.launch()
        val sale = open(starts(main) { UrlUtils.processUrl(main, "xny://limit_goods_list?day=0") })
        // day=0 opens the running round, whose rows are checked for layout.
        assertTrue(shows(sale, "透气跑步鞋", "天然乳胶枕"))
        // the running round: a row's texts and button beside its picture, its count in pieces, the countdown on screen
        val now = fragments<LimitSecondChildFragment>(sale).single { it.arguments!!.getInt("limitId") == 0 }.requireView()
        // The right edge on screen. Each control must have a width and end inside the window.
        fun right(v: View) = IntArray(2).also { v.getLocationOnScreen(it) }[0] + v.width
        val row = now.findViewById<RecyclerView>(R.id.mRvCommonList).findViewHolderForAdapterPosition(1)!!.itemView
        for (id in listOf(R.id.mTv_title, R.id.mTvGoodsRealPrice, R.id.mBtnBuyNow))
            assertTrue(row.findViewById<View>(id).let { it.width > 0 && right(it) <= sale.window.decorView.width })
        assertTrue(Regex("已抢\\d+件").matches(row.findViewById<TextView>(R.id.mTvSellNum).text))
        assertTrue(right(now.findViewById(R.id.mTvTimeSecond)) <= sale.window.decorView.width)
        // limitId 1 is the coming round, where the button sets a reminder instead of buying.
        val next = fragments<LimitSecondChildFragment>(sale).single { it.arguments!!.getInt("limitId") == 1 }
        val list = next.requireView().findViewById<RecyclerView>(R.id.mRvCommonList)
        fun button() = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<TextView>(R.id.mBtnBuyNow)
        assertTrue(AppHost.waitFor { list.findViewHolderForAdapterPosition(1) != null && button().text == "提醒我" })
        button().performClick()
        assertTrue(AppHost.waitFor { button().text == "已设提醒" })
        // A second click asks for confirmation before cancelling.
        button().performClick()
        val confirm = dialog<RemindConfirmDialog>()!!
        assertTrue(shows({ confirm.window!!.decorView }, "确定取消开抢提醒吗？"))
        confirm.findViewById<View>(R.id.mTvConfirm)!!.performClick()
        assertTrue(AppHost.waitFor { button().text == "提醒我" })
        com.qualenix.app.utils.UserUtil.loginOut(main)
        // logged out, remind asks for login
        button().performClick()
        assertEquals("OtherLoginActivity", shadowOf(sale).nextStartedActivity.screen())
    }

    @Test
    fun specialActiveListAndQualityPage() {
        val main = AppHost.launch()
        val active = open(starts(main) { UrlUtils.processUrl(main, "xny://spec_active_detail?spec_active_id=1&index=0") })
        assertTrue(shows(active, "优选好物", "玻尿酸补水面膜", "纯棉圆领T恤"))
        // The banner on the special list opens the quality page, which must load some pictures.
        val quality = open(starts(active) { active.findViewById<View>(R.id.mIvFishOptimizingBanner).performClick() })
        val images = quality.findViewById<RecyclerView>(R.id.mRVList)
        assertTrue(AppHost.waitFor { (images.adapter?.itemCount ?: 0) > 0 })
    }

    @Test
    fun topicsOfACategoryOpenATopicSortedBySalesAndPrice() {
        val main = AppHost.launch()
        val topics = open(starts(main) { UrlUtils.processUrl(main, "xny://topic_list?cat_id=1&title=美妆个护") })
        assertTrue(shows(topics, "美妆个护", "美妆节 满100减10"))
        // The category's list holds only its own topics.
        assertFalse(AppHost.texts(topics.window.decorView).any { it.contains("换季上新") })
        val topic = open(starts(topics) { clickRow(topics.findViewById(R.id.mRvCommonList), 0) })
        assertTrue(shows(topic, "美妆节 满100减10", "满100减10"))
        fun prices(index: Int): List<Double> {
            val page = fragments<SpecialPerformanceListFragment>(topic).single { it.arguments!!.getInt("index") == index }
            val adapter = page.requireView().findViewById<RecyclerView>(R.id.mRvCommonList).adapter as BaseAdapter<*>
            // Reads the prices of the first four rows. It throws while a page has not loaded,
            // which the callers catch with runCatching.
            return (0 until 4).map { (adapter.getData(it) as SpecialPerformanceListBean).price.toDouble() }
        }
        assertTrue(AppHost.waitFor { runCatching { prices(1) }.isSuccess && runCatching { prices(0) }.isSuccess })
        // Page index 1 starts with prices in ascending order.
        assertEquals(prices(1).sorted(), prices(1))
        topic.findViewById<androidx.viewpager.widget.ViewPager>(R.id.mVpPage).currentItem = 2
        // With the pager moved to item 2, tapping the order-type control re-sorts page index 1
        // into descending order. The check also requires that this order differs from ascending,
        // so equal prices would fail it.
        topic.findViewById<View>(R.id.mFlOrderType).performClick()
        assertTrue(AppHost.waitFor { runCatching { prices(1) == prices(1).sortedDescending() && prices(1) != prices(1).sorted() }.getOrDefault(false) })
    }

    @Test
    fun platformSubsidyShowsTheOfferAndGrantsItsCoupon() {
        AppHost.logIn("13700137003")
        val main = AppHost.launch()
        // The subsidy link carries goods id 9 and an amount of 10, which the page shows as the
        // credited subsidy and the price gap.
        val page = open(starts(main) { UrlUtils.processUrl(main, "xny://subsidy?goods_id=9&push_type=1&sub_amount=10") })
        assertTrue(shows(page, "赣南脐橙", "10元补贴已到账", "比原价低10元", "近30天最低价"))
        val list = page.findViewById<RecyclerView>(R.id.mRvCommonList)
        assertTrue(AppHost.waitFor { list.adapter!!.itemCount > 1 })
        val detail = starts(page) { page.findViewById<View>(R.id.mClCouponGoods).performClick() }
        assertEquals("GoodsDetailActivity", detail.screen())
        // The detail it opens is marked with pageResource 2.
        assertEquals(2, detail.getIntExtra("pageResource", 0))
        com.qualenix.app.utils.UserUtil.loginOut(main)
    }

    @Test
    fun updateDialogOptionalOrForcedAndTheDefaultSearchWord() {
        val store = AppHost.server.store()
        try {
            // The first offer gives an update dialog that can be cancelled.
            store.offerVersion("1.2.0", "0.1.0")
            val main = AppHost.launch()
            assertTrue(AppHost.waitFor { dialog<AppUpdateDialog>() != null })
            val optional = dialog<AppUpdateDialog>()!!
            assertTrue(shows({ optional.window!!.decorView }, "新增整点秒杀开抢提醒"))
            optional.findViewById<View>(R.id.mTvCancel)!!.performClick()
            assertFalse(optional.isShowing)

            val word = main.findViewById<TextView>(R.id.mTvSearchDefault)
            // The default search word replaces the placeholder once the server answers, and search
            // opens with that word as its extra.
            assertTrue(AppHost.waitFor { word.text.isNotEmpty() && word.text != main.getString(R.string.search_goods) })
            assertEquals(word.text.toString(), starts(main) { main.findViewById<View>(R.id.mSvSearch).performClick() }.getStringExtra("defaultHotword"))

            ShadowDialog.reset()
            // With the second version raised, the dialog hides cancel and ignores back.
            store.offerVersion("1.2.0", "1.1.0")
            AppHost.launch()
            assertTrue(AppHost.waitFor { dialog<AppUpdateDialog>() != null })
            val forced = dialog<AppUpdateDialog>()!!
            assertEquals(View.INVISIBLE, forced.findViewById<View>(R.id.mTvCancel)!!.visibility)
            forced.onBackPressed()
            assertTrue(forced.isShowing)
        } finally {
            // Puts back the offer the other tests run with.
            store.offerVersion("1.0.0", "0.1.0")
        }
    }
}
