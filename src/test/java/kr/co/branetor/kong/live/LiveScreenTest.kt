/*
 * Drives the live screen end to end under Robolectric against the fake backend in Backend.server.
 * Each test sets the last channel, lets AppDriver walk the intro chain to MainActivity, opens the
 * live fragment through the home shortcut with openLive, starts playback with play, then changes
 * server state and waits with AppDriver.runUntil until the screen or the server shows the result.
 * PlayerHost, the login session and ChatViewModel's process-wide chat state are set up or cleared
 * in setUp, and the server flags that single tests turn on are reset in tearDown. The tests call
 * openLive before play, and play before checking chat or program details.
 */
package kr.co.branetor.kong.live

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatAdapter
import app.chat.ChatViewModel
import app.deeplink.ChatListItem
import app.logging.PlayerState
import app.schedule.ScheduleManager
import app.schedule.UserSession
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.mytab.Screens
import kr.co.branetor.kong.playback.PlayerHost
import kr.co.branetor.kong.presentation.service.KongPlayerService
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.presentation.ui.player.main.live.FullBoraActivity
import kr.co.branetor.kong.presentation.ui.player.main.live.LiveFragment
import kr.co.branetor.kong.presentation.ui.web.LoginWebViewActivity
import kr.co.branetor.kong.presentation.ui.web.WebViewActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.ShadowOvenPlayerCore
import ui.dialog.ChatInputDialog
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs

/**
 * The live program screen, its chat, full-screen bora and the program's links, reached from the launcher through the home screen's live shortcut.
 */
@RunWith(RobolectricTestRunner::class)
class LiveScreenTest {
    /**
     * The shared fake backend: tests add users, chat messages, staff notices and flags to it, and
     * read back what the app posted to each chat room.
     */
    private val server = Backend.server

    /**
     * PlayerHost.install runs before any screen starts, so the player service exists when openLive
     * reads its state. guidesSeen lets startToMain skip the guide screens, and UserSession.clear
     * starts every test logged out unless the test logs in itself.
     */
    @Before
    fun setUp() {
        PlayerHost.install()
        AppDriver.guidesSeen()
        UserSession.clear()
        // The chat rules keep their state for the process (companion object): start each test without it.
        ChatViewModel.blockedUsers.clear()
        (ChatViewModel::class.java.getDeclaredField("sendTimes").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
    }

    /**
     * Resets the server flags that the full-bora test and the breaking-news part of the first test
     * turn on, so tests that run later see the defaults.
     */
    @After
    fun tearDown() {
        PlayerHost.destroy()
        server.boraChannels -= "wink11"
        server.breakingNews = false
    }

    /**
     * Runs the tasks queued on the main looper, so work posted by a click, such as navigation or a
     * dialog, takes effect before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Launcher → main → the home's live shortcut, with [channel] as the last channel listened to. */
    private fun openLive(channel: String): Pair<MainActivity, LiveFragment> {
        // Set before startToMain, so the live screen's play button picks this channel.
        KongApp.prefs.lastChannelCode = channel
        val main = AppDriver.startToMain()
        // the intro's audio ad, when one plays, runs to its end first
        AppDriver.runUntil("the intro ad to end") { PlayerHost.service.playerState.value !is PlayerState.AdState }
        // The home's live shortcut. idle then lets the navigation it posts finish.
        main.findViewById<View>(R.id.firstShortcutView)!!.performClick()
        idle()
        // After navigation the live screen is the nav host's only child fragment. single() throws
        // if any other fragment is left, so a wrong screen fails here and not at a later
        // assertion.
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        return main to host.childFragmentManager.fragments.single() as LiveFragment
    }

    /** The live screen's play button plays the last channel; returns the player's core once it plays. */
    private fun play(live: LiveFragment): ShadowOvenPlayerCore {
        // latest() returns the core created for this playback. If playing never starts in time,
        // the rethrow adds the core's event log and the service's player state to the failure
        // message.
        live.binding!!.playButton.performClick()
        val core = ShadowOvenPlayerCore.latest()!!
        try { AppDriver.runUntil("the channel to play") { core.isPlaying } } catch (e: AssertionError) {
            throw AssertionError("player: ${core.events}, ${PlayerHost.service.playerState.value}", e)
        }
        return core
    }

    /**
     * Measures at exactly 1080 by height pixels and lays the view out. Without a layout pass a
     * RecyclerView binds no view holders, and findViewHolderForAdapterPosition would return null.
     */
    private fun layOut(view: View, height: Int = 1500) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, height)
    }

    @Suppress("UNCHECKED_CAST")
    private fun rows(list: RecyclerView) = (list.adapter as ListAdapter<ChatListItem, *>).currentList

    /**
     * Keeps only MessageItem rows, in list order, mapped to their text. An emoticon-only message
     * appears as an empty string.
     */
    private fun shown(list: RecyclerView) = rows(list).mapNotNull { (it as? ChatListItem.MessageItem)?.message?.msg }

    /** Taps the chat row holding [text], as a user taps a message to report or block its writer. */
    private fun tapMessage(list: RecyclerView, text: String) {
        // The first row with this text is used, so with duplicate texts the earliest one is
        // tapped. The scroll and the layout pass bind that row's holder, so the click reaches a
        // real view.
        val position = rows(list).indexOfFirst { (it as? ChatListItem.MessageItem)?.message?.msg == text }
        list.scrollToPosition(position)
        layOut(list)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.messageContainer)!!.performClick()
        idle()
    }

    /**
     * Reads the dialog's standard message view and throws if the dialog has none.
     */
    private fun message(dialog: android.app.Dialog) = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * The text of each message the server holds for the room, in stored order. This is what was
     * actually posted, whatever the list shows.
     */
    private fun posted(room: String) = server.chatMessages(room).map { it.get("msg").asString }

    @Test
    fun liveScreenShowsThePlayingProgramAndItsStaffNotice() {
        val (main, live) = openLive("26")
        val program = ScheduleManager.getProgramInfo("26")
        // Stored with HTML entities, as the server would hold it. The later assertions expect
        // plain quote marks, which shows the screen unescapes the text.
        server.addStaffNotice(program.staffCode, "제작진", "오늘의 &quot;사연&quot;을 받습니다")
        val view = live.binding!!

        val core = play(live)
        assertEquals(server.baseUrl() + "live/26.m3u8", core.preparedUrl)
        AppDriver.runUntil("the program's title") { view.titleText.text.startsWith(program.programTitle) }
        assertTrue(view.titleText.isShown)
        // isSelected on the play button follows the playing state, which the pause and resume
        // waits below depend on.
        assertTrue(view.playButton.isSelected)
        // the program's newest staff post (notice/get with the schedule's notice_post_header), its HTML unescaped
        AppDriver.runUntil("the staff notice") { view.sidePanel.isShown }
        assertEquals("오늘의 \"사연\"을 받습니다", view.dateText.text.toString())
        assertTrue(view.authorText.text.endsWith("오늘의 \"사연\"을 받습니다"))
        assertEquals(View.VISIBLE, view.queuePanel.visibility)
        // the same button pauses and plays again
        view.playButton.performClick()
        AppDriver.runUntil("the pause") { !core.isPlaying && !view.playButton.isSelected }
        view.playButton.performClick()
        AppDriver.runUntil("playing again") { core.isPlaying && view.playButton.isSelected }

        // a breaking-news broadcast: the badge shows (checked every minute) and takes the listener to channel 21
        assertFalse(view.rootContainer.isShown)
        // The flag is turned on only after the badge was checked hidden, so its showing up is
        // driven by the server.
        server.breakingNews = true
        AppDriver.runUntil("the breaking-news badge", 30_000) { view.rootContainer.isShown }
        view.rootContainer.performClick()
        AppDriver.runUntil("channel 21") { core.preparedUrl == server.baseUrl() + "live/21.m3u8" && core.isPlaying }
        AppDriver.runUntil("channel 21's program") { view.titleText.text.startsWith(ScheduleManager.getProgramInfo("21").programTitle) }
        // Following the badge changes the channel but stays on the live destination.
        assertEquals(R.id.navigation_live, main.navController.currentDestination!!.id)
    }

    @Test
    fun sentMessageComesBackInTheListAndLoggedOutUserGetsTheLoginPrompt() {
        val (main, live) = openLive("24")
        val program = ScheduleManager.getProgramInfo("24")
        val view = live.binding!!
        play(live)
        // Added after playback starts, then awaited: the room's messages reach the list by
        // polling.
        server.addChatMessage(program.chatCode, "701", "다른청취자", "안녕하세요")
        AppDriver.runUntil("the room's messages") { shown(view.playlistView) == listOf("안녕하세요") }
        assertTrue(view.playlistView.isShown)

        // logged out: the input is off and sending asks to log in
        assertFalse(view.searchInput.isEnabled)
        view.menuButton.performClick()
        idle()
        // With the user logged out, the send button raises a login prompt and posts nothing, as
        // the posted check below confirms.
        val prompt = ShadowDialog.getLatestDialog()
        assertTrue(message(prompt).contains(main.getString(R.string.login)))
        AppDriver.tap(prompt)
        assertEquals(LoginWebViewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(listOf("안녕하세요"), posted(program.chatCode))

        // the login page covers the screen, logs the user in and closes
        val screen = AppDriver.screens.last()
        // The login page covering MainActivity is played by stopping it, logging in while it is
        // stopped, and restarting it. On resume the screen reads the new session and enables the
        // input.
        screen.pause().stop()
        val user = server.issueUser("콩청취자")
        Screens.login(user)
        screen.restart().resume()
        assertTrue(view.searchInput.isEnabled)
        // The Unconfined collector records every emission of messages as it happens, so the
        // short-lived temporary copy is caught even if the server copy replaces it before a later
        // check. The list is CopyOnWriteArrayList because the collector may append while the test
        // reads it.
        val states = CopyOnWriteArrayList<List<ChatListItem>>()
        val watch = CoroutineScope(Dispatchers.Unconfined).launch { live.chatViewModel.messages.collect { states += it } }
        view.searchInput.setText("반갑습니다")
        view.menuButton.performClick()
        AppDriver.runUntil("the message in the room") { posted(program.chatCode) == listOf("안녕하세요", "반갑습니다") }
        // it shows at once, stamped with the chat server's (Seoul) time, before the server hands it back
        AppDriver.runUntil("the sent copy") { states.any { l -> l.any { it.isTemporary } } }
        watch.cancel()
        val copy = states.flatten().first { it is ChatListItem.MessageItem && it.isTemporary }
        // Both stamps are parsed with the same pattern and must lie within a minute of each other.
        // A five-second gap gives 5,000 ms and passes. A copy stamped in a zone one hour away
        // gives 3,600,000 ms and fails.
        val format = SimpleDateFormat("yyyyMMdd HHmmss", Locale.KOREA)
        val stamped = server.chatMessages(program.chatCode).last().get("date_created").asString
        assertTrue(copy.timestamp, abs(format.parse(copy.timestamp)!!.time - format.parse(stamped)!!.time) < 60_000)
        // the next poll hands it back from the server (no longer the temporary copy), in one day's list
        AppDriver.runUntil("the message back from the server") {
            rows(view.playlistView).any { it is ChatListItem.MessageItem && !it.isTemporary && it.message.msg == "반갑습니다" }
        }
        assertEquals(listOf("안녕하세요", "반갑습니다"), shown(view.playlistView))
        // under the user's own id, name and flag
        val back = rows(view.playlistView).filterIsInstance<ChatListItem.MessageItem>().single { !it.isTemporary && it.message.msg == "반갑습니다" }.message
        assertEquals(listOf(user.get("user_id").asString, "콩청취자", "K"), listOf(back.userId, back.userName, back.sFlag))
        // Every message here is from the same day, so no date separator row is expected.
        assertTrue(rows(view.playlistView).none { it is ChatListItem.DateItem })
        assertEquals("", view.searchInput.text.toString())
        val sent = server.chatMessages(program.chatCode).last()
        // The post carries the logged-in user's sequence number from the session.
        assertEquals(UserSession.getUserSeq(), sent.get("user_seq").asString)

        // the chat input dialog sends too, and closes
        view.downloadButton.performClick()
        idle()
        // The input dialog is found by its fragment tag. edit searches its views depth first and
        // returns the first EditText.
        val input = live.parentFragmentManager.findFragmentByTag("CHAT_INPUT_DIALOG") as ChatInputDialog
        fun edit(v: View): EditText? = v as? EditText ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { edit(g.getChildAt(it)) } }
        edit(input.requireView())!!.setText("대화창에서 보내요")
        input.requireView().findViewById<View>(R.id.sendText)!!.performClick()
        AppDriver.runUntil("the dialog's message in the list") { "대화창에서 보내요" in shown(view.playlistView) }
        assertEquals("대화창에서 보내요", posted(program.chatCode).last())
        // By now the dialog is either being removed or already detached.
        assertTrue(input.isRemoving || !input.isAdded)

        // the server's copies are shown as the user's own (own-message rows, no report menu), and "my messages only" keeps them
        AppDriver.runUntil("the dialog's message back from the server") { rows(view.playlistView).none { it.isTemporary } }
        // Waiting until no temporary rows are left means every row is a server copy. Binding them
        // then shows which holder type each one got.
        layOut(view.playlistView)
        val rowsShown = rows(view.playlistView)
        for ((i, row) in rowsShown.withIndex()) {
            // The cast fails the test if any non-message row is present. Only the other listener's
            // message must use a holder that is not MyMessageViewHolder, and the message text
            // labels each assertion.
            val mine = (row as ChatListItem.MessageItem).message.msg != "안녕하세요"
            assertEquals(row.message.msg, mine, view.playlistView.findViewHolderForAdapterPosition(i) is ChatAdapter.MyMessageViewHolder)
        }
        // Switches the list to the user's own messages, which drops the other listener's message.
        view.moreButton.performClick()
        AppDriver.runUntil("only the user's messages") { shown(view.playlistView) == listOf("반갑습니다", "대화창에서 보내요") }
    }

    @Test
    fun olderMessagesLoadWhenTheListIsScrolledToTheTop() {
        val (_, live) = openLive("I92")
        val program = ScheduleManager.getProgramInfo("I92")
        // Thirty messages with a page size of 20 means the first read shows messages 11 to 30, and
        // one older page adds the remaining 10 in front.
        for (i in 1..30) server.addChatMessage(program.chatCode, "70$i", "청취자$i", "메시지 $i")
        val view = live.binding!!
        play(live)
        // the first read brings the latest page (chat_info fetch_size 20)
        AppDriver.runUntil("the latest page") { shown(view.playlistView).size == 20 }
        assertEquals((11..30).map { "메시지 $it" }, shown(view.playlistView))

        layOut(view.playlistView)
        // Scrolling up 400 pixels from the bottom reaches the top of a 20-row list, which asks for
        // the older page.
        view.playlistView.smoothScrollBy(0, -400)
        AppDriver.runUntil("the older page") { shown(view.playlistView).size == 30 }
        assertEquals((1..30).map { "메시지 $it" }, shown(view.playlistView))
        // polling goes on after the page: a new message still arrives at the end
        server.addChatMessage(program.chatCode, "799", "청취자", "새 메시지")
        AppDriver.runUntil("the new message") { shown(view.playlistView).lastOrNull() == "새 메시지" }
    }

    @Test
    fun filteredOverLongAndTooFrequentMessagesAreHeldBackBeforeSending() {
        // Logged in before the screen opens, so the chat input is enabled from the start.
        Screens.login(server.issueUser("규칙청취자"))
        val (main, live) = openLive("22")
        val room = ScheduleManager.getProgramInfo("22").chatCode
        val view = live.binding!!
        play(live)

        // a filter word (chat_info filter_list): refused, nothing posted
        view.searchInput.setText("이건 광고문구 입니다")
        view.menuButton.performClick()
        AppDriver.runUntil("the refusal") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.chat_filter_words) }
        assertEquals(emptyList<String>(), posted(room))

        // over limit_msg_length (64): the input takes no more, so no longer message is sent
        view.searchInput.setText("가".repeat(100))
        // The input keeps only 64 of the 100 characters, so the send posts exactly 64.
        assertEquals(64, view.searchInput.text.length)
        view.menuButton.performClick()
        AppDriver.runUntil("the message in the room") { posted(room) == listOf("가".repeat(64)) && view.searchInput.text.isEmpty() }

        // an emoticon alone is a message; it becomes the first of the recent emoticons (tab 0)
        view.repeatButton.performClick()
        idle()
        // The emoticon panel opened by the repeat button is laid out so its holders exist. The
        // item at adapter position 2 is the one the server records as emoticon 3.
        layOut(view.relatedView, 800)
        view.relatedView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        view.menuButton.performClick()
        AppDriver.runUntil("the emoticon in the room") { server.chatMessages(room).size == 2 }
        assertEquals("", server.chatMessages(room)[1].get("msg").asString)
        assertEquals("3", server.chatMessages(room)[1].get("emoticon").asString)
        view.forwardButton.performClick()
        idle()
        assertEquals(listOf("3"), live.chatViewModel.emoticonList.value.map { it.emoticonId })

        // a third message within limit_period (5 s) of two others (limit_number 2): refused, nothing posted
        view.searchInput.setText("세 번째")
        view.menuButton.performClick()
        AppDriver.runUntil("the refusal") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.chat_spamming_pattern_message) }
        assertEquals(2, server.chatMessages(room).size)
    }

    @Test
    fun sendWithAnExpiredLoginOpensTheLoginPage() {
        Screens.login(server.issueUser("만료청취자"))
        val (main, live) = openLive("23")
        val room = ScheduleManager.getProgramInfo("23").chatCode
        val view = live.binding!!
        play(live)
        // the login expires on the server while the screen is open
        server.endSession(UserSession.getUserSeq())
        view.searchInput.setText("아직 되나요")
        view.menuButton.performClick()
        // the server answers -2: the user is told and taken to the login page; nothing is posted or shown
        AppDriver.runUntil("the refusal") { ShadowToast.getTextOfLatestToast() == main.getString(R.string.chat_blocked) }
        assertEquals(LoginWebViewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(emptyList<String>(), posted(room))
        assertEquals(emptyList<String>(), shown(view.playlistView))
        // The typed text stays in the input after the refusal.
        assertEquals("아직 되나요", view.searchInput.text.toString())
    }

    @Test
    fun reportAndBlockRemoveMessages() {
        Screens.login(server.issueUser("신고청취자"))
        val (main, live) = openLive("25")
        val room = ScheduleManager.getProgramInfo("25").chatCode
        server.addChatMessage(room, "801", "악플러", "나쁜 말")
        server.addChatMessage(room, "802", "도배꾼", "도배 1")
        server.addChatMessage(room, "803", "청취자", "좋은 아침")
        // Writer 802 has two messages, so blocking must remove more than the tapped row.
        server.addChatMessage(room, "802", "도배꾼", "도배 2")
        val view = live.binding!!
        play(live)
        AppDriver.runUntil("the room's messages") { shown(view.playlistView).size == 4 }

        // report: the message leaves the room and the list
        tapMessage(view.playlistView, "나쁜 말")
        val menu = ShadowDialog.getLatestDialog()
        assertEquals(main.getString(R.string.msg_info_80, "악플러"), message(menu))
        // The menu's default choice leads to the report confirmation. Confirming removes the
        // message from the server's room as well as from the list.
        AppDriver.tap(menu)
        val report = ShadowDialog.getLatestDialog()
        assertEquals(main.getString(R.string.msg_info_122, "악플러"), message(report))
        AppDriver.tap(report)
        AppDriver.runUntil("the reported message to go") { "나쁜 말" !in shown(view.playlistView) }
        assertEquals(listOf("도배 1", "좋은 아침", "도배 2"), posted(room))
        assertEquals(main.getString(R.string.chat_deleted_report), ShadowToast.getTextOfLatestToast())

        // block: every message of the writer goes, and so do the ones the writer sends later
        tapMessage(view.playlistView, "도배 2")
        // The negative button of the same menu starts blocking. The blocked set lives on
        // ChatViewModel for the process, which is why setUp clears it.
        AppDriver.tap(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEGATIVE)
        val block = ShadowDialog.getLatestDialog()
        assertEquals(main.getString(R.string.msg_info_82, "도배꾼"), message(block))
        AppDriver.tap(block)
        AppDriver.runUntil("the blocked writer's messages to go") { shown(view.playlistView) == listOf("좋은 아침") }
        server.addChatMessage(room, "802", "도배꾼", "도배 3")
        server.addChatMessage(room, "803", "청취자", "반가워요")
        // The wait is for a message added after the blocked writer's new one, so the poll that
        // would carry "도배 3" has already run when the list is checked.
        AppDriver.runUntil("the next message") { "반가워요" in shown(view.playlistView) }
        assertEquals(listOf("좋은 아침", "반가워요"), shown(view.playlistView))
    }

    @Test
    fun fullBoraOpensWithTheStreamAndChatAndClosesBackToLive() {
        // The server must list the channel before the screen opens, because the bora button is
        // checked visible right after playback starts. tearDown removes it again.
        server.boraChannels += "wink11"
        val (main, live) = openLive("wink11")
        val room = ScheduleManager.getProgramInfo("wink11").chatCode
        val title = ScheduleManager.getProgramInfo("wink11").programTitle
        server.addChatMessage(room, "901", "청취자", "보라 보여요")
        val view = live.binding!!
        val core = play(live)

        // bora on: the studio stream plays on the screen's video surface, and the full-screen button shows
        assertEquals(View.VISIBLE, view.settingsButton.visibility)
        view.settingsButton.performClick()
        // The same player core switches to the bora stream. No second player is created.
        AppDriver.runUntil("the bora stream") { core.preparedUrl == server.baseUrl() + "bora/wink11.m3u8" && core.isPlaying }
        AppDriver.runUntil("the full-bora button") { view.fullBoraButton.visibility == View.VISIBLE }

        view.fullBoraButton.performClick()
        // The screen is started for a result. Robolectric records the intent without launching, so
        // the test builds FullBoraActivity from that intent and stops MainActivity as a covered
        // screen would be.
        val intent = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(FullBoraActivity::class.java.name, intent.component!!.className)
        val mainScreen = AppDriver.screens.last()
        mainScreen.pause().stop()
        val screen = Robolectric.buildActivity(FullBoraActivity::class.java, intent).setup()
        val bora = screen.get()
        AppDriver.runUntil("the full-bora title") { AppDriver.bound<TextView>(bora, "timeView").text == title }
        // While the full screen is up, the service is in the full-bora mode and keeps the same
        // stream.
        assertEquals(KongPlayerService.PLAY_MODE_BORA_FULL, PlayerHost.service.getPlayMode())
        assertEquals(server.baseUrl() + "bora/wink11.m3u8", core.preparedUrl)
        // the chat overlay opens over the video with the room's messages
        AppDriver.bound<View>(bora, "playButton").performClick()
        assertEquals(View.VISIBLE, AppDriver.bound<View>(bora, "lChatWrap").visibility)
        val chat = AppDriver.bound<RecyclerView>(bora, "rvChat")
        AppDriver.runUntil("the overlay's messages") { shown(chat) == listOf("보라 보여요") }

        // close: the first tap hides the overlay, the second closes the screen back to the live screen
        AppDriver.bound<View>(bora, "nextButton").performClick()
        assertEquals(View.GONE, AppDriver.bound<View>(bora, "lChatWrap").visibility)
        assertFalse(bora.isFinishing)
        AppDriver.bound<View>(bora, "nextButton").performClick()
        assertTrue(bora.isFinishing)
        // The full screen is torn down by hand, then the cancelled result is delivered to
        // MainActivity before it resumes, as Android would on return.
        screen.pause().stop().destroy()
        shadowOf(main).receiveResult(intent, Activity.RESULT_CANCELED, null)
        mainScreen.restart().resume()
        idle()
        assertEquals(R.id.navigation_live, main.navController.currentDestination!!.id)
        // Back on the live destination, the full-screen button is shown again.
        assertEquals(View.VISIBLE, view.fullBoraButton.visibility)
    }

    @Test
    fun shareSongListAndProgramPageCarryTheProgram() {
        val (main, live) = openLive("21")
        val program = ScheduleManager.getProgramInfo("21")
        val view = live.binding!!
        play(live)
        AppDriver.runUntil("the program") { view.titleText.text.startsWith(program.programTitle) }
        val base = server.baseUrl()

        view.shareButton.performClick()
        // Sharing goes through a chooser that wraps an ACTION_SEND intent. Its text is the program
        // title, a space, then the share page with the program code.
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("${program.programTitle} ${base}web/share?program_code=${program.programCode}", share.getStringExtra(Intent.EXTRA_TEXT))

        // The song list opens WebViewActivity with its address in the key_new_web_url extra.
        view.songListButton.performClick()
        val songList = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, songList.component!!.className)
        assertEquals("${base}web/song_list?program_code=${program.programCode}&parent_code=P21&rerun_classification_code=",
            songList.getStringExtra("key_new_web_url"))

        // The program page, unlike the song list, opens as the web destination inside
        // MainActivity's navigation, with the same key in its arguments.
        view.castButton.performClick()
        idle()
        assertEquals(R.id.navigation_web, main.navController.currentDestination!!.id)
        assertEquals("${base}web/program_detail?program_code=${program.programCode}&parent_code=P21&replay_yn=Y",
            main.navController.currentBackStackEntry!!.arguments!!.getString("key_new_web_url"))
    }
}
