package kr.co.branetor.kong.home

import android.content.Intent
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.tnkfactory.ad.CloseAdItem
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.playback.PlayerHost
import kr.co.branetor.kong.presentation.ui.intro.IntroActivity
import kr.co.branetor.kong.presentation.ui.player.simple.SimpleModeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import stub.ShadowOvenPlayerCore

/** J20: MainActivity's tabs over the navigation host, its play bar, what it does when the player connects, and back. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    private val base get() = Backend.server.baseUrl()

    @After
    fun tearDown() {
        CloseAdItem.standInConfirm = true
        PlayerHost.destroy()
    }

    @Test
    fun mainOpensWithItsTabsAndPlayBar() {
        val main = MainScreen.open()
        val nav = main.findViewById<BottomNavigationView>(R.id.navView)
        val tabs = listOf(R.string.tab_home, R.string.tab_review_aod, R.string.tab_podcast, R.string.tab_schedule, R.string.tab_menu)
        assertEquals(tabs.map { main.getString(it) }, (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() })
        assertEquals(R.id.navigation_home, main.navController.currentDestination!!.id)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.lPlayBar).visibility)
        assertTrue(MainScreen.texts(main.findViewById(R.id.lPlayBar)).isNotEmpty())

        // The replay tab forwards to its web page with the stored channel order.
        nav.findViewById<View>(R.id.ReviewAod).performClick()
        AppDriver.runUntil("the replay page") { main.navController.currentDestination!!.id == R.id.navigation_web }
        val order = MainScreen.db { db -> db.channelDao().getItems().joinToString(",") { it.channelCode } }
        assertEquals("${base}web/review_aod?channel_order=$order",
            main.navController.currentBackStackEntry!!.arguments!!.getString("key_new_web_url"))

        nav.findViewById<View>(R.id.navigation_menu).performClick()
        AppDriver.runUntil("the menu") { main.navController.currentDestination!!.id == R.id.navigation_menu }

        // Home pops back to the home entry: nothing stays above it.
        nav.findViewById<View>(R.id.navigation_home).performClick()
        AppDriver.runUntil("home") { main.navController.currentDestination!!.id == R.id.navigation_home }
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
        AppDriver.runUntil("the play bar") { play.isSelected }
        val onAir = MainScreen.db { db -> db.scheduleDao().getAiringAt(System.currentTimeMillis()).first { it.channelCode == "24" }.programTitle }
        val bar = MainScreen.texts(main.findViewById(R.id.lPlayBar))
        assertEquals(main.getString(R.string.live_title), bar[0])
        assertTrue(bar.toString(), bar[1].startsWith(onAir))

        play.performClick()
        AppDriver.runUntil("paused") { !core.isPlaying }
        assertFalse(play.isSelected)
    }

    @Test
    fun autoplayPlaysTheLastChannelWhenThePlayerConnects() {
        MainScreen.wifi()
        KongApp.prefs.lastChannelCode = "23"
        val main = MainScreen.open(autoPlay = true)
        val core = ShadowOvenPlayerCore.latest()!!
        AppDriver.runUntil("channel 23 playing") { core.isPlaying }
        assertEquals("${base}live/23.m3u8", core.preparedUrl)
        assertEquals("23", main.viewModel.channelState.value!!.programInfo.channelCode)
    }

    @Test
    fun anAlarmsChannelPlaysOnceWhenThePlayerConnects() {
        MainScreen.wifi()
        ShadowSettings.setCanDrawOverlays(true)
        AppDriver.guidesSeen()
        KongApp.prefs.isAlarmPlay = true
        KongApp.prefs.isAutoPlay = true
        KongApp.prefs.lastChannelCode = "23"
        PlayerHost.install()
        val app = RuntimeEnvironment.getApplication()
        val alarm = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
            .putExtra("key_alarm_type", "alarm").putExtra("key_channel_code", "24")
        AppDriver.startToMain(Robolectric.buildActivity(IntroActivity::class.java, alarm).setup().get())
        val core = ShadowOvenPlayerCore.latest()!!
        AppDriver.runUntil("channel 24 playing") { core.isPlaying }
        assertEquals("${base}live/24.m3u8", core.preparedUrl)
        assertEquals("24", KongApp.prefs.lastChannelCode)
        assertEquals("", KongApp.prefs.startChannelByAlarm)
    }

    @Test
    fun simpleModeOpensWhenThePlayerConnects() {
        KongApp.prefs.isSimpleMode = true
        val main = MainScreen.open()
        var next: Intent? = null
        AppDriver.runUntil("simple mode") { next = shadowOf(main).nextStartedActivity; next != null }
        assertEquals(SimpleModeActivity::class.java.name, next!!.component!!.className)
    }

    @Test
    fun backOnHomeAsksBeforeClosing() {
        val main = MainScreen.open()
        CloseAdItem.standInConfirm = false
        main.onBackPressedDispatcher.onBackPressed()
        AppDriver.runUntil("the exit ad") { true }
        assertFalse(main.isFinishing)

        CloseAdItem.standInConfirm = true
        main.onBackPressedDispatcher.onBackPressed()
        AppDriver.runUntil("the exit") { main.isFinishing }
    }
}
