package kr.co.branetor.kong.web

import android.content.Intent
import android.net.Uri
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.presentation.ui.SchemeActivity
import kr.co.branetor.kong.presentation.ui.intro.IntroActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Deep links: a kbskong:// link from outside opens the app through Intro. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    @Test
    fun appLinkFromABrowserOpensTheAppThroughIntro() {
        AppDriver.guidesSeen()
        val app = RuntimeEnvironment.getApplication()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("kbskong://program_detail/P21_1"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        // The BROWSABLE category is what lets a browser link resolve to SchemeActivity.
        assertEquals(SchemeActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)

        val scheme = Robolectric.buildActivity(SchemeActivity::class.java, link).setup().get()
        // SchemeActivity's only job here is to start Intro with the link.
        val intro = shadowOf(scheme).nextStartedActivity
        assertEquals(IntroActivity::class.java.name, intro.component!!.className)
        // Intro starts a fresh task, and runs on to the main screen.
        val fresh = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Masking keeps only the two flags, so other flags Intro's intent carries do not matter.
        assertEquals(fresh, intro.flags and fresh)
        AppDriver.startToMain(Robolectric.buildActivity(IntroActivity::class.java, intro).setup().get())
    }
}
