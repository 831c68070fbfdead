package kr.co.branetor.kong

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import kr.co.branetor.kong.home.MainScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command: the stub server, then the launcher activity as Android starts it,
 * and every screen the app opens, printed with the text it shows.
 */
@RunWith(RobolectricTestRunner::class)
class ProgramStart {
    @Test
    fun start() {
        println("stub server: ${Backend.server.baseUrl()}")
        // The chain from the launcher to MainActivity; each screen is answered by tapping its real buttons.
        val intro = AppDriver.launch().get()
        printScreen(intro)
        val main = AppDriver.startToMain(intro,
            onScreen = { printScreen(it) },
            onDialog = { printDialog(it); AppDriver.tap(it) },
        )
        shadowOf(Looper.getMainLooper()).idle()
        printScreen(main)
    }

    private fun printDialog(dialog: Dialog) {
        println("== dialog: ${dialog.window?.decorView?.let(::line).orEmpty()}")
    }

    private fun printScreen(activity: Activity) {
        println("== ${activity.javaClass.simpleName}: ${line(activity.window.decorView)}")
    }

    /** What [view] shows, on one line. */
    private fun line(view: View) = MainScreen.texts(view).joinToString(" | ") { it.replace("\n", " ") }
}
