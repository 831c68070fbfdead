package kr.co.branetor.kong

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
        val texts = mutableListOf<String>()
        dialog.window?.decorView?.let { collect(it, texts) }
        println("== dialog: ${texts.joinToString(" | ")}")
    }

    private fun printScreen(activity: Activity) {
        val texts = mutableListOf<String>()
        collect(activity.window.decorView, texts)
        println("== ${activity.javaClass.simpleName}: ${texts.joinToString(" | ")}")
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString().replace("\n", " ")
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }
}
