package kr.co.branetor.kong.mytab

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.schedule.UserSession
import com.google.gson.Gson
import java.time.Duration
import kr.co.branetor.kong.Backend
import kr.co.branetor.kong.R
import kr.co.branetor.kong.data.remote.response.LoginUserInfo
import kr.co.branetor.kong.home.MainScreen
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import org.robolectric.Shadows.shadowOf

/** What the tests of this area share: the main screen's tabs, its current fragment, the texts a view shows. */
object Screens {
    /** Lets the main looper run for [ms] of its clock (layout passes, posted work). */
    fun settle(ms: Long = 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    }

    /** Taps a bottom tab of the main screen. */
    fun tab(main: MainActivity, itemId: Int) {
        main.findViewById<View>(itemId).performClick()
        settle()
    }

    /** The fragment the main navigation host shows now. */
    fun current(main: MainActivity): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.primaryNavigationFragment!!

    /** The visible text view under [view] showing [text]. */
    fun find(view: View, text: String): TextView? = when {
        view.visibility != View.VISIBLE -> null
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), text) }
        else -> null
    }

    /** The rows a list shows, in adapter order, each as its texts. */
    fun rows(list: RecyclerView): List<List<String>> = (0 until list.childCount).map { list.getChildAt(it) }
        .sortedBy { list.getChildAdapterPosition(it) }.map { MainScreen.texts(it) }

    /** Logs in as the stub server's SSO does, storing the user the way the login screen does (UserSession). */
    fun login(user: com.google.gson.JsonObject): LoginUserInfo {
        Backend.server
        val info = Gson().fromJson(user, LoginUserInfo::class.java)
        UserSession.saveLoginUserInfo(info)
        return info
    }
}
