package com.qualenix.app

import org.greenrobot.eventbus.EventBus
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadows.ShadowProcess
import java.lang.reflect.Method

/**
 * Robolectric, with the app in a process named after its package, as on a device: the app reads its process name
 * from /proc/<pid>/cmdline (DensityUtil.getProcessName), so the process id it sees is that of a small process
 * of this machine whose command line is the package name.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        sandbox.bootstrappedClass<Any>(ShadowProcess::class.java).getMethod("setPid", Int::class.javaPrimitiveType)
            .invoke(null, appProcess.pid().toInt())
        // a fresh event bus for each test, as for a fresh process: screens of earlier tests stay registered otherwise
        sandbox.bootstrappedClass<Any>(EventBus::class.java).getDeclaredField("defaultInstance")
            .apply { isAccessible = true }.set(null, null)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        val host = bootstrappedMethod.declaringClass.classLoader.loadClass(AppHost::class.java.name)
        runCatching { host.getMethod("closeScreens").invoke(host.getField("INSTANCE").get(null)) }
        super.afterTest(method, bootstrappedMethod)
    }

    companion object {
        private val appProcess: Process by lazy {
            ProcessBuilder("bash", "-c", "exec -a com.qualenix.app cat").start().also { p ->
                Runtime.getRuntime().addShutdownHook(Thread { p.destroy() })
            }
        }
    }
}

