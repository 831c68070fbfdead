/*
 * Checks MainActivity's frame through MainScreen and the fake Backend. It checks the bottom tabs'
 * titles and how the navigation back stack stands after switching tabs. It checks that the play
 * bar starts and pauses the last channel, and that autoplay starts that channel once the player
 * connects. The tests set lastChannelCode in prefs before opening the screen, so the app picks up
 * that channel on launch, and tearDown destroys the player host after each test.
 */
package kr.co.branetor.kong.home

import android.net.NetworkCapabilities
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.playback.PlayerHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.ShadowOvenPlayerCore

/** MainActivity's tabs over the navigation host, its play bar and what it does when the player connects (back on home: ads/StartAdsTest). */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    private val base get() = Backend.server.baseUrl()

    @After
    fun tearDown() = PlayerHost.destroy()

    @Test
    fun mainOpensWithItsTabsAndPlayBar() {
        val main = MainScreen.open()
        val nav = main.findViewById<BottomNavigationView>(R.id.navView)
        // The expected tab titles, in the bottom menu's order.
        val tabs = listOf(R.string.tab_home, R.string.tab_review_aod, R.string.tab_podcast, R.string.tab_schedule, R.string.tab_menu)
        assertEquals(tabs.map { main.getString(it) }, (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() })
        assertEquals(R.id.navigation_home, main.navController.currentDestination!!.id)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.lPlayBar).visibility)
        assertTrue(MainScreen.texts(main.findViewById(R.id.lPlayBar)).isNotEmpty())

        nav.findViewById<View>(R.id.navigation_menu).performClick()
        AppDriver.runUntil("the menu") { main.navController.currentDestination!!.id == R.id.navigation_menu }

        // Home pops back to the home entry: nothing stays above it.
        nav.findViewById<View>(R.id.navigation_home).performClick()
        AppDriver.runUntil("home") { main.navController.currentDestination!!.id == R.id.navigation_home }
        // After home is tapped, the back stack holds only the graph root and the home entry, so
        // the menu destination was popped rather than kept below.
        assertEquals(listOf(R.id.main_navigation, R.id.navigation_home), main.navController.currentBackStack.value.map { it.destination.id })
    }

    @Test
    fun playButtonPlaysTheLastChannelAndPausesIt() {
        KongApp.prefs.lastChannelCode = "24"
        val main = MainScreen.open()
        val play = main.findViewById<View>(R.id.playButton)
        play.performClick()
        val core = ShadowOvenPlayerCore.latest()!!
        AppDriver.runUntil("channel 24 playing") { core.isPlaying }
        assertEquals("${base}live/24.m3u8", core.preparedUrl)
        // The button's selected state follows the player asynchronously, so it is awaited after
        // playback has started.
        AppDriver.runUntil("the play bar") { play.isSelected }
        val onAir = MainScreen.db { db -> db.scheduleDao().getAiringAt(System.currentTimeMillis()).first { it.channelCode == "24" }.programTitle }
        val bar = MainScreen.texts(main.findViewById(R.id.lPlayBar))
        assertEquals(main.getString(R.string.live_title), bar[0])
        // The second text starts with the title of channel 24's program on air in the stored
        // schedule; bar is the failure message, so a mismatch shows every text in the bar.
        assertTrue(bar.toString(), bar[1].startsWith(onAir))

        play.performClick()
        // The same button pauses playback; its selected state is cleared by the time the player
        // reports it is paused.
        AppDriver.runUntil("paused") { !core.isPlaying }
        assertFalse(play.isSelected)
    }

    @Test
    fun autoplayPlaysTheLastChannelWhenThePlayerConnects() {
        // A validated Wi-Fi connection is put in place before launch, so autoplay runs with a
        // network already reported.
        MainScreen.network(NetworkCapabilities.TRANSPORT_WIFI)
        KongApp.prefs.lastChannelCode = "23"
        val main = MainScreen.open(autoPlay = true)
        val core = ShadowOvenPlayerCore.latest()!!
        AppDriver.runUntil("channel 23 playing") { core.isPlaying }
        assertEquals("${base}live/23.m3u8", core.preparedUrl)
        // The view model's channel state also names channel 23, not just the player's URL.
        assertEquals("23", main.viewModel.channelState.value!!.programInfo.channelCode)
    }
}
