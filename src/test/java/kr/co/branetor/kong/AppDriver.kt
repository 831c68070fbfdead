package kr.co.branetor.kong

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import kr.co.branetor.kong.presentation.ui.guide.GuideActivity
import kr.co.branetor.kong.presentation.ui.intro.IntroActivity
import kr.co.branetor.kong.presentation.ui.intro.PermissionActivity
import kr.co.branetor.kong.presentation.ui.intro.StyleGuideActivity
import kr.co.branetor.kong.presentation.ui.intro.ThemeGuideActivity
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import presentation.ui.base.BaseActivity
import java.lang.ref.WeakReference
import java.time.Duration

/**
 * Runs the app from the launcher as a user would: the launcher alias's IntroActivity, each screen
 * it starts (built from the intent it sent, answered by tapping its real buttons, its result handed
 * back to the screen that asked), up to the MainActivity the chain opens.
 */
object AppDriver {
    /** The screens the walk built, in order (the last is MainActivity when the walk ends there). */
    val screens = mutableListOf<ActivityController<out Activity>>()

    /** Every intent the walk saw started (app screens, system screens, browser), in order. */
    val started = mutableListOf<Intent>()

    /** Marks the one-time screens seen (or not), through the prefs the app reads: permission, theme/style, battery, usage guide. */
    fun guidesSeen(seen: Boolean = true) {
        Backend.server
        KongApp.prefs.isPermissionCheck = seen
        KongApp.prefs.isModeGuideCheck = seen
        KongApp.prefs.isIgnoreBattery = seen
        KongApp.prefs.isShowGuide = seen
    }

    /** Starts the launcher entry as Android does: the enabled launcher alias's target activity, with the launch intent. */
    fun launch(): ActivityController<out IntroActivity> {
        Backend.server
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val target = app.packageManager.getActivityInfo(launch.component!!, 0).targetActivity
        close()
        return Robolectric.buildActivity(Class.forName(target).asSubclass(IntroActivity::class.java), launch).setup()
            .also { started.clear(); screens += it }
    }

    /**
     * Destroys the screens the last walk left open (MainActivity). Call it in @After: AppCompat keeps a
     * process-wide list of live activities that Robolectric does not reset between tests, so a later night-mode
     * change would recreate a screen left over from an earlier test. Leftovers of an earlier test are dropped
     * from that list.
     */
    fun close() {
        val app = RuntimeEnvironment.getApplication()
        for (controller in screens.asReversed()) {
            val screen = controller.get()
            if (!screen.isDestroyed && screen.application === app) controller.pause().stop().destroy()
        }
        screens.clear()
        // Screens any earlier test left open (this helper's or not) leave AppCompat's list of live activities.
        @Suppress("UNCHECKED_CAST")
        val live = AppCompatDelegate::class.java.getDeclaredField("sActivityDelegates").apply { isAccessible = true }
            .get(null) as MutableCollection<WeakReference<AppCompatDelegate>>
        val host = Class.forName("androidx.appcompat.app.AppCompatDelegateImpl").getDeclaredField("mHost").apply { isAccessible = true }
        synchronized(live) { live.removeAll { ref -> (ref.get()?.let { host.get(it) } as? Activity)?.application !== app } }
    }

    private fun destroy(screen: Activity) {
        if (!screen.isDestroyed) screens.firstOrNull { it.get() === screen }?.pause()?.stop()?.destroy()
    }

    /** Runs the main looper, moving its clock on (coroutine delays), while network calls run on their threads, until [done]. */
    fun runUntil(what: String, timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        val looper = shadowOf(Looper.getMainLooper())
        while (true) {
            looper.idle()
            if (done()) return
            if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
            Thread.sleep(10)
            looper.idleFor(Duration.ofMillis(100))
        }
    }

    /** The dialog showing now, if it is newer than [seen]. */
    fun newDialog(seen: Dialog?): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it !== seen && it.isShowing }

    /** Taps a dialog's button (DialogInterface.BUTTON_POSITIVE / NEGATIVE / NEUTRAL). */
    fun tap(dialog: Dialog, which: Int = DialogInterface.BUTTON_POSITIVE) {
        if (dialog is AlertDialog) dialog.getButton(which).performClick()
        else (dialog as android.app.AlertDialog).getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A view the screen's view binding holds, by its field name (e.g. "actionButton"). */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> bound(activity: Activity, field: String): T {
        val binding = BaseActivity::class.java.getDeclaredMethod("getBinding").apply { isAccessible = true }.invoke(activity)
        return binding.javaClass.getField(field).get(binding) as T
    }

    /** What a user does on each one-time screen: allow the permissions, keep the theme and style, read the guide to its end. */
    fun answer(screen: Activity) {
        when (screen) {
            is PermissionActivity -> {
                bound<View>(screen, "requestButton").performClick()
                val request = shadowOf(screen).lastRequestedPermission ?: return
                shadowOf(screen.application).grantPermissions(*request.requestedPermissions)
                screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
            }
            is ThemeGuideActivity -> bound<View>(screen, "actionButton").performClick()
            is StyleGuideActivity -> bound<View>(screen, "confirmButton").performClick()
            is GuideActivity -> {
                val pager = bound<androidx.viewpager.widget.ViewPager>(screen, "vpGuide")
                for (page in 0 until pager.adapter!!.count) pager.currentItem = page
                bound<View>(screen, "actionButton").performClick()
            }
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Walks the chain from [parent] (default: a fresh launch) to MainActivity and returns it, set up.
     * [onScreen] sees each screen before it is answered (default answer: [answer]); [onDialog] answers each
     * dialog (default: its positive button). The system battery screen comes back declined.
     */
    fun startToMain(
        parent: Activity = launch().get(),
        onScreen: (Activity) -> Unit = {},
        onDialog: (Dialog) -> Unit = { tap(it) },
        answer: (Activity) -> Unit = ::answer,
    ): MainActivity = walk(parent, onScreen, onDialog, answer)
        ?: throw AssertionError("${parent.javaClass.simpleName} finished without opening MainActivity")

    /** As [startToMain], but returns null where the chain ends (the intro finishes) without opening MainActivity. */
    fun walk(
        parent: Activity = launch().get(),
        onScreen: (Activity) -> Unit = {},
        onDialog: (Dialog) -> Unit = { tap(it) },
        answer: (Activity) -> Unit = ::answer,
    ): MainActivity? {
        val own = screens.firstOrNull { it.get() === parent }
        return (follow(parent, onScreen, onDialog, answer) as MainActivity?)
            .also { (own?.get() ?: parent).let { if (it.isFinishing) destroy(it) } } // as Android does once a finished screen is covered
    }

    /** Follows what [parent] starts until it opens MainActivity (returned) or finishes (null). */
    private fun follow(first: Activity, onScreen: (Activity) -> Unit, onDialog: (Dialog) -> Unit,
                       answer: (Activity) -> Unit): Activity? {
        var dialog: Dialog? = null
        val own = screens.firstOrNull { it.get() === first }
        var parent = first
        while (true) {
            var next: Intent? = null
            runUntil("${parent.javaClass.simpleName} to go on") {
                // A configuration change (night mode) recreates the screen: the new instance carries on.
                if (own != null) parent = own.get()
                next = shadowOf(parent).nextStartedActivity
                next != null || parent.isFinishing || newDialog(dialog) != null
            }
            newDialog(dialog)?.let { dialog = it; onDialog(it); continue }
            val intent = next ?: return null
            started += intent
            val forResult = shadowOf(parent).peekNextStartedActivityForResult()?.takeIf { it.intent.filterEquals(intent) }
                ?.also { shadowOf(parent).nextStartedActivityForResult }
            val component = intent.component
            if (component == null || component.packageName != parent.packageName) {
                // A system screen (battery optimisation) or a browser: the user backs out of it.
                if (forResult != null) shadowOf(parent).receiveResult(intent, Activity.RESULT_CANCELED, null)
                continue
            }
            val cls = Class.forName(component.className).asSubclass(Activity::class.java)
            val controller = Robolectric.buildActivity(cls, intent).setup()
            screens += controller
            val screen = controller.get()
            if (screen is MainActivity) return screen
            onScreen(screen)
            answer(screen)
            // A screen may itself ask another for a result (theme guide → style guide) before it finishes.
            if (!screen.isFinishing) follow(screen, onScreen, onDialog, answer)
            val done = controller.get()
            shadowOf(parent).receiveResult(intent, shadowOf(done).resultCode, shadowOf(done).resultIntent)
            destroy(done)
        }
    }
}
