package kr.co.branetor.kong.playlist

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.SeekBar
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.mytab.Screens
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.web.WebPages
import kr.co.branetor.kong.web.WebPages.navigate
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** What the replay/podcast tests share: the web tabs' pages and the screens they open. */
object PlayLists {
    private val opened = mutableListOf<ActivityController<*>>()

    /** The WebView under [view], if there is one. */
    fun webViewIn(view: View?): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
        else -> null
    }

    /** Taps a bottom tab (replay, podcast) and returns the WebView of the page it shows. */
    fun openTab(main: MainActivity, tabId: Int): WebView {
        Screens.tab(main, tabId)
        AppDriver.runUntil("the tab's page") { webViewIn(Screens.current(main).view) != null }
        return webViewIn(Screens.current(main).requireView())!!
    }

    /** The items of a stub-server list page ([path] = api/get_essence?... or api/get_podcast_list?...), as the page holds them. */
    fun listPage(path: String): JsonArray {
        val page = JsonParser.parseString(WebPages.get(path)).asJsonObject
        return (page["essence_items"] ?: page["data"]).asJsonArray
    }

    /** The page's play button: kbskong://review_aod/{"action":[action],"data":[items]} handed to the page's WebView client. */
    fun pagePlays(web: WebView, action: String, items: JsonArray) {
        assertTrue(web.navigate(WebPages.call("review_aod", """{"action":"$action","data":$items}""")))
    }

    /** Creates the screen [intent] starts as Android would (kept for [close]). */
    fun <T : Activity> open(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<T>
        val controller = Robolectric.buildActivity(type, intent).setup()
        opened += controller
        Screens.settle()
        return controller.get()
    }

    /** Destroys the screens [open] made (AppCompat keeps live activities in a static list). */
    fun close() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }

    /** The user drags the seek bar to [position] ms and lets go. */
    fun drag(bar: SeekBar, position: Int) {
        val listener = shadowOf(bar).onSeekBarChangeListener
        listener.onStartTrackingTouch(bar)
        bar.progress = position
        listener.onProgressChanged(bar, position, true)
        listener.onStopTrackingTouch(bar)
    }
}
