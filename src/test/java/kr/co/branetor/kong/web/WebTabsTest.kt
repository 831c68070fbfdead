package kr.co.branetor.kong.web

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.home.MainScreen
import kr.co.branetor.kong.presentation.ui.web.WebViewFragment
import kr.co.branetor.kong.web.WebPages.navigate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The replay, podcast and schedule tabs forward to their web pages. */
@RunWith(RobolectricTestRunner::class)
class WebTabsTest {
    private val base = Backend.server.baseUrl()

    @Test
    fun tabsOpenTheirPagesWithTheStoredChannelOrder() {
        val main = MainScreen.open(withPlayer = false)
        // The user has put the channels in another order (settings): the pages get that order.
        val reordered = MainScreen.db { it.channelDao().getItems() }.reversed()
        reordered.forEachIndexed { i, channel -> channel.order = i }
        MainScreen.db { it.channelDao().deleteByIds(reordered) }
        val order = reordered.joinToString(",") { it.channelCode }

        val tabs = AppDriver.bound<BottomNavigationView>(main, "navView")
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        fun open(tab: Int): WebViewFragment {
            tabs.selectedItemId = tab
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(R.id.navigation_web, host.navController.currentDestination!!.id)
            return host.childFragmentManager.primaryNavigationFragment as WebViewFragment
        }
        fun loaded(fragment: WebViewFragment) = shadowOf(fragment.binding!!.webView).lastLoadedUrl

        assertEquals("${base}web/review_aod?channel_order=$order&mode=light", loaded(open(R.id.ReviewAod)))
        assertEquals("${base}web/podcast?mode=light", loaded(open(R.id.podcast)))
        val schedule = open(R.id.schedule)
        // The schedule opens at the current channel (the anchor).
        assertEquals("${base}web/schedule_list?channel_order=$order&mode=light#${KongApp.prefs.lastChannelCode}", loaded(schedule))

        // The page's back call closes it: the tab gives way to home.
        schedule.binding!!.webView.navigate("kbskong://schedule/back")
        assertEquals(R.id.navigation_home, host.navController.currentDestination!!.id)
    }
}
