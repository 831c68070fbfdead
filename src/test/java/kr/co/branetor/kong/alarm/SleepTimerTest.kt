package kr.co.branetor.kong.alarm

import android.app.NotificationManager
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.os.Looper
import app.ui.binding.ListScreenBinding
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.home.MainScreen
import kr.co.branetor.kong.mytab.Screens
import kr.co.branetor.kong.playback.PlayerHost
import kr.co.branetor.kong.presentation.service.KongPlayerService
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import presentation.ui.base.BaseFragment
import stub.ShadowOvenPlayerCore
import java.time.Duration
import java.util.Calendar

/** The sleep timer: the My tab's sleep row sets a clock time; when it comes, every screen closes and the radio stops. */
@RunWith(RobolectricTestRunner::class)
class SleepTimerTest {
    @After
    fun tearDown() {
        AppDriver.close()
        PlayerHost.destroy()
    }

    private fun sleepRow(main: MainActivity) =
        ((Screens.current(main) as BaseFragment<*, *>).binding as ListScreenBinding).sleepTimerLayout

    /** Taps the sleep row and picks the clock time [minutes] from now in the time picker. */
    private fun setSleepIn(main: MainActivity, minutes: Int) {
        sleepRow(main).performClick()
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        val at = Calendar.getInstance().apply { add(Calendar.MINUTE, minutes) }
        picker.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE))
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun runClock(minutes: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes))

    @Test
    fun theSleepTimerClosesTheScreensWhenItRunsOutAndCancelStopsIt() {
        KongApp.prefs.sleepReservationTime = ""
        val main = MainScreen.open()
        val core = ShadowOvenPlayerCore.latest()!!
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        MainScreen.tapChannel(main, "24")
        AppDriver.runUntil("channel 24 playing with its notification") {
            core.isPlaying && notifications.getNotification(KongPlayerService.NOTIFICATION_ID) != null
        }
        Screens.tab(main, R.id.navigation_menu)
        main.findViewById<android.view.View>(R.id.rowThree)!!.performClick()
        Screens.settle()

        // Set for 3 minutes from now, then cancelled from the same row: nothing closes.
        setSleepIn(main, 3)
        assertTrue(KongApp.prefs.sleepReservationTime.isNotEmpty())
        sleepRow(main).performClick()
        AppDriver.tap(AppDriver.newDialog(null)!!)
        assertEquals("", KongApp.prefs.sleepReservationTime)
        runClock(5)
        assertFalse(main.isFinishing)

        // Set again (the row opens the picker again): when the time comes, the screens close.
        setSleepIn(main, 3)
        runClock(2)
        assertFalse(main.isFinishing)
        runClock(2)
        assertTrue(main.isFinishing)

        // Android destroys the finished screens; the last player screen takes the player service with it.
        AppDriver.close()
        assertNull(KongApp.currentActivity)
        PlayerHost.deliverStops()
        assertFalse(core.isPlaying)
        assertNull(notifications.getNotification(KongPlayerService.NOTIFICATION_ID))
    }
}
