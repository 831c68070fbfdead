/*
 * Follows a logged-in listener from the Menu's all-programs web page, where a program is starred
 * through WebPages.star, to the My tab. My must show the user's name, the favourites card and that
 * program. The test then checks that tapping the favourite opens its detail page inside the main
 * activity. The favourite is written by the web page step and read back by My, so the two
 * navigations must run in this order.
 */
package kr.co.branetor.kong.mytab

import android.view.View
import app.schedule.UserSession
import app.ui.binding.ListScreenBinding
import app.ui.binding.MenuBinding
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.home.MainScreen
import kr.co.branetor.kong.playlist.PlayLists
import kr.co.branetor.kong.presentation.ui.player.main.menu.MenuFragment
import kr.co.branetor.kong.presentation.ui.player.main.my.MyFragment
import kr.co.branetor.kong.presentation.ui.web.WebViewFragment
import kr.co.branetor.kong.web.WebPages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The My tab, reached from the Menu tab's My row. */
@RunWith(RobolectricTestRunner::class)
class MyTabTest {
    @Test
    fun myShowsTheLoggedInNameAndTheFavourites() {
        Screens.login(Backend.server.issueUser("마이청취자"))
        val main = MainScreen.open(withPlayer = false)
        assertTrue("auto-login at start kept the session", UserSession.isLoggedIn())

        // Menu → all programs (a web page), where the listener marks a favourite
        Screens.tab(main, R.id.navigation_menu)
        ((Screens.current(main) as MenuFragment).binding as MenuBinding).rowOne.performClick()
        Screens.settle()
        // Stars program R2403 with parent P24 in the page's web view; the same codes reappear in
        // the detail URL asserted at the end.
        WebPages.star(PlayLists.webViewIn(Screens.current(main).requireView())!!, "R2403", "P24", "24", "명연주 명음반")

        Screens.tab(main, R.id.navigation_menu)
        ((Screens.current(main) as MenuFragment).binding as MenuBinding).rowThree.performClick()
        Screens.settle()
        val my = (Screens.current(main) as MyFragment).binding as ListScreenBinding

        assertEquals("마이청취자", my.subtitleText.text.toString())
        assertEquals(View.VISIBLE, my.cardView.visibility)
        // the list comes from Room's LiveData, on its own thread
        AppDriver.runUntil("the favourites listed") { Screens.rows(my.recyclerView).isNotEmpty() }
        assertEquals(listOf("명연주 명음반"), Screens.rows(my.recyclerView).map { it.first() })

        my.recyclerView.getChildAt(0).performClick()
        Screens.settle()
        assertEquals(R.id.navigation_web, main.navController.currentDestination!!.id)
        // The expected URL is the configured programDetail page with program_code, parent_code and
        // replay_yn=Y appended.
        assertEquals(KongApp.mConfig.webViewList!!.programDetail!!.url + "?program_code=R2403&parent_code=P24&replay_yn=Y",
            main.navController.currentBackStackEntry!!.arguments!!.getString(WebViewFragment.KEY_NEW_WEB_URL))
    }
}
