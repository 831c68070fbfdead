package kr.co.branetor.kong.web

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.R
import kr.co.branetor.kong.home.MainScreen
import kr.co.branetor.kong.presentation.ui.web.WebViewActivity
import kr.co.branetor.kong.presentation.ui.web.WebViewFragment
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL

/** What the web tests share: a web screen opened as the app opens it, and a page's calls to the app. */
object WebPages {
    /** Opens WebViewActivity with [intent] (as the menu, banners and pages start it). */
    fun open(intent: Intent): WebViewActivity =
        Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()

    fun open(url: String): WebViewActivity =
        open(Intent(RuntimeEnvironment.getApplication(), WebViewActivity::class.java).putExtra("key_new_web_url", url))

    fun fragment(activity: WebViewActivity) = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as WebViewFragment

    fun webView(activity: WebViewActivity): WebView = fragment(activity).binding!!.webView

    /** The page navigates to [url]: the WebView hands it to its client; true = the app took it. */
    fun WebView.navigate(url: String): Boolean = shadowOf(this).webViewClient.shouldOverrideUrlLoading(this, url)
        .also { shadowOf(Looper.getMainLooper()).idle() }

    /** A page's app call kbskong://[host]/[json], percent-encoded as the WebView hands it on. */
    fun call(host: String, json: String) = "kbskong://$host/" + Uri.encode(json, ":/,")

    /**
     * The page's favourite star on program [program] (of [parent], on [channel]): its ins_favorite call; waits
     * until the app has stored it.
     */
    fun star(web: WebView, program: String, parent: String, channel: String, title: String) {
        val item = """{"program_code":"$program","parent_code":"$parent","channel_code":"$channel","program_title":"$title",""" +
            """"onair_day_code":"1111100","start_time":"0700","end_time":"0900","relation_image2":""}"""
        assertTrue(web.navigate(call("favorite", """{"action":"ins_favorite","data":$item}""")))
        AppDriver.runUntil("$program stored") { MainScreen.db { it.favoriteDao().listAll() }.any { it.programCode == program } }
    }

    /** What the stub server answers to a GET of [path] (with the app's header key, as pages' scripts call the API). */
    fun get(path: String): String {
        val connection = URL(Backend.server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.setRequestProperty("Kongauthkey", stub.StubServer.HEADER_KEY)
        return connection.inputStream.bufferedReader().use { it.readText() }
    }
}
