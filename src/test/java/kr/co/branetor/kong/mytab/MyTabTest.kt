package kr.co.branetor.kong.mytab

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.schedule.UserSession
import app.ui.binding.ListScreenBinding
import app.ui.binding.MenuBinding
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.data.local.database.AppDatabase
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.presentation.ui.player.main.menu.MenuFragment
import kr.co.branetor.kong.presentation.ui.player.main.my.MyFragment
import kr.co.branetor.kong.presentation.ui.web.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The My tab (J36), reached from the Menu tab's My row. */
@RunWith(RobolectricTestRunner::class)
class MyTabTest {
    @Before
    fun noFavourites() {
        Screens.io { AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).favoriteDao().clear() }
    }

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    /** What the program page does when its favourite star is tapped: asks the app through its scheme. */
    private fun tapFavouriteOnPage(main: MainActivity, program: String, parent: String, channel: String, title: String) {
        val webView = findWebView(Screens.current(main).requireView())!!
        val json = """{"action":"ins_favorite","data":{"program_code":"$program","parent_code":"$parent","channel_code":"$channel",""" +
            """"program_title":"$title","onair_day_code":"1111111","start_time":"1300","end_time":"1500","relation_image2":""}}"""
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "kbskong://favorite/" + Uri.encode(json)))
        val dao = AppDatabase.getDatabase(main).favoriteDao()
        AppDriver.runUntil("the favourite stored") { Screens.io { dao.listAll() }.any { it.programCode == program } }
    }

    @Test
    fun myShowsTheLoggedInNameAndTheFavourites() {
        Screens.login(Backend.server.issueUser("마이청취자"))
        val main = Screens.start()
        assertTrue("auto-login at start kept the session", UserSession.isLoggedIn())

        // Menu → all programs (a web page), where the listener marks a favourite
        Screens.tab(main, R.id.navigation_menu)
        ((Screens.current(main) as MenuFragment).binding as MenuBinding).rowOne.performClick()
        Screens.settle()
        tapFavouriteOnPage(main, "R2403", "P24", "24", "명연주 명음반")

        Screens.tab(main, R.id.navigation_menu)
        ((Screens.current(main) as MenuFragment).binding as MenuBinding).rowThree.performClick()
        Screens.settle()
        val my = (Screens.current(main) as MyFragment).binding as ListScreenBinding

        assertEquals("마이청취자", my.subtitleText.text.toString())
        assertEquals(View.VISIBLE, my.cardView.visibility)
        assertEquals(listOf("명연주 명음반"), Screens.rows(my.recyclerView).map { it.first() })

        my.recyclerView.getChildAt(0).performClick()
        Screens.settle()
        assertEquals(R.id.navigation_web, main.navController.currentDestination!!.id)
        assertEquals(KongApp.mConfig.webViewList!!.programDetail!!.url + "?program_code=R2403&parent_code=P24&replay_yn=Y",
            main.navController.currentBackStackEntry!!.arguments!!.getString(WebViewFragment.KEY_NEW_WEB_URL))
    }
}
