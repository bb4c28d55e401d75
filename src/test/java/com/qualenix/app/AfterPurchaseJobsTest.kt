/*
 * Robolectric tests that drive the app's after-purchase order screens against the store behind
 * AppHost.server. Each test first calls buyer(), which seeds a fresh account and logs it in; the
 * other helpers then open the order center from the Mine tab, pick a ViewPager tab and follow each
 * started activity with startedBy(). The checks cover rows, detail screens, confirmation dialogs,
 * toasts, the clipboard, and the order states that states() reads back from the store. Screens
 * load asynchronously, so nearly every check waits through AppHost.waitFor rather than reading the
 * UI once.
 */
package com.qualenix.app

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.qualenix.app.ui.activity.SplashActivity
import com.qualenix.app.utils.bus.BusUtil
import com.qualenix.app.utils.bus.EventBusModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import android.view.MotionEvent
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** Orders after purchase: lists by state, detail, cancel / confirm receipt, delete, logistics, comments, refunds. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h8000dp")
class AfterPurchaseJobsTest {
    /**
     * A getter, so every access goes back to AppHost.server for the store instead of holding one
     * captured instance.
     */
    private val store get() = AppHost.server.store()
    /**
     * Set only by buyer(); states() and the WeChat code in the last test read it, so every test
     * calls buyer() before either.
     */
    private var buyerId = 0

    /** A buyer of its own (account 1001's seed orders, one per state), logged in; returns the app's main screen. */
    private fun buyer(copies: Int = 1): Activity {
        // An 11-digit number beginning 137, built from nanoTime mod 10^8 and padded to eight
        // digits; for example, a remainder of 12345 gives 13700012345.
        val phone = "137" + (System.nanoTime() % 100_000_000).toString().padStart(8, '0')
        // With copies > 0, account 1001's seed orders are cloned that many times onto the new
        // phone. With 0, no clone is made and the id is looked up through the phone's token, and
        // the !! fails the test if the store returns none.
        buyerId = if (copies > 0) store.cloneAccount(1001, phone, copies) else store.userIdOf(store.tokenFor(phone))!!
        AppHost.logIn(phone)
        // Logging in first means the launched main screen already belongs to this buyer.
        return AppHost.launch()
    }

    private fun states() = store.orderStates(buyerId)

    private fun startedBy(from: Activity, click: () -> Unit): Activity {
        // Clears earlier start requests so that follow picks up only the activity this click
        // starts.
        shadowOf(from).clearNextStartedActivities()
        click()
        return AppHost.follow(from)
    }

    /** The Mine tab's order entry [entry] -> the order center. */
    private fun orderCenter(main: Activity, entry: Int): Activity {
        main.findViewById<View>(R.id.mLlTabFour).performClick()
        // The Mine tab's entries appear only once the tab has been shown, so the click waits for
        // the entry to become visible.
        assertTrue(AppHost.waitFor { main.findViewById<View>(entry)?.isShown == true })
        return startedBy(main) { main.findViewById<View>(entry).performClick() }
    }

    /** The list of the center's tab [index], once its orders (or its empty header) arrived. */
    private fun page(center: Activity, index: Int): RecyclerView {
        center.findViewById<androidx.viewpager.widget.ViewPager>(R.id.mVpOrderPage).currentItem = index
        lateinit var list: RecyclerView
        assertTrue(AppHost.waitFor {
            // The pager can hold several fragments at once, so the right one is found by its
            // "index" argument and not by position.
            val f = (center as FragmentActivity).supportFragmentManager.fragments.firstOrNull { it.arguments?.getInt("index") == index }
            // Returns false while the fragment or its view does not exist yet, so waitFor keeps
            // polling.
            list = f?.view?.findViewById(R.id.mRvCommonList) ?: return@waitFor false
            (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0
        })
        return list
    }

    /**
     * Only children that contain an order status view count as order rows, so headers, empty views
     * and the recommended footer are skipped. The tall 8000dp screen qualifier lets every row be
     * laid out as a child.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.mTvOrderStatus) != null }

    /**
     * A hidden view reads as an empty string, which is why the expectations use "" (or 0) for a
     * button that is not shown.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).let { if (it.isShown) it.text.toString() else "" }

    private fun confirmDialog() {
        AppHost.dialogWith(R.id.mTvConfirm).findViewById<View>(R.id.mTvConfirm).performClick()
    }

    /**
     * Joins every text in the window with "|" and passes only once each wanted string appears
     * somewhere in that joined text.
     */
    private fun shows(a: Activity, vararg texts: String) = AppHost.waitFor { AppHost.texts(a.window.decorView).joinToString("|").let { all -> texts.all { it in all } } }

    private fun toast(text: String) = AppHost.waitFor { ShadowToast.getTextOfLatestToast() == text }

    /**
     * Fails through !! when nothing has been copied to the clipboard.
     */
    private fun clip() = (RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()

    @Test
    fun myOrdersListEachStateWithTheButtonsItAllows() {
        val center = orderCenter(buyer(), R.id.mTvAllOrder)
        val all = page(center, 0)
        // One copy of the seed account gives eight orders in the All tab.
        assertTrue(AppHost.waitFor { rows(all).size == 8 })
        // the all tab also holds the closed order (delete) and the commented one (logistics only)
        val closed = rows(all).map { listOf(text(it, R.id.mTvOrderStatus), text(it, R.id.mTvCheckLogistics), text(it, R.id.mTvRightAction)) }
        assertTrue(listOf(center.getString(R.string.cancel_order), "", center.getString(R.string.delete_order)) in closed)
        assertTrue(listOf(center.getString(R.string.successful_deal), center.getString(R.string.check_logistics), "") in closed)
        // after the one page of orders, the recommended goods follow
        val footer = all.getChildAt(all.childCount - 1)
        assertTrue(AppHost.waitFor { footer.findViewById<View>(R.id.mTvMayLike)?.isShown == true })
        assertTrue(AppHost.waitFor { (footer.findViewById<RecyclerView>(R.id.mRvReCommonList).adapter?.itemCount ?: 0) > 0 })
        // tab -> rows of (status, left button, right button)
        val expected = mapOf(
            1 to listOf(listOf(R.string.to_be_paid, R.string.cancel_order, R.string.go_pay)),
            2 to listOf(listOf(R.string.buyer_paid, 0, R.string.remind_the_delivery)),
            3 to listOf(listOf(R.string.buyer_send, R.string.check_logistics, R.string.confirm_get_goods)),
            4 to listOf(listOf(R.string.successful_deal, R.string.check_logistics, R.string.go_comment)),
            5 to listOf(listOf(R.string.a_refund_of, 0, R.string.check_refund_status), listOf(R.string.have_a_refund, 0, R.string.check_refund_status)))
        for ((tab, want) in expected) {
            val list = page(center, tab)
            assertTrue(AppHost.waitFor { rows(list).size == want.size })
            val got = rows(list).map { r -> listOf(text(r, R.id.mTvOrderStatus), text(r, R.id.mTvCheckLogistics), text(r, R.id.mTvRightAction)) }
            // Maps 0 to "" for hidden buttons, then compares the whole tab row by row, in order.
            assertEquals(want.map { w -> w.map { if (it == 0) "" else center.getString(it) } }, got)
        }
    }

    @Test
    fun myOrdersPageByTenThenTheRecommendedGoodsFollow() {
        // Two copies give more orders than fit on one page.
        val center = orderCenter(buyer(copies = 2), R.id.mTvAllOrder)
        val all = page(center, 0)
        assertTrue(AppHost.waitFor { rows(all).size == 10 })
        // The recommended goods stay out of the list while more orders remain to load.
        assertEquals(null, all.findViewById<View>(R.id.mTvMayLike))
        // the user pulls the end of the list up
        val refresh = generateSequence(all as View) { it.parent as? View }.first { it.id == R.id.mSrlFreshList }
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100f, 600f, 0))
        // A drag from y 600 to y 300 is an upward pull of 300px, which asks the list to load its
        // next page.
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 100f, 300f, 0))
        refresh.dispatchTouchEvent(MotionEvent.obtain(0, 60, MotionEvent.ACTION_UP, 100f, 300f, 0))
        // Sixteen rows is both copies' eight orders; after the last page, the recommended goods
        // appear.
        assertTrue(AppHost.waitFor { rows(all).size == 16 })
        assertTrue(AppHost.waitFor { all.findViewById<View>(R.id.mTvMayLike)?.isShown == true })
    }

    @Test
    fun noOrdersShowsTheEmptyHeaderAndRecommendedGoods() {
        // With copies = 0 the buyer has no orders, and the wait-pay entry opens tab 1.
        val center = orderCenter(buyer(copies = 0), R.id.mClWaitPay)
        val list = page(center, 1)
        assertTrue(AppHost.waitFor { list.findViewById<View>(R.id.mTvEmptyPage)?.isShown == true })
        assertTrue(AppHost.waitFor { list.findViewById<View>(R.id.mTvMayLike)?.isShown == true })
    }

    /** Opens the detail of the only order in the center's tab [tab]. */
    private fun detailFromTab(main: Activity, entry: Int, tab: Int): Pair<Activity, Activity> {
        val center = orderCenter(main, entry)
        val list = page(center, tab)
        assertTrue(AppHost.waitFor { rows(list).isNotEmpty() })
        // Returns the center as well as the detail, so the caller can finish both.
        return center to startedBy(center) { rows(list)[0].performClick() }
    }

    @Test
    fun orderDetailShowsEachStateWithItsActions() {
        val main = buyer()
        val cases = listOf(   // entry, tab, header title, left bottom button, right bottom button
            listOf(R.id.mClWaitSendGoods, 2, "买家已付款，等待卖家发货", R.string.remind_the_delivery, R.string.contact_custom),
            listOf(R.id.mClWaitGetGoods, 3, "卖家已发货", R.string.contact_custom, R.string.confirm_get_goods),
            listOf(R.id.mClWaitComment, 4, "交易成功", 0, R.string.go_comment))
        // Destructures the mixed lists into five components, which is why each one needs a cast
        // below.
        for ((entry, tab, title, left, right) in cases) {
            val (center, detail) = detailFromTab(main, entry as Int, tab as Int)
            assertTrue(shows(detail, title as String, "林小鹿", "体育西路 101 号 1203", "猜你喜欢"))
            val bar = { id: Int -> detail.findViewById<TextView>(id).let { if (it.isShown) it.text.toString() else "" } }
            assertEquals(if (left == 0) "" else detail.getString(left as Int), bar(R.id.mTvRemindDelivery))
            assertEquals(detail.getString(right as Int), bar(R.id.mTvActionRight))
            // Both screens are finished before the next case opens new ones from the same main
            // screen.
            center.finish(); detail.finish()
        }
        // unpaid: pay types inline, countdown to closing; the order number is copied
        val (_, unpaid) = detailFromTab(main, R.id.mClWaitPay, 1)
        // The unpaid order is the one whose stored state is 0.
        val sn = states().entries.first { it.value == 0 }.key
        assertTrue(shows(unpaid, unpaid.getString(R.string.order_num, sn), "订单自动关闭"))
        // no title line nor logistics row in its header: an unpaid order has neither
        assertFalse(unpaid.findViewById<View>(R.id.mTvPromise).isShown || unpaid.findViewById<View>(R.id.mClLogicInfo).isShown)
        // On the unpaid detail, the left bottom button reads as cancel.
        assertEquals(unpaid.getString(R.string.cancel_order), unpaid.findViewById<TextView>(R.id.mTvRemindDelivery).text.toString())
        unpaid.findViewById<View>(R.id.mTvCopyOrderNum).performClick()
        assertEquals(sn, clip())
        assertTrue(toast(unpaid.getString(R.string.copy_success)))
    }

    @Test
    fun unknownOrderNumberReturnsHome() {
        buyer()
        // a link to an order number the server doesn't know, through the start
        val link = Uri.parse("xny://main_home?data=" + Uri.encode("xny://order_detail?order_sn=20000101000000"))
        val main = AppHost.follow(Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get())
        val detail = AppHost.follow(main)
        assertEquals("OrderDetailActivity", detail.javaClass.simpleName)
        assertTrue(toast("订单不存在"))
        // After the toast, the detail screen finishes itself.
        assertTrue(AppHost.waitFor { detail.isFinishing })
        // The activity it starts on leaving is the main screen.
        assertEquals("MainActivity", shadowOf(detail).nextStartedActivity.component!!.className.substringAfterLast('.'))
    }

    @Test
    fun cancelUnpaidAndConfirmReceiptAfterConfirmation() {
        val main = buyer()
        val center = orderCenter(main, R.id.mClWaitPay)
        val unpaid = page(center, 1)
        val sn = states().entries.first { it.value == 0 }.key
        // On an unpaid row, the left button slot holds "cancel order", as in the tab 1 expectation
        // above.
        rows(unpaid)[0].findViewById<View>(R.id.mTvCheckLogistics).performClick()
        confirmDialog()
        // Cancelling moves the order to state -1, and the wait-pay tab falls back to its empty
        // header.
        assertTrue(AppHost.waitFor { states()[sn] == -1 && unpaid.findViewById<View>(R.id.mTvEmptyPage)?.isShown == true })
        center.finish()
        // confirm receipt from the detail; the list and the Mine tab's counters follow
        val (center2, detail) = detailFromTab(main, R.id.mClWaitGetGoods, 3)
        // The shipped order is the one in state 2; confirming receipt moves it to 3.
        val shipped = states().entries.first { it.value == 2 }.key
        assertTrue(shows(detail, detail.getString(R.string.confirm_get_goods)))
        detail.findViewById<View>(R.id.mTvActionRight).performClick()
        confirmDialog()
        assertTrue(AppHost.waitFor { states()[shipped] == 3 && shows(detail, "交易成功") })
        // page() is called again, so it waits for the wait-receive tab to show its empty header
        // after the change.
        assertTrue(AppHost.waitFor { page(center2, 3).findViewById<View>(R.id.mTvEmptyPage)?.isShown == true })
        detail.finish(); center2.finish()
        // Switching away and back to the Mine tab makes it show the order counters again.
        main.findViewById<View>(R.id.mLlTabOne).performClick()
        main.findViewById<View>(R.id.mLlTabFour).performClick()
        // Two orders now wait for a comment: the seeded one and the one just received.
        assertTrue(AppHost.waitFor { main.findViewById<TextView>(R.id.mTvWaitCommentMsgCount).text.toString() == "2" })
        // The pay counter is hidden because the only unpaid order was cancelled.
        assertFalse(main.findViewById<View>(R.id.mTvPayMsgCount).isShown)
    }

    @Test
    fun deleteAClosedOrder() {
        val center = orderCenter(buyer(), R.id.mTvAllOrder)
        val all = page(center, 0)
        assertTrue(AppHost.waitFor { rows(all).size == 8 })
        val closed = states().entries.first { it.value == -1 }.key
        rows(all).first { text(it, R.id.mTvRightAction) == center.getString(R.string.delete_order) }.findViewById<View>(R.id.mTvRightAction).performClick()
        confirmDialog()
        // Deleting removes the order from the store entirely, and the All tab drops from eight
        // rows to seven.
        assertTrue(AppHost.waitFor { closed !in states() && rows(all).size == 7 })
    }

    @Test
    fun logisticsOfAShipmentFromTheDetailAndItsNumberCopied() {
        val (_, detail) = detailFromTab(buyer(), R.id.mClWaitGetGoods, 3)
        assertTrue(shows(detail, "快递员正在派送"))
        val logistics = startedBy(detail) { detail.findViewById<View>(R.id.mClLogicInfo).performClick() }
        assertTrue(shows(logistics, "顺丰速运", "已揽收", "快件已到达【转运中心】", "快递员正在派送"))
        // Checks that the name field shows the company's name and not its phone.
        assertEquals("顺丰速运", logistics.findViewById<TextView>(R.id.mTvLogisticsName).text.toString()) // the company, not its phone
        logistics.findViewById<View>(R.id.mTvCopyNum).performClick()
        // The copied text begins with the company name.
        assertTrue(clip().startsWith("顺丰速运") && toast(logistics.getString(R.string.copy_success)))
    }

    /**
     * Writes an 8×8 PNG into the cache directory and returns the file, for use as a picked
     * picture.
     */
    private fun picture(name: String) = File(RuntimeEnvironment.getApplication().cacheDir, name).also { f ->
        FileOutputStream(f).use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun writeACommentWithPicturesAndItShowsInTheGoodsComments() {
        val main = buyer()
        val center = orderCenter(main, R.id.mClWaitComment)
        val list = page(center, 4)
        val comment = startedBy(center) { rows(list)[0].findViewById<View>(R.id.mTvRightAction).performClick() }
        assertTrue(shows(comment, "¥"))
        val input = comment.findViewById<EditText>(R.id.mEdtInputComment)
        val submit = comment.findViewById<View>(R.id.mBtnSubmitComment)
        submit.performClick()
        // Submitting with no comment text shows the missing-content toast first.
        assertTrue(toast(comment.getString(R.string.input_comment_content)))
        input.setText("  布料很舒服，做工细致  ")
        comment.findViewById<RatingBar>(R.id.mRbDescription).rating = 5f
        comment.findViewById<RatingBar>(R.id.mRbLogisticsService).rating = 4f
        submit.performClick()
        // With one rating still at zero, submitting shows the missing-stars toast.
        assertTrue(toast(comment.getString(R.string.choose_start)))
        comment.findViewById<RatingBar>(R.id.mRbServiceAttitude).rating = 3f
        assertEquals("一般", comment.findViewById<TextView>(R.id.mTvSaContent).text.toString())
        // two pictures, picked through PictureSelector's activity
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        val tiles = comment.findViewById<RecyclerView>(R.id.mRvCommentImg)
        // The single tile at the start is the add button.
        assertTrue(AppHost.waitFor { tiles.childCount == 1 })
        tiles.getChildAt(0).performClick()
        val picker = shadowOf(comment).nextStartedActivityForResult
        val picked = listOf(picture("a.png"), picture("b.png")).map { f ->
            LocalMedia().apply { path = f.path; isCompressed = true; compressPath = f.path; mimeType = "image/png" }
        }
        // Feeds the two pictures back as PictureSelector's result, as if the user had picked them.
        shadowOf(comment).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked))
        // Three tiles are the two pictures plus the add button.
        assertTrue(AppHost.waitFor { tiles.childCount == 3 })
        submit.performClick()
        assertTrue(AppHost.waitFor { comment.isFinishing })
        // the order left "wait comment"; the comment with its two uploaded pictures is among the goods' comments
        assertTrue(AppHost.waitFor { list.findViewById<View>(R.id.mTvEmptyPage)?.isShown == true })
        val comments = startedBy(center) { com.qualenix.app.ui.activity.CommentListActivity.startActivity(center, 10) }
        assertTrue(shows(comments, "布料很舒服，做工细致"))
    }

    @Test
    fun refundDetailAndCancellingTheRequest() {
        val center = orderCenter(buyer(), R.id.mClRefund)
        val list = page(center, 5)
        // The refund tab holds two orders: the open request at row 0 and the finished one at row
        // 1.
        assertTrue(AppHost.waitFor { rows(list).size == 2 })
        val done = startedBy(center) { rows(list)[1].findViewById<View>(R.id.mTvRightAction).performClick() }
        assertTrue(shows(done, "退款成功", "不想要了"))
        // A finished refund offers no return-shipment form.
        assertFalse(done.findViewById<View>(R.id.mTvFillLogistics).isShown)
        val open = startedBy(center) { rows(list)[0].findViewById<View>(R.id.mTvRightAction).performClick() }
        assertTrue(shows(open, "请退货并填写物流信息", "尺码不合适", "想换大一码"))
        open.findViewById<View>(R.id.mTvCancelRefund).performClick()
        confirmDialog()
        // Cancelling closes the refund screen and removes the request from the list.
        assertTrue(AppHost.waitFor { open.isFinishing && rows(list).size == 1 })
    }

    @Test
    fun fillInTheReturnShipmentThenTheRefundShowsItAndItsLogistics() {
        val center = orderCenter(buyer(), R.id.mClRefund)
        val list = page(center, 5)
        assertTrue(AppHost.waitFor { rows(list).size == 2 })
        val refund = startedBy(center) { rows(list)[0].findViewById<View>(R.id.mTvRightAction).performClick() }
        assertTrue(shows(refund, "填写物流"))
        val fill = startedBy(refund) { refund.findViewById<View>(R.id.mTvFillLogistics).performClick() }
        val number = fill.findViewById<EditText>(R.id.mTvSendingNumValue)
        val submit = fill.findViewById<View>(R.id.mBtnSubmit)
        number.setText("YT7788")
        // The number is filled in but no company is chosen yet, so submitting shows the
        // missing-info toast.
        submit.performClick()   // no company yet
        assertTrue(toast(fill.getString(R.string.fill_logistics_info)))
        val companies = startedBy(fill) { fill.findViewById<View>(R.id.mTvCompany).performClick() }
        val rv = companies.findViewById<RecyclerView>(R.id.mRvCommonList)
        assertTrue(AppHost.waitFor { rv.childCount >= 3 })
        // Choosing the third company closes the picker and writes that company's name back into
        // the form.
        rv.getChildAt(2).performClick()
        assertTrue(companies.isFinishing)
        assertEquals("圆通速递", fill.findViewById<TextView>(R.id.mTvCompanyName).text.toString())
        // A number made only of spaces counts as missing.
        number.setText("   ")
        submit.performClick()
        assertTrue(toast(fill.getString(R.string.fill_logistics_info)))
        // the number scanned from the waybill
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        fill.findViewById<View>(R.id.mIvQrScan).performClick()
        val scan = shadowOf(fill).nextStartedActivityForResult
        // The scanner's answer arrives in the SCAN_RESULT extra and fills the number field.
        shadowOf(fill).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "YT7788"))
        assertEquals("YT7788", number.text.toString())
        submit.performClick()
        assertTrue(AppHost.waitFor { fill.isFinishing })
        // The refund screen now shows the shipment and waits for the seller.
        assertTrue(shows(refund, "圆通速递", "YT7788", "等待商家收货"))
        val back = startedBy(refund) { refund.findViewById<View>(R.id.mLlTheRecipient).performClick() }
        // The return's logistics screen lists the buyer's shipment with its company and number.
        assertTrue(shows(back, "买家已寄出，圆通速递 运单号 YT7788"))
    }

    @Test
    fun redPacketOpensTheBindScreenThenItsPage() {
        val (_, detail) = detailFromTab(buyer(), R.id.mClWaitGetGoods, 3)
        val click = detail.findViewById<View>(R.id.mTvClickMe)
        assertTrue(AppHost.waitFor { click.isShown })
        val bind = startedBy(detail) { click.performClick() }
        // While no WeChat account is bound, the red packet opens the bind screen first.
        assertEquals("WxLoginActivity", bind.javaClass.simpleName)
        // WeChat answers the bind screen's auth request with a code, as its entry activity passes it on
        BusUtil.post(EventBusModel("KEY_ACTION_WX_REQ_LOGIN", "wx-code-$buyerId"))
        AppHost.waitFor { bind.isFinishing }
        // A second click, made after binding, opens the red packet page.
        val page = startedBy(detail) { click.performClick() }
        val extras = page.intent.extras!!
        // The target is passed as one of the intent extras; the check passes if any extra's value
        // ends with the red packet page path.
        assertTrue(extras.keySet().any { extras.get(it).toString().endsWith("/miniapph5/redpaper.html") })
    }
}
