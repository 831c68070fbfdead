/*
 * Checks under Robolectric where each Menu tab row leads. Rows that start a separate activity are
 * read back as the started intent. Rows that navigate inside the main activity are read from its
 * NavController. tapRow selects the Menu tab again before every tap, so each row is tapped from
 * the same state, and it returns the intent the tap started, if any. Expected URLs, titles and the
 * mail address come from KongApp's loaded configuration rather than literals.
 */
package kr.co.branetor.kong.mytab

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.view.View
import app.logging.ToolbarMode
import app.ui.binding.MenuBinding
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.home.MainScreen
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.presentation.ui.player.main.menu.MenuFragment
import kr.co.branetor.kong.presentation.ui.player.main.settings.SettingActivity
import kr.co.branetor.kong.presentation.ui.player.simple.SimpleModeActivity
import kr.co.branetor.kong.presentation.ui.web.WebViewActivity
import kr.co.branetor.kong.presentation.ui.web.WebViewFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Menu tab: each row starts its screen. */
@RunWith(RobolectricTestRunner::class)
class MenuTest {
    private fun tapRow(main: MainActivity, row: (MenuBinding) -> View): Intent? {
        Screens.tab(main, R.id.navigation_menu)
        row((Screens.current(main) as MenuFragment).binding as MenuBinding).performClick()
        Screens.settle()
        // nextStartedActivity returns and removes the oldest unread started intent; a row that
        // navigates in place starts none, giving null.
        return shadowOf(main).nextStartedActivity
    }

    /**
     * For in-app rows the destination must be the web view, and the page URL is the argument
     * passed under KEY_NEW_WEB_URL.
     */
    private fun webPageOf(main: MainActivity): String? {
        assertEquals(R.id.navigation_web, main.navController.currentDestination!!.id)
        return main.navController.currentBackStackEntry!!.arguments!!.getString(WebViewFragment.KEY_NEW_WEB_URL)
    }

    @Test
    fun eachMenuRowStartsItsScreen() {
        Screens.login(Backend.server.issueUser("메뉴청취자"))
        val main = MainScreen.open(withPlayer = false)
        // A mail app is installed.
        val mail = ComponentName("mail.app", "mail.app.Compose")
        // Registers an activity for SENDTO with the mailto scheme, so the feedback row's intent
        // resolves in the shadow package manager.
        shadowOf(main.packageManager).addActivityIfNotPresent(mail)
        shadowOf(main.packageManager).addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        val pages = KongApp.mConfig.webViewList!!

        // The settings icon, not a numbered row, opens SettingActivity.
        assertEquals(SettingActivity::class.java.name, tapRow(main) { it.iconView }!!.component!!.className)

        val zone = tapRow(main) { it.rowTwo }!!
        assertEquals(WebViewActivity::class.java.name, zone.component!!.className)
        assertEquals(pages.freqZone!!.url, zone.getStringExtra(WebViewFragment.KEY_NEW_WEB_URL))

        val notice = tapRow(main) { it.rowFour }!!
        assertEquals(WebViewActivity::class.java.name, notice.component!!.className)
        assertEquals(pages.notice!!.url, notice.getStringExtra(WebViewFragment.KEY_NEW_WEB_URL))
        assertEquals(pages.notice!!.name, notice.getStringExtra(WebViewFragment.KEY_WEB_TITLE))
        assertEquals(ToolbarMode.Setting, notice.getSerializableExtra(WebViewFragment.KEY_WEB_TOOLBAR_TYPE))

        assertEquals(SimpleModeActivity::class.java.name, tapRow(main) { it.rowSeven }!!.component!!.className)

        // The feedback row builds a mail draft addressed to the admin email from KongApp.mSConfig.
        val feedback = tapRow(main) { it.rowSix }!!
        assertEquals(Intent.ACTION_SENDTO, feedback.action)
        assertEquals("mailto", feedback.data!!.scheme)
        assertArrayEquals(arrayOf(KongApp.mSConfig.adminEmail), feedback.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(main.getString(R.string.feedback_subject), feedback.getStringExtra(Intent.EXTRA_SUBJECT))
        // The body has three lines ending in the user's name, the device model and the Android
        // release; only the endings are checked, so any label text before them is free to change.
        val body = feedback.getStringExtra(Intent.EXTRA_TEXT)!!.lines()
        assertTrue(body.toString(), body[0].endsWith(" 메뉴청취자"))
        assertTrue(body.toString(), body[1].endsWith(" " + Build.MODEL))
        assertTrue(body.toString(), body[2].endsWith(" " + Build.VERSION.RELEASE))

        // rowOne and rowFive stay in the main activity, so the page is read from the back stack
        // rather than an intent.
        tapRow(main) { it.rowOne }
        assertEquals(pages.programAll!!.url, webPageOf(main))
        tapRow(main) { it.rowFive }
        assertEquals(pages.primeAod!!.url, webPageOf(main))
    }
}
