/*
 * Opens replay and podcast lists from the web tabs into PlayListActivity and checks paging, repeat
 * modes, the player buttons and the notification's way back to the list, all against the fake
 * core's prepared URL and event log. The repeat mode is a stored preference, so it is set to
 * NORMAL before and after each test. tearDown pauses the service, closes the play-list screens,
 * destroys the service and closes the app, in that order.
 */
package kr.co.branetor.kong.playlist

import android.app.NotificationManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import app.logging.RepeatMode
import app.schedule.AodListCache
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.home.MainScreen
import kr.co.branetor.kong.mytab.Screens
import kr.co.branetor.kong.playback.PlayerHost
import kr.co.branetor.kong.presentation.service.KongPlayerService
import kr.co.branetor.kong.presentation.ui.player.playlist.PlayListActivity
import kr.co.branetor.kong.presentation.ui.player.playlist.recycler.PlayListAdapter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.ShadowOvenPlayerCore

/**
 * Replay and podcast lists from the web tabs, played in PlayListActivity. A phone-sized screen leaves the list room;
 * on Wi-Fi the pages' lists play without the mobile-data question.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class PlayListTest {
    private val base get() = Backend.server.baseUrl()

    @Before
    fun setUp() {
        // A REPEAT_ONCE or REPEAT_ALL left by an earlier test would change what plays when an item
        // ends.
        KongApp.prefs.setAodPlayType(RepeatMode.NORMAL)
    }

    @After
    fun tearDown() {
        if (PlayerHost.installed) PlayerHost.service.pausePlayback()
        PlayLists.close()
        PlayerHost.destroy()
        AppDriver.close()
        KongApp.prefs.setAodPlayType(RepeatMode.NORMAL)
    }

    /**
     * Episode ids in adapter order: the whole list, not only the rows on screen.
     */
    private fun episodes(list: RecyclerView) = (list.adapter as PlayListAdapter).getItems().map { it.episodeId }

    /** The image button showing drawable [res]. */
    private fun icon(view: View, res: Int): View? = when {
        view is ImageButton && view.drawable != null && shadowOf(view.drawable).createdFromResId == res -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { icon(view.getChildAt(it), res) }
        else -> null
    }

    private fun playing(core: ShadowOvenPlayerCore, file: String) =
        AppDriver.runUntil("$file playing") { core.isPlaying && core.preparedUrl == "${base}aod/$file.mp3" }

    @Test
    fun replayListPlaysItsFirstItemAndLoadsTheNextPagesAtTheEnd() {
        MainScreen.network(NetworkCapabilities.TRANSPORT_WIFI)
        val main = MainScreen.open()
        val core = ShadowOvenPlayerCore.latest()!!
        val page = PlayLists.openTab(main, R.id.ReviewAod)

        PlayLists.pagePlays(page, "play_playList", PlayLists.listPage("api/get_essence?program_code=PL1&page=1&pageSize=10"))
        // The list screen opens from the intent the main screen started.
        val screen = PlayLists.open<PlayListActivity>(shadowOf(main).nextStartedActivity)

        // the replay's file comes from review_stream_file
        playing(core, "PL1_E1")
        val list = AppDriver.bound<RecyclerView>(screen, "rvPlayList")
        // The first page holds ten items, PL1_E1 to PL1_E10, and the first is selected as it
        // plays.
        assertEquals((1..10).map { "PL1_E$it" }, episodes(list))
        assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.isSelected)

        // at the end of the list the next page of the program is fetched, up to the last page
        for (count in listOf(20, 25)) {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            AppDriver.runUntil("$count items") { list.adapter!!.itemCount == count }
        }
        assertEquals((1..25).map { "PL1_E$it" }, episodes(list))
        // AodListCache holds the same 25 episodes in the same order as the adapter.
        assertEquals((1..25).map { "PL1_E$it" }, AodListCache.getCachedItems().map { it.episodeId })

        // a tapped row plays
        list.scrollToPosition(24)
        Screens.settle()
        list.findViewHolderForAdapterPosition(24)!!.itemView.performClick()
        playing(core, "PL1_E25")
    }

    @Test
    fun repeatModeDecidesWhatPlaysWhenAPodcastEnds() {
        MainScreen.network(NetworkCapabilities.TRANSPORT_WIFI)
        val main = MainScreen.open()
        val core = ShadowOvenPlayerCore.latest()!!
        val page = PlayLists.openTab(main, R.id.podcast)
        // the last page of the channel's podcasts (episodes 11-15); the user chose the 14th
        val items = PlayLists.listPage("api/get_podcast_list?channel_id=PD22&page=2&pageSize=10")
        items[3].asJsonObject.addProperty("checked", "Y")
        PlayLists.pagePlays(page, "play_podcastList", items)
        // Takes the started activity off the queue; the list is opened later from the play bar
        // instead.
        shadowOf(main).nextStartedActivity

        // a podcast plays its own media_url
        playing(core, "PD22_E14")
        // the play bar's AOD title opens the list
        AppDriver.bound<View>(main, "aodTitle").performClick()
        val screen = PlayLists.open<PlayListActivity>(shadowOf(main).nextStartedActivity)
        val bar = AppDriver.bound<SeekBar>(screen, "seekBar")
        // The seek bar's range is 0 to 1,800,000; each drag below goes 2000 short of its end so
        // the item runs out soon.
        assertEquals(1_800_000, bar.max)
        assertEquals((11..15).map { "PD22_E$it" }, episodes(AppDriver.bound(screen, "rvPlayList")))

        // NORMAL: the next item follows, and after the last one playback stops
        PlayLists.drag(bar, bar.max - 2000)
        playing(core, "PD22_E15")
        PlayLists.drag(bar, bar.max - 2000)
        // E15 is the last item, so in NORMAL playback stops and the prepared URL stays E15's.
        AppDriver.runUntil("stopped at the end") { !core.isPlaying && !screen.viewModel.isPlaying.value }
        assertEquals("${base}aod/PD22_E15.mp3", core.preparedUrl)

        // REPEAT_ONCE plays the same item again; REPEAT_ALL goes from the last item to the first
        val repeat = AppDriver.bound<View>(screen, "btnRepeat")
        // Each tap steps the mode: NORMAL to REPEAT_ONCE, then REPEAT_ALL.
        repeat.performClick()
        assertEquals(RepeatMode.REPEAT_ONCE, KongApp.prefs.aodPlayType)
        AppDriver.bound<View>(screen, "btnPlay").performClick()
        AppDriver.runUntil("resumed") { core.isPlaying }
        // Counts "prepared " events, so a second prepare of the same URL can be told apart from
        // the first.
        val prepares = core.events.count { it.startsWith("prepared ") }
        PlayLists.drag(bar, bar.max - 2000)
        AppDriver.runUntil("the same item again") { core.events.count { it.startsWith("prepared ") } > prepares && core.isPlaying }
        assertEquals("${base}aod/PD22_E15.mp3", core.preparedUrl)

        repeat.performClick()
        assertEquals(RepeatMode.REPEAT_ALL, KongApp.prefs.aodPlayType)
        PlayLists.drag(bar, bar.max - 2000)
        // From E15, the last item, REPEAT_ALL wraps to E11, the first of the list.
        playing(core, "PD22_E11")
    }

    @Test
    fun playerButtonsStepPauseAndSeekAndTheNotificationReturnsToTheList() {
        MainScreen.network(NetworkCapabilities.TRANSPORT_WIFI)
        val main = MainScreen.open()
        val core = ShadowOvenPlayerCore.latest()!!
        val page = PlayLists.openTab(main, R.id.ReviewAod)
        val items = PlayLists.listPage("api/get_essence?program_code=PL2&page=1&pageSize=10")
        // Item 4 of PL2's first page is PL2_E5.
        items[4].asJsonObject.addProperty("checked", "Y")
        PlayLists.pagePlays(page, "play_playList", items)
        val screen = PlayLists.open<PlayListActivity>(shadowOf(main).nextStartedActivity)
        playing(core, "PL2_E5")
        val list = AppDriver.bound<RecyclerView>(screen, "rvPlayList")

        // the next and previous buttons (by the icon the user sees)
        icon(screen.window.decorView, R.drawable.player_btn_next)!!.performClick()
        playing(core, "PL2_E6")
        // The selected row follows playback: adapter position 5 is PL2_E6.
        AppDriver.runUntil("row 6 selected") { list.findViewHolderForAdapterPosition(5)?.itemView?.isSelected == true }
        icon(screen.window.decorView, R.drawable.player_btn_prev)!!.performClick()
        playing(core, "PL2_E5")

        // forward 10 s, back 10 s, pause, play
        AppDriver.bound<View>(screen, "btnForward").performClick()
        AppDriver.runUntil("forward") { core.events.lastOrNull()?.startsWith("seek ") == true }
        val forward = core.events.last().removePrefix("seek ").toInt()
        // The forward seek lands between 10,000 and 12,000, leaving room for the time played
        // before the tap.
        assertTrue("$forward", forward in 10_000..12_000)
        AppDriver.bound<View>(screen, "btnRewind").performClick()
        // Waits for a seek event other than the forward one just checked.
        AppDriver.runUntil("rewind") { core.events.last() != "seek $forward" && core.events.last().startsWith("seek ") }
        assertTrue(core.events.last(), core.events.last().removePrefix("seek ").toInt() < forward)
        val play = AppDriver.bound<View>(screen, "btnPlay")
        play.performClick()
        AppDriver.runUntil("paused") { !core.isPlaying && !screen.viewModel.isPlaying.value }
        play.performClick()
        AppDriver.runUntil("playing again") { core.isPlaying }
        assertEquals("${base}aod/PL2_E5.mp3", core.preparedUrl)
        // the seek bar follows the player's position
        val bar = AppDriver.bound<SeekBar>(screen, "seekBar")
        val position = bar.progress
        // While it plays, the bar's progress grows by at least 2000 from its reading.
        AppDriver.runUntil("progress") { bar.progress >= position + 2000 }

        // the notification opens the list again, which carries on with what plays
        val notifications = shadowOf(screen.getSystemService(NotificationManager::class.java))
        AppDriver.runUntil("player notification") { notifications.getNotification(KongPlayerService.NOTIFICATION_ID) != null }
        val notification = notifications.getNotification(KongPlayerService.NOTIFICATION_ID)
        // The notification's content intent opens PlayListActivity with key_continue_play set to
        // true.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(PlayListActivity::class.java.name, tap.component!!.className)
        assertTrue(tap.getBooleanExtra("key_continue_play", false))
        // Counts "prepare " events: opening the list again with key_continue_play must leave the
        // count unchanged, so the stream is not prepared anew.
        val prepares = core.events.count { it.startsWith("prepare ") }
        val again = PlayLists.open<PlayListActivity>(tap)
        assertEquals(prepares, core.events.count { it.startsWith("prepare ") })
        assertTrue(core.isPlaying)
        val againList = AppDriver.bound<RecyclerView>(again, "rvPlayList")
        // On the reopened screen, row 4, PL2_E5, is selected again.
        AppDriver.runUntil("row 5 selected") { againList.findViewHolderForAdapterPosition(4)?.itemView?.isSelected == true }
    }
}
