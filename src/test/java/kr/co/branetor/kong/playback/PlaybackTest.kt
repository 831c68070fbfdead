/*
 * Drives the app under Robolectric from taps on the main screen to the fake player core
 * (ShadowOvenPlayerCore), asserting on the URL the core prepares, its status and the screen's view
 * model. Backend.server is a shared fake server whose switches (abroad, blocked channels, bora
 * channels, unavailable paths) tests turn on; resetServer puts them back before and after every
 * test so one test's settings stay out of the next. AppDriver.runUntil waits on each asynchronous
 * step by a named condition. Notification actions only record a started intent, so those tests
 * call PlayerHost.deliverStarts to hand it to KongPlayerService.
 */
package kr.co.branetor.kong.playback

import android.app.NotificationManager
import android.content.Intent
import android.media.AudioManager
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.HomeItem
import app.logging.PlayerState
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.home.MainScreen
import kr.co.branetor.kong.presentation.service.KongPlayerService
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.presentation.ui.player.main.live.LiveFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.ShadowOvenPlayerCore

/** Live channels from the home screen through BasePlayerActivity and KongPlayerService to the player's core. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    /**
     * A getter, so each use reads Backend.server afresh instead of holding the instance from
     * construction.
     */
    private val server get() = Backend.server

    /** The server as its data files say (the hooks these tests use off). */
    @Before
    fun resetServer() {
        server.abroad = false
        server.blockedAbroadChannels.clear()
        // Only the channel the bora test adds is removed, so any bora channels the server starts
        // with stay.
        server.boraChannels.remove(BORA_CHANNEL)
        server.unavailable.clear()
    }

    @After
    fun tearDown() {
        // a playing channel keeps its minute-stats timer running; pausing ends it
        if (PlayerHost.installed) PlayerHost.service.pausePlayback()
        // PlayerHost.destroy only acts on a service install() made, so this also runs in a test
        // that never installed one.
        PlayerHost.destroy()
        // Reset again so this test's switches do not reach the next test in the same process.
        resetServer()
    }

    @Test
    fun channelTapPlaysTheStreamTheServerHandsOutAndStopStops() {
        val main = MainScreen.open()
        // The core is fetched before the tap so the test watches one instance throughout; the !!
        // fails here if no core exists yet.
        val core = ShadowOvenPlayerCore.latest()!!

        MainScreen.tapChannel(main, "21")
        AppDriver.runUntil("channel 21 playing") { core.isPlaying }

        // The prepared URL is the server's base plus live/<code>.m3u8, so channel 21 gives
        // <base>live/21.m3u8.
        assertEquals(server.baseUrl() + "live/21.m3u8", core.preparedUrl)
        val program = main.viewModel.channelState.value!!.programInfo
        assertEquals("21", program.channelCode)
        // startsWith, since the song info may carry more text after the program title.
        assertTrue(AppDriver.bound<TextView>(main, "songInfo").text.startsWith(program.programTitle))
        assertTrue(main.viewModel.isPlaying.value)
        assertTrue(AppDriver.bound<View>(main, "playButton").isSelected)

        // Clicking the selected play button pauses: the core's status becomes STATUS_PAUSED and
        // the button loses its selected state.
        AppDriver.bound<View>(main, "playButton").performClick()
        AppDriver.runUntil("paused") { !main.viewModel.isPlaying.value }

        assertEquals(ShadowOvenPlayerCore.STATUS_PAUSED, core.status)
        assertFalse(AppDriver.bound<View>(main, "playButton").isSelected)
    }

    @Test
    fun aChannelTappedDuringACallPlaysWhenTheCallGivesUpTheAudio() {
        val main = MainScreen.open()
        val core = ShadowOvenPlayerCore.latest()!!
        val audio = shadowOf(main.getSystemService(AudioManager::class.java))
        // AUDIOFOCUS_REQUEST_DELAYED is the system's answer while another app, such as a call,
        // holds the audio; the player must wait instead of starting.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_DELAYED)

        MainScreen.tapChannel(main, "21")
        // Preparing goes ahead without audio focus; only starting waits, as the isPlaying check
        // below shows.
        AppDriver.runUntil("prepared and audio asked for") { core.preparedUrl != null && audio.lastAudioFocusRequest != null }
        // The system answers DELAYED only to a request that accepts delayed gain, so the request
        // must allow it.
        assertTrue(audio.lastAudioFocusRequest.audioFocusRequest.acceptsDelayedFocusGain())
        assertFalse(core.isPlaying)

        // The call ends: the system hands the audio over.
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
        // The recorded listener is the app's own; calling it with AUDIOFOCUS_GAIN stands in for
        // the system's callback when the call ends.
        audio.lastAudioFocusRequest.listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN)
        AppDriver.runUntil("channel 21 playing") { core.isPlaying }
        assertEquals(server.baseUrl() + "live/21.m3u8", core.preparedUrl)
    }

    @Test
    fun programBlockedAbroadDoesNotPlayAbroad() {
        // These switches make the server treat the client as abroad and channel 23 as blocked
        // there.
        server.abroad = true
        server.blockedAbroadChannels += "23"
        val main = MainScreen.open()
        val core = ShadowOvenPlayerCore.latest()!!

        MainScreen.tapChannel(main, "23")
        // Waits for any toast; the next line checks its text.
        AppDriver.runUntil("refusal") { ShadowToast.getTextOfLatestToast() != null }

        assertEquals(main.getString(R.string.popup_real_live_domestic), ShadowToast.getTextOfLatestToast())
        // The refused tap leaves the player in IdleState, as if nothing was chosen.
        assertEquals(PlayerState.IdleState, main.viewModel.playerState.value)

        // a program without the block plays abroad
        MainScreen.tapChannel(main, "21")
        AppDriver.runUntil("channel 21 playing") { core.isPlaying }
        assertEquals(server.baseUrl() + "live/21.m3u8", core.preparedUrl)
        // No event in the core's log names channel 23's stream, so the refusal came before
        // anything reached the core.
        assertTrue(core.events.none { it.endsWith("live/23.m3u8") })
    }

    @Test
    fun preRollAdPlaysBeforeTheStream() {
        val main = MainScreen.open()
        val service = PlayerHost.service
        val core = ShadowOvenPlayerCore.latest()!!

        // m_config's google_ad_channel has use_yn Y for channel 22
        MainScreen.tapChannel(main, "22")
        // isControllerActive marks the pre-roll here: true while the ad runs, false once the
        // stream plays, as checked below.
        AppDriver.runUntil("pre-roll") { service.isControllerActive }

        assertTrue(main.viewModel.playerState.value is PlayerState.ChannelState.AdPlayingState)
        // The core has no data source during the ad, so the stream is handed to it only after the
        // ad.
        assertNull(core.dataSource)
        // the play bar's play button is disabled and dimmed while the ad plays
        val play = AppDriver.bound<View>(main, "playButton")
        assertFalse(play.isEnabled)
        assertEquals(0.5f, play.alpha)

        // Nothing is done to end the ad; the test only waits until the stream plays.
        AppDriver.runUntil("channel 22 playing") { core.isPlaying }
        assertFalse(service.isControllerActive)
        AppDriver.runUntil("play button back") { play.isEnabled && play.alpha == 1f }
        assertEquals(server.baseUrl() + "live/22.m3u8", core.preparedUrl)
        // After the ad the state moves from AdPlayingState to ScheduledChannelState.
        assertTrue(main.viewModel.playerState.value is PlayerState.ChannelState.ScheduledChannelState)
    }

    @Test
    fun streamFollowsWhenThePreRollAdFails() {
        // Requests whose path contains /ad/ fail at the server, so the pre-roll cannot load.
        server.unavailable += "/ad/"
        val main = MainScreen.open()
        val core = ShadowOvenPlayerCore.latest()!!

        MainScreen.tapChannel(main, "22")
        AppDriver.runUntil("channel 22 playing") { core.isPlaying }
        // The controller is not left active: the stream follows the failed ad directly.
        assertFalse(PlayerHost.service.isControllerActive)
        assertEquals(server.baseUrl() + "live/22.m3u8", core.preparedUrl)
    }

    @Test
    fun boraPlaysOntoTheLiveScreensSurface() {
        // Added before the main screen opens, so the data it loads already includes this channel
        // as bora.
        server.boraChannels += BORA_CHANNEL
        val main = MainScreen.open()
        val core = ShadowOvenPlayerCore.latest()!!
        MainScreen.tapChannel(main, BORA_CHANNEL)
        AppDriver.runUntil("channel playing") { core.isPlaying }

        // the live screen, then its bora button
        main.findViewById<View>(R.id.firstShortcutView).performClick()
        var live: LiveFragment? = null
        AppDriver.runUntil("live screen") {
            // The live screen is the primary navigation fragment inside nav_host_fragment; it is
            // looked up again on each check because it appears only after navigation completes.
            live = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment as? LiveFragment
            live?.view?.findViewById<View>(R.id.settingsButton)?.visibility == View.VISIBLE
        }
        val screen = live!!.requireView()
        screen.findViewById<View>(R.id.settingsButton).performClick()
        // The bora stream's URL is <base>bora/<code>.m3u8, here bora/25.m3u8, and it replaces the
        // live one on the same core.
        AppDriver.runUntil("bora playing") { core.isPlaying && core.preparedUrl == server.baseUrl() + "bora/$BORA_CHANNEL.m3u8" }

        // assertSame: the player draws into the live screen's own SurfaceView holder.
        assertSame(screen.findViewById<SurfaceView>(R.id.videoSurface).holder, PlayerHost.service.mediaPlayer!!.displayHolder)
        assertTrue(main.viewModel.playerState.value is PlayerState.ChannelState.LiveChannelState)
    }

    @Test
    fun notificationPauseActionPausesAndCloseEndsTheService() {
        val main = MainScreen.open()
        val service = PlayerHost.service
        val core = ShadowOvenPlayerCore.latest()!!
        MainScreen.tapChannel(main, "21")
        AppDriver.runUntil("channel 21 playing") { core.isPlaying }
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        AppDriver.runUntil("player notification") { notifications.getNotification(KongPlayerService.NOTIFICATION_ID) != null }
        val notification = notifications.getNotification(KongPlayerService.NOTIFICATION_ID)
        // The notification the manager holds is the same object the service went to the foreground
        // with.
        assertSame(notification, shadowOf(service).lastForegroundNotification)
        // a tap on it opens the screen the user is on
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)

        // actions: prev, play/pause, next, close
        notification.actions[1].actionIntent.send()
        PlayerHost.deliverStarts()
        AppDriver.runUntil("paused") { !main.viewModel.isPlaying.value }
        assertEquals(ShadowOvenPlayerCore.STATUS_PAUSED, core.status)
        // the paused notification is posted once its art is loaded
        AppDriver.runUntil("paused notification") { notifications.getNotification(KongPlayerService.NOTIFICATION_ID) !== notification }

        // Index 3 is close.
        notification.actions[3].actionIntent.send()
        PlayerHost.deliverStarts()
        // Close makes the service stop itself, removes the notification and finishes the main
        // screen.
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertNull(notifications.getNotification(KongPlayerService.NOTIFICATION_ID))
        assertTrue(main.isFinishing)
    }

    @Test
    fun notificationNextActionPlaysTheNextChannelOfTheHomeList() {
        val main = MainScreen.open()
        val core = ShadowOvenPlayerCore.latest()!!
        MainScreen.tapChannel(main, "21")
        AppDriver.runUntil("channel 21 playing") { core.isPlaying }
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        AppDriver.runUntil("player notification") { notifications.getNotification(KongPlayerService.NOTIFICATION_ID) != null }
        val list = (main.findViewById<RecyclerView>(R.id.homeRecyclerView).adapter as ListAdapter<*, *>).currentList
        // The expected channel is the item right after channel 21's in the home list as shown; if
        // 21 sat at index 4, index 5's channel code would be expected.
        val next = (list[list.indexOfFirst { (it as? HomeItem.ContentItem)?.programInfo?.channelCode == "21" } + 1] as HomeItem.ContentItem).programInfo.channelCode

        // Index 2 is next.
        notifications.getNotification(KongPlayerService.NOTIFICATION_ID).actions[2].actionIntent.send()
        PlayerHost.deliverStarts()
        AppDriver.runUntil("next channel playing") { core.isPlaying && core.preparedUrl == server.baseUrl() + "live/$next.m3u8" }
        assertEquals(next, main.viewModel.channelState.value!!.programInfo.channelCode)
    }

    @Test
    fun audioBecomingNoisyPauses() {
        val main = MainScreen.open()
        val core = ShadowOvenPlayerCore.latest()!!
        MainScreen.tapChannel(main, "21")
        AppDriver.runUntil("channel 21 playing") { core.isPlaying }

        // the system's broadcast when the headset is pulled out
        main.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        // The broadcast pauses; the stream is not dropped, as the paused status shows.
        AppDriver.runUntil("paused") { !main.viewModel.isPlaying.value }
        assertEquals(ShadowOvenPlayerCore.STATUS_PAUSED, core.status)
    }

    @Test
    fun inTheBackgroundTheNotificationPlaysOnlyWithBackgroundPlayOn() {
        val main = MainScreen.open()
        val core = ShadowOvenPlayerCore.latest()!!
        MainScreen.tapChannel(main, "21")
        AppDriver.runUntil("channel 21 playing") { core.isPlaying }
        val notifications = shadowOf(main.getSystemService(NotificationManager::class.java))
        AppDriver.runUntil("player notification") { notifications.getNotification(KongPlayerService.NOTIFICATION_ID) != null }
        val playPause = notifications.getNotification(KongPlayerService.NOTIFICATION_ID).actions[1].actionIntent
        playPause.send()
        PlayerHost.deliverStarts()
        AppDriver.runUntil("paused") { core.status == ShadowOvenPlayerCore.STATUS_PAUSED }

        // the user leaves the app
        AppDriver.screens.last().pause().stop()
        assertEquals(KongApp.AppState.BACKGROUND, KongApp.backgroundState.value)
        // The finally turns background play back on even when an assert fails, so later tests
        // start with it on.
        try {
            KongApp.prefs.setBackgroundPlay(false)
            playPause.send()
            PlayerHost.deliverStarts()
            // With background play off, the action is refused by this toast and the core stays
            // paused.
            AppDriver.runUntil("refusal") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.preference_notables_beckground_alert) }
            assertEquals(ShadowOvenPlayerCore.STATUS_PAUSED, core.status)

            KongApp.prefs.setBackgroundPlay(true)
            // The same PendingIntent resumes playback once the preference allows it.
            playPause.send()
            PlayerHost.deliverStarts()
            AppDriver.runUntil("playing in the background") { core.isPlaying }
            assertEquals(server.baseUrl() + "live/21.m3u8", core.preparedUrl)
        } finally {
            KongApp.prefs.setBackgroundPlay(true)
        }
    }

    private companion object {
        /**
         * The channel code the bora test adds to boraChannels and resetServer removes.
         */
        const val BORA_CHANNEL = "25"
    }
}
