package kr.co.branetor.kong.playlist

import android.net.NetworkCapabilities
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ListScreenBinding
import app.ui.binding.MenuBinding
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.home.MainScreen
import kr.co.branetor.kong.mytab.Screens
import kr.co.branetor.kong.playback.PlayerHost
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.presentation.ui.player.main.menu.MenuFragment
import kr.co.branetor.kong.presentation.ui.player.main.my.MyFragment
import kr.co.branetor.kong.presentation.ui.player.main.my.history.HistoryPlayListActivity
import kr.co.branetor.kong.presentation.ui.web.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.ShadowOvenPlayerCore

/** What was played is kept in my_play_list and listed, newest first, by HistoryPlayListActivity (My tab). */
@RunWith(RobolectricTestRunner::class)
class HistoryTest {
    private val base get() = Backend.server.baseUrl()

    @After
    fun tearDown() {
        if (PlayerHost.installed) PlayerHost.service.pausePlayback()
        PlayLists.close()
        PlayerHost.destroy()
        AppDriver.close()
    }

    /** The page's play button with episode [checked] of [path]'s list chosen; waits until it plays. */
    private fun play(main: MainActivity, tab: Int, action: String, path: String, checked: Int, file: String) {
        // Marking item [checked] with checked=Y picks the episode the page hands to the player;
        // with HS1's list, checked 1 plays HS1_E2.
        val items = PlayLists.listPage(path)
        items[checked].asJsonObject.addProperty("checked", "Y")
        PlayLists.pagePlays(PlayLists.openTab(main, tab), action, items)
        // Takes the started play-list activity off the queue, so the later look for a started
        // activity finds the history screen.
        shadowOf(main).nextStartedActivity
        val core = ShadowOvenPlayerCore.latest()!!
        AppDriver.runUntil("$file playing") { core.isPlaying && core.preparedUrl == "${base}aod/$file.mp3" }
    }

    @Test
    fun aPlayedItemIsListedOnceAtTheTopAndALongPressDeletesIt() {
        // on Wi-Fi the pages' play lists play without the mobile-data question
        MainScreen.network(NetworkCapabilities.TRANSPORT_WIFI)
        val main = MainScreen.open()
        // HP23's first page with item 0 chosen plays HP23_E1.
        play(main, R.id.podcast, "play_podcastList", "api/get_podcast_list?channel_id=HP23&page=1&pageSize=10", 0, "HP23_E1")
        // two episodes of one program: the program is kept once, with the one played last
        play(main, R.id.ReviewAod, "play_playList", "api/get_essence?program_code=HS1&page=1&pageSize=10", 0, "HS1_E1")
        play(main, R.id.ReviewAod, "play_playList", "api/get_essence?program_code=HS1&page=1&pageSize=10", 1, "HS1_E2")

        // My tab → play history
        Screens.tab(main, R.id.navigation_menu)
        ((Screens.current(main) as MenuFragment).binding as MenuBinding).rowThree.performClick()
        Screens.settle()
        ((Screens.current(main) as MyFragment).binding as ListScreenBinding).layoutMiddle.performClick()
        // Waits until the history screen is asked for, then opens it from that intent.
        AppDriver.runUntil("history opened") { shadowOf(main).peekNextStartedActivity() != null }
        val history = PlayLists.open<HistoryPlayListActivity>(shadowOf(main).nextStartedActivity)
        val list = AppDriver.bound<RecyclerView>(history, "recyclerView")
        AppDriver.runUntil("history rows") { list.childCount >= 2 }

        val rows = Screens.rows(list)
        // Newest first: HS1, played last, is the top row and HP23 the next; take(2) compares each
        // row's first two texts.
        assertEquals(listOf("다시듣기 2회", "HS1"), rows[0].take(2))
        assertEquals(listOf("팟캐스트 1회", "HP23"), rows[1].take(2))
        // Two episodes of HS1 were played, yet it has one row.
        assertEquals(1, rows.count { it.getOrNull(1) == "HS1" })

        // a tap opens the program's replay page at that episode, with the channel order
        list.getChildAt(0).performClick()
        val replay = shadowOf(history).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, replay.component!!.className)
        val url = Uri.parse(replay.getStringExtra("key_new_web_url"))
        // The replay page is the reviewAod URL plus /select_lists5; the query is cleared so only
        // that part is compared.
        assertEquals("${KongApp.mConfig.webViewList!!.reviewAod.url}/select_lists5", url.buildUpon().clearQuery().build().toString())
        // The page opens at HS1_E2, the episode of HS1 played last.
        assertEquals("HS1_E2" to "HS1", url.getQueryParameter("essence_id") to url.getQueryParameter("program_code"))
        val order = MainScreen.db { it.channelDao().getItems() }.joinToString(",") { it.channelCode }
        // channel_order is the channel table's codes joined by commas in getItems order, for
        // example "21,22,23".
        assertEquals(order, url.getQueryParameter("channel_order"))
        // a podcast opens the podcast page
        list.getChildAt(1).performClick()
        val podcast = Uri.parse(shadowOf(history).nextStartedActivity.getStringExtra("key_new_web_url"))
        // Podcasts open select_lists5p under the podcast URL, keyed by channel_id.
        assertEquals("${KongApp.mConfig.webViewList!!.podcast.url}/select_lists5p", podcast.buildUpon().clearQuery().build().toString())
        assertEquals("HP23", podcast.getQueryParameter("channel_id"))

        // a long press asks, then deletes
        list.getChildAt(0).performLongClick()
        // Confirms the delete; once HS1's row is gone, HP23's row moves to the top.
        AppDriver.tap(ShadowDialog.getLatestDialog() as AlertDialog)
        AppDriver.runUntil("row deleted") { Screens.rows(list).none { it.getOrNull(1) == "HS1" } }
        assertEquals(listOf("팟캐스트 1회", "HP23"), Screens.rows(list)[0].take(2))
    }
}
