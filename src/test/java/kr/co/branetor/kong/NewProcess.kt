package kr.co.branetor.kong

import kong.player.base.BasePlayerActivity
import kr.co.branetor.kong.data.local.database.AppDatabase
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric keeps the app's classes, and so their static state, from one test to the next,
 * where each test stands for a fresh install in a new process: before each test's application is
 * made, the database the app keeps open is emptied and the process-wide state it keeps in statics
 * (screen lists, foreground state) starts over, so tests don't see each other's rows or screens.
 */
class NewProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        // Room refuses the main thread.
        AppDatabase.getInstance()?.let { db -> Thread { db.clearAllTables() }.apply { start(); join() } }
        val companion = KongApp::class.java.getDeclaredField("activities").apply { isAccessible = true }
        (companion.get(null) as MutableList<*>).clear()
        BasePlayerActivity::class.java.getDeclaredField("openScreens").apply { isAccessible = true }.setInt(null, 0)
        KongApp.isTalkbackEnabled = false
        KongApp.backgroundState.value = KongApp.AppState.BACKGROUND
    }
}
