package com.qualenix.app

import android.app.Activity
import android.content.Intent
import android.view.View
import com.qualenix.app.ui.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app the way a launcher does, against the replacement server: AppApplication, then SplashActivity from
 * ACTION_MAIN/CATEGORY_LAUNCHER, the privacy agreement agreed, the open screen, then MainActivity and its four tabs.
 * It prints what it reaches and saves each screen under target/screens. Run: see README ("Start the app").
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        println("Replacement server: " + AppHost.server.url())
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        AppHost.waitFor(2_000) { ShadowDialog.getLatestDialog() != null }
        val consent = ShadowDialog.getLatestDialog()
        show(splash, "splash", consent?.window?.decorView)
        consent.findViewById<View>(R.id.tv_confirm).performClick()
        AppHost.waitFor { splash.findViewById<View>(R.id.mIvScreen).visibility == View.VISIBLE }
        show(splash, "open-screen")
        val main = AppHost.follow(splash)
        val tabs = listOf(R.id.mLlTabOne to "home", R.id.mLlTabTwo to "brand", R.id.mLlTabThree to "cart", R.id.mLlTabFour to "mine")
        for ((tab, name) in tabs) {
            main.findViewById<View>(tab).performClick()
            AppHost.waitFor(3_000) { false }
            show(main, name)
            // the cart and mine tabs are behind login: the app opens its login screen instead
            Shadows.shadowOf(main).nextStartedActivity?.let { show(Robolectric.buildActivity(
                Class.forName(it.component!!.className).asSubclass(Activity::class.java), it).setup().get(), "$name-login") }
        }
    }

    private fun show(activity: Activity, name: String, dialog: View? = null) {
        val file = AppHost.screenshot(activity, name)
        dialog?.let { println("== dialog on ${activity.javaClass.simpleName} -> " + AppHost.screenshot(it, "$name-dialog")) }
        println("== ${activity.javaClass.simpleName} ($name) -> $file")
        println("   " + AppHost.texts(dialog ?: activity.window.decorView).take(40).joinToString(" | "))
    }
}
