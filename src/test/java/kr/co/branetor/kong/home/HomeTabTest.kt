/*
 * Drives the home tab through MainScreen against the fake Backend server. One test compares each
 * channel row's title with what the stored schedule says is on air. Another moves a schedule row
 * so a program ends a few seconds from now, and a third taps the banner rows. The last turns on
 * the server's breaking-news flag. tearDown turns that flag off and destroys the player host, so
 * each test starts from a fresh app.
 */
package kr.co.branetor.kong.home

import android.content.Intent
import android.os.Looper
import android.view.View
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.R
import kr.co.branetor.kong.playback.PlayerHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.ShadowOvenPlayerCore
import java.time.Duration

/** The home tab's channel list from the stored schedule, its banners and the breaking-news bar (channel taps: playback/PlaybackTest). */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    private val base get() = Backend.server.baseUrl()

    @After
    fun tearDown() {
        Backend.server.breakingNews = false
        PlayerHost.destroy()
    }

    private fun channelOrder() = MainScreen.db { db -> db.channelDao().getItems().map { it.channelCode } }

    private fun titleOf(row: View) = MainScreen.texts(row).first()

    @Test
    fun listsEachChannelsProgramOnAirAndMovesOnWhenItEnds() {
        val main = MainScreen.open()
        val order = channelOrder()
        val now = System.currentTimeMillis()
        val onAir = MainScreen.db { db -> db.scheduleDao().getAiringAt(now).associateBy { it.channelCode } }
        // A channel with nothing on air shows the default title.
        val titles = order.map { onAir[it]?.programTitle ?: main.getString(R.string.main_default_program_title) }
        // Only the first order.size rows are compared, because the banner rows come after the
        // channels.
        AppDriver.runUntil("the programs on air") { MainScreen.rows(main).take(order.size).map(::titleOf) == titles }

        // Channel 21's program now ends in 3 s, when the next one starts (real time: the app's clock is the system's).
        val current = onAir.getValue("21")
        // Worked case: the current program's end moves to now + 3 s, and the program that started
        // at its old end is moved to start at that same moment. getAiringAt(end) then returns the
        // program that follows.
        val end = System.currentTimeMillis() + 3000
        val row = order.indexOf("21")
        try {
            MainScreen.updateSchedule("UPDATE schedule SET start_time = ? WHERE channel_code = '21' AND start_time = ?", end, current.endTime.time)
            MainScreen.updateSchedule("UPDATE schedule SET end_time = ? WHERE id = ?", end, current.id)
            // If no channel 21 program is airing at the new end time, the row is expected to show
            // the default title.
            val next = MainScreen.db { db -> db.scheduleDao().getAiringAt(end).firstOrNull { it.channelCode == "21" }?.programTitle }
                ?: main.getString(R.string.main_default_program_title)
            // The wait is 15 s because the screen's own switch must fire on the real clock, not
            // the looper's.
            AppDriver.runUntil("the next program", 15_000) { titleOf(MainScreen.rows(main)[row]) == next }
        } finally {
            MainScreen.updateSchedule("UPDATE schedule SET end_time = ? WHERE id = ?", current.endTime.time, current.id)
            MainScreen.updateSchedule("UPDATE schedule SET start_time = ? WHERE channel_code = '21' AND start_time = ?", current.endTime.time, end)
        }
    }

    @Test
    fun bannersFollowTheChannelsAndOpenAsTheirFlagSays() {
        val main = MainScreen.open()
        val rows = MainScreen.rows(main)
        // m_config's banners are both "internal" (neither E nor P): they come after the channels.
        assertEquals(channelOrder().size + 2, rows.size)
        val (event, bora) = rows.takeLast(2)
        assertEquals(listOf("KONG 이벤트", "이번 주 선물"), MainScreen.texts(event))

        // "N": the browser.
        event.performClick()
        val browser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("${base}web/event", browser.dataString)

        // "Y": the app's own web page.
        bora.performClick()
        AppDriver.runUntil("the web page") { main.navController.currentDestination!!.id == R.id.navigation_web }
        assertEquals("${base}web/bora", main.navController.currentBackStackEntry!!.arguments!!.getString("key_new_web_url"))
    }

    @Test
    fun breakingNewsShowsItsBarWhichPlaysChannel21() {
        val main = MainScreen.open()
        val bar = main.findViewById<View>(R.id.topNewsView)
        assertEquals(View.GONE, bar.visibility)

        Backend.server.breakingNews = true
        // Advancing the main looper's clock by 60 s lets delayed work posted there run, including
        // any check of the server, which now reports breaking news.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        AppDriver.runUntil("the breaking-news bar") { bar.visibility == View.VISIBLE }

        bar.performClick()
        val core = ShadowOvenPlayerCore.latest()!!
        AppDriver.runUntil("channel 21 playing") { core.isPlaying }
        // Tapping the bar starts the live stream of channel 21 on the fake server.
        assertEquals("${base}live/21.m3u8", core.preparedUrl)
    }
}
