package kr.co.branetor.kong.ads

import android.net.Uri
import android.os.Looper
import android.view.View
import app.schedule.ScheduleManager
import com.google.firebase.analytics.FirebaseAnalytics
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.playback.PlayerHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.ShadowOvenPlayerCore

/** Statistics: a live channel's start, minute and end reports to m_config's stats URL, and its app event. */
@RunWith(RobolectricTestRunner::class)
class StatsTest {
    @After
    fun tearDown() = PlayerHost.destroy()

    @Test
    fun playingAChannelSendsStartMinuteAndEndStatsWithItsCodes() {
        AppDriver.guidesSeen()
        PlayerHost.install()
        val main = AppDriver.startToMain()
        shadowOf(Looper.getMainLooper()).idle()
        val program = ScheduleManager.getProgramInfo(KongApp.prefs.lastChannelCode)
        val mark = Backend.server.statsRequests.size
        fun sent() = Backend.server.statsRequests.drop(mark).map { Uri.parse("http://stub$it") }
        FirebaseAnalytics.events.clear()

        // the play bar's play button plays the last channel (21, one m_config lists for stats)
        AppDriver.bound<View>(main, "playButton").performClick()
        PlayerHost.deliverStarts()
        val core = ShadowOvenPlayerCore.latest()!!
        AppDriver.runUntil("playing") { core.isPlaying }
        // a service left playing by another test may add its own minute reports: pick ours by kind
        fun report(kind: String, which: (Uri) -> Boolean): Uri {
            AppDriver.runUntil(kind) { sent().any(which) }
            return sent().first(which)
        }
        val start = report("start report") { it.getQueryParameter("param10") != null }
        val minute = report("first minute report") { it.getQueryParameter("param7") == "S" }
        for (r in listOf(start, minute)) {
            assertEquals("/stats/live", r.path)
            assertEquals("21", r.getQueryParameter("contents_key"))
            assertEquals(program.programCode, r.getQueryParameter("param2"))
        }
        // the minute reports start at minute 0 ("S") and name the episode and parent program
        assertEquals("0", minute.getQueryParameter("param3"))
        assertEquals(program.episodeId, minute.getQueryParameter("param9"))
        assertEquals(program.parentCode, minute.getQueryParameter("param11"))
        // the app event for the channel reached analytics
        assertTrue(FirebaseAnalytics.events.any { it.name == "play_live_on" && it.params?.getString("channel_code") == "21" })

        // pausing ends the minute reports with the end report
        AppDriver.bound<View>(main, "playButton").performClick()
        val end = report("end report") { it.getQueryParameter("param7") == "Y" }
        assertEquals("21", end.getQueryParameter("contents_key"))
        assertEquals(program.episodeId, end.getQueryParameter("param9"))
    }
}
