/*
 * Drives the main screen under Robolectric to exercise logout and account withdrawal from the My
 * tab's profile-options dialog, checking session state, toasts and started intents against the
 * stub backend. Each test first calls startLoggedIn, which stores a server-issued user or guest in
 * UserSession and then opens the main screen. pickProfileOption then goes Menu → My, opens the
 * options dialog, checks its entries against the profile_options_array resource and taps one. The
 * withdraw tests confirm a follow-up dialog and poll AppDriver.runUntil, because the outcome
 * arrives later. The expired-guest case ends the server session before withdrawing, so the
 * one-time id can't be obtained.
 */
package kr.co.branetor.kong.mytab

import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.schedule.UserSession
import app.ui.binding.ListScreenBinding
import app.ui.binding.MenuBinding
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.home.MainScreen
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.presentation.ui.player.main.menu.MenuFragment
import kr.co.branetor.kong.presentation.ui.player.main.my.MyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import ui.dialog.ListDialog

/** Logout and withdraw, from the My tab's profile options. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /** Opens My (Menu → My) and picks [option] in its profile options (none: they stay open). */
    private fun pickProfileOption(main: MainActivity, option: String?): ListScreenBinding {
        // My is reached through the Menu tab's rowThree; settling after each click lets navigation
        // finish before Screens.current reads the shown fragment.
        Screens.tab(main, R.id.navigation_menu)
        ((Screens.current(main) as MenuFragment).binding as MenuBinding).rowThree.performClick()
        Screens.settle()
        val my = (Screens.current(main) as MyFragment).binding as ListScreenBinding
        // layoutBottom is nullable in the binding, hence the !!; tapping it opens the profile
        // options as a dialog, read back as ShadowDialog's latest.
        my.layoutBottom!!.performClick()
        Screens.settle()
        val options = ShadowDialog.getLatestDialog()!!.window!!.decorView
        // The dialog must list exactly the resource's options, in order, before any is picked.
        assertEquals(main.resources.getStringArray(R.array.profile_options_array).toList(), MainScreen.texts(options))
        // With null the dialog is left open, which the rebuild test needs.
        if (option == null) return my
        // The option is found by its visible text; if it is absent, the !! fails here.
        Screens.find(options, option)!!.performClick()
        Screens.settle()
        return my
    }

    /**
     * The session is stored before the screen opens, so the app starts already logged in; the
     * assertion catches start-up clearing it.
     */
    private fun startLoggedIn(user: com.google.gson.JsonObject): MainActivity {
        Screens.login(user)
        val main = MainScreen.open(withPlayer = false)
        assertTrue("auto-login at start kept the session", UserSession.isLoggedIn())
        return main
    }

    /**
     * Taps the newest dialog, the one the picked option raised, through AppDriver.
     */
    private fun confirm() = AppDriver.tap(AppDriver.newDialog(null)!!)

    @Test
    fun logoutEndsLoggedOut() {
        val main = startLoggedIn(Backend.server.issueUser("로그아웃청취자"))
        val my = pickProfileOption(main, "로그아웃")

        assertTrue(UserSession.isLoggedOut())
        // After logout the stored token is the empty string and the My header falls back to the
        // login prompt.
        assertEquals("", UserSession.getToken())
        assertEquals(main.getString(R.string.logged_out), ShadowToast.getTextOfLatestToast())
        assertEquals(main.getString(R.string.login_prompt), my.layoutTop.text.toString())
    }

    @Test
    fun profileOptionsOpenWhenTheScreenIsRebuiltAreClosed() {
        val main = startLoggedIn(Backend.server.issueUser("다크모드청취자"))
        pickProfileOption(main, null)

        // The system rebuilds the screen (e.g. night mode turned on) with the options open.
        AppDriver.screens.last().recreate()
        // Settling lets the recreated activity restore its fragments, including any dialog
        // fragment kept in the saved state.
        Screens.settle()
        // Dialog fragments may sit in a child manager, so this walks every manager depth-first and
        // collects every fragment.
        fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }
        // The rebuilt activity is fetched again from AppDriver.screens, since recreate replaces
        // the instance held in main.
        assertTrue(fragments((AppDriver.screens.last().get() as MainActivity).supportFragmentManager).none { it is ListDialog })
    }

    @Test
    fun memberWithdrawEndsTheServerSessionAndLogsOut() {
        val user = Backend.server.issueUser("탈퇴회원")
        val main = startLoggedIn(user)
        pickProfileOption(main, "회원 탈퇴")
        confirm()
        // Withdrawal completes asynchronously, so the test polls until the session reads logged
        // out.
        AppDriver.runUntil("the withdrawal") { UserSession.isLoggedOut() }

        // The stub server must no longer hold a session for the user's ukey.
        assertFalse("withdraw_apple.php ended the session", Backend.server.hasSession(user.get("ukey").asString))
        assertEquals("회원 탈퇴하였습니다.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun guestWithdrawTakesAOneTimeIdOpensTheMemberPageAndLogsOut() {
        val main = startLoggedIn(Backend.server.issueGuest("손님"))
        pickProfileOption(main, "회원 탈퇴")
        confirm()
        var page: Intent? = null
        // nextStartedActivity hands out each started intent once, so page keeps the one found here
        // for the checks below.
        AppDriver.runUntil("the member page") { page = shadowOf(main).nextStartedActivity; page != null }

        assertEquals(Intent.ACTION_VIEW, page!!.action)
        val url = page!!.data!!
        // Only the path is compared; the query parameters are checked one by one below.
        assertEquals(Uri.parse(KongApp.prefs.serverType.urlWithdrawWeb).path, url.path)
        assertTrue("one-time id from onetime_get.php", !url.getQueryParameter("onetime_id").isNullOrEmpty())
        assertEquals(KongApp.prefs.serverType.ssoServiceCode, url.getQueryParameter("svccode"))
        assertTrue(UserSession.isLoggedOut())
    }

    @Test
    fun withoutAOneTimeIdTheGuestStaysLoggedIn() {
        val guest = Backend.server.issueGuest("만료손님")
        val main = startLoggedIn(guest)
        // The session ends elsewhere (withdrawn from another device) while the app still holds it.
        Backend.server.endSession(guest.get("ukey").asString)

        pickProfileOption(main, "회원 탈퇴")
        confirm()
        // The test waits for the error toast rather than a session change, because the failed
        // withdrawal keeps the guest logged in.
        AppDriver.runUntil("the error toast") { ShadowToast.getTextOfLatestToast() == "회원 탈퇴 중 오류가 발생하였습니다." }
        assertTrue(UserSession.isLoggedIn())
        // Drains every started intent; none may be a VIEW intent, meaning the member page never
        // opened.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.action == Intent.ACTION_VIEW })
    }
}
