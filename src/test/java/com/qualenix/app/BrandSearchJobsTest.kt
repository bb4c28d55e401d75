/*
 * Drives the brand tab, goods search, goods comments and a shop through the app under Robolectric,
 * each test starting from AppHost.launch so that requests reach the replacement server and answers
 * are awaited by turning the main looper. Helpers walk the visible view tree to find texts, wait
 * for them, and tap the nearest clickable ancestor. The navigation helpers build on each other:
 * openSearch on brandTab, results on openSearch, detail on results, with AppHost.follow bringing
 * up each started activity. One test switches the server's brand wall off, and the @After method
 * switches it back on for later tests.
 */
package com.qualenix.app

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.qualenix.app.ui.activity.SearchGoodsActivity
import com.qualenix.app.ui.fragment.BrandFragment
import com.qualenix.app.utils.SharedPreferenceUtil
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import q.rorbin.verticaltablayout.VerticalTabLayout
import java.net.URL

/** The brand tab, search, goods comments and a shop, each from the app's start. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w400dp-h2400dp")
class BrandSearchJobsTest {
    /**
     * Tests wait for this text in a list after pullUp, taking it as the sign that paging reached
     * its end.
     */
    private val noMore = "没有更多数据了"

    /**
     * Runs after every test, failed ones too: AppHost.server is created once per JVM, so its store
     * outlives a test, and a wall switched off would otherwise stay off for the next test.
     */
    @After
    fun wallBack() { AppHost.server.store().brandWallOn = true }

    // ---------- helpers ----------
    private fun all(root: View, test: (View) -> Boolean): List<View> = when {
        // A view that is not VISIBLE is dropped together with its whole subtree, as in
        // AppHost.texts, so hidden pages and rows never match.
        root.visibility != View.VISIBLE -> emptyList()
        // A group is tested before its children, so results come in pre-order: a parent comes
        // before the views inside it, and siblings keep their child index order.
        root is ViewGroup -> listOfNotNull(root.takeIf(test)) + (0 until root.childCount).flatMap { all(root.getChildAt(it), test) }
        else -> listOfNotNull(root.takeIf(test))
    }
    /**
     * Rows of a RecyclerView share ids, so this gives one text per row that is laid out, in tree
     * order, not one per adapter item.
     */
    private fun textsOf(root: View, id: Int) = all(root) { it.id == id && it is TextView }.map { (it as TextView).text.toString() }
    /**
     * Only a whole-text match counts, and only the first match in pre-order is returned.
     */
    private fun withText(root: View, text: String) = all(root) { it is TextView && it.text.toString() == text }.firstOrNull()
    /**
     * The failure message lists every text that is showing; the wait is waitFor's default of 10 s.
     */
    private fun await(root: View, text: String) = assertTrue("\"$text\" not shown in ${AppHost.texts(root)}", AppHost.waitFor { withText(root, text) != null })
    private fun tap(root: View, text: String) {
        await(root, text)
        var v: View = withText(root, text)!!
        // The matched TextView is often a child of a clickable row, so this climbs parents until
        // one has a click listener; for example, a goods title inside an item view that holds the
        // listener.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }
    private fun decor(a: Activity) = a.window.decorView
    /**
     * A fragment has a view only after onCreateView has run; requireView throws if there is still
     * none when the wait ends.
     */
    private fun fragmentView(f: Fragment): View { AppHost.waitFor { f.view != null }; return f.requireView() }
    private fun page(a: Activity, i: Int): View {
        val pager = a.findViewById<ViewPager>(R.id.mVpPage)
        assertTrue(AppHost.waitFor { pager.adapter != null })
        // Takes the fragment that the pager's FragmentPagerAdapter returns for index i, then waits
        // for its view.
        return fragmentView((pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(i))
    }
    /**
     * waitFor with a condition that is never true works as a fixed 300 ms of looper time, so the
     * page switch and the request it starts can begin.
     */
    private fun selectTab(a: Activity, i: Int) { a.findViewById<TabLayout>(R.id.mTlTabLayout).getTabAt(i)!!.select(); AppHost.waitFor(300) { false } }

    /** Pulls the list in [refresh] up past its end, as a finger does to load more. */
    private fun pullUp(refresh: View) {
        // All three events share one down time and event time; x stays at 50 while y goes from 600
        // to 100, a 500 px upward drag.
        val t = SystemClock.uptimeMillis()
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 600f, MotionEvent.ACTION_MOVE to 100f, MotionEvent.ACTION_UP to 100f))
            // Events go to the refresh container, not the list inside it, so the container's own
            // touch handling sees the drag and starts loading more.
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 50f, y, 0))
    }

    private fun brandTab(): FragmentActivity {
        val main = AppHost.launch() as FragmentActivity
        main.findViewById<View>(R.id.mLlTabTwo).performClick()
        // A second vertical tab exists only once the categories have arrived, so this marks the
        // tab as loaded.
        assertTrue(AppHost.waitFor { main.findViewById<VerticalTabLayout>(R.id.mVtTabCategory)?.getTabAt(1) != null })
        return main
    }
    private fun brandChild(main: FragmentActivity): View {
        // first throws if no BrandFragment is attached; the first child fragment is the tab's
        // content, the wall or a category list depending on brandWallOn.
        val brand = main.supportFragmentManager.fragments.first { it is BrandFragment }
        AppHost.waitFor { brand.childFragmentManager.fragments.isNotEmpty() }
        return fragmentView(brand.childFragmentManager.fragments[0])
    }

    private fun openSearch(): Activity { val main = brandTab(); main.findViewById<View>(R.id.mSvSearch).performClick(); return AppHost.follow(main) }
    private fun submit(search: Activity, keyword: String) {
        val input = search.findViewById<EditText>(R.id.mEdtInput)
        input.setText(keyword)
        // Sends the search action as the keyboard's search key does, so the screen's editor-action
        // listener handles the keyword.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }
    private fun results(keyword: String): Activity { val s = openSearch(); submit(s, keyword); return AppHost.follow(s) }
    private fun titles(result: Activity) = textsOf(decor(result), R.id.mTvGoodsTitle)
    /**
     * Searches for a keyword the server knows and taps one of its goods; the activity that the tap
     * starts is the goods detail.
     */
    private fun detail(): Activity { val r = results("面膜"); tap(decor(r), "玻尿酸补水面膜 10片装"); return AppHost.follow(r) }

    // ---------- brand tab ----------
    @Test
    fun brandWallShowsItsCardsPagesAndOpensSearchWithFilters() {
        val main = brandTab()
        val tabs = main.findViewById<VerticalTabLayout>(R.id.mVtTabCategory)
        assertEquals(listOf("推荐", "美妆个护", "服饰鞋包", "食品生鲜", "家居日用"), (0..4).map { tabs.getTabAt(it).titleView.text.toString() })
        val wall = brandChild(main)
        val cards = wall.findViewById<RecyclerView>(R.id.rv_brand_wall)
        // The first page holds 5 brands; after the pull, 3 more make 8, and then the end text
        // shows.
        assertTrue(AppHost.waitFor { textsOf(wall, R.id.tv_brand_name).size == 5 })
        pullUp(wall.findViewById(R.id.refresh))
        assertTrue(AppHost.waitFor { textsOf(wall, R.id.tv_brand_name).size == 8 })
        assertTrue(AppHost.waitFor { noMore in AppHost.texts(wall) })
        tabs.getTabAt(1).performClick()
        // the chosen tab's title is red, the others dark grey
        assertEquals(listOf(0xFF333333.toInt(), 0xFFDC030B.toInt()), (0..1).map { tabs.getTabAt(it).titleView.currentTextColor })
        assertTrue(AppHost.waitFor { textsOf(wall, R.id.tv_brand_name) == listOf("花漾", "清泉") })
        assertEquals(listOf("查看全部", "查看全部"), textsOf(cards, R.id.tv_look_all))

        // "show all" of 清泉 searches that brand's goods alone
        all(cards) { it.id == R.id.tv_look_all }[1].performClick()
        val all = AppHost.follow(main)
        // The filters extra is a JSON array string whose first object's type is "brand".
        assertEquals("brand", JSONArray(all.intent.getStringExtra("filtersStr")).getJSONObject(0).getString("type"))
        assertTrue(AppHost.waitFor { titles(all).toSet() == setOf("氨基酸洁面乳 120g", "保湿修护身体乳 400ml") })
        assertTrue("清泉" in textsOf(decor(all), R.id.label_product_detail))
        // an item of 花漾 does the same with its brand
        tap(cards, "烟酰胺精华液")
        val item = AppHost.follow(main)
        assertTrue(AppHost.waitFor { titles(item).toSet() == setOf("玻尿酸补水面膜 10片装", "烟酰胺精华液") })

        main.findViewById<View>(R.id.mSvSearch).performClick()
        assertTrue(AppHost.follow(main) is SearchGoodsActivity)
    }

    @Test
    fun withoutAWallTheTabListsBrandsOfACategoryAndTheirSortedGoods() {
        // Restored by wallBack after the test, whether it passes or not.
        AppHost.server.store().brandWallOn = false
        val main = brandTab()
        val cate = brandChild(main)
        // The default category shows more than two brand cards; category 2 shows exactly two.
        assertTrue(AppHost.waitFor { all(cate) { it.id == R.id.mIvBrandBg }.size > 2 })
        main.findViewById<VerticalTabLayout>(R.id.mVtTabCategory).getTabAt(2).performClick()
        assertTrue(AppHost.waitFor { all(cate) { it.id == R.id.mIvBrandBg }.size == 2 })
        // a goods of the first brand (木棉) opens its detail
        all(cate) { it.id == R.id.mIvBrandOne }[0].performClick()
        // The started intent is only inspected here, not brought up; mClass and goodsId are the
        // extras the goods screen reads.
        val goods = shadowOf(main).nextStartedActivity
        assertEquals("brand_3", goods.getStringExtra("mClass"))
        assertEquals(5, goods.getIntExtra("goodsId", 0))
        all(cate) { it.id == R.id.mIvBrandBg }[1].performClick()
        val brand = AppHost.follow(main)
        assertEquals("步履", brand.intent.getStringExtra("title"))
        assertEquals("4", brand.intent.getStringExtra("brandId"))

        // Waits until page i shows two goods names, then returns them; if the wait times out, the
        // assertion that follows fails.
        val names = { i: Int -> page(brand, i).let { v -> AppHost.waitFor { textsOf(v, R.id.mTvActiveGoodsName).size == 2 }; textsOf(v, R.id.mTvActiveGoodsName) } }
        assertEquals(setOf("透气跑步鞋", "帆布双肩包"), names(0).toSet())
        selectTab(brand, 1)
        // Only digits are kept, so a text such as "1,200" becomes 1200 before the order is
        // checked.
        val sales = textsOf(page(brand, 1), R.id.mTvHaveBought).map { it.filter(Char::isDigit).toInt() }
        assertEquals(sales.sortedDescending(), sales)
        selectTab(brand, 2)
        val ascending = names(2)
        brand.findViewById<View>(R.id.mFlOrderType).performClick()
        // On the price tab the order button flips the order, so the names come back reversed.
        assertTrue(AppHost.waitFor { names(2) == ascending.reversed() })
        tap(page(brand, 2), ascending[1])
        assertEquals("GoodsDetailActivity", AppHost.follow(brand).javaClass.simpleName)
    }

    // ---------- search ----------
    @Test
    fun searchShowsHotWordsSuggestionsAndTheNoResultHeader() {
        val search = openSearch()
        await(decor(search), "T恤")
        // a hot word searches at once
        tap(decor(search), "坚果")
        val hot = AppHost.follow(search)
        assertTrue(AppHost.waitFor { titles(hot) == listOf("每日坚果") })
        val input = search.findViewById<EditText>(R.id.mEdtInput)
        assertEquals("面膜", input.hint.toString())
        // The space in the typed text still brings up the matching suggestion, which is then
        // tapped.
        input.setText("跑 步")
        await(decor(search), "透气跑步鞋")
        tap(decor(search), "透气跑步鞋")
        val found = AppHost.follow(search)
        assertEquals("透气跑步鞋", found.intent.getStringExtra("searchKey"))
        assertTrue(AppHost.waitFor { titles(found) == listOf("透气跑步鞋") })

        input.setText("茶叶")
        // The entry offered for a keyword with no suggestions; the results screen it opens shows
        // the empty-search layout.
        val none = search.getString(R.string.no_contact_search, "茶叶")
        tap(decor(search), none)
        val empty = AppHost.follow(search)
        assertTrue(AppHost.waitFor { empty.findViewById<View>(R.id.mFlSearchEmpty).visibility == View.VISIBLE })
    }

    @Test
    fun anEmptyKeywordNeedsADefaultWordAndAPasswordOpensItsLink() {
        // the default word could not be had: the search screen opens without one
        val bare = Robolectric.buildActivity(SearchGoodsActivity::class.java, Intent(RuntimeEnvironment.getApplication(), SearchGoodsActivity::class.java)
            .putExtra("defaultHotword", null as String?).putExtra("keyWord", "")).setup().get()
        // With no default word, a blank keyword only shows a toast and starts nothing.
        submit(bare, "  ")
        assertTrue(AppHost.waitFor { ShadowToast.getTextOfLatestToast() == bare.getString(R.string.input_search_empty) })
        assertEquals(null, shadowOf(bare).nextStartedActivity)

        val search = openSearch()
        // With a default word, an empty keyword searches the hint instead.
        submit(search, "")
        assertEquals("面膜", AppHost.follow(search).intent.getStringExtra("searchKey"))
        // This keyword is expected to open a link screen rather than results, and it is still
        // saved to history.
        submit(search, "新人专区")
        var link: Intent? = null
        assertTrue(AppHost.waitFor { link = shadowOf(search).nextStartedActivity; link != null })
        assertTrue(link!!.component!!.className.endsWith("NewYorkerActivity"))
        assertTrue("新人专区" in SharedPreferenceUtil.getStringValueByKey("FILE_NAME_SEARCH_HOSTORY", "FILE_NAME_SEARCH_HOSTORY"))
    }

    @Test
    fun historyKeepsTheTenNewestAndIsClearedAfterConfirming() {
        // Seeds a full history of ten entries stored as a JSON array, from 词1 to 词10.
        SharedPreferenceUtil.saveValue("FILE_NAME_SEARCH_HOSTORY", "FILE_NAME_SEARCH_HOSTORY",
            JSONArray((1..10).map { "词$it" }).toString())
        val search = openSearch()
        submit(search, "大米")
        AppHost.follow(search)
        val shown = { AppHost.texts(search.findViewById(R.id.mRvSearchHistory)) }
        assertTrue(AppHost.waitFor { shown().firstOrNull() == "大米" })
        // Adding 大米 to ten entries keeps ten: 大米 first, then 词10 down to 词2, so the oldest, 词1, is
        // dropped.
        assertEquals(listOf("大米") + (10 downTo 2).map { "词$it" }, shown())

        search.findViewById<View>(R.id.mIvDeleteHistory).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(search.getString(R.string.clear_search_history) in AppHost.texts(dialog.window!!.decorView))
        // Cancelling the dialog leaves all ten entries.
        dialog.findViewById<View>(R.id.mTvCancel).performClick()
        assertEquals(10, shown().size)
        search.findViewById<View>(R.id.mIvDeleteHistory).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.mTvConfirm).performClick()
        assertTrue(AppHost.waitFor { search.findViewById<View>(R.id.mIvDeleteHistory).visibility != View.VISIBLE })
        // After the clear is confirmed, the stored history is an empty string and the delete icon
        // hides.
        assertEquals("", SharedPreferenceUtil.getStringValueByKey("FILE_NAME_SEARCH_HOSTORY", "FILE_NAME_SEARCH_HOSTORY"))
    }

    @Test
    fun resultsSortFilterPageOpenGoodsAndSearchAgain() {
        val result = results("美妆")
        assertTrue(AppHost.waitFor { titles(result).size == 4 })
        // the topic whose title has the keyword comes first, as its picture, and opens its link
        val topic = all(decor(result)) { it.id == R.id.mIvSearchImg }.single()
        (topic.parent as View).performClick()
        assertTrue(shadowOf(result).nextStartedActivity.component!!.className.endsWith("SpecialPerformanceActivity"))
        // Keeps digits and dots, so a price such as "¥19.90" becomes 19.9.
        val prices = { textsOf(decor(result), R.id.mTvGoodsRealPrice).map { it.filter { c -> c.isDigit() || c == '.' }.toDouble() } }
        val list = result.findViewById<View>(R.id.mSrlFreshList)
        pullUp(list)
        assertTrue(AppHost.waitFor { noMore in AppHost.texts(list) })
        selectTab(result, 1)
        assertTrue(AppHost.waitFor { textsOf(decor(result), R.id.tv_payment_amount).map { it.filter(Char::isDigit).toInt() }.let { it.size == 4 && it == it.sortedDescending() } })
        selectTab(result, 2)
        assertTrue(AppHost.waitFor { prices().let { it.size == 4 && it == it.sorted() } })
        result.findViewById<View>(R.id.mFlOrderType).performClick()
        // The != sorted() check rules out equal prices, which would pass both order checks.
        assertTrue(AppHost.waitFor { prices().let { it.size == 4 && it == it.sortedDescending() && it != it.sorted() } })

        // the chips come from the results: 清泉 narrows them to its goods
        assertTrue(textsOf(decor(result), R.id.tv_title).containsAll(listOf("花漾", "清泉", "美妆个护")))
        tap(decor(result), "清泉")
        assertTrue(AppHost.waitFor { titles(result).toSet() == setOf("氨基酸洁面乳 120g", "保湿修护身体乳 400ml") })
        // The labels hold the keyword first, then the chosen brand.
        assertEquals(listOf("美妆", "清泉"), textsOf(decor(result), R.id.label_product_detail))
        tap(decor(result), "氨基酸洁面乳 120g")
        val goods = shadowOf(result).nextStartedActivity
        assertEquals(2, goods.getIntExtra("goodsId", 0))
        // a chip's delete mark drops its condition and searches again
        removeChip(result, "清泉")
        assertTrue(AppHost.waitFor { titles(result).size == 4 })
        assertEquals(listOf("美妆"), textsOf(decor(result), R.id.label_product_detail))

        // searching again from the results screen replaces the keyword and the chips
        result.findViewById<View>(R.id.mClInputContent).performClick()
        val again = AppHost.follow(result)
        assertEquals("美妆", again.intent.getStringExtra("keyWord"))
        submit(again, "坚果")
        assertTrue(AppHost.waitFor { again.isFinishing })
        assertTrue(AppHost.waitFor { titles(result) == listOf("每日坚果") })
        assertEquals(listOf("坚果"), textsOf(decor(result), R.id.label_product_detail))
        // removing the last chip leaves nothing to search by: the results close
        removeChip(result, "坚果")
        assertTrue(result.isFinishing)
    }

    /**
     * single() needs exactly one label with this text; the delete mark is found inside the label's
     * parent.
     */
    private fun removeChip(result: Activity, label: String) =
        (all(decor(result)) { it.id == R.id.label_product_detail && (it as TextView).text.toString() == label }.single().parent as View)
            .findViewById<View>(R.id.tv_del_condition).performClick()

    // ---------- comments and shop ----------
    @Test
    fun commentsShowCountsListsLikesAndPictures() {
        // Logging in lets the like requests reach the server instead of opening the login screen.
        AppHost.logIn("13800138000")
        val goods = detail()
        goods.findViewById<View>(R.id.mTvCommentAll).performClick()
        val comments = AppHost.follow(goods)
        assertTrue(AppHost.waitFor { textsOf(decor(comments), R.id.mTvUserName).isNotEmpty() })
        val tabs = comments.findViewById<TabLayout>(R.id.mTlTabLayout)
        // The two tab titles are formatted with the counts 2 and 7.
        assertEquals(comments.getString(R.string.current_goods, "2"), tabs.getTabAt(0)!!.text.toString())
        assertEquals(comments.getString(R.string.high_prise_comment, "7"), tabs.getTabAt(1)!!.text.toString())
        val all = page(comments, 0)
        assertTrue(AppHost.waitFor { textsOf(all, R.id.mTvUserName) == listOf("小雨", "阿青") })
        assertEquals(listOf("12", "3"), textsOf(all, R.id.mTvPrise))
        pullUp(all.findViewById(R.id.mSrlFreshList))
        assertTrue(AppHost.waitFor { noMore in AppHost.texts(all) })

        // Liking the first comment raises its count from 12 to 13 at once.
        all(all) { it.id == R.id.mIvPriseImg }[0].performClick()
        assertEquals("13", textsOf(all, R.id.mTvPrise)[0])
        // the row bound again, as when it scrolls back into view, keeps the new count
        all.findViewById<RecyclerView>(R.id.mRvCommonList).adapter!!.notifyItemChanged(0)
        assertTrue(AppHost.settle())
        assertEquals("13", textsOf(all, R.id.mTvPrise)[0])
        val counts = { a: Activity -> page(a, 0).let { v -> AppHost.waitFor { textsOf(v, R.id.mTvPrise).isNotEmpty() }; textsOf(v, R.id.mTvPrise) } }
        // Gives the like request 500 ms to reach the server; a new comments screen built from the
        // same intent then reads 13 from the server.
        AppHost.waitFor(500) { false }
        assertEquals("13", counts(Robolectric.buildActivity(comments.javaClass, comments.intent).setup().get())[0])
        // A second tap takes the like back, and a new screen reads 12 again.
        all(all) { it.id == R.id.mIvPriseImg }[0].performClick()
        AppHost.waitFor(500) { false }
        assertEquals("12", counts(Robolectric.buildActivity(comments.javaClass, comments.intent).setup().get())[0])

        selectTab(comments, 1)
        val high = page(comments, 1)
        assertTrue(AppHost.waitFor { textsOf(high, R.id.mTvUserName).size == 7 })
        // Picks a picture on the first page, a view whose parent is a row's image list; tapping it
        // opens ImagePreviewDialog.
        all(all) { (it.parent as? View)?.id == R.id.mRvImgList }.first().performClick()
        assertTrue(AppHost.waitFor(2_000) { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog().javaClass.simpleName == "ImagePreviewDialog" })
    }

    @Test
    fun likingACommentNeedsLogin() {
        val goods = detail()
        goods.findViewById<View>(R.id.mTvCommentAll).performClick()
        val comments = AppHost.follow(goods)
        val all = page(comments, 0)
        assertTrue(AppHost.waitFor { textsOf(all, R.id.mTvPrise).isNotEmpty() })
        all(all) { it.id == R.id.mIvPriseImg }[0].performClick()
        // Without login, the like opens the login screen and the count stays at 12.
        assertTrue(AppHost.follow(comments).javaClass.simpleName.endsWith("LoginActivity"))
        assertEquals("12", textsOf(all, R.id.mTvPrise)[0])
    }

    @Test
    fun aShopShowsItsHeaderGoodsSortsAndInfo() {
        val goods = detail()
        assertTrue(AppHost.waitFor { goods.findViewById<TextView>(R.id.mTvShopName).text.isNotEmpty() })
        goods.findViewById<View>(R.id.mLlShop).performClick()
        val shop = AppHost.follow(goods)
        assertTrue(AppHost.waitFor { shop.findViewById<TextView>(R.id.mTvShopTitle).text.toString() == "鹿鸣优选旗舰店" })
        // The header's scores line is formatted from three scores.
        assertEquals(shop.getString(R.string.shop_desc, "4.9", "4.8", "4.7"), shop.findViewById<TextView>(R.id.mTvGradle).text.toString())

        val first = page(shop, 0)
        // Counts adapter items, not rows that are laid out, so rows off screen are counted too.
        val count = { v: View -> (v.findViewById<RecyclerView>(R.id.mRvCommonList).adapter!!.itemCount) }
        assertTrue(AppHost.waitFor { count(first) == 10 })
        // each goods' discount, in tenths of its market price
        assertTrue(textsOf(first, R.id.mTvGoodsRate).let { r -> r.isNotEmpty() && r.all { Regex("""\d\.\d折""").matches(it) } })
        pullUp(first.findViewById(R.id.mSrlFreshList))
        assertTrue(AppHost.waitFor { count(first) == 11 })
        selectTab(shop, 2)
        val priced = page(shop, 2)
        val prices = { textsOf(priced, R.id.mTvGoodsRealPrice).map { it.filter { c -> c.isDigit() || c == '.' }.toDouble() } }
        assertTrue(AppHost.waitFor { prices().size >= 2 && prices() == prices().sorted() })
        shop.findViewById<View>(R.id.mFlOrderType).performClick()
        // The order button flips the price tab to descending; the != sorted() check rules out
        // all-equal prices.
        assertTrue(AppHost.waitFor { prices().size >= 2 && prices() == prices().sortedDescending() && prices() != prices().sorted() })

        shop.findViewById<View>(R.id.mTvShopTitle).performClick()
        val info = shadowOf(shop).nextStartedActivity
        // The shop info page is passed as a URL in this extra.
        val url = info.getStringExtra("KEY_MAIN_TAB")!!
        assertTrue(url, url.endsWith("shopInfo/index.html?shop_id=1"))
        // Fetches the page from the replacement server on the test thread; it must hold the shop's
        // name and contact number.
        val page = URL(url).readText()
        assertTrue(page, "鹿鸣优选旗舰店" in page && "020-38880001" in page)
    }
}
