/*
 * Drives simple mode, the large-control player, the way Android would. startMain installs the
 * player service, sets the last channel and simple-mode prefs and runs the app to Main. open and
 * back play the system's part when one screen starts another or returns to it, so each screen
 * passes through pause, stop and resume in Android's order. Playback is checked on
 * ShadowOvenPlayerCore by the URL it prepared on the stub server, live/<code>.m3u8 for audio and
 * bora/<code>.m3u8 for video. Controllers built here are ended newest first in tearDown, after
 * which the player host and app are shut and channel 25 is taken off the server's bora list.
 */
package kr.co.branetor.kong.simple

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import app.schedule.ScheduleManager
import app.ui.binding.MenuBinding
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.data.local.database.AppDatabase
import kr.co.branetor.kong.playback.PlayerHost
import kr.co.branetor.kong.presentation.service.KongPlayerService
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.presentation.ui.player.main.menu.MenuFragment
import kr.co.branetor.kong.presentation.ui.player.simple.SimpleModeActivity
import kr.co.branetor.kong.presentation.ui.player.simple.SimpleModeBoraFullActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stub.ShadowOvenPlayerCore
import java.time.Duration

/** Simple mode: the large-control player, from Main and the Menu, its channel, volume and full-screen bora buttons. */
@RunWith(RobolectricTestRunner::class)
class SimpleModeTest {
    /**
     * A getter, so each use reads Backend.server as it is at that moment.
     */
    private val server get() = Backend.server
    /**
     * Controllers this class builds itself through open or directly; tearDown ends them newest
     * first.
     */
    private val own = mutableListOf<ActivityController<out Activity>>()

    @Before
    fun setUp() {
        // Channel 25 is a bora channel only in the full-screen test, so it is taken off the
        // server's list before every test.
        server.boraChannels.remove(BORA_CHANNEL)
    }

    @After
    fun tearDown() {
        // a playing channel keeps its minute-stats timer running; pausing ends it
        if (PlayerHost.installed) PlayerHost.service.pausePlayback()
        // Newest first, so a screen on top ends before the one under it, as back would order them.
        own.asReversed().forEach(::end)
        own.clear()
        // The service goes only after every screen using it has ended.
        PlayerHost.destroy()
        AppDriver.close()
        // The touch-exploration test turns this on; it is reset so later tests start with TalkBack
        // off.
        KongApp.isTalkbackEnabled = false
        server.boraChannels.remove(BORA_CHANNEL)
    }

    /** The app from the launcher to the main screen (prefs as given), with the player service Android would run. */
    private fun startMain(channel: String, simpleMode: Boolean): ActivityController<MainActivity> {
        // A test that destroyed the host earlier gets a new service here when it calls startMain
        // again.
        if (!PlayerHost.installed) PlayerHost.install()
        AppDriver.guidesSeen()
        // Both prefs are set before startToMain, so Main reads them as it starts.
        KongApp.prefs.lastChannelCode = channel
        KongApp.prefs.isSimpleMode = simpleMode
        val main = AppDriver.startToMain()
        // startToMain gives only the activity; its controller is found by identity in
        // AppDriver.screens so open and back can drive Main's lifecycle.
        @Suppress("UNCHECKED_CAST")
        return AppDriver.screens.first { it.get() === main } as ActivityController<MainActivity>
    }

    /** The intent [from] started for [cls], if it started one (after the main looper ran). */
    private fun startedBy(from: Activity, cls: Class<*>): Intent? {
        // Idling first runs any start posted to the main looper, so it is recorded before the
        // search.
        shadowOf(Looper.getMainLooper()).idle()
        // Started intents are taken one at a time until one names cls, so intents for other
        // screens are used up and skipped; null when none match.
        return generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
    }

    /** Android's part when [from] starts [intent]: [from] pauses, the new screen comes up, [from] stops. */
    private fun <T : Activity> open(from: ActivityController<*>, intent: Intent, cls: Class<T>): ActivityController<T> {
        // Android's order: the old screen pauses, the new one is created and resumed, then the old
        // one stops.
        from.pause()
        val screen = Robolectric.buildActivity(cls, intent).setup()
        own += screen
        from.stop()
        return screen
    }

    /** Android's part when [top] has finished: [under] comes back (with [top]'s result if it asked), [top] goes. */
    private fun back(top: ActivityController<*>, under: ActivityController<*>, request: Intent? = null) {
        top.pause()
        under.restart()
        // Only a screen started for a result gets one, with the code and intent top set before it
        // finished.
        if (request != null) shadowOf(under.get()).receiveResult(request, shadowOf(top.get()).resultCode, shadowOf(top.get()).resultIntent)
        under.resume()
        // under is resumed before top is stopped and destroyed.
        top.stop().destroy()
    }

    private fun end(controller: ActivityController<out Activity>) {
        // Steps down from the current state: a resumed screen is paused and stopped, a started one
        // only stopped, a created one only destroyed.
        val state = (controller.get() as ComponentActivity).lifecycle.currentState
        // A screen already destroyed, for instance by back, is left as it is.
        if (state == Lifecycle.State.DESTROYED) return
        if (state.isAtLeast(Lifecycle.State.RESUMED)) controller.pause()
        if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop()
        controller.destroy()
    }

    /**
     * Reads the text of the TextView AppDriver.bound finds under the given binding field name.
     */
    private fun text(screen: Activity, field: String) = AppDriver.bound<TextView>(screen, field).text.toString()

    private fun tap(screen: Activity, field: String) = AppDriver.bound<View>(screen, field).performClick()

    private fun playing(core: ShadowOvenPlayerCore, path: String) {
        // Waits until the core plays and has prepared this path on the stub server, e.g.
        // live/23.m3u8 for channel 23.
        AppDriver.runUntil(path) { core.isPlaying && core.preparedUrl == server.baseUrl() + path }
    }

    @Test
    fun menuOpensSimpleModeWhichPlaysTheChannelPausesAndLeavesBackToMain() {
        val main = startMain("23", simpleMode = false)
        val core = ShadowOvenPlayerCore.latest()!!
        // With simple mode off, Main starts no simple screen by itself.
        assertNull("simple mode not set: Main stays", startedBy(main.get(), SimpleModeActivity::class.java))

        main.get().findViewById<View>(R.id.navigation_menu)!!.performClick()
        // The menu is shown once it is the primary navigation fragment of the nav host; its row
        // seven opens simple mode.
        AppDriver.runUntil("menu") { main.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment is MenuFragment }
        val menu = main.get().supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as MenuFragment
        (menu.binding as MenuBinding).rowSeven!!.performClick()
        // Simple mode comes up from the intent the menu made Main start.
        val simple = open(main, startedBy(main.get(), SimpleModeActivity::class.java)!!, SimpleModeActivity::class.java)
        val screen = simple.get()

        playing(core, "live/23.m3u8")
        // Opening simple mode from the menu turns the pref on.
        assertTrue(KongApp.prefs.isSimpleMode)
        assertEquals(ScheduleManager.getProgramInfo("23").programTitle, text(screen, "tvTitle"))
        assertTrue(text(screen, "tvTitle").isNotEmpty())
        // While playing, the label reads pause.
        assertEquals(screen.getString(R.string.app_pause_uppercase), text(screen, "tvStopPlay"))
        // the notification brings the user back to simple mode
        val notifications = shadowOf(screen.getSystemService(NotificationManager::class.java))
        AppDriver.runUntil("player notification") { notifications.getNotification(KongPlayerService.NOTIFICATION_ID) != null }
        val content = notifications.getNotification(KongPlayerService.NOTIFICATION_ID).contentIntent
        // The notification's content intent reopens SimpleModeActivity.
        assertEquals(SimpleModeActivity::class.java.name, shadowOf(content).savedIntent.component!!.className)

        tap(screen, "btnPlayPause")
        AppDriver.runUntil("paused") { !screen.viewModel.isPlaying.value }
        assertEquals(ShadowOvenPlayerCore.STATUS_PAUSED, core.status)
        // Paused, the core reports STATUS_PAUSED and the label reads play.
        assertEquals(screen.getString(R.string.app_play_uppercase), text(screen, "tvStopPlay"))

        tap(screen, "btnPlayPause")
        AppDriver.runUntil("playing again") { core.isPlaying && screen.viewModel.isPlaying.value }

        // The exit button finishes the screen, turns the pref off and shows a toast.
        tap(screen, "btnExitSimple")
        assertTrue(screen.isFinishing)
        assertFalse(KongApp.prefs.isSimpleMode)
        assertEquals(screen.getString(R.string.simple_mode_disabled), ShadowToast.getTextOfLatestToast())
        back(simple, main)
        // Main is ready again once its view model has a channel state.
        AppDriver.runUntil("main connected") { main.get().viewModel.channelState.value != null }
        assertEquals(Lifecycle.State.RESUMED, main.get().lifecycle.currentState)
        // With the pref now off, Main does not start simple mode on returning.
        assertNull("Main does not reopen simple mode", startedBy(main.get(), SimpleModeActivity::class.java))
    }

    @Test
    fun afterTheIntroMainOpensSimpleModeWhenItIsSetOrTouchExplorationIsOn() {
        // With simple mode set, Main starts the simple screen by itself after the intro.
        val main = startMain("24", simpleMode = true)
        val core = ShadowOvenPlayerCore.latest()!!
        val simple = open(main, startedBy(main.get(), SimpleModeActivity::class.java)!!, SimpleModeActivity::class.java)
        playing(core, "live/24.m3u8")
        assertEquals(ScheduleManager.getProgramInfo("24").programTitle, text(simple.get(), "tvTitle"))
        // The app records simple mode as the current screen.
        assertEquals(KongApp.ScreenType.SIMPLE, KongApp.currentScreen)

        // a new start with the player idle, simple mode off and TalkBack's touch exploration on
        PlayerHost.service.pausePlayback()
        // The screens end and the host is destroyed, so the next startMain installs a new service.
        own.asReversed().forEach(::end)
        PlayerHost.destroy()
        // Touch exploration alone, with the pref off, must be enough to open simple mode.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AccessibilityManager::class.java)).setTouchExplorationEnabled(true)
        val again = startMain("21", simpleMode = false)
        // The app sets its TalkBack flag from touch exploration as it starts.
        assertTrue(KongApp.isTalkbackEnabled)
        assertEquals(SimpleModeActivity::class.java.name, startedBy(again.get(), SimpleModeActivity::class.java)?.component?.className)
    }

    @Test
    fun channelButtonsPlayTheNeighbouringChannelInTheHomeOrder() {
        // the home channel order the user keeps (channel_list), which ScheduleManager steps through
        var order = emptyList<String>()
        // Room rejects queries on the main thread by default, so the channel list is read on
        // another thread and joined before use.
        Thread { order = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).channelDao().items.map { it.channelCode } }.apply { start(); join() }
        val main = startMain(order.first(), simpleMode = true)
        val core = ShadowOvenPlayerCore.latest()!!
        val simple = open(main, startedBy(main.get(), SimpleModeActivity::class.java)!!, SimpleModeActivity::class.java).get()
        playing(core, "live/${order[0]}.m3u8")

        tap(simple, "btnNext")
        // Next plays order[1], and the title follows the new channel.
        playing(core, "live/${order[1]}.m3u8")
        assertEquals(ScheduleManager.getProgramInfo(order[1]).programTitle, text(simple, "tvTitle"))
        tap(simple, "btnPrev")
        playing(core, "live/${order[0]}.m3u8")
        // both ends wrap round: before the first is the last, after the last the first
        tap(simple, "btnPrev")
        // With order [a, b, c], prev from a plays c, and next from c plays a again.
        playing(core, "live/${order.last()}.m3u8")
        tap(simple, "btnNext")
        playing(core, "live/${order[0]}.m3u8")
    }

    @Test
    fun volumeButtonsStepTheMusicVolumeAndStopAtItsBounds() {
        // Built directly with no player: the volume buttons use only the system's music stream.
        val simple = Robolectric.buildActivity(SimpleModeActivity::class.java, Intent(RuntimeEnvironment.getApplication(), SimpleModeActivity::class.java)).setup()
        own += simple
        val audio = simple.get().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // One step below the maximum, so the first tap reaches it and the second shows it stops
        // there.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max - 1, 0)

        tap(simple.get(), "btnVolumeUp")
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        tap(simple.get(), "btnVolumeUp")
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC))

        // One step above zero, so the first tap reaches 0 and the second shows it stays there.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0)
        tap(simple.get(), "btnVolumeDown")
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        tap(simple.get(), "btnVolumeDown")
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
    }

    @Test
    fun fullScreenBoraOpensOnItsOwnSurfaceAndClosesBackToSimpleMode() {
        // Only now does the stub server list channel 25 as bora.
        server.boraChannels += BORA_CHANNEL
        val main = startMain(BORA_CHANNEL, simpleMode = true)
        val core = ShadowOvenPlayerCore.latest()!!
        val simple = open(main, startedBy(main.get(), SimpleModeActivity::class.java)!!, SimpleModeActivity::class.java)
        val screen = simple.get()
        playing(core, "live/$BORA_CHANNEL.m3u8")

        // the bora button turns the video on, in simple mode's own surface
        tap(screen, "btnBora")
        // The bora button switches the core to the channel's bora stream.
        playing(core, "bora/$BORA_CHANNEL.m3u8")
        val small = AppDriver.bound<SurfaceView>(screen, "videoSurface")
        // The player draws into simple mode's own small surface.
        assertSame(small.holder, PlayerHost.service.mediaPlayer!!.displayHolder)
        assertEquals(View.VISIBLE, small.visibility)

        tap(screen, "btnToggleFull")
        // The full-screen button starts the bora screen for a result; the request is kept for back
        // below.
        val request = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(SimpleModeBoraFullActivity::class.java.name, request.component!!.className)
        val full = open(simple, request, SimpleModeBoraFullActivity::class.java)
        // The full screen has taken over once the player's display holder is its own surface.
        AppDriver.runUntil("full screen surface") { PlayerHost.service.mediaPlayer!!.displayHolder === AppDriver.bound<SurfaceView>(full.get(), "videoSurface").holder }
        assertEquals(ScheduleManager.getProgramInfo(BORA_CHANNEL).programTitle, text(full.get(), "tvTitle"))
        assertFalse(full.get().isFinishing)

        tap(full.get(), "btnPlayPause")
        AppDriver.runUntil("paused") { !full.get().viewModel.isPlaying.value }
        tap(full.get(), "btnPlayPause")
        AppDriver.runUntil("playing again") { core.isPlaying && full.get().viewModel.isPlaying.value }

        tap(full.get(), "btnClose")
        assertTrue(full.get().isFinishing)
        // The request is passed so simple mode receives the full screen's result, as Android
        // delivers it.
        back(full, simple, request)
        // Back in simple mode, the player draws into the small surface again, still playing.
        AppDriver.runUntil("simple mode's surface again") { PlayerHost.service.mediaPlayer!!.displayHolder === small.holder }
        assertTrue(core.isPlaying)
        // its controls show again, then hide after a while
        val controls = AppDriver.bound<View>(screen, "overlayControls")
        assertEquals(View.VISIBLE, controls.visibility)
        // Three seconds of looper time is long enough for the controls to hide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.GONE, controls.visibility)
    }

    private companion object {
        /**
         * The channel the full-screen test adds to the server's bora list.
         */
        const val BORA_CHANNEL = "25"
    }
}
