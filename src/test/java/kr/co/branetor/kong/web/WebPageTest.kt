/*
 * Robolectric tests of the app's generic web screen. Each test opens WebViewActivity through the
 * WebPages helpers, either straight from a URL or from the main screen's menu. It then feeds URLs
 * to the WebView client's shouldOverrideUrlLoading through navigate and checks what follows:
 * started intents, loaded URLs and headers, evaluated JavaScript, dialogs and favourites in the
 * database. nextStartedActivity removes the intent it returns, so each read sees only what the
 * preceding step started. The main looper is idled after clicks so that posted navigation and UI
 * work has run before the asserts.
 */
package kr.co.branetor.kong.web

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.http.SslCertificate
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.logging.ToolbarMode
import app.schedule.AodListCache
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonParser
import app.ui.binding.MenuBinding
import com.google.android.material.bottomnavigation.BottomNavigationView
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.home.MainScreen
import kr.co.branetor.kong.playback.PlayerHost
import kr.co.branetor.kong.presentation.ui.player.main.my.alarm.AlarmActivity
import kr.co.branetor.kong.presentation.ui.player.playlist.PlayListActivity
import kr.co.branetor.kong.presentation.ui.player.main.menu.MenuFragment
import kr.co.branetor.kong.presentation.ui.web.WebViewActivity
import kr.co.branetor.kong.web.WebPages.call
import kr.co.branetor.kong.web.WebPages.navigate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import stub.StubServer

/** The generic web page and the page's kbskong:// calls. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    /**
     * The stub server's base URL; every expected URL is built as "${base}web/…", so it ends with a
     * slash.
     */
    private val base = Backend.server.baseUrl()

    @Test
    fun menuNoticeOpensThePageWithTheSettingToolbarAndCloses() {
        val main = MainScreen.open(withPlayer = false)
        // Selecting the menu tab only posts the navigation; idling the main looper lets the
        // fragment transaction run before the fragment is looked up.
        AppDriver.bound<BottomNavigationView>(main, "navView").selectedItemId = R.id.navigation_menu
        shadowOf(Looper.getMainLooper()).idle()
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The primary navigation fragment of the NavHost is its current destination, here the
        // menu.
        val menu = host.childFragmentManager.primaryNavigationFragment as MenuFragment
        (menu.binding as MenuBinding).rowFour.performClick()

        // The click started WebViewActivity; its intent is taken from the main screen and the
        // activity is built with it, as the app would start it.
        val page = WebPages.open(shadowOf(main).nextStartedActivity)
        val binding = WebPages.fragment(page).binding!!
        // The notice page is loaded with mode=light appended to its path.
        assertEquals("${base}web/notice?mode=light", shadowOf(binding.webView).lastLoadedUrl)
        assertTrue(binding.settingToolbar.root.isShown)
        assertFalse(binding.defaultToolbar.root.isShown)
        assertFalse(binding.melonToolbar.root.isShown)
        // The only text on the setting toolbar is the notice's name from the loaded config.
        assertEquals(listOf(KongApp.mConfig.webViewList!!.notice.name), MainScreen.texts(binding.settingToolbar.root))

        binding.settingToolbar.closeButton.performClick()
        assertTrue(page.isFinishing)
    }

    @Test
    fun pageCallsOpenPagesAndLinksAndOrdinaryLinksStayInThePage() {
        val page = WebPages.open("${base}web/event")
        val web = WebPages.webView(page)

        // true means the client took the call instead of letting the WebView load it; the JSON is
        // percent-encoded by call.
        assertTrue(web.navigate(call("webview_control", """{"action":"new_webview","data":"${base}web/notice"}""")))
        var next = shadowOf(page).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        assertEquals("${base}web/notice", next.getStringExtra("key_new_web_url"))
        assertEquals(ToolbarMode.Default, next.getSerializableExtra("key_web_toolbar_type"))

        // boardview carries its link under "url" rather than "data", plus a title that reaches the
        // new screen as key_web_title.
        web.navigate(call("webview_control", """{"action":"boardview","url":"${base}web/board?no=7","title":"청취자 게시판"}"""))
        next = shadowOf(page).nextStartedActivity
        assertEquals("${base}web/board?no=7", next.getStringExtra("key_new_web_url"))
        assertEquals("청취자 게시판", next.getStringExtra("key_web_title"))

        web.navigate(call("webview_control", """{"action":"melon_webview","data":"${base}web/song?title=a"}"""))
        next = shadowOf(page).nextStartedActivity
        assertEquals("${base}web/song?title=a", next.getStringExtra("key_new_web_url"))
        assertEquals(ToolbarMode.Melon, next.getSerializableExtra("key_web_toolbar_type"))
        // The melon page shows the melon toolbar only.
        val melon = WebPages.fragment(WebPages.open(next)).binding!!
        assertTrue(melon.melonToolbar.root.isShown)
        assertFalse(melon.defaultToolbar.root.isShown)

        // Out links (page, share page, share sites) go to the browser.
        val share = "https://www.facebook.com/sharer/sharer.php?u=${base}web/share"
        // Each pair is a link and the URL the browser intent must carry; a plain share-site link
        // is passed through unchanged.
        for ((link, target) in listOf(
            call("webview_control", """{"action":"outlink","data":"${base}web/out?q=1"}""") to "${base}web/out?q=1",
            call("share", """{"action":"outlink","data":"${base}web/share?program_code=P1"}""") to "${base}web/share?program_code=P1",
            share to share,
        )) {
            // The link is the assert message so a failure names the case.
            assertTrue(link, web.navigate(link))
            next = shadowOf(page).nextStartedActivity
            assertEquals(link, Intent.ACTION_VIEW, next.action)
            assertEquals(link, target, next.dataString)
        }

        // Board and ticket pages load in the page with the login headers.
        assertTrue(web.navigate("https://board.broadcaster.example/list?no=1"))
        assertEquals("https://board.broadcaster.example/list?no=1", shadowOf(web).lastLoadedUrl)
        // Exactly these three header names are sent, no more.
        assertEquals(setOf("tokenid", "svccode", "AppName"), shadowOf(web).lastAdditionalHttpHeaders.keys)
        assertEquals(StubServer.SVC_CODE, shadowOf(web).lastAdditionalHttpHeaders["svccode"])

        // An ordinary link loads in the page itself.
        assertFalse(web.navigate("${base}web/other"))
        assertEquals(null, shadowOf(page).nextStartedActivity)
    }

    @Test
    fun backCallsGoBackInThePageThenClose() {
        val page = WebPages.open("${base}web/event")
        val web = WebPages.webView(page)
        // The user went on to a second page.
        shadowOf(web).pushEntryToHistory("${base}web/event?mode=light")
        shadowOf(web).pushEntryToHistory("${base}web/event/2")

        // This call has no JSON path; it makes one goBack and leaves the screen open.
        web.navigate("kbskong://webview_control/back")
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertFalse(page.isFinishing)

        // The back key asks the page first: a page with native_back handles it itself.
        page.onBackPressedDispatcher.onBackPressed()
        // The back key first checks through evaluateJavascript whether the page defines
        // native_back.
        assertEquals("typeof native_back === 'function'", shadowOf(web).lastEvaluatedJavascript)
        // Answering "true" to that check makes the screen call native_back and stay open.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("true")
        assertEquals("javascript:native_back()", shadowOf(web).lastEvaluatedJavascript)
        assertFalse(page.isFinishing)
        // Without it, and with no page to go back to, the screen closes.
        page.onBackPressedDispatcher.onBackPressed()
        // Answering "false" closes the screen.
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue("false")
        assertTrue(page.isFinishing)

        val other = WebPages.open("${base}web/event")
        WebPages.webView(other).navigate("kbskong://back")
        assertTrue(other.isFinishing)
    }

    @Test
    fun favouritesFromThePageAreStoredListedAndDeleted() {
        val page = WebPages.open("${base}web/program_detail?program_code=PW1")
        val web = WebPages.webView(page)
        // Looks up stored favourites by program code, so an empty list means not stored.
        fun stored(code: String) = MainScreen.db { it.favoriteDao().findByProgramCode(code) }
        // A complete favourite item; the last test step removes start_time from it to make it
        // incomplete.
        val item = """{"program_code":"PW1","parent_code":"PW","channel_code":"22","program_title":"웹 즐겨찾기",""" +
            """"onair_day_code":"1111111","start_time":"0900","end_time":"1100","relation_image2":"${base}img/PW1.png"}"""

        web.navigate(call("favorite", """{"action":"ins_favorite","data":$item}"""))
        // Storing is asynchronous, so the test polls until the row appears.
        AppDriver.runUntil("the favourite stored") { stored("PW1").isNotEmpty() }
        val stored = stored("PW1").single()
        assertEquals("PW" to "웹 즐겨찾기", stored.parentCode to stored.programTitle)
        assertEquals("${base}img/PW1.png", stored.programImage)

        // The page asks for the list: the stored parent codes are handed to favorite_init_list.
        web.navigate(call("favorite", """{"action":"favorite_list"}"""))
        // The list is sent back by evaluating favorite_init_list with a JSON array; the test waits
        // until that script is the latest one.
        AppDriver.runUntil("the list sent") { shadowOf(web).lastEvaluatedJavascript?.startsWith("javascript:favorite_init_list(") == true }
        // Stripping the call wrapper leaves the JSON array of parent codes.
        val sent = shadowOf(web).lastEvaluatedJavascript.removePrefix("javascript:favorite_init_list(").removeSuffix(")")
        assertTrue(sent, JsonParser.parseString(sent).asJsonArray.map { it.asString }.contains("PW"))

        // Deleting by parent code PW removes the stored PW1 row.
        web.navigate(call("favorite", """{"action":"del_favorite","data":{"parent_code":"PW"}}"""))
        AppDriver.runUntil("the favourite deleted") { stored("PW1").isEmpty() }

        // An item without all its fields is not stored.
        web.navigate(call("favorite", """{"action":"ins_favorite","data":${item.replace(""""start_time":"0900",""", "")}}"""))
        // A rejected item leaves nothing to poll for, so the test waits a fixed 300 ms and idles
        // before checking the row is still absent.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(stored("PW1").isEmpty())
    }

    /** The replay list a program page shows (the stub server's), with episode [checked] chosen, as play_playList data. */
    private fun replayList(program: String, checked: Int): String {
        // Fetches the first page of three replay items for the program from the stub server.
        val items = JsonParser.parseString(WebPages.get("api/get_essence?program_code=$program&page=1&pageSize=3"))
            .asJsonObject["essence_items"].asJsonArray
        // Marks episode [checked] with "checked":"Y"; index 0 marks the first item.
        items[checked].asJsonObject.addProperty("checked", "Y")
        return """{"action":"play_playList","data":$items}"""
    }

    @Test
    fun replayOnMobileDataAsksOnceADayAndWithoutNetworkUnlocksThePage() {
        PlayerHost.install()
        // With LTE playback off, the LTE alert on and a cellular network, a replay list must first
        // ask.
        KongApp.prefs.isPlayInLteMode = false
        KongApp.prefs.isLteAlertAodPlay = true
        MainScreen.network(NetworkCapabilities.TRANSPORT_CELLULAR)
        val page = WebPages.open("${base}web/program_detail?program_code=PB1")
        val web = WebPages.webView(page)

        web.navigate(call("program_detail", replayList("PB1", 0)))
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(page.getString(R.string.alert_lte_aod), ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Nothing plays before the dialog is answered.
        assertEquals(null, shadowOf(page).nextStartedActivity)
        AppDriver.tap(ask)
        // Tapping the dialog starts the playlist screen.
        assertEquals(PlayListActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // Asked today: the next list plays at once.
        web.navigate(call("program_detail", replayList("PB2", 0)))
        // Once asked, the next list starts PlayListActivity without a dialog.
        assertEquals(PlayListActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        // The cache now holds PB2's list, first episode PB2_E1.
        assertEquals("PB2_E1", AodListCache.getCachedItems().first().episodeId)

        // No network at all: a different dialog is shown instead of playing.
        MainScreen.network(null)
        web.navigate(call("program_detail", replayList("PB3", 0)))
        val none = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(page.getString(R.string.check_network), none.findViewById<TextView>(android.R.id.message)!!.text.toString())
        AppDriver.tap(none)
        // Dismissing it re-enables the page's play button through unlock_playbutton.
        assertEquals("javascript:unlock_playbutton()", shadowOf(web).lastEvaluatedJavascript)
        // The failed attempt left the cached list from PB2 unchanged.
        assertEquals("PB2_E1", AodListCache.getCachedItems().first().episodeId)
        PlayerHost.destroy()
    }

    @Test
    fun intentLinksStartTheAppOrFallBackToTheBrowserOrTheStore() {
        val page = WebPages.open("${base}web/event")
        val web = WebPages.webView(page)
        // The device has a browser and a store, and no app for these intents.
        val app = RuntimeEnvironment.getApplication()
        // A browser activity is registered for http and market VIEW intents only, so the scanner
        // app from the links cannot resolve.
        val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("market")
        })
        // With activity checking on, starting an intent that no activity resolves throws instead
        // of being recorded.
        shadowOf(app).checkActivities(true)

        // The scanner package is absent, so the encoded browser_fallback_url is opened instead.
        web.navigate("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;S.browser_fallback_url=${Uri.encode("${base}web/fallback")};end")
        assertEquals("${base}web/fallback", shadowOf(page).nextStartedActivity.dataString)

        web.navigate("intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end")
        // Without a fallback URL, the store page for the intent's package is opened.
        assertEquals("market://details?id=com.example.scanner", shadowOf(page).nextStartedActivity.dataString)

        // A link naming one of the app's own screens opens none of them.
        web.navigate("intent://alarm/#Intent;component=${app.packageName}/${AlarmActivity::class.java.name};end")
        assertEquals(null, shadowOf(page).nextStartedActivity)
    }

    @Test
    fun loadingShowsProgressAndAnSslErrorStopsTheLoad() {
        val page = WebPages.open("${base}web/event")
        val binding = WebPages.fragment(page).binding!!
        // The client is driven directly to simulate page-load callbacks.
        val client = shadowOf(binding.webView).webViewClient
        client.onPageStarted(binding.webView, "${base}web/event", null)
        assertEquals(View.VISIBLE, binding.progressBar.visibility)
        client.onPageFinished(binding.webView, "${base}web/event")
        assertEquals(View.GONE, binding.progressBar.visibility)

        // SslErrorHandler is constructed through reflection to have a handler whose proceed or
        // cancel can be checked.
        val handler = ReflectionHelpers.callConstructor(SslErrorHandler::class.java)
        @Suppress("DEPRECATION")
        client.onReceivedSslError(binding.webView, handler, SslError(SslError.SSL_EXPIRED, SslCertificate("a", "b", "c", "d"), "${base}web/event"))
        // This dialog is the framework AlertDialog, not the appcompat one used for the replay
        // dialogs.
        val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        assertEquals(page.getString(R.string.ssl_error_expired), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Idling after the positive click lets the handler's response run.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The positive button cancels the load; the handler is never told to proceed.
        assertTrue(shadowOf(handler).wasCancelCalled())
        assertFalse(shadowOf(handler).wasProceedCalled())
    }
}
