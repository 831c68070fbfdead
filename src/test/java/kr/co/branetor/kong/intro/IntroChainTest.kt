package kr.co.branetor.kong.intro

import android.app.Dialog
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.NetworkCapabilities
import android.provider.Settings
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import app.deeplink.AppIcon
import app.logging.AppUtils
import app.schedule.UserSession
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.data.remote.response.LoginUserInfo
import kr.co.branetor.kong.data.remote.response.SearchProgramList
import kr.co.branetor.kong.home.MainScreen
import kr.co.branetor.kong.mytab.Screens
import kr.co.branetor.kong.presentation.ui.intro.StyleGuideActivity
import kr.co.branetor.kong.presentation.ui.intro.ThemeGuideActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The intro chain, from the launcher entry as Android starts it. */
@RunWith(RobolectricTestRunner::class)
class IntroChainTest {
    private val server = Backend.server
    private val app get() = RuntimeEnvironment.getApplication()
    private var suFile: File? = null

    @Before
    fun setUp() {
        server.sConfigChanges.clear()
    }

    @After
    fun tearDown() {
        AppDriver.close()
        server.sConfigChanges.clear()
        suFile?.delete()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
    }

    private fun text(dialog: Dialog, id: Int) = dialog.findViewById<TextView>(id)?.text?.toString()

    @Test
    fun firstRunWalksEveryStepToMain() {
        val screens = mutableListOf<String>()
        KongApp.mProgramList = SearchProgramList()
        val intro = AppDriver.launch().get()
        val main = AppDriver.startToMain(intro, onScreen = { screens += it.javaClass.simpleName })

        assertEquals(listOf("PermissionActivity", "ThemeGuideActivity", "StyleGuideActivity", "GuideActivity"), screens)
        // s_config's splash page is what the intro's WebView loads
        assertEquals(server.baseUrl() + "web/splash", shadowOf(AppDriver.bound<WebView>(intro, "webView")).lastLoadedUrl)
        // m_config, chat_info and program_list are kept for the screens after the intro
        assertEquals(server.baseUrl() + "api/schedule", KongApp.mConfig.getKongApi("kong_broadcast_schedule_list")!!.url)
        assertEquals(12, KongApp.mProgramList.kong_1radio!!.size)
        assertTrue(MainScreen.db { it.scheduleDao().countMainByDate(AppUtils.broadcastDayKey) } > 0)
        // the battery-optimisation request went out once, then the chain opened MainActivity
        assertEquals(1, AppDriver.started.count { it.action == Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS })
        assertTrue(intro.isFinishing)
        assertFalse(main.isFinishing)
        // KongApp's setup stored the device's id and type for the server calls
        assertTrue(KongApp.prefs.androidId.isNotEmpty())
        assertEquals("android_phone", KongApp.prefs.deviceType)
    }

    @Test
    fun guideChoicesAreStoredAndTheGuidesShowOnce() {
        AppDriver.startToMain(answer = { screen ->
            when (screen) {
                is ThemeGuideActivity -> AppDriver.bound<SwitchCompat>(screen, "enableSwitch").performClick() // dark mode on
                is StyleGuideActivity -> screen.findViewById<SwitchCompat>(R.id.swStyle)!!.performClick() // compact
            }
            AppDriver.answer(screen)
        })
        assertTrue(KongApp.prefs.isPermissionCheck)
        assertTrue(KongApp.prefs.isModeGuideCheck)
        assertTrue(KongApp.prefs.isShowGuide)
        assertTrue(KongApp.prefs.isDisplayDarkMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertFalse(KongApp.prefs.isMainStyle)

        // the next start goes straight to MainActivity: no guide screen, no battery request
        val screens = mutableListOf<String>()
        AppDriver.startToMain(onScreen = { screens += it.javaClass.simpleName })
        assertEquals(emptyList<String>(), screens)
        assertTrue(AppDriver.started.none { it.action == Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS })
    }

    private fun notice(min: String, max: String) = JsonParser.parseString(
        """[{"title":"업데이트 안내","message":"새 버전이 나왔습니다.","app_version":{"min":"$min","max":"$max"},
            "buttons":[{"button_title":"업데이트","url":"${server.baseUrl()}web/update","force_exit":"Y"},
                       {"button_title":"나중에","url":"","force_exit":"n"}]}]""")

    @Test
    fun systemNoticeShowsInsideItsVersionRangeOnly() {
        AppDriver.guidesSeen()
        val dialogs = mutableListOf<Dialog>()

        // the app (3.5.3) at the range's upper end: the notice shows; "나중에" goes on to MainActivity
        server.sConfigChanges["system_notice"] = notice("3.5.0", "3.5.3")
        AppDriver.startToMain(onDialog = { dialogs += it; AppDriver.tap(it, DialogInterface.BUTTON_NEGATIVE) })
        assertEquals(1, dialogs.size)
        assertEquals("새 버전이 나왔습니다.", text(dialogs[0], android.R.id.message))

        // the force_exit button opens its url and closes the app
        dialogs.clear()
        assertNull(AppDriver.walk(onDialog = { dialogs += it; AppDriver.tap(it, DialogInterface.BUTTON_POSITIVE) }))
        assertEquals(1, dialogs.size)
        assertEquals(server.baseUrl() + "web/update", AppDriver.started.single { it.action == Intent.ACTION_VIEW }.dataString)

        // outside the range: no notice
        dialogs.clear()
        server.sConfigChanges["system_notice"] = notice("3.5.4", "9.9.9")
        AppDriver.startToMain(onDialog = { dialogs += it; AppDriver.tap(it) })
        assertEquals(0, dialogs.size)
    }

    @Test
    fun rootedDeviceStopsAtTheRootDialog() {
        AppDriver.guidesSeen()
        // a rooted device has an `su` command on its PATH (pom.xml)
        suFile = File("target/device-bin/su").apply { parentFile!!.mkdirs(); writeText("#!/bin/sh\n"); setExecutable(true) }

        val dialogs = mutableListOf<Dialog>()
        val intro = AppDriver.launch().get()
        assertNull(AppDriver.walk(intro, onDialog = { dialogs += it; AppDriver.tap(it) }))
        assertEquals(1, dialogs.size)
        assertEquals(app.getString(R.string.root_body), text(dialogs[0], android.R.id.message))
        assertTrue(intro.isFinishing)
        assertEquals(emptyList<Intent>(), AppDriver.started)
    }

    @Test
    fun autoLoginRestoresAStoredSessionAndARefusedOneGoesOnLoggedOut() {
        AppDriver.guidesSeen()
        val user = server.issueUser("자동로그인")
        // stored as the login page's answer is stored
        Screens.login(user)
        UserSession.saveLoginUserInfo(LoginUserInfo(userName = "예전 이름"))

        AppDriver.startToMain()
        assertTrue(UserSession.isLoggedIn())
        assertEquals(user.get("token_id").asString, UserSession.getToken())
        assertEquals("자동로그인", UserSession.getUserName()) // the name the server gave back

        // a session the server does not know is refused: the chain goes on, logged out
        UserSession.saveLoginUserInfo(LoginUserInfo("99999", "99999", "kong99999", "남의 세션", "K", "bogus"))
        AppDriver.startToMain()
        assertTrue(UserSession.isLoggedOut())
        assertTrue(UserSession.hasNoToken())
    }

    @Test
    fun mobileDataDialogAsksUntilTheUserSaysDontAskAgain() {
        AppDriver.guidesSeen()
        MainScreen.network(NetworkCapabilities.TRANSPORT_CELLULAR)
        val dialogs = mutableListOf<Dialog>()

        // close: the app ends there
        assertNull(AppDriver.walk(onDialog = { dialogs += it; AppDriver.tap(it, DialogInterface.BUTTON_NEGATIVE) }))
        assertEquals(1, dialogs.size)
        // ok: goes on this time, asks again next time
        AppDriver.startToMain(onDialog = { dialogs += it; AppDriver.tap(it, DialogInterface.BUTTON_POSITIVE) })
        assertEquals(2, dialogs.size)
        assertFalse(KongApp.prefs.isPlayInLteMode)
        // don't ask again: stored, and the next start goes on without the dialog
        AppDriver.startToMain(onDialog = { dialogs += it; AppDriver.tap(it, DialogInterface.BUTTON_NEUTRAL) })
        assertEquals(3, dialogs.size)
        assertTrue(KongApp.prefs.isPlayInLteMode)
        AppDriver.startToMain(onDialog = { dialogs += it; AppDriver.tap(it) })
        assertEquals(3, dialogs.size)
    }

    @Test
    fun anotherAppIconSwitchesTheLauncherAliasAndCloses() {
        AppDriver.guidesSeen()
        server.sConfigChanges["icon_code"] = JsonPrimitive("worldcup_2026")
        val dialogs = mutableListOf<Dialog>()

        assertNull(AppDriver.walk(onDialog = { dialogs += it; AppDriver.tap(it) }))
        assertEquals(app.getString(R.string.app_icon_change), text(dialogs.single(), android.R.id.message))
        val pm = app.packageManager
        fun state(icon: AppIcon) = pm.getComponentEnabledSetting(ComponentName(app, icon.iconPackageName))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, state(AppIcon.WORLDCUP_2026))
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state(AppIcon.DEFAULT))

        // the launcher now starts the new alias, and with its icon in place the chain goes on
        assertEquals(AppIcon.WORLDCUP_2026.iconPackageName, pm.getLaunchIntentForPackage(app.packageName)!!.component!!.className)
        assertNotNull(AppDriver.startToMain())
        assertEquals(1, dialogs.size)
    }
}
