package kr.co.branetor.kong.home

import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.playback.PlayerHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.ShadowOvenPlayerCore

/** SongPoller polls melon_song_list for the channel playing and the play bar shows the song. */
@RunWith(RobolectricTestRunner::class)
class NowPlayingSongTest {
    @After
    fun tearDown() = PlayerHost.destroy()

    @Test
    fun theSongServedForThePlayingChannelIsShown() {
        val main = MainScreen.open()
        val order = MainScreen.db { db -> db.channelDao().getItems().map { it.channelCode } }
        val core = ShadowOvenPlayerCore.latest()!!
        val bar = { MainScreen.texts(main.findViewById(R.id.lPlayBar)) }

        // 22 (its pre-roll ad first): the last song of its list (songs.tsv) is the one on air, stamped latest.
        MainScreen.rows(main)[order.indexOf("22")].performClick()
        AppDriver.runUntil("channel 22 playing", 30_000) { core.preparedUrl == "${Backend.server.baseUrl()}live/22.m3u8" && core.isPlaying }
        AppDriver.runUntil("the song") { bar().last().endsWith("   |   여름 바다  -  박민수") }
        val onAir = KongApp.mLiveSongManager.songState.value!!
        assertEquals("여름 바다", onAir.songTitle)
        val now = System.currentTimeMillis() / 1000
        assertTrue("started and not over", onAir.timestamp.toLong() in now - onAir.duration..now)

        // 26 is not among melon_song_list's channels: no song.
        MainScreen.rows(main)[order.indexOf("26")].performClick()
        AppDriver.runUntil("channel 26 playing") { core.preparedUrl == "${Backend.server.baseUrl()}live/26.m3u8" && core.isPlaying }
        AppDriver.runUntil("no song") { !bar().last().contains("|") }
        assertNull(KongApp.mLiveSongManager.songState.value)
    }
}
