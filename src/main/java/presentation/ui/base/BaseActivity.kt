package presentation.ui.base

import android.Manifest.permission.ACCESS_NETWORK_STATE
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.enableEdgeToEdge
import androidx.annotation.RequiresPermission
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.viewbinding.ViewBinding
import app.logging.AppLog
import app.logging.LogTag
import app.util.hasActivityTask
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity

/**
 * App Activity 모니터링용 베이스 클래스<br>
 * 생성, 종료 라이프사이클 로그를 남길 때 사용됩니다.
 *
 */
@Suppress("DEPRECATION")
abstract class BaseActivity<B : ViewBinding>(onCreateBinding: (LayoutInflater) -> B) : AppCompatActivity() {
    /**
     * The cast only succeeds when the application class is `KongApp`; it runs on first access, not
     * at construction.
     */
    val app: KongApp by lazy { applicationContext as KongApp }
    /**
     * Inflated on first access, which normally happens at `setContentView` in `onCreate`; every
     * later access returns the same instance.
     */
    protected val binding: B by lazy { onCreateBinding(layoutInflater) }
    /**
     * When non-null, `onCreate` registers a back callback that hands the live
     * `OnBackPressedCallback` to this function; when null, the dispatcher's default back behaviour
     * applies.
     */
    abstract val bindingFactory: ((OnBackPressedCallback) -> Unit)?

    protected val orientation: Int by lazy { resources.configuration.orientation }

    /**
     * Applied only when the smallest screen width is below 600dp; subclasses override it to lock a
     * different orientation.
     */
    protected open val defaultOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    /**
     * The JVM getter is renamed so it does not clash with the platform's own `isResumed()` method
     * on `Activity`.
     */
    @get:JvmName("isScreenResumed")
    protected val isResumed get(): Boolean = resume
    /**
     * True only between `onResume` and the next `onPause`.
     */
    private var resume = false

    @Suppress("DEPRECATION")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The smallest width can differ after a configuration change, so the lock is re-evaluated
        // here as well as in `onCreate`.
        applyOrientation()
    }

    /** 태블릿(sw600dp 이상)은 회전을 허용하고, 그 외에는 기본 방향으로 고정 */
    private fun applyOrientation() {
        // region orientation설정

        requestedOrientation = if (resources.configuration.smallestScreenWidthDp >= 600) {
            // Lets the system pick the orientation, so a 720dp-wide device can rotate freely.
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            defaultOrientation
        }

        // endregion orientation설정
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Orientation and edge-to-edge are set up before `super.onCreate` and before any content
        // view exists.
        applyOrientation()

        enableEdgeToEdge()

        super.onCreate(savedInstanceState)

        // A non-null bundle means the activity is being recreated from saved state, so the log
        // line marks it as such.
        if (savedInstanceState == null) {
            AppLog.i(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onCreate")
        } else {
            AppLog.i(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onCreate, 재생성")
        }

        // Registered without a lifecycle owner, so it stays active for the whole activity.
        // Callbacks that fragments add later take priority over it.
        bindingFactory?.let { highFreeBackPressFragment ->
            // 백버튼 처리
            onBackPressedDispatcher.addCallback {
                AppLog.d(LogTag.LIFE_CYCLE, "${this@BaseActivity.javaClass.simpleName} : 뒤로가기 선택")
                highFreeBackPressFragment.invoke(this)
            }
        }

        // When a `MainActivity` task exists but the API list is absent, the app restarts.
        // `restartApp` ends the process, so `setContentView` below is not reached in that case.
        if(hasActivityTask(MainActivity::class.java) && KongApp.mConfig.kongApiList == null){
            AppLog.wtf(LogTag.LIFE_CYCLE, "필수 데이터가 없습니다.")
            restartApp(this)
        }

        // 레이아웃 설정
        setContentView(binding.root)
        // Inset 여백 적용
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) {
                // The listener returns whatever `applyWindowInsets` returns, so the subclass
                // decides how much of the insets is consumed before child views see them.
                view,
                insets,
            ->
            applyWindowInsets(insets)
        }
    }
    /**
     * Goes through the same dispatcher as the system back gesture, so the most recently added
     * enabled callback handles it.
     */
    fun dispatchBackPress(){
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Receives each inset dispatch for the binding root; the returned value is what propagates
     * further.
     */
    protected abstract fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat

    /**
     * Restarts the app from the launcher activity in a cleared task, then ends the current
     * process.
     */
    fun restartApp(context: Context) {
        AppLog.i(LogTag.LIFE_CYCLE, "앱을 재시작합니다")
        val packageManager = context.packageManager
        val intent = packageManager.getLaunchIntentForPackage(context.packageName)
        // Requires the package to have a launcher activity; a null launch intent throws
        // `NullPointerException` here.
        val componentName = intent!!.component
        val restartIntent = Intent.makeRestartActivityTask(componentName)
        context.startActivity(restartIntent)
        System.exit(0)
    }

    /** 전체 화면 모드 지원용 */
    @Suppress("DEPRECATION")
    protected fun enableTransientBars(){
        // Bars hidden with `hideSystemBars` then reappear temporarily when the user swipes from
        // the edge.
        val controller =
            WindowCompat.getInsetsController(window, window.decorView)
        @Suppress("DEPRECATION")
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        showSystemBars()
    }

    /** 0: 셀룰러, 1: 이더넷/블루투스/와이파이, 2: 검증된 인터넷 연결 없음 또는 그 외 */
    @RequiresPermission(ACCESS_NETWORK_STATE)
    fun getNetworkType(): Int {
        val connectivityManager =
            getSystemService(ConnectivityManager::class.java)
        val capabilities =
            connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Only validated networks are classified, so a Wi-Fi network without confirmed internet
        // yields 2.
        if (capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) == true) {
            when {
                // Cellular is checked first, so a network reporting both cellular and Wi-Fi
                // transports returns 0.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> return 0
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> return 1
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> return 1
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> return 1
            }
        }
        // Also reached for validated networks whose only transport is none of the four above.
        return 2
    }

    override fun onDestroy() {
        super.onDestroy()

        AppLog.i(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onDestroy")
    }

    override fun onPause() {
        super.onPause()
        // Cleared after `super.onPause`, so `isResumed` reads false from this point until the next
        // `onResume`.
        resume = false
        AppLog.d(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onPause")
    }

    override fun onResume() {
        super.onResume()
        resume = true
        AppLog.d(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onResume")
    }

    override fun onStart() {
        super.onStart()

        AppLog.d(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onStart")
    }

    override fun onStop() {
        super.onStop()
        AppLog.d(LogTag.LIFE_CYCLE, "${javaClass.simpleName} : onStop")
    }

    protected fun disableLightStatusBars() {
        val controller =
            WindowCompat.getInsetsController(window, window.decorView)
        // False means light status-bar icons, which suit a dark background behind the bars.
        controller.isAppearanceLightStatusBars = false
    }

    protected fun hideSystemBars() {
        val controller =
            WindowCompat.getInsetsController(window, window.decorView)
        // Hides the status bar and navigation bar together.
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }

    protected fun showSystemBars() {
        val controller =
            WindowCompat.getInsetsController(window, window.decorView)
        controller.show(WindowInsetsCompat.Type.systemBars())
    }

    protected fun showStringToast(@StringRes messageRes: Int): Unit =
        showToast(getString(messageRes))

    protected fun showToast(message: String, length: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(this, message, length).show()
    }

    /**
     * A null or empty URL is only logged. Any exception from parsing or launching, including those
     * thrown inside `openIntentUrl`'s fallback, is caught and logged here, so callers never see a
     * failure.
     */
    fun openUrl(url: String?) {
        if (!url.isNullOrEmpty()) {
            AppLog.d(LogTag.LIFE_CYCLE, "해당 url로 이동합니다. url = $url")
            try {
                if (url.startsWith("intent://")) {
                    openIntentUrl(url)
                } else {
                    startActivity(Intent(Intent.ACTION_VIEW, url.toUri()))
                }
            } catch (e: Exception) {
                AppLog.e(LogTag.LIFE_CYCLE, "해당 url로 이동하는 중 오류가 발생했습니다. url = $url", e)
            }
        } else {
            AppLog.w(LogTag.LIFE_CYCLE, "해당 url로 이동할 수 없습니다. url = $url")
        }
    }

    /** intent:// url을 실행하고, 처리할 앱이 없으면 fallback url 또는 마켓 페이지로 이동 */
    private fun openIntentUrl(url: String) {
        // A malformed URI throws `URISyntaxException`, which is caught in `openUrl`.
        val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
        // A web page's link opens only what a browser may: no named component or selector
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.component = null
        intent.selector = null
        try {
            startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            AppLog.w(LogTag.LIFE_CYCLE, "intent를 처리할 앱이 없습니다. fallback을 시도합니다.")
            val fallbackUrl = intent.getStringExtra("browser_fallback_url")
            if (!fallbackUrl.isNullOrEmpty()) {
                startActivity(Intent(Intent.ACTION_VIEW, fallbackUrl.toUri()))
            } else {
                intent.`package`?.let {
                    if (it.isNotEmpty()) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                "market://details?id=$it".toUri(),
                            ),
                        )
                    }
                }
            }
        }
    }
}
