package com.qualenix.app

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import com.qualenix.app.base.ActivityCollector
import com.qualenix.app.bean.UserBean
import com.qualenix.app.ui.activity.SplashActivity
import com.qualenix.app.utils.SharedPreferenceUtil
import com.qualenix.app.utils.UserUtil
import com.qualenix.server.StubServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * What the device and launcher do for the app under Robolectric: the replacement server (started once per JVM,
 * the app pointed at it through the "qualenix.server" setting and trusting its certificate), the main looper
 * turning while answers arrive, started activities brought up, and screens saved as pictures.
 */
object AppHost {
    /** The app's requests run on Rx's io scheduler: this one counts its running work, so that tests can wait for every answer. */
    private val ioWork = AtomicInteger()
    private val ioThreads = Executors.newCachedThreadPool()
    init {
        val io = Executor { task -> ioWork.incrementAndGet(); ioThreads.execute { try { task.run() } finally { ioWork.decrementAndGet() } } }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
    }

    val server: StubServer by lazy {
        StubServer.start(Integer.getInteger("server.port", 0)).also {
            System.setProperty("qualenix.server", it.url())
            System.setProperty("javax.net.ssl.trustStore", StubServer.keystore().absolutePath)
            System.setProperty("javax.net.ssl.trustStorePassword", StubServer.STORE_PASSWORD)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        }
    }

    /**
     * A later start, as a launcher makes it: consent given before, SplashActivity from ACTION_MAIN/CATEGORY_LAUNCHER,
     * its open screen skipped; returns the MainActivity it opens.
     */
    fun launch(): Activity {
        server.store().openScreenOn = false
        SharedPreferenceUtil.saveValue("DURABLE_CACHE", "FLAG_AGREEMENT", 1)
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()
        return follow(splash)
    }

    /** [phone]'s account logged in on the server and stored by the app, as its login does. */
    fun logIn(phone: String): UserBean {
        val token = server.store().tokenFor(phone)
        val user = UserBean().apply { id = server.store().userIdOf(token).toString(); this.phone = phone; this.token = token }
        UserUtil.saveUser(user)
        return user
    }

    /**
     * Closes the screens still open at a test's end, as the system does when the app's process goes: once the answers
     * asked for are in, their presenters dispose their requests and every window left (dialogs too) goes, so nothing
     * of this test reaches the next test's main looper.
     */
    fun closeScreens() {
        settle(5_000)
        @Suppress("UNCHECKED_CAST")
        val live = ActivityCollector::class.java.getDeclaredField("activities").apply { isAccessible = true }
            .get(ActivityCollector) as List<Activity>
        live.reversed().forEach { runCatching { ActivityController.of(it).destroy() } }
        val windows = WindowManagerGlobal.getInstance()
        @Suppress("UNCHECKED_CAST")
        (WindowManagerGlobal::class.java.getDeclaredField("mViews").apply { isAccessible = true }.get(windows) as List<View>)
            .toList().forEach { runCatching { windows.removeView(it, true) } }
    }

    /** Waits until every request the app has made is answered and the answers are handled on the main thread. */
    fun settle(timeoutMs: Long = 10_000): Boolean =
        waitFor(timeoutMs) { ioWork.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle }

    /** Turns the main looper, its clock following real time, until [done] or [timeoutMs] passes. */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.nanoTime() + timeoutMs * 1_000_000
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return true
            Thread.sleep(50)
        }
        return done()
    }

    /** Brings up the activity that [from] started last, as the system would. */
    fun follow(from: Activity, timeoutMs: Long = 10_000): Activity {
        var next: Intent? = null
        waitFor(timeoutMs) { next = shadowOf(from).nextStartedActivity; next != null }
        val intent = next ?: throw AssertionError("${from.javaClass.simpleName} started nothing")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The showing dialog that holds the view [id] (another one, such as a loading dialog, may show after it). */
    fun dialogWith(id: Int, timeoutMs: Long = 3_000): Dialog {
        var found: Dialog? = null
        waitFor(timeoutMs) { found = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id) != null }; found != null }
        return found ?: throw AssertionError("no dialog shows the view $id")
    }

    /** The texts shown in [root], in layout order. */
    fun texts(root: View): List<String> = when {
        root.visibility != View.VISIBLE -> emptyList()
        root is TextView -> listOfNotNull(root.text?.toString()?.takeIf { it.isNotBlank() })
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    /** Saves what [activity] shows as target/screens/<name>.png. */
    fun screenshot(activity: Activity, name: String): File = screenshot(activity.window.decorView, name)

    /** Saves what [root] (a window's decor view) shows as target/screens/<name>.png. */
    fun screenshot(root: View, name: String): File {
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png").apply { parentFile.mkdirs() }
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
