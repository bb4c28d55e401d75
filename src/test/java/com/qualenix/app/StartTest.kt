/*
 * Robolectric tests of how the app starts. Each test builds SplashActivity from an intent and
 * drives the consent dialog through its buttons. AppHost.follow then takes the activity that was
 * started next. The stub server's store and the agreement flag in SharedPreferenceUtil set the
 * state each case starts from.
 */
package com.qualenix.app

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.qualenix.app.ui.activity.MainActivity
import com.qualenix.app.ui.activity.SplashActivity
import com.qualenix.app.utils.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start: consent, a later start, and the deep link. */
@RunWith(AppTestRunner::class)
class StartTest {
    /**
     * Builds the splash as the launcher would start it and runs it through setup, so it is resumed
     * before the test acts.
     */
    private fun launcherSplash() = Robolectric.buildActivity(SplashActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()

    private fun dialogButton(id: Int): TextView {
        // Each call waits for the latest dialog to show and reads that dialog, so after a click
        // the next call finds a button of whichever dialog came next.
        AppHost.waitFor(2_000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog().findViewById(id)
    }

    @Test
    fun agreeingOpensTheHomeFeedAndIsRemembered() {
        // Switches the open-screen ad off, so the server's open-screen endpoint answers null.
        AppHost.server.store().openScreenOn = false
        val splash = launcherSplash()
        dialogButton(R.id.tv_confirm).performClick()
        val main = AppHost.follow(splash)
        assertTrue(main is MainActivity)
        assertEquals(1, SharedPreferenceUtil.getIntegerValueByKey("DURABLE_CACHE", "FLAG_AGREEMENT", 0))
        assertTrue(AppHost.waitFor { "必买好物" in AppHost.texts(main.window.decorView) })
    }

    @Test
    fun disagreeingTwiceClosesTheApp() {
        val splash = launcherSplash()
        dialogButton(R.id.tv_cancel).performClick()
        val hint = dialogButton(R.id.tv_confirm)
        assertEquals("返回查看", hint.text.toString())
        hint.performClick()
        assertEquals("同意", dialogButton(R.id.tv_confirm).text.toString())
        dialogButton(R.id.tv_cancel).performClick()
        dialogButton(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun laterStartSkipsTheDialog() {
        val main = AppHost.launch()
        assertTrue(main is MainActivity)
    }

    @Test
    fun deepLinkReachesMainWithItsLink() {
        SharedPreferenceUtil.saveValue("DURABLE_CACHE", "FLAG_AGREEMENT", 1)
        AppHost.server.store().openScreenOn = false
        // Uri.encode keeps the inner link's ? and = from being read as part of the outer query.
        val link = Uri.parse("xny://main_home?data=" + Uri.encode("xny://goods_detail?goods_id=1"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        val main = AppHost.follow(splash)
        assertEquals(link, main.intent.getParcelableExtra<Uri>("uriData"))
        val routed = AppHost.follow(main)
        assertEquals("GoodsDetailActivity", routed.javaClass.simpleName)
    }
}
