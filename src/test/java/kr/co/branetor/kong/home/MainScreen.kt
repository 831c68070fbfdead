package kr.co.branetor.kong.home

import android.app.ActivityManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.deeplink.HomeItem
import kr.co.branetor.kong.AppDriver
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.data.local.database.AppDatabase
import kr.co.branetor.kong.playback.PlayerHost
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowNetworkCapabilities
import kotlin.concurrent.thread

/** The main screen as the launcher reaches it, and what a user (or the device) sees and does there. */
object MainScreen {
    /**
     * Launches the app to MainActivity, guides seen, autoplay off unless [autoPlay]; with the player service
     * in place unless [withPlayer] is false (screens that play nothing).
     */
    fun open(autoPlay: Boolean = false, withPlayer: Boolean = true): MainActivity {
        AppDriver.guidesSeen()
        KongApp.prefs.isAutoPlay = autoPlay
        if (withPlayer) PlayerHost.install()
        return AppDriver.startToMain()
    }

    /**
     * The device's connection (Robolectric reports none): a validated network with internet over [transport]
     * (NetworkCapabilities.TRANSPORT_WIFI, TRANSPORT_CELLULAR), or no network when [transport] is null.
     */
    fun network(transport: Int?) {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        if (transport != null) {
            shadowOf(caps).addTransportType(transport)
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** The task list as the device has it once the intro finished: MainActivity at its base. */
    fun mainTask(main: MainActivity) {
        val info = ActivityManager.RecentTaskInfo().apply { baseActivity = main.componentName }
        val task = ShadowAppTask.newInstance().also { shadowOf(it).setTaskInfo(info) }
        shadowOf(main.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setAppTasks(listOf(task))
    }

    /** The home list's rows, laid out on a tall screen so every row is there. */
    fun rows(main: MainActivity): List<View> {
        val list = main.findViewById<RecyclerView>(R.id.homeRecyclerView)
        AppDriver.runUntil("the home list") { (list.adapter?.itemCount ?: 0) > 0 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Taps the channel's row in the home list. */
    fun tapChannel(main: MainActivity, channelCode: String) {
        val items = (main.findViewById<RecyclerView>(R.id.homeRecyclerView).adapter as ListAdapter<*, *>).currentList
        rows(main)[items.indexOfFirst { (it as? HomeItem.ContentItem)?.programInfo?.channelCode == channelCode }].performClick()
    }

    /** The visible texts under [view], in order. */
    fun texts(view: View): List<String> {
        val out = mutableListOf<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotBlank()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /** Runs [block] with the app's database on a worker thread and waits for it, as Room refuses the main thread. */
    fun <T> db(block: (AppDatabase) -> T): T {
        var result: Result<T>? = null
        thread { result = runCatching { block(AppDatabase.getInstance()!!) } }.join()
        return result!!.getOrThrow()
    }

    /** Changes the stored schedule as the server's next day or a program's end would (SQL with args). */
    fun updateSchedule(sql: String, vararg args: Any) = db { it.runInTransaction { it.openHelper.writableDatabase.execSQL(sql, args) } }
}
