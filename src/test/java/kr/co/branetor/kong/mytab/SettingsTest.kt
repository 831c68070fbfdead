/*
 * Drives SettingActivity, started from the Menu tab's settings icon, to check that its rows change
 * preferences, the stored channel order, the display mode and the pages they open. openSettings
 * reads the intent the icon started and builds the activity from it with Robolectric, so settings
 * run beside the main activity. Rows are found by their visible titles and tapped through the row
 * view that is a direct child of the list. The drag test sends raw touch events and then polls the
 * home list. The dark-mode test traps the exit the restart triggers and rebuilds the launcher
 * activity by hand. An @After step resets the default night mode.
 */
package kr.co.branetor.kong.mytab

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.logging.AppUtils
import app.ui.binding.CommentListBinding
import app.ui.binding.MenuBinding
import app.ui.binding.PlaylistBinding
import com.google.gson.JsonPrimitive
import java.security.Permission
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.home.MainScreen
import kr.co.branetor.kong.databinding.FragmentHomeBinding
import kr.co.branetor.kong.presentation.ui.guide.GuideActivity
import kr.co.branetor.kong.presentation.ui.intro.IntroActivity
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.presentation.ui.player.main.home.HomeFragment
import kr.co.branetor.kong.presentation.ui.player.main.menu.MenuFragment
import kr.co.branetor.kong.presentation.ui.player.main.settings.DisplayModeFragment
import kr.co.branetor.kong.presentation.ui.player.main.settings.HomeChannelFragment
import kr.co.branetor.kong.presentation.ui.player.main.settings.SettingActivity
import kr.co.branetor.kong.presentation.ui.player.main.settings.SettingFragment
import kr.co.branetor.kong.presentation.ui.web.WebViewActivity
import kr.co.branetor.kong.presentation.ui.web.WebViewFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** Settings, opened from the Menu tab's settings icon. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private fun openSettings(main: MainActivity): ActivityController<SettingActivity> {
        Screens.tab(main, R.id.navigation_menu)
        ((Screens.current(main) as MenuFragment).binding as MenuBinding).iconView.performClick()
        Screens.settle()
        // The icon only records a started intent; Robolectric does not launch it, so the activity
        // is built and set up here from that intent.
        val intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(SettingActivity::class.java, intent).setup()
    }

    /**
     * The visible settings page is the primary navigation fragment inside settingNavHost's child
     * manager.
     */
    private fun settingFragment(settings: SettingActivity) =
        settings.supportFragmentManager.findFragmentById(R.id.settingNavHost)!!.childFragmentManager.primaryNavigationFragment!!

    /** Taps the row of [list] that shows [title]. */
    private fun tapRow(list: RecyclerView, title: String) {
        val text = Screens.find(list, title) ?: error("no row $title in ${MainScreen.texts(list)}")
        // Climbs from the matching text view to the ancestor whose parent is the list, the row
        // item view, and clicks that view.
        generateSequence(text as View) { it.parent as? View }.first { it.parent === list }.performClick()
        Screens.settle()
    }

    /** Taps the settings row titled [title]. */
    private fun tapRow(settings: SettingActivity, title: String) =
        tapRow(settingsList(settings), title)

    private fun settingsList(settings: SettingActivity) =
        ((settingFragment(settings) as SettingFragment).binding as PlaylistBinding).itemList

    private fun homeRows(main: MainActivity): List<List<String>> {
        val home = (Screens.current(main) as HomeFragment).binding as FragmentHomeBinding
        return Screens.rows(home.homeRecyclerView)
    }

    /**
     * Sends one single-pointer event whose down time equals its event time, recycles it, then
     * settles 20 ms so the list can react between events.
     */
    private fun touch(list: RecyclerView, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, x, y, 0)
        list.dispatchTouchEvent(event)
        event.recycle()
        Screens.settle(20)
    }

    @Test
    @Config(qualifiers = "h2600dp") // tall enough for every home card
    fun aReorderedHomeChannelListIsStoredAndShownInThatOrderOnHome() {
        val main = MainScreen.open(withPlayer = false)
        val home = homeRows(main)
        val controller = openSettings(main)
        val settings = controller.get()
        tapRow(settings, settings.getString(R.string.setting_home_channel))
        val channels = ((settingFragment(settings) as HomeChannelFragment).binding as CommentListBinding).commentList
        AppDriver.runUntil("the channels listed") { channels.childCount > 0 }
        // The channel order stored before the drag, read from the database, is the reference for
        // the expected swap.
        val before = MainScreen.db { it.channelDao().getItems() }.map { it.channelCode }

        // drag the first channel by its handle (long press, then move) below the second
        val first = channels.getChildAt(0)
        val handle = first.findViewById<View>(R.id.rightIcon)
        // Touch coordinates are relative to the list: the handle's centre, shifted down by the
        // first row's top.
        val x = handle.left + handle.width / 2f
        val y = first.top + handle.top + handle.height / 2f
        touch(channels, MotionEvent.ACTION_DOWN, x, y)
        // Holding 1000 ms before moving turns the press into a long press, which starts the drag.
        Screens.settle(1000)
        // Six moves of 0.3 row heights each carry the finger 1.8 row heights down, past the second
        // row.
        for (step in 1..6) touch(channels, MotionEvent.ACTION_MOVE, x, y + step * first.height * 0.3f)
        touch(channels, MotionEvent.ACTION_UP, x, y + 6 * first.height * 0.3f)
        Screens.settle(1000)

        // Only the first two codes swap; every later channel keeps its place.
        assertEquals(listOf(before[1], before[0]) + before.drop(2), MainScreen.db { it.channelDao().getItems() }.map { it.channelCode })

        // Settings is closed before returning home; the home list is then polled, scrolling to the
        // top each time, until its first two cards appear swapped.
        controller.pause().stop().destroy()
        Screens.tab(main, R.id.navigation_home)
        val list = ((Screens.current(main) as HomeFragment).binding as FragmentHomeBinding).homeRecyclerView
        AppDriver.runUntil("the home cards in the new order") {
            list.scrollToPosition(0)
            Screens.settle()
            homeRows(main) == listOf(home[1], home[0]) + home.drop(2)
        }
    }

    @After
    fun dayMode() {
        // The default night mode is process-wide, so it is reset after each test to undo the dark
        // mode the display-mode test sets.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    @Test
    fun darkModeFromSettingsApplies() {
        val main = MainScreen.open(withPlayer = false)
        val mainController = AppDriver.screens.last()
        // The main screen must start in day mode, judged by the night bits of uiMode.
        assertEquals(Configuration.UI_MODE_NIGHT_NO, main.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        val settingsController = openSettings(main)
        val settings = settingsController.get()
        tapRow(settings, settings.getString(R.string.setting_display_mode))
        val modes = ((settingFragment(settings) as DisplayModeFragment).binding as CommentListBinding).commentList
        AppDriver.runUntil("the display modes listed") { modes.childCount > 0 }

        tapRow(modes, settings.getString(R.string.setting_display_dark))
        assertTrue(KongApp.prefs.isDisplayDarkMode)
        // The app restarts itself to apply the mode: its launcher entry in a new task, then the process exits.
        withoutExit { Screens.settle(600) }
        // The restart intent must carry both NEW_TASK and CLEAR_TASK; the mask ignores any other
        // flags.
        val restart = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            restart.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        // the new task clears the old one
        for (screen in listOf(settingsController, mainController)) screen.get().finish().also { screen.pause().stop().destroy() }
        // The component may name an activity alias; its targetActivity gives the class built here,
        // which must subclass IntroActivity.
        val target = settings.packageManager.getActivityInfo(restart.component!!, 0).targetActivity
        val intro = Robolectric.buildActivity(Class.forName(target).asSubclass(IntroActivity::class.java), restart).setup().get()
        // The activity AppDriver.startToMain returns after the intro must have a night-mode
        // configuration.
        val restarted = AppDriver.startToMain(intro)

        assertEquals(Configuration.UI_MODE_NIGHT_YES, restarted.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
    }

    /** Runs [block] with System.exit turned into a SecurityException (the restart's exit would end the test JVM). */
    @Suppress("DEPRECATION")
    private fun withoutExit(block: () -> Unit) {
        // The previous manager is restored in finally, whether the block returns or throws.
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            // Both checkPermission overrides allow everything, so only exit is blocked.
            override fun checkPermission(perm: Permission) {}
            override fun checkPermission(perm: Permission, context: Any?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit($status)")
        })
        try {
            block()
        } catch (e: SecurityException) {
            // Only the exit trap is swallowed; any other SecurityException propagates.
            if (e.message?.startsWith("exit(") != true) throw e
        } finally {
            System.setSecurityManager(previous)
        }
    }

    @Test
    @Config(qualifiers = "h1600dp") // every row on screen
    fun switchRowsStoreTheirSettingsAndAutoPlayOffAsksWhileAnAlarmIsOn() {
        val main = MainScreen.open(withPlayer = false)
        val settings = openSettings(main).get()
        val prefs = KongApp.prefs
        // switchOf finds the row by its title, then walks its views level by level and returns the
        // first SwitchCompat found.
        fun switchOf(title: String): SwitchCompat {
            val list = settingsList(settings)
            val row = generateSequence(Screens.find(list, title) as View) { it.parent as? View }.first { it.parent === list }
            return generateSequence(listOf(row)) { views -> views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.ifEmpty { null } }
                .flatten().filterIsInstance<SwitchCompat>().first()
        }

        // Tapping the row rather than the switch must flip both the stored preference and the
        // shown switch.
        val background = prefs.isBackgroundPlay
        tapRow(settings, settings.getString(R.string.setting_background_play))
        assertEquals(!background, prefs.isBackgroundPlay)
        assertEquals(!background, switchOf(settings.getString(R.string.setting_background_play)).isChecked)

        val lte = prefs.isPlayInLteMode
        tapRow(settings, settings.getString(R.string.setting_mobile_data))
        assertEquals(!lte, prefs.isPlayInLteMode)

        // With both auto play and alarm play on, turning auto play off first asks in a dialog.
        prefs.isAutoPlay = true
        prefs.isAlarmPlay = true
        tapRow(settings, settings.getString(R.string.setting_auto_play))
        // The negative button cancels, so both preferences must stay on.
        AppDriver.tap(AppDriver.newDialog(null)!!, DialogInterface.BUTTON_NEGATIVE)
        assertTrue("cancel keeps auto play", prefs.isAutoPlay)
        assertTrue(prefs.isAlarmPlay)
        tapRow(settings, settings.getString(R.string.setting_auto_play))
        AppDriver.tap(AppDriver.newDialog(null)!!)
        assertFalse(prefs.isAutoPlay)
        assertFalse("turning auto play off turns the alarm play off", prefs.isAlarmPlay)
        assertFalse(switchOf(settings.getString(R.string.setting_auto_play)).isChecked)
        // Turning auto play back on raises no dialog, so no tap follows.
        tapRow(settings, settings.getString(R.string.setting_auto_play))
        assertTrue("on again without asking", prefs.isAutoPlay)
    }

    @Test
    @Config(qualifiers = "h1600dp") // every row on screen
    fun pageRowsOpenTheirPagesTheGuideAndANewerVersion() {
        // Sets last_version_code in the stub server's config for this test; finally removes it so
        // other tests see the stub's default.
        Backend.server.sConfigChanges["last_version_code"] = JsonPrimitive("9.0.0")
        try {
            val main = MainScreen.open(withPlayer = false)
            val settings = openSettings(main).get()
            val pages = KongApp.mConfig.webViewList!!
            // Each policy row must start WebViewActivity with its configured URL and title.
            for ((title, page) in listOf(R.string.setting_terms to pages.serviceTerm, R.string.setting_private_policy to pages.personalPolicy,
                    R.string.setting_youth_policy to pages.youthProtectionPolicy)) {
                tapRow(settings, settings.getString(title))
                val web = shadowOf(settings).nextStartedActivity
                assertEquals(WebViewActivity::class.java.name, web.component!!.className)
                assertEquals(page!!.url, web.getStringExtra(WebViewFragment.KEY_NEW_WEB_URL))
                assertEquals(page.name, web.getStringExtra(WebViewFragment.KEY_WEB_TITLE))
            }

            tapRow(settings, settings.getString(R.string.setting_guide))
            val guideIntent = shadowOf(settings).nextStartedActivity
            assertEquals(GuideActivity::class.java.name, guideIntent.component!!.className)
            val guide = Robolectric.buildActivity(GuideActivity::class.java, guideIntent).setup().get()
            AppDriver.answer(guide) // read to the end, done
            assertTrue(guide.isFinishing)

            // The version row is found by the installed version text, not a title resource;
            // tapping it must start a VIEW intent for the update URL from KongApp.mSConfig.
            tapRow(settingsList(settings), AppUtils().getAppVersion())
            val update = shadowOf(settings).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, update.action)
            assertEquals(KongApp.mSConfig.appUpdateUrl, update.dataString)
        } finally {
            Backend.server.sConfigChanges.remove("last_version_code")
        }
    }
}
