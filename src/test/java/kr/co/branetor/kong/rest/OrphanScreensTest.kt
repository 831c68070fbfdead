/*
 * Starts the screens that no menu reaches, each through Robolectric once the app has run to Main,
 * and checks what each one shows and how it closes. The helper open first runs the app to Main,
 * then asserts that the manifest resolves the screen's intent before building it, so a screen
 * missing from the manifest fails with its class name. Every controller built here is added to
 * AppDriver.screens so the teardown can shut it. The tests share the stub Backend server and the
 * app's prefs, so a value a test sets is cleared in close or at the top of the test that reads it.
 */
package kr.co.branetor.kong.rest

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonPrimitive
import com.tnkfactory.ad.AdManager
import com.tnkfactory.ad.pub.AdCore
import app.logging.AppUtils
import java.util.Calendar
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.presentation.ui.player.main.settings.SettingActivity
import kr.co.branetor.kong.ui.activity.AdActivity
import kr.co.branetor.kong.ui.activity.EventWebViewActivity
import kr.co.branetor.kong.ui.activity.NoticeActivity
import kr.co.branetor.kong.ui.activity.QnaActivity
import kr.co.branetor.kong.ui.settings.VersionFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The screens no menu opens (notice, event popup, inquiry form, start-ad screen, version page):
 * each started by its intent (resolved through the manifest) once the app runs, as Android would start it.
 */
@RunWith(RobolectricTestRunner::class)
class OrphanScreensTest {
    @Before
    fun start() {
        // Runs before every test, ahead of any screen, since open starts the app from launch.
        AppDriver.guidesSeen()
    }

    @After
    fun close() {
        // The update-page test sets this key on the stub server; removing it keeps the up-to-date
        // test from seeing the newer version.
        Backend.server.sConfigChanges.remove("last_version_code")
        AppDriver.close()
    }

    /**
     * Runs the main looper's queued tasks, so a broadcast sent from a test reaches its receiver
     * before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the app to Main (configs loaded), then starts [cls] by its intent. */
    private fun <T : Activity> open(cls: Class<T>): T {
        // Main comes first so the configs read below (KongApp.mSConfig, KongApp.mConfig) are
        // loaded before the screen under test starts.
        val main = AppDriver.startToMain()
        val intent = Intent(main, cls)
        // resolveActivity returns null when the manifest has no entry for cls, and the message
        // then names the missing class.
        assertNotNull("${cls.simpleName} in the manifest", main.packageManager.resolveActivity(intent, 0))
        // setup takes the screen through create, start and resume; registering the controller lets
        // AppDriver.close end it after the test.
        return Robolectric.buildActivity(cls, intent).setup().also { AppDriver.screens += it }.get()
    }

    @Test
    fun noticeClosesOnItsButtonAndOnTheAppCloseBroadcast() {
        val notice = open(NoticeActivity::class.java)
        assertEquals(notice.getString(R.string.menu_notice), notice.findViewById<TextView>(R.id.titleText).text)
        // The close button alone finishes the notice, with no broadcast involved.
        notice.findViewById<View>(R.id.closeButton).performClick()
        assertTrue(notice.isFinishing)

        // A second notice, built without an intent, checks the other way out: the app-close
        // broadcast.
        val again = Robolectric.buildActivity(NoticeActivity::class.java).setup().also { AppDriver.screens += it }.get()
        // The broadcast is limited to the app's own package; idle() then delivers it before
        // isFinishing is read.
        again.sendBroadcast(Intent("br_app_close").setPackage(again.packageName))
        idle()
        assertTrue(again.isFinishing)
    }

    @Test
    fun eventPopupShowsTheIntroPopupPageAndNotTodayStoresTheDate() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("prefs_kong", 0)
        // commit is synchronous, so the key is gone before the popup starts and the contains check
        // below sees only what this test stores.
        prefs.edit().remove("event_check").commit()
        val popup = open(EventWebViewActivity::class.java)
        // The popup loads web/intro_popup from the stub server's base URL.
        assertEquals(Backend.server.baseUrl() + "web/intro_popup", shadowOf(popup.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // close: the same result, nothing stored
        popup.findViewById<View>(R.id.cancelButton).performClick()
        assertTrue(popup.isFinishing)
        // Cancel gives RESULT_OK, the same result as the confirm button, and differs only in
        // storing nothing.
        assertEquals(Activity.RESULT_OK, shadowOf(popup).resultCode)
        assertFalse(prefs.contains("event_check"))

        val again = Robolectric.buildActivity(EventWebViewActivity::class.java).setup().also { AppDriver.screens += it }.get()
        again.findViewById<View>(R.id.confirmButton).performClick()
        // The stored key joins YEAR, MONTH and DAY_OF_MONTH with no padding, and Calendar.MONTH
        // counts from 0: the fifth day of the third month is stored as the year followed by "25".
        val today = AppUtils().getSeoulCalendar()
        assertEquals("${today.get(Calendar.YEAR)}${today.get(Calendar.MONTH)}${today.get(Calendar.DAY_OF_MONTH)}",
            prefs.getString("event_check", null))
        assertTrue(again.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(again).resultCode)
    }

    @Test
    fun inquiryFormOffersSendOnlyWithAllThreeFieldsAndSendCloses() {
        val qna = open(QnaActivity::class.java)
        val send = qna.findViewById<View>(R.id.sendButton)
        fun type(id: Int, text: String) = qna.findViewById<EditText>(id).setText(text)
        // With all three fields empty the send button is hidden.
        assertEquals(View.GONE, send.visibility)
        type(R.id.titleInput, "재생 문의")
        type(R.id.contactInput, "listener@radio-app.example")
        // Two filled fields out of three still keep it hidden.
        assertEquals(View.GONE, send.visibility)
        type(R.id.contentInput, "알람이 울리지 않아요")
        assertEquals(View.VISIBLE, send.visibility)
        // Clearing one field hides it again, so visibility follows every edit, not only the first
        // time all three are filled.
        type(R.id.contactInput, "")
        assertEquals(View.GONE, send.visibility)
        type(R.id.contactInput, "listener@radio-app.example")
        // A mail app is installed: the inquiry goes out as its draft.
        val mail = ComponentName("mail.app", "mail.app.Compose")
        // A mail app that answers ACTION_SENDTO with a mailto scheme is registered, so the draft
        // intent can resolve on the test device.
        shadowOf(qna.packageManager).addActivityIfNotPresent(mail)
        shadowOf(qna.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })

        send.performClick()
        assertTrue(qna.isFinishing)
        // nextStartedActivity takes the first intent the inquiry screen started.
        val draft = shadowOf(qna).nextStartedActivity
        // Action and scheme are paired so one assertion checks both.
        assertEquals(Intent.ACTION_SENDTO to "mailto", draft.action to draft.data!!.scheme)
        // The recipient is the admin address from the server config loaded on the way to Main.
        assertEquals(listOf(KongApp.mSConfig.adminEmail), draft.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("재생 문의", draft.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = draft.getStringExtra(Intent.EXTRA_TEXT)!!
        // The body is the failure message, so a miss shows what was sent.
        assertTrue(body, body.contains("알람이 울리지 않아요") && body.contains("listener@radio-app.example"))
    }

    @Test
    fun startAdScreenShowsTheTnkStartAdThenOpensMain() {
        AdManager.standInLoads = true
        // Cleared so the assertion below sees only the placements this ad screen shows.
        AdCore.shown.clear()
        val ad = open(AdActivity::class.java)
        // The ad screen finishes only after its ad is shown and closed; runUntil keeps the app
        // running until then.
        AppDriver.runUntil("the start ad shown and closed") { ad.isFinishing }

        // m_config ad_info.tnk_ad.start names the placement
        assertEquals(listOf(KongApp.mConfig.adInfo!!.tnkAd.start), AdCore.shown)
        // On finishing, the ad screen starts Main.
        assertEquals(MainActivity::class.java.name, shadowOf(ad).nextStartedActivity.component!!.className)
    }

    @Test
    fun versionPageOffersTheUpdatePageWhenTheServerKnowsANewerVersion() {
        // The stub server's s-config now reports last_version_code "3.6.0", which this test treats
        // as newer than the installed version.
        Backend.server.sConfigChanges["last_version_code"] = JsonPrimitive("3.6.0")
        val settings = open(SettingActivity::class.java)
        val version = VersionFragment()
        // commitNow adds the fragment at once over the settings screen's content, so requireView
        // has a view on the next line.
        settings.supportFragmentManager.beginTransaction().add(android.R.id.content, version).commitNow()
        val root = version.requireView()

        // The version text is the version label, a space and the installed app version.
        assertEquals("${settings.getString(R.string.string_version)} ${AppUtils().getAppVersion()}",
            root.findViewById<TextView>(R.id.versionText).text.toString())
        assertEquals(settings.getString(R.string.string_version_message), root.findViewById<TextView>(R.id.messageText).text.toString())
        root.findViewById<View>(R.id.updateButton).performClick()
        // The update button opens the server's web/update page with ACTION_VIEW.
        val open = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals(Backend.server.baseUrl() + "web/update", open.dataString)
    }

    @Test
    fun versionPageSaysUpToDateWhenTheServerHasThisVersion() {
        // With no override the server reports the installed version.
        val settings = open(SettingActivity::class.java)
        val version = VersionFragment()
        settings.supportFragmentManager.beginTransaction().add(android.R.id.content, version).commitNow()
        val root = version.requireView()

        // Here versionText holds the up-to-date message instead of the version, and the update
        // button is gone.
        assertEquals(settings.getString(R.string.string_version_message_ok), root.findViewById<TextView>(R.id.versionText).text.toString())
        assertEquals(View.GONE, root.findViewById<View>(R.id.updateButton).visibility)
    }
}
