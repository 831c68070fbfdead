/*
 * Drives the app from the launcher to MainActivity with AppDriver and checks the start-up ads, the
 * event banner, the close ad on back and one analytics event. The ad and analytics classes hold
 * their flags and recorded lists in statics, so each test resets them first and then turns off
 * only the flag it needs. Every test reaches Main through startToMain, which answers the intro
 * chain and hands back MainActivity. The test then idles the main looper, or polls with runUntil
 * where work runs on other threads, before it asserts.
 */
package kr.co.branetor.kong.ads

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.DialogFragment
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.tnkfactory.ad.AdManager
import com.tnkfactory.ad.CloseAdItem
import com.tnkfactory.ad.pub.AdCore
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.presentation.ui.web.WebViewActivity
import kr.co.branetor.kong.playback.PlayerHost
import app.logging.PlayerState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.ShadowOvenPlayerCore

/** Start-up and close ads, and app events, from the launcher through the intro to Main. */
@RunWith(RobolectricTestRunner::class)
class StartAdsTest {
    /**
     * The statics on the ad and analytics classes outlive a test, so each flag goes back to true
     * and each recorded list is emptied. This way a test sees only the ads and events it caused.
     */
    @Before
    fun reset() {
        InterstitialAd.standInLoads = true
        InterstitialAd.standInShows = true
        InterstitialAd.shown.clear()
        AdManager.standInLoads = true
        AdCore.shown.clear()
        CloseAdItem.standInLoads = true
        CloseAdItem.standInConfirm = true
        FirebaseAnalytics.events.clear()
        // With every one-time screen marked seen, the walk goes from the intro straight to Main
        // and meets no permission or guide screen.
        AppDriver.guidesSeen()
    }

    @After
    fun tearDown() = PlayerHost.destroy()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The result is null once the banner has been dismissed and its fragment removed, which is
     * what the assertNull checks after closing rely on.
     */
    private fun eventBanner(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("event") as DialogFragment?

    private fun closeBanner(main: MainActivity) {
        // The double bang throws when no banner is showing, so closeBanner is only valid after
        // Main has put the banner up.
        eventBanner(main)!!.dialog!!.findViewById<View>(R.id.titleView).performClick()
        idle()
    }

    @Test
    fun firstRunShowsSplashEventBannerAndStartAdThenMainGoesOn() {
        val main = AppDriver.startToMain()
        idle()
        val base = Backend.server.baseUrl()

        // the intro showed s_config's splash page
        val introWeb = AppDriver.bound<WebView>(AppDriver.screens.first().get(), "webView")
        assertEquals("${base}web/splash", shadowOf(introWeb).lastLoadedUrl)
        // the AdMob start ad was shown and closed, so Main is back on screen; no TNK fallback
        assertEquals(listOf(KongApp.prefs.serverType.adUnitId), InterstitialAd.shown)
        // After showing, the interstitial is no longer ready, so a second show would need a fresh
        // load.
        assertFalse(KongApp.interstitialAdManager.isAdReady())
        assertTrue(AdCore.shown.isEmpty())
        // Main counts as the current screen again only after the full-screen ad has been closed.
        assertEquals(KongApp.ScreenType.MAIN, KongApp.currentScreen)
        // the event banner shows s_config's ad banner page
        val banner = eventBanner(main)!!
        assertTrue(banner.dialog!!.isShowing)
        assertEquals("${base}web/ad_banner", shadowOf(banner.dialog!!.findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        closeBanner(main)
        assertNull(eventBanner(main))
        assertFalse(main.isFinishing)
    }

    @Test
    fun introPlaysTheAudioAdForAChannelSConfigNames() {
        KongApp.prefs.lastChannelCode = "25"
        // The player host is installed before the walk, so the intro has a player to run the audio
        // ad on.
        val service = PlayerHost.install()
        AppDriver.startToMain()
        val core = ShadowOvenPlayerCore.latest()!!
        // Playback starts off the main thread, so the test polls until the core reports that it is
        // playing.
        AppDriver.runUntil("intro ad playing") { core.isPlaying }

        // s_config intro_ad_channels holds 25; the intro ad answer's media file plays
        val media = "${Backend.server.baseUrl()}ad/intro.mp3"
        assertEquals(media, core.preparedUrl)
        assertEquals(PlayerState.AdState(media), service.playerState.value)
    }

    @Test
    fun aLinkInTheEventBannerOpensInTheAppsWebScreen() {
        val main = AppDriver.startToMain()
        idle()
        val web = eventBanner(main)!!.dialog!!.findViewById<WebView>(R.id.webView)
        val link = "${Backend.server.baseUrl()}web/event"

        // s_config says "in": the link opens in WebViewActivity and the banner closes
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, link))
        idle()
        // The started intent is only inspected and no WebViewActivity is built from it.
        val next = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, next.component!!.className)
        assertEquals(link, next.getStringExtra("key_new_web_url"))
        assertNull(eventBanner(main))
    }

    @Test
    fun failedInterstitialFallsBackToTheTnkStartAd() {
        // With the interstitial's load flag off, the start ad has to come from the other network.
        InterstitialAd.standInLoads = false
        val main = AppDriver.startToMain()
        // Both conditions are needed, because the other network's ad is shown and then closed
        // asynchronously, after Main is already up.
        AppDriver.runUntil("TNK start ad closed") { AdCore.shown.isNotEmpty() && KongApp.currentScreen == KongApp.ScreenType.MAIN }

        assertTrue(InterstitialAd.shown.isEmpty())
        // m_config ad_info.tnk_ad.start names the placement
        assertEquals(listOf(KongApp.mConfig.adInfo!!.tnkAd.start), AdCore.shown)
        assertFalse(main.isFinishing)
    }

    @Test
    fun backOnHomeShowsTheCloseAdWhoseCancelStaysAndConfirmEndsTheApp() {
        val main = AppDriver.startToMain()
        idle()
        closeBanner(main)

        // With confirm off, the first back only shows the close ad and Main stays. With confirm
        // on, the second back finishes Main.
        CloseAdItem.standInConfirm = false
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(main.isFinishing)

        CloseAdItem.standInConfirm = true
        main.onBackPressedDispatcher.onBackPressed()
        idle()
        assertTrue(main.isFinishing)
    }

    @Test
    fun withoutACloseAdBackAsksWhetherToLeave() {
        CloseAdItem.standInLoads = false
        val main = AppDriver.startToMain()
        idle()
        closeBanner(main)

        main.onBackPressedDispatcher.onBackPressed()
        idle()
        // Passing null to newDialog returns whichever dialog is showing now. The positive button
        // keeps Main and the negative button finishes it, as the two assertions show.
        AppDriver.tap(AppDriver.newDialog(null)!!, DialogInterface.BUTTON_POSITIVE)
        assertFalse(main.isFinishing)

        main.onBackPressedDispatcher.onBackPressed()
        idle()
        AppDriver.tap(AppDriver.newDialog(null)!!, DialogInterface.BUTTON_NEGATIVE)
        assertTrue(main.isFinishing)
    }

    @Test
    fun aMenuEventReachesAnalytics() {
        val main = AppDriver.startToMain()
        idle()
        closeBanner(main)
        main.findViewById<BottomNavigationView>(R.id.navView).selectedItemId = R.id.navigation_menu
        idle()

        main.findViewById<View>(R.id.rowTwo).performClick()
        idle()

        // The list is compared whole, so the menu row must log exactly one event since reset
        // cleared them.
        assertEquals(listOf("freq_zone"), FirebaseAnalytics.events.map { it.name })
        assertEquals(WebViewActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
