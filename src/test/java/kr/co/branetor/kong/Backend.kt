package kr.co.branetor.kong

import android.os.Looper
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stub.StubServer

/**
 * The stub server every test talks to, started once; the app's server setting (kong.server.url)
 * points at it before any request is built.
 */
object Backend {
    val server: StubServer by lazy {
        StubServer(0).start().also { System.setProperty("kong.server.url", it.baseUrl()) }
    }

    /** Runs the main looper until [done] holds (network calls run on background threads). */
    fun waitFor(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(20)
        }
    }
}
