/*
 * Drives the shopping flows of the app in Robolectric against the local server that AppHost runs:
 * goods detail, the spec dialog, cart edits, order confirmation and payment. The helpers come in
 * two sets. The view helpers (find, tap, inRow, dialog, toast) act on what is rendered. The server
 * helpers (api, cartRows, cart, addToCart, addAddress, order, payType, orders) seed or read the
 * server's state with the user's token. Every test logs in first, seeds the server, opens a screen
 * with openGoods or openCart, acts on views, then waits with AppHost.waitFor or AppHost.settle
 * before it compares the shown text and the server state.
 */
package com.qualenix.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.qualenix.app.bean.UserBean
import com.qualenix.app.ui.activity.GoodsDetailActivity
import com.qualenix.app.ui.activity.MainActivity
import com.qualenix.app.ui.activity.MyCollectListActivity
import com.qualenix.app.ui.activity.MyTrackListActivity
import com.qualenix.app.ui.activity.OrderDetailActivity
import com.qualenix.app.ui.fragment.LimitSecondChildFragment
import com.qualenix.app.ui.fragment.MyOrderListFragment
import com.qualenix.app.utils.UrlUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/**
 * Goods detail, cart, order and payment. Each test logs in a new account of its own, so the server
 * state it changes is its own. The tall screen lets every row of a list lay out.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h2000dp")
class GoodsCartOrderJobsTest {
    /**
     * All texts shown in the activity's window, collected from the decor view so dialogs of other
     * windows are left out.
     */
    private fun texts(a: Activity) = AppHost.texts(a.window.decorView)

    /**
     * Depth-first search for the first TextView whose text equals text exactly, so "x2" does not
     * match "x20". A view that is not VISIBLE returns null before its children are visited, so a
     * hidden ancestor prunes its whole subtree. The result is null when nothing matches.
     */
    private fun find(root: View, text: String): TextView? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView -> root.takeIf { it.text?.toString() == text }
        // Children are searched in index order, so when two views show the same text the one
        // earliest in the tree wins.
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    /** Clicks the nearest view around the text [text] in [root] that handles clicks. */
    private fun tap(root: View, text: String) {
        // The wait lets screens that fill in after a server answer catch up. Its result is ignored
        // because a missing text is reported by the throw below, together with everything that was
        // shown.
        var v: View? = null
        AppHost.waitFor { v = find(root, text); v != null }
        var c: View = v ?: throw AssertionError("no \"$text\" in ${AppHost.texts(root)}")
        // Climbs from the matched text to the first ancestor with a click listener, for example
        // from a title TextView to its clickable row. Above the root the parent is not a View, so
        // the climb ends in the error instead of looping.
        while (!c.hasOnClickListeners()) c = c.parent as? View ?: throw AssertionError("\"$text\" is not clickable")
        c.performClick()
    }

    /** The cart row (or other item) around the text [title] that holds the view [id]. */
    private fun <T : View> inRow(root: View, title: String, id: Int): T {
        // No wait here, so the row must already be shown. The callers wait in openCart or for the
        // text first.
        var c: View = find(root, title) ?: throw AssertionError("no \"$title\" in ${AppHost.texts(root)}")
        // The first ancestor that holds id is the smallest one around the title, so the view found
        // belongs to that title's own row and not to a neighbouring row.
        while (c.findViewById<View>(id) == null) c = c.parent as View
        return c.findViewById(id)
    }

    /**
     * Callers pass an id from the dialog's layout and then look that same view up in the dialog
     * returned.
     */
    private fun dialog(id: Int) = AppHost.dialogWith(id)

    /** The toast shown since the last one read. */
    private fun toast(): String? {
        // Waits up to three seconds for any toast. If none comes, null is returned and the
        // caller's comparison fails.
        AppHost.waitFor(3_000) { ShadowToast.getTextOfLatestToast() != null }
        // Resetting after the read means the next call sees only toasts raised after this one;
        // reading after the reset would always give null.
        return ShadowToast.getTextOfLatestToast()?.toString().also { ShadowToast.reset() }
    }

    /** A request to the replacement server as [user]'s app makes it (setup, and server state to check). */
    private fun api(user: UserBean, method: String, path: String, form: String = ""): Map<*, *> {
        // GET and DELETE carry form in the query string, and every other method sends it as a
        // urlencoded body. form is sent as given, with no encoding applied here.
        val get = method == "GET" || method == "DELETE"
        // For example, path "app/v6/api_cart_list" with form "page=1&size=10" becomes the server
        // URL + "app/v6/api_cart_list?page=1&size=10".
        val c = URL(AppHost.server.url() + path + if (get && form.isNotEmpty()) "?$form" else "").openConnection() as HttpURLConnection
        c.requestMethod = method
        // The token header makes the server act as this user, so setup lands in the same account
        // the app is logged into.
        c.setRequestProperty("x-token", user.token)
        if (!get) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // The body has to be written before inputStream is read below, because reading sends
            // the request.
            c.outputStream.use { it.write(form.toByteArray()) }
        }
        // A raw Map from Gson holds every JSON number as Double. This is why callers cast to
        // Double before toInt and compare ids with 9.0. An HTTP error status makes inputStream
        // throw, which fails the test.
        return Gson().fromJson(c.inputStream.bufferedReader().readText(), Map::class.java)
    }

    /** The user's cart rows on the server, as its cart list gives them. */
    private fun cartRows(user: UserBean): List<Map<*, *>> {
        // The cart list answer nests twice: data.data is a list of groups, each with its own goods
        // list. Only the first page of 10 is read, which covers the few rows these tests add.
        val page = api(user, "GET", "app/v6/api_cart_list", "page=1&size=10")["data"] as Map<*, *>
        // Flattens the groups so that each goods row stands alone, with its cart_id, id, spec_key
        // and amount.
        return (page["data"] as List<*>).flatMap { (it as Map<*, *>)["goods"] as List<*> }.map { it as Map<*, *> }
    }

    /** The user's cart rows on the server: "goodsId/specKey" -> amount. */
    private fun cart(user: UserBean): Map<String, Int> =
        cartRows(user).associate { row -> "${(row["id"] as Double).toInt()}/${row["spec_key"]}" to (row["amount"] as Double).toInt() }

    /**
     * The server merges an add into a row that has the same goods and spec. In the merge test, 1
     * added here plus 2 added from the dialog give one row "1/102" with amount 3.
     */
    private fun addToCart(user: UserBean, goodsId: Int, specKey: String, amount: Int) =
        api(user, "POST", "app/v6/api_cart_save", "goods_id=$goodsId&spec_key=$specKey&amount=$amount")

    /**
     * tel is always the user's own phone, and is_default 1 makes the address the default. The
     * picking test relies on this: the confirmation first shows the address saved with 1.
     */
    private fun addAddress(user: UserBean, name: String, default: Int) = api(user, "POST", "app/v6/api_address",
        "name=$name&tel=${user.phone}&province=广东省&city=广州市&county=天河区&address=体育西路${name.length}号&is_default=$default")

    /** The order [sn] as the server's order detail gives it. */
    private fun order(user: UserBean, sn: String) = api(user, "GET", "app/v6/api_order/1", "order_sn=$sn")["data"] as Map<*, *>

    /**
     * The tests expect 1 after a WeChat attempt and 2 after an Alipay one.
     */
    private fun payType(user: UserBean, sn: String) = (order(user, sn)["pay_type"] as Double).toInt()

    /**
     * Read straight from the server's store instead of over HTTP. The tests use the keys as order
     * numbers and compare the values with 0 for an unpaid order.
     */
    private fun orders(user: UserBean) = AppHost.server.store().orderStates(user.id.toInt())

    /** The app started, then [goodsId]'s detail opened as its lists open it, its goods loaded. */
    private fun openGoods(goodsId: Int, title: String): Activity {
        // Opens the detail the way the app's lists do, through startActivity with a source label,
        // then follows the started intent into the detail activity.
        val main = AppHost.launch()
        GoodsDetailActivity.startActivity(main, "search", goodsId)
        val detail = AppHost.follow(main)
        // The title appears only after the goods have loaded, so later clicks act on a filled
        // page.
        assertTrue(AppHost.waitFor { title in texts(detail) })
        return detail
    }

    /** The app started and its cart tab opened, showing [rows]. */
    private fun openCart(vararg rows: String): Activity {
        val main = AppHost.launch()
        // The cart is the third bottom tab of the main screen.
        main.findViewById<View>(R.id.mLlTabThree).performClick()
        // Waits until every expected row text is shown, so inRow can be used right away.
        assertTrue(AppHost.waitFor { texts(main).containsAll(rows.toList()) })
        return main
    }

    @Test
    fun viewGoodsFromTheHomeFeed() {
        // Each test logs in with a phone number of its own, so its cart, orders and footprints do
        // not mix with other tests.
        AppHost.logIn("13700100001")
        val main = AppHost.launch()
        // Opens the goods from the home feed itself, not through openGoods.
        tap(main.window.decorView, "玻尿酸补水面膜 10片装")
        val detail = AppHost.follow(main)
        // The shop name and the comment text come from later answers than the title, so the test
        // waits for them before reading the screen.
        assertTrue(AppHost.waitFor { texts(detail).containsAll(listOf("小雨", "鹿鸣优选旗舰店")) })
        val shown = texts(detail)
        for (t in listOf("玻尿酸补水面膜 10片装", "¥59", "¥129", "请选择 规格", "鹿鸣优选旗舰店", "美妆节 满100减10"))
            assertTrue("$t in $shown", t in shown)
        // below the header, the goods' detail picture
        assertEquals(2, detail.findViewById<RecyclerView>(R.id.mRvGoodsDetail).adapter!!.itemCount)
        // the visit is this new account's one footprint: the goods at ¥59, seen once
        val tracks = Robolectric.buildActivity(MyTrackListActivity::class.java).setup().get()
        assertTrue(AppHost.waitFor { texts(tracks).containsAll(listOf("¥59", "1次")) })
        // Each control must start the named screen. nextStartedActivity takes the intent off the
        // queue, so each pass sees only what its own click started.
        val links = mapOf(R.id.mTvCommentAll to "CommentListActivity", R.id.mLlShop to "ShopDetailActivity",
            R.id.mFlShopCar to "ShopCarActivity", R.id.mTvCustom to "CustomActivity")
        for ((id, screen) in links) {
            detail.findViewById<View>(id).performClick()
            assertEquals(screen, shadowOf(detail).nextStartedActivity?.component?.shortClassName?.substringAfterLast('.'))
        }
    }

    @Test
    fun aComingFlashSaleGoodsIsRemindedFromItsDetail() {
        // A fresh account starts with no reminder set.
        AppHost.logIn("13700100015")
        val main = AppHost.launch()
        // day=0 opens the flash-sale screen at the current day. The child fragment with limitId 1
        // is the round that has not started yet.
        UrlUtils.processUrl(main, "xny://limit_goods_list?day=0")
        val sale = AppHost.follow(main) as FragmentActivity
        val next = sale.supportFragmentManager.fragments.filterIsInstance<LimitSecondChildFragment>().single { it.arguments!!.getInt("limitId") == 1 }
        tap(next.requireView(), "天然乳胶枕")
        val detail = AppHost.follow(sale)
        val remind = detail.findViewById<TextView>(R.id.mTvRemind)
        // Before the sale starts, the detail offers a reminder and hides buy now.
        assertTrue(AppHost.waitFor { remind.isShown && remind.text == detail.getString(R.string.remind_me) })
        assertFalse(detail.findViewById<View>(R.id.mTvBuyNow).isShown)
        remind.performClick()
        assertTrue(AppHost.waitFor { remind.text == detail.getString(R.string.has_remind_me) })
        // the flash-sale list asks again and shows the reminder set on the server
        assertTrue(AppHost.waitFor { find(next.requireView(), detail.getString(R.string.has_remind_me)) != null })
        // Cancelling is not immediate: the second click opens a confirmation, and the reminder is
        // removed only after confirming it.
        remind.performClick()
        dialog(R.id.mTvConfirm).findViewById<View>(R.id.mTvConfirm).performClick()
        assertTrue(AppHost.waitFor { remind.text == detail.getString(R.string.remind_me) })
        // The list must drop its "reminded" label again, so both screens stay in step with the
        // server.
        assertTrue(AppHost.waitFor { find(next.requireView(), detail.getString(R.string.has_remind_me)) == null })
    }

    @Test
    fun addToCartMergesWithTheRowOfTheSameSpec() {
        val user = AppHost.logIn("13700100003")
        // Seeds one piece of spec 102, so the amount added from the dialog is merged into that
        // row: 1 + 2 = 3.
        addToCart(user, 1, "102", 1)
        val detail = openGoods(1, "玻尿酸补水面膜 10片装")
        detail.findViewById<View>(R.id.mTvAddShopCar).performClick()
        val spec = dialog(R.id.mTvAddNum)
        // The 20-piece option is the spec seeded above, so the add goes to that row and no new row
        // is made.
        tap(spec.window!!.decorView, "20片装")
        spec.findViewById<View>(R.id.mTvAddNum).performClick()
        assertEquals("2", spec.findViewById<TextView>(R.id.mTvGoodsNum).text.toString())
        spec.findViewById<View>(R.id.mTvConfirm).performClick()
        assertEquals(detail.getString(R.string.goods_detail_add_car_success), toast())
        assertEquals(mapOf("1/102" to 3), cart(user))
        // The cart badge on the detail shows the merged total of 3 and not just the 2 added here.
        assertTrue(AppHost.waitFor { detail.findViewById<TextView>(R.id.mTvCarNum).text.toString() == "3" })
    }

    @Test
    fun specDialogKeepsTheQuantityWithinOneAndTheStock() {
        val user = AppHost.logIn("13700100004")
        val detail = openGoods(5, "纯棉圆领T恤")
        detail.findViewById<View>(R.id.mTvAddShopCar).performClick()
        val spec = dialog(R.id.mTvAddNum)
        // At quantity 1 a decrease is refused with a toast.
        spec.findViewById<View>(R.id.mTvReduceNum).performClick()
        assertEquals(detail.getString(R.string.not_reduce_ability), toast())
        tap(spec.window!!.decorView, "灰色")
        // Once both parts are chosen, the spec is complete, and this combination has no stock.
        tap(spec.window!!.decorView, "XL") // sold out
        assertTrue("库存0件" in AppHost.texts(spec.window!!.decorView))
        spec.findViewById<View>(R.id.mTvAddNum).performClick()
        // With stock 0 an increase is refused too, so the quantity stays at 1.
        assertEquals(detail.getString(R.string.not_add_ability), toast())
        assertEquals("1", spec.findViewById<TextView>(R.id.mTvGoodsNum).text.toString())
        spec.findViewById<View>(R.id.mTvConfirm).performClick()
        // The dialog still sends the add, and the server refuses it, so the cart stays empty.
        assertTrue(toast()!!.startsWith("库存不足")) // the server's answer: none in stock
        assertEquals(emptyMap<String, Int>(), cart(user))
    }

    @Test
    fun buyNowOpensTheOrderConfirmationOfThatSpec() {
        AppHost.logIn("13700100005")
        val detail = openGoods(5, "纯棉圆领T恤")
        detail.findViewById<View>(R.id.mTvBuyNow).performClick()
        val spec = dialog(R.id.mTvAddNum)
        tap(spec.window!!.decorView, "黑色")
        tap(spec.window!!.decorView, "L")
        // One increase from the default 1, so the confirmation must show "x2" for the chosen
        // colour and size.
        spec.findViewById<View>(R.id.mTvAddNum).performClick()
        spec.findViewById<View>(R.id.mTvConfirm).performClick()
        val confirm = AppHost.follow(detail)
        assertEquals("OrderConfirmActivity", confirm.javaClass.simpleName)
        assertTrue(AppHost.waitFor { "x2" in texts(confirm) })
        assertTrue("纯棉圆领T恤" in texts(confirm) && texts(confirm).any { "黑色" in it && "L" in it })
    }

    @Test
    fun collectAndUncollectShowInTheFavourites() {
        AppHost.logIn("13700100006")
        val detail = openGoods(3, "烟酰胺精华液")
        detail.findViewById<View>(R.id.mTvCollect).performClick()
        assertEquals(detail.getString(R.string.goods_detail_collect_success), toast())
        assertEquals(detail.getString(R.string.goods_detail_collected), detail.findViewById<TextView>(R.id.mTvCollect).text.toString())
        val favourites = Robolectric.buildActivity(MyCollectListActivity::class.java).setup().get()
        assertTrue(AppHost.waitFor { "烟酰胺精华液" in texts(favourites) })
        detail.findViewById<View>(R.id.mTvCollect).performClick()
        assertEquals(detail.getString(R.string.goods_detail_cancel_collect_success), toast())
        // A fresh list is built after the uncollect. An absence can't be awaited, so the test
        // waits a fixed three seconds and then checks that the goods are gone.
        val after = Robolectric.buildActivity(MyCollectListActivity::class.java).setup().get()
        AppHost.waitFor(3_000) { false }
        assertFalse("烟酰胺精华液" in texts(after))
    }

    @Test
    fun cartSelectionsGetTheServersTotalAndTopicSaving() {
        val user = AppHost.logIn("13700100007")
        // Two pieces at ¥59 make 118, which passes the 100 threshold: 118 - 10 = 108 for this
        // topic.
        addToCart(user, 1, "101", 2)   // 美妆节 满100减10: 118 - 10
        // 29 is under the 99 threshold, so there is no saving here.
        addToCart(user, 9, "901", 1)   // 生鲜好物 满99减10: 29
        val main = openCart("美妆节 满100减10", "生鲜好物 满99减10")
        val total = main.findViewById<TextView>(R.id.mTvTotalPrice)
        val saving = main.findViewById<TextView>(R.id.mTvPackageMailPrice)
        // each tap asks for the total (twice when its group is checked with it): the last answer is the one shown
        inRow<CheckBox>(main.window.decorView, "赣南脐橙", R.id.mCbCheckItemGoods).performClick()
        // settle waits for every pending answer, so the total read is the one from the last
        // request.
        assertTrue(AppHost.settle())
        assertEquals("¥29.00", total.text.toString())
        inRow<CheckBox>(main.window.decorView, "美妆节 满100减10", R.id.mCbCheckItemGroup).performClick()
        assertTrue(AppHost.settle())
        // Oranges 29 plus the beauty group 108 make ¥137.00, with the ¥10.00 topic saving shown
        // beside it.
        assertEquals("¥137.00", total.text.toString())
        assertEquals("已优惠：¥10.00", saving.text.toString())
        // With every row checked, the select-all box turns on by itself. Clicking it next unchecks
        // all rows, and the total falls to ¥0.00.
        assertTrue(main.findViewById<CheckBox>(R.id.mCbCheckGoods).isChecked)
        main.findViewById<View>(R.id.mCbCheckGoods).performClick()
        assertTrue(AppHost.settle())
        assertEquals("¥0.00", total.text.toString())
    }

    @Test
    fun cartQuantityStaysWithinOneAndTheStock() {
        val user = AppHost.logIn("13700100008")
        // Seeded one below the stock of 6, so a single increase reaches the limit.
        addToCart(user, 7, "702_706", 5) // stock 6
        addToCart(user, 9, "901", 1)
        val main = openCart("透气跑步鞋", "赣南脐橙")
        val root = main.window.decorView
        inRow<View>(root, "透气跑步鞋", R.id.mTvAddNum).performClick()
        // The test waits on the server's amount and not the view, because the view could change
        // before the save is answered.
        assertTrue(AppHost.waitFor { cart(user)["7/702_706"] == 6 })
        inRow<View>(root, "透气跑步鞋", R.id.mTvAddNum).performClick()
        // At the stock limit an increase is refused locally with a toast.
        assertEquals(main.getString(R.string.not_add_ability), toast())
        inRow<View>(root, "赣南脐橙", R.id.mTvReduceNum).performClick()
        // A row at quantity 1 can't be decreased.
        assertEquals(main.getString(R.string.not_reduce_ability), toast())
        inRow<View>(root, "透气跑步鞋", R.id.mTvReduceNum).performClick()
        // The decrease goes through, and the other row is left untouched on the server.
        assertTrue(AppHost.waitFor { cart(user) == mapOf("7/702_706" to 5, "9/901" to 1) })
        assertEquals("5", inRow<TextView>(root, "透气跑步鞋", R.id.mTvGoodsNum).text.toString())
    }

    @Test
    fun aQuantityTheServerRefusesIsReloadedFromIt() {
        val user = AppHost.logIn("13700100017")
        addToCart(user, 9, "901", 1)
        addToCart(user, 1, "101", 1)
        val main = openCart("赣南脐橙", "玻尿酸补水面膜 10片装")
        // the oranges are taken out of the cart on another device; here the user still raises them
        val oranges = cartRows(user).first { it["id"] == 9.0 }
        // Deletes the row on the server by its cart_id while the app still shows it.
        api(user, "DELETE", "app/v6/api_cart", "id=" + (oranges["cart_id"] as Double).toInt())
        inRow<View>(main.window.decorView, "赣南脐橙", R.id.mTvAddNum).performClick()
        // The server refuses the change, and the app shows the server's message as the toast.
        assertEquals("该商品已不在购物车中", toast())
        // After the refusal the cart reloads from the server: the deleted row goes and the other
        // row stays.
        assertTrue(AppHost.waitFor { "赣南脐橙" !in texts(main) && "玻尿酸补水面膜 10片装" in texts(main) })
    }

    @Test
    fun deleteAfterConfirmationThenTheEmptyCartLeadsHome() {
        val user = AppHost.logIn("13700100009")
        addToCart(user, 9, "901", 1)
        addToCart(user, 7, "702_706", 2)
        val main = openCart("赣南脐橙", "透气跑步鞋")
        val total = main.findViewById<TextView>(R.id.mTvTotalPrice)
        // Deletion is by long press and a dialog. The helper then waits until the server and the
        // screen agree, and settles so the totals are final.
        fun delete(title: String, left: Map<String, Int>) {
            inRow<View>(main.window.decorView, title, R.id.mClContent).performLongClick()
            dialog(R.id.mTvDelete).findViewById<View>(R.id.mTvDelete).performClick()
            assertTrue(AppHost.waitFor { cart(user) == left && title !in texts(main) })
            assertTrue(AppHost.settle())
        }
        main.findViewById<View>(R.id.mCbCheckGoods).performClick()
        assertTrue(AppHost.settle())
        // With both rows checked the total is positive.
        assertTrue(Regex("¥[1-9].*").matches(total.text))
        // a checked row deleted: the cart reloads, so neither the total nor the checkout holds it
        delete("透气跑步鞋", mapOf("9/901" to 1))
        // Deleting a checked row reloads the cart, so the total falls back to zero and checkout
        // again asks for a choice.
        assertEquals(main.getString(R.string.price_num, "0"), total.text.toString())
        main.findViewById<View>(R.id.mTvOrder).performClick()
        assertEquals(main.getString(R.string.please_choose_goods), toast())
        inRow<CheckBox>(main.window.decorView, "赣南脐橙", R.id.mCbCheckItemGoods).performClick()
        assertTrue(AppHost.settle())
        assertEquals("¥29.00", total.text.toString())
        main.findViewById<View>(R.id.mTvOrder).performClick()
        // Checkout passes the checked goods' id as a String extra, here "9".
        assertEquals("9", shadowOf(main).nextStartedActivity.getStringExtra("goodsId"))
        delete("赣南脐橙", emptyMap())
        // Once the last row is deleted, the empty page shows, and its button opens MainActivity
        // with KEY_MAIN_TAB 1.
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.mLlEmptyPage).visibility)
        main.findViewById<View>(R.id.mTvGoBuy).performClick()
        val home = shadowOf(main).nextStartedActivity
        assertEquals(MainActivity::class.java.name, home.component?.className)
        assertEquals(1, home.getIntExtra("KEY_MAIN_TAB", 0))
    }

    @Test
    fun cartRowOpensItsGoodsAndCheckoutNeedsASelection() {
        val user = AppHost.logIn("13700100010")
        addToCart(user, 9, "901", 1)
        val main = openCart("赣南脐橙")
        main.findViewById<View>(R.id.mTvOrder).performClick()
        assertEquals(main.getString(R.string.please_choose_goods), toast())
        // When no row is checked, checkout shows a toast and starts nothing.
        assertEquals(null, shadowOf(main).nextStartedActivity)
        // Clicking the row's content opens that goods' detail with its goodsId as an Int extra.
        inRow<View>(main.window.decorView, "赣南脐橙", R.id.mClContent).performClick()
        val detail = AppHost.follow(main)
        assertEquals(9, detail.intent.getIntExtra("goodsId", 0))
    }

    @Test
    fun placingAnOrderLeavesItUnpaidUnderWaitPay() {
        val user = AppHost.logIn("13700100011")
        addAddress(user, "王五", 1)
        // Claims the gift coupons of source 1 through the server, so the confirmation has coupons
        // to apply.
        api(user, "POST", "api/v1.0/activity/gift", "source_id=1") // 红包雨: 满50减8, 无门槛3元
        addToCart(user, 1, "101", 2)
        addToCart(user, 9, "901", 1)
        // This row is left unchecked, so it must stay in the cart after the order.
        addToCart(user, 3, "301", 1)
        val main = openCart("烟酰胺精华液", "赣南脐橙")
        // Checking the two rows one by one gives the same ¥137.00 as the totals test: 108 + 29.
        inRow<CheckBox>(main.window.decorView, "赣南脐橙", R.id.mCbCheckItemGoods).performClick()
        inRow<CheckBox>(main.window.decorView, "玻尿酸补水面膜 10片装", R.id.mCbCheckItemGoods).performClick()
        // The wait's result is ignored; if the total is wrong, the confirmation's check below
        // fails.
        AppHost.waitFor { main.findViewById<TextView>(R.id.mTvTotalPrice).text.toString() == "¥137.00" }
        main.findViewById<View>(R.id.mTvOrder).performClick()
        val confirm = AppHost.follow(main)
        // 137 less the first usable coupon (满50减8)
        assertTrue(AppHost.waitFor { texts(confirm).containsAll(listOf("¥129.00 已优惠¥18.00", "支付宝")) })
        val shown = texts(confirm)
        for (t in listOf("-¥8.00", "微信支付", "支付宝", "赣南脐橙", "x2")) assertTrue("$t in $shown", t in shown)
        // the footer (delivery, coupon, remark, pay methods) spans the list
        assertTrue(confirm.findViewById<View>(R.id.mRvPayType).width > confirm.window.decorView.width * 9 / 10)
        assertTrue(shown.any { it.startsWith("王五") })
        tap(confirm.window.decorView, "支付宝")
        confirm.findViewById<View>(R.id.mTvPay).performClick()
        // Exactly one order, in state 0. Only the checked rows leave the cart.
        assertTrue(AppHost.waitFor { orders(user).size == 1 })
        assertEquals(listOf(0), orders(user).values.toList())
        assertEquals(mapOf("3/301" to 1), cart(user))
        val coupons = api(user, "GET", "app/v7/api_coupon_list", "page=1&size=10&status=1")["data"] as List<*>
        // The coupon used by the order is listed with the reason "已使用".
        assertEquals("已使用", coupons.map { it as Map<*, *> }.first { it["title"] == "红包雨 满50减8" }["not_use_reason"])
        // Alipay finds no app here and answers unpaid: the order centre opens
        var center: android.content.Intent? = null
        // Takes started intents off the queue until the order centre's intent appears.
        // generateSequence ends at the first null, so each poll drains all intents queued so far.
        AppHost.waitFor { generateSequence { shadowOf(confirm).nextStartedActivity }.any { center = it; it.component?.className?.endsWith("MyOrderCenterActivity") == true } }
        // Builds the started activity from its own intent, so its extras reach it.
        val orderCenter = Robolectric.buildActivity(Class.forName(center!!.component!!.className).asSubclass(FragmentActivity::class.java), center).setup().get()
        // Page 1 of the order centre is the fragment whose index argument is 1, the unpaid list.
        orderCenter.findViewById<ViewPager>(R.id.mVpOrderPage).currentItem = 1
        val waitPay = { orderCenter.supportFragmentManager.fragments.first { it is MyOrderListFragment && it.arguments?.getInt("index") == 1 }.view!! }
        assertTrue(AppHost.waitFor { "赣南脐橙" in AppHost.texts(waitPay()) && "玻尿酸补水面膜 10片装" in AppHost.texts(waitPay()) })
    }

    @Test
    fun pickedAddressAndCouponGoIntoTheOrder() {
        val user = AppHost.logIn("13700100014")
        addAddress(user, "王五", 1)
        addAddress(user, "李四", 0)
        api(user, "POST", "api/v1.0/activity/gift", "source_id=1")
        // Buy now from the detail, with no cart rows.
        val detail = openGoods(1, "玻尿酸补水面膜 10片装")
        detail.findViewById<View>(R.id.mTvBuyNow).performClick()
        val spec = dialog(R.id.mTvAddNum)
        // 2 × 59 = 118. The topic takes 10 and the first coupon takes 8, giving ¥100.00 with
        // ¥18.00 saved.
        spec.findViewById<View>(R.id.mTvAddNum).performClick()
        spec.findViewById<View>(R.id.mTvConfirm).performClick()
        val confirm = AppHost.follow(detail)
        val price = confirm.findViewById<TextView>(R.id.mTvTotalPrice)
        assertTrue(AppHost.waitFor { price.text.toString() == "¥100.00 已优惠¥18.00" && "支付宝" in texts(confirm) }) // 118 - 10 - 8
        // Tapping the shown default address opens the address list, where the non-default one is
        // picked.
        tap(confirm.window.decorView, texts(confirm).first { it.startsWith("王五") })
        val addresses = AppHost.follow(confirm)
        tap(addresses.window.decorView, "李四 ${user.phone}")
        assertTrue(AppHost.waitFor { texts(confirm).any { it.startsWith("李四") } })
        confirm.findViewById<View>(R.id.mTvCoupon).performClick()
        val noCoupon = AppHost.follow(confirm)
        // Choosing no coupon leaves only the topic saving: 118 - 10 = ¥108.00.
        noCoupon.findViewById<View>(R.id.mTvNoUse).performClick()
        assertTrue(AppHost.waitFor { price.text.toString() == "¥108.00 已优惠¥10.00" })
        assertTrue(confirm.getString(R.string.no_use_coupon) in texts(confirm))
        confirm.findViewById<View>(R.id.mTvCoupon).performClick()
        val coupons = AppHost.follow(confirm)
        // The coupon usable on any amount takes 3: 108 - 3 = ¥105.00, with 10 + 3 = ¥13.00 saved.
        tap(coupons.window.decorView, coupons.getString(R.string.all_can_use)) // 无门槛3元
        assertTrue(AppHost.waitFor { price.text.toString() == "¥105.00 已优惠¥13.00" })
        tap(confirm.window.decorView, "支付宝")
        confirm.findViewById<View>(R.id.mTvPay).performClick()
        assertTrue(AppHost.waitFor { orders(user).size == 1 })
        val placed = order(user, orders(user).keys.first())
        // The placed order keeps the picked address's name, coupon_price 3 and pay_price 105, as
        // the server's detail answers.
        assertEquals("李四", (placed["user_info"] as Map<*, *>)["name"])
        assertEquals(mapOf("coupon_price" to 3.0, "pay_price" to 105.0), (placed["price_info"] as Map<*, *>).filterKeys { it == "coupon_price" || it == "pay_price" })
        // its detail shows the coupon's amount beside the coupon's label
        val orderDetail = Robolectric.buildActivity(OrderDetailActivity::class.java,
            android.content.Intent().putExtra("orderSn", orders(user).keys.first())).setup().get()
        // The order detail shows the coupon's amount as "-¥3.00" under the label "优惠券".
        assertTrue(AppHost.waitFor { orderDetail.findViewById<TextView>(R.id.mTvCouponValue).text.toString() == "-¥3.00" })
        assertEquals("优惠券", orderDetail.findViewById<TextView>(R.id.mTvCoupon).text.toString())
    }

    @Test
    fun noCouponStaysChosenWhenTheConfirmationReloads() {
        val user = AppHost.logIn("13700100016")
        addAddress(user, "王五", 1)
        api(user, "POST", "api/v1.0/activity/gift", "source_id=1")
        val detail = openGoods(1, "玻尿酸补水面膜 10片装")
        detail.findViewById<View>(R.id.mTvBuyNow).performClick()
        // Confirms the spec dialog with its defaults.
        dialog(R.id.mTvConfirm).findViewById<View>(R.id.mTvConfirm).performClick()
        val confirm = AppHost.follow(detail)
        assertTrue(AppHost.waitFor { "支付宝" in texts(confirm) })
        confirm.findViewById<View>(R.id.mTvCoupon).performClick()
        AppHost.follow(confirm).findViewById<View>(R.id.mTvNoUse).performClick()
        // the user pulls the confirmation down, and it reloads its goods and coupons
        confirm.findViewById<SmartRefreshLayout>(R.id.mSrlFreshList).autoRefresh()
        assertTrue(AppHost.settle())
        assertTrue(confirm.getString(R.string.no_use_coupon) in texts(confirm))
        tap(confirm.window.decorView, "支付宝")
        confirm.findViewById<View>(R.id.mTvPay).performClick()
        assertTrue(AppHost.waitFor { orders(user).size == 1 })
        val placed = order(user, orders(user).keys.first())
        // The server order carries no coupon amount at all.
        assertEquals(0.0, (placed["price_info"] as Map<*, *>)["coupon_price"])
    }

    @Test
    fun orderWithoutAddressIsRefused() {
        val user = AppHost.logIn("13700100012")
        val detail = openGoods(9, "赣南脐橙")
        detail.findViewById<View>(R.id.mTvBuyNow).performClick()
        dialog(R.id.mTvConfirm).findViewById<View>(R.id.mTvConfirm).performClick()
        val confirm = AppHost.follow(detail)
        // The wait's result is ignored; this test checks only the refusal.
        AppHost.waitFor { "微信支付" in texts(confirm) }
        confirm.findViewById<View>(R.id.mTvPay).performClick()
        // With no address saved, the confirmation refuses to pay locally with a toast.
        assertEquals(confirm.getString(R.string.please_input_user_address), toast())
        // An absence can't be awaited, so a fixed second passes before checking that no order
        // reached the server.
        AppHost.waitFor(1_000) { false }
        assertTrue(orders(user).isEmpty())
    }

    @Test
    fun payingAnUnpaidOrderLaterLeavesItUnpaid() {
        val user = AppHost.logIn("13700100013")
        addAddress(user, "赵六", 1)
        addToCart(user, 9, "901", 1)
        val main = openCart("赣南脐橙")
        main.findViewById<View>(R.id.mCbCheckGoods).performClick()
        AppHost.waitFor { main.findViewById<TextView>(R.id.mTvTotalPrice).text.toString() == "¥29.00" }
        main.findViewById<View>(R.id.mTvOrder).performClick()
        val confirm = AppHost.follow(main)
        AppHost.waitFor { "微信支付" in texts(confirm) }
        // WeChat is the default method here, so the order is made with pay type 1 and stays
        // unpaid.
        confirm.findViewById<View>(R.id.mTvPay).performClick() // WeChat: no app here, nothing answers
        assertTrue(AppHost.waitFor { orders(user).size == 1 })
        val sn = orders(user).keys.first()
        assertEquals(1, payType(user, sn))
        // from the order list's pay dialog
        val center = Robolectric.buildActivity(com.qualenix.app.ui.activity.MyOrderCenterActivity::class.java,
            android.content.Intent().putExtra("pageIndex", 1)).setup().get()
        val waitPay = { center.supportFragmentManager.fragments.first { it is MyOrderListFragment && it.arguments?.getInt("index") == 1 }.view!! }
        AppHost.waitFor { "赣南脐橙" in AppHost.texts(waitPay()) }
        // The row's right-hand action opens the pay dialog.
        inRow<View>(waitPay(), "赣南脐橙", R.id.mTvRightAction).performClick()
        val pay = dialog(R.id.mTvConfirm)
        tap(pay.window!!.decorView, "支付宝")
        pay.findViewById<View>(R.id.mTvConfirm).performClick()
        // the server signed the Alipay payment (its pay type follows), and Alipay answered unpaid
        assertTrue(AppHost.waitFor { payType(user, sn) == 2 })
        // The order is still the only one and still in state 0.
        assertEquals(mapOf(sn to 0), orders(user))
        // from the order detail
        OrderDetailActivity.startActivity(center, sn)
        val detail = AppHost.follow(center)
        AppHost.waitFor { detail.getString(R.string.go_pay) in texts(detail) }
        tap(detail.window.decorView, "微信支付")
        detail.findViewById<View>(R.id.mTvActionRight).performClick()
        // The pay type follows the latest attempt, back to 1.
        assertTrue(AppHost.waitFor { payType(user, sn) == 1 })
        // A fixed wait, then the order is checked still unpaid and still listed as waiting for
        // payment.
        AppHost.waitFor(1_000) { false }
        assertEquals(mapOf(sn to 0), orders(user))
        assertTrue("赣南脐橙" in AppHost.texts(waitPay()))
    }
}
