package kr.co.branetor.kong.web

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.Base64
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Button
import androidx.browser.customtabs.CustomTabsService
import androidx.browser.customtabs.CustomTabsSessionToken
import app.schedule.UserSession
import com.google.gson.JsonParser
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.presentation.ui.web.LoginWebViewActivity
import kr.co.branetor.kong.web.WebPages.call
import kr.co.branetor.kong.web.WebPages.navigate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.StubServer
import java.net.URL

/** Login through the SSO web page, its callbacks and the browser (Custom Tab) login. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    // The server setting is read once (ServerType): the stub server is up before any screen starts.
    private val base = Backend.server.baseUrl()

    /**
     * The login screen's WebView, where the tests navigate as the page would.
     */
    private fun loginWebView(login: Activity): WebView = login.findViewById(R.id.webView)!!

    /** Loads [pageUrl] as the WebView would and returns where the page sends it, encoded as the WebView hands it on. */
    private fun redirectOf(pageUrl: String): String {
        // The SSO page is fetched over HTTP from the stub server.
        val html = URL(pageUrl).readText()
        val target = Regex("url=([^\"]+)\"").find(html)!!.groupValues[1].replace("&quot;", "\"")
        // Only the part after the prefix is encoded, leaving ':', '/' and ',' as they are, the
        // same encoding the return links below use.
        return "kbsmobile://logonok/" + Uri.encode(target.removePrefix("kbsmobile://logonok/"), ":/,")
    }

    @Test
    fun appLoginFromAPageLogsInOnTheSsoPageAndHandsTheUserToThePage() {
        val page = WebPages.open("${base}web/my_reply")
        val web = WebPages.webView(page)
        // Logged out: the page asking for the user gets nothing.
        web.navigate("kbskong://get_user_info")
        // Logged out, no script is evaluated, so the last one stays null.
        assertEquals(null, shadowOf(web).lastEvaluatedJavascript)
        web.navigate(call("webview_control", """{"action":"app_login"}"""))
        // app_login starts the login screen for a result from the page.
        val request = shadowOf(page).nextStartedActivityForResult
        assertEquals(LoginWebViewActivity::class.java.name, request.intent.component!!.className)

        val login = Robolectric.buildActivity(LoginWebViewActivity::class.java, request.intent).setup().get()
        val ssoPage = shadowOf(loginWebView(login)).lastLoadedUrl
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, loginWebView(login).settings.mixedContentMode)
        // The SSO page carries the stub server's service code and isfb=Y.
        assertEquals("${base}SSO2/MobileApp/AppLogon.php?os=android&svccode=${StubServer.SVC_CODE}&isfb=Y", ssoPage)
        // navigate is true when the login screen's WebView client took the link.
        assertTrue(loginWebView(login).navigate(redirectOf(ssoPage)))

        assertTrue(login.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals("콩청취자", UserSession.getUserName())
        assertTrue(UserSession.isMemberLogin())
        // The token stored in UserSession is one the stub server holds as a live session.
        assertTrue(Backend.server.hasSession(UserSession.getToken()))

        // Back on the page: it reloads and gets the user (user_info with the Base64 JSON).
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(web).reloadInvocations)
        val js = shadowOf(web).lastEvaluatedJavascript
        assertTrue(js, js.startsWith("javascript:user_info(\""))
        // The script's argument is Base64 JSON; stripping the user_info wrapper and decoding gives
        // the JSON.
        val sent = String(Base64.decode(js.removePrefix("javascript:user_info(\"").removeSuffix("\")"), Base64.DEFAULT))
        // The JSON's ukey is the logged-in user's sequence, with the JSON as the failure message.
        assertEquals(sent, UserSession.getUserSeq(), JsonParser.parseString(sent).asJsonObject["ukey"]?.asString)
        // The page asks again later: the same user.
        val before = shadowOf(web).lastEvaluatedJavascriptCallback
        web.navigate("kbskong://get_user_info")
        // A new callback object shows the page's second question was answered again, even though
        // the script text is the same.
        assertTrue(before !== shadowOf(web).lastEvaluatedJavascriptCallback)
        assertEquals(js, shadowOf(web).lastEvaluatedJavascript)
    }

    @Test
    fun httpsLogonOkStoresTheUserAndTheServerPickerStaysHidden() {
        val login = Robolectric.buildActivity(LoginWebViewActivity::class.java).setup().get()
        // The stub server issues a user as a JSON object carrying token_id.
        val user = Backend.server.issueUser("웹 청취자")

        // Release build: the server button opens no picker and the server stays.
        val server = KongApp.prefs.serverType
        // The account button is tapped and the looper idled so that any picker dialog would have
        // shown.
        login.findViewById<Button>(R.id.accountButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals(server, KongApp.prefs.serverType)

        // The issued user goes in as the json_var query, encoded as the return links are.
        loginWebView(login).navigate("https://logonok/?json_var=" + Uri.encode(user.toString(), ":/,"))
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        assertEquals(user["token_id"].asString to "웹 청취자", UserSession.getToken() to UserSession.getUserName())
    }

    /** The browser's Custom Tabs service, as a device with that browser has it. */
    class BrowserTabs : CustomTabsService() {
        /**
         * Each method answers with a fixed value: only the binding matters, so the app finds a
         * Custom Tabs service for the browser package.
         */
        override fun warmup(flags: Long) = true
        override fun newSession(sessionToken: CustomTabsSessionToken) = true
        override fun mayLaunchUrl(s: CustomTabsSessionToken, url: Uri?, extras: Bundle?, others: MutableList<Bundle>?) = true
        override fun extraCommand(commandName: String, args: Bundle?): Bundle? = null
        override fun updateVisuals(s: CustomTabsSessionToken, bundle: Bundle?) = true
        override fun requestPostMessageChannel(s: CustomTabsSessionToken, postMessageOrigin: Uri) = false
        override fun postMessage(s: CustomTabsSessionToken, message: String, extras: Bundle?) = RESULT_FAILURE_DISALLOWED
        override fun validateRelationship(s: CustomTabsSessionToken, relation: Int, origin: Uri, extras: Bundle?) = false
        override fun receiveFile(s: CustomTabsSessionToken, uri: Uri, purpose: Int, extras: Bundle?) = false
    }

    @Test
    fun facebookLoginOpensACustomTabAndItsReturnLogsIn() {
        val app = RuntimeEnvironment.getApplication()
        // The Custom Tabs connection intent, limited to the browser package the app looks for.
        val tabs = Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("com.android.chrome")
        // Robolectric hands this binder to any bind of that intent, as a device with the browser
        // would.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(tabs,
            ComponentName("com.android.chrome", BrowserTabs::class.java.name), BrowserTabs().onBind(tabs))
        val login = Robolectric.buildActivity(LoginWebViewActivity::class.java).setup().get()

        // The fblogin link carries JSON whose url the app opens in a Custom Tab.
        loginWebView(login).navigate("kbsmobile://fblogin/" + Uri.encode("""{"url":"${base}web/fb_login"}""", ":/,"))
        val tab = shadowOf(login).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "com.android.chrome", tab.action to tab.`package`)
        // The tab opens the page the JSON named.
        assertEquals("${base}web/fb_login", tab.dataString)

        // The browser comes back with kbsmobile://logonok/{…kbsvalue…}: the app's link opens the login screen, which stores the user.
        val user = Backend.server.issueUser("페북 청취자").apply { addProperty("kbsvalue", "Y") }
        val back = Intent(Intent.ACTION_VIEW, Uri.parse("kbsmobile://logonok/" + Uri.encode(user.toString(), ":/,")))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // The return link resolves through the manifest to the login screen.
        val target = app.packageManager.resolveActivity(back, 0)!!.activityInfo
        assertEquals(LoginWebViewActivity::class.java.name, target.name)
        val returned = Robolectric.buildActivity(LoginWebViewActivity::class.java, back).setup().get()
        // The screen finishes only after the server has checked the returned session.
        AppDriver.runUntil("the server's check of the returned login") { returned.isFinishing }
        assertEquals(user["token_id"].asString to "페북 청취자", UserSession.getToken() to UserSession.getUserName())
    }

    @Test
    fun aReturnLinkWhoseSessionTheServerEndedLogsNoOneIn() {
        val user = Backend.server.issueUser("페북 청취자").apply { addProperty("kbsvalue", "Y") }
        // The server ends the session before the link returns, so the check fails.
        Backend.server.endSession(user["token_id"].asString)
        val back = Intent(Intent.ACTION_VIEW, Uri.parse("kbsmobile://logonok/" + Uri.encode(user.toString(), ":/,")))
        val returned = Robolectric.buildActivity(LoginWebViewActivity::class.java, back).setup().get()
        AppDriver.runUntil("the server's check of the returned login") { returned.isFinishing }
        // No user is stored: UserSession stays logged out.
        assertTrue(UserSession.isLoggedOut())
    }
}
