package kr.co.branetor.kong

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import kr.co.branetor.kong.presentation.ui.intro.IntroActivity
import kr.co.branetor.kong.presentation.ui.intro.PermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherRunsAppSetupAndOpensThePermissionGuide() {
        Backend.server
        val app = RuntimeEnvironment.getApplication() as KongApp
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The launcher entry is an activity-alias; Android starts its target activity.
        val target = app.packageManager.getActivityInfo(launch.component!!, 0).targetActivity
        assertEquals(IntroActivity::class.java.name, target)

        val intro = Robolectric.buildActivity(Class.forName(target).asSubclass(IntroActivity::class.java), launch).setup().get()

        assertTrue(KongApp.prefs.androidId.isNotEmpty())
        assertEquals("android_phone", KongApp.prefs.deviceType)
        val next: Intent = shadowOf(intro).nextStartedActivity
        assertEquals(PermissionActivity::class.java.name, next.component!!.className)
    }
}
