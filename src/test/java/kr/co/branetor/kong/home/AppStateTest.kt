package kr.co.branetor.kong.home

import app.logging.AppUtils
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.KongApp.AppState
import kr.co.branetor.kong.playback.PlayerHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** KongApp's screen and foreground tracking, and the schedule refresh when the app comes back to the foreground. */
@RunWith(RobolectricTestRunner::class)
class AppStateTest {
    @After
    fun tearDown() = PlayerHost.destroy()

    /** The user leaves the app (the finished intro's screen is gone too). */
    private fun leave() {
        AppDriver.screens.first().let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        AppDriver.screens.last().pause().stop()
    }

    @Test
    fun theAppTracksItsScreensAndForeground() {
        val main = MainScreen.open()
        assertSame(main, KongApp.currentActivity)
        assertEquals(AppState.FOREGROUND, KongApp.backgroundState.value)
        leave()
        assertEquals(AppState.BACKGROUND, KongApp.backgroundState.value)
        AppDriver.screens.last().start().resume()
        assertEquals(AppState.FOREGROUND, KongApp.backgroundState.value)

        KongApp.finishAllScreens()
        assertEquals(true, main.isFinishing)
    }

    @Test
    fun comingBackOnANewDayStoresThatDaysSchedule() {
        val main = MainScreen.open()
        MainScreen.mainTask(main)
        // The stored schedule is an old day's, as when the day changed while the app was away.
        MainScreen.updateSchedule("UPDATE schedule SET programming_date = ?", "20000101")
        leave()
        AppDriver.screens.last().start().resume()

        val count = { sql: String, arg: String -> MainScreen.db { db -> db.query(sql, arrayOf(arg)).use { it.moveToFirst(); it.getInt(0) } } }
        AppDriver.runUntil("the new day's schedule") { count("SELECT COUNT(*) FROM schedule WHERE programming_date <> ?", "20000101") == 8 * 12 }
        assertEquals(0, count("SELECT COUNT(*) FROM schedule WHERE programming_date = ?", "20000101"))
        // Twelve programs a channel: seven main channels on the broadcast day, Hanminjok (26) on today's date.
        assertEquals(7 * 12, count("SELECT COUNT(*) FROM schedule WHERE channel_code <> '26' AND programming_date = ?", AppUtils.broadcastDayKey))
        assertEquals(12, count("SELECT COUNT(*) FROM schedule WHERE channel_code = '26' AND programming_date = ?", AppUtils.todayKey))
    }
}
