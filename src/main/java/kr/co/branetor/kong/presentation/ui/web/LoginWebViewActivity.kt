/*
 * Hosts a WebView that loads the server's login page and turns app-scheme URLs it visits into
 * actions: login results are saved to the session, outside links are opened, and Facebook login is
 * handed to a Chrome Custom Tab. A non-null login result sets RESULT_OK and finishes, while a null
 * one sets RESULT_CANCELED. When the activity resumes with a data URI whose path holds "kbsvalue",
 * it parses that path as login JSON, stores it, checks it with the server's auto-login and then
 * closes. In debug builds, an account button switches the stored server type and restarts the app.
 */
package kr.co.branetor.kong.presentation.ui.web

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebSettings
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URLDecoder
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.core.view.WindowInsetsCompat
import androidx.activity.OnBackPressedCallback
import app.server.ServerType
import app.logging.AppEnvironment
import app.logging.AppLog
import app.logging.AppUtils
import app.logging.LogTag
import app.util.SchemeUrlParser
import app.util.isTruthyString
import app.deeplink.AppAction
import app.deeplink.UriInfo
import app.schedule.UserSession
import kr.co.branetor.kong.databinding.ActivityLoginWebViewBinding
import app.webview.AppWebChromeClient
import app.webview.AppWebViewClient
import presentation.ui.base.BaseActivity
import ui.dialog.AccountPickerDialog
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.data.remote.network.NetworkApi
import kr.co.branetor.kong.data.remote.response.FBLoginInfo
import kr.co.branetor.kong.data.remote.response.LoginUserInfo

/**
 * The layout is inflated by LoginWebViewBindingInflater, which is passed to BaseActivity.
 */
class LoginWebViewActivity : BaseActivity<ActivityLoginWebViewBinding>(LoginWebViewBindingInflater) {

    private val backPressedCallback: OnBackPressedCallback.() -> Unit = { handleBack() }

    /**
     * BaseActivity gets handleBack through this override, so back presses go through WebView
     * history first.
     */
    override val bindingFactory: (OnBackPressedCallback.() -> Unit)? get() = backPressedCallback

    override fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Pads the root by the system bar insets, then returns CONSUMED so child views do not
        // apply the same insets again.
        binding.root.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return WindowInsetsCompat.CONSUMED
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupWebView()
        setupClickListeners()
    }

    private fun setupWebView() {
        val webView = binding.webView

        webView.settings.apply {
            // Extends the WebView's default user agent rather than replacing it.
            userAgentString = AppUtils().buildUserAgent(userAgentString, this@LoginWebViewActivity)

            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
            databaseEnabled = true
            // HTTP subresources are blocked on HTTPS pages.
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
            builtInZoomControls = true
            setSupportZoom(true)
        }

        webView.webViewClient = object: AppWebViewClient() {
            override fun handleUrl(encodedUrl: String): Boolean {
                // The URL is decoded first so that SchemeUrlParser sees the plain scheme URL and
                // its parameters.
                val url = URLDecoder.decode(encodedUrl, "UTF-8")
                val action = SchemeUrlParser.parse(UriInfo(url))

                AppLog.debug(LogTag.WEB, "shouldOverrideUrlLoading action = $action")

                // Returning true stops the WebView from loading the URL, so every recognised
                // action is handled in the app; null means the URL is ordinary and the WebView
                // loads it.
                return when (action) {
                    null -> false
                    is AppAction.OutLink -> { openUrl(action.url); true }
                    is AppAction.LoginResult -> { handleUserInfo(action.loginUserInfo); true }
                    is AppAction.FacebookLogin -> { handleFbLoginInfo(action.fbLoginInfo); true }
                    else -> true
                }
            }

        }

        webView.webChromeClient = AppWebChromeClient()

        // Gives, for example, urlLogin?os=android&svccode=<ssoServiceCode>&isfb=Y; the Uri builder
        // encodes the parameter values.
        val url = Uri.parse(KongApp.prefs.serverType.urlLogin)
            .buildUpon()
            .appendQueryParameter("os", "android")
            .appendQueryParameter("svccode", KongApp.prefs.serverType.ssoServiceCode)
            .appendQueryParameter("isfb", "Y")
            .build()
            .toString()

        AppLog.debug(LogTag.WEB, "로그인 페이지 = $url")
        webView.loadUrl(url)
    }

    private fun handleBack() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            finish()
        }
    }

    private fun handleFbLoginInfo(fbLoginInfo: FBLoginInfo) {
        openInCustomTab(fbLoginInfo)
    }

    private fun handleUserInfo(userInfo: LoginUserInfo?) {
        handleLoginResult(userInfo)
    }

    /**
     * Every path ends the activity: a null result cancels, and a non-null one is saved before
     * RESULT_OK is set.
     */
    private fun handleLoginResult(userInfo: LoginUserInfo?) {
        if (userInfo == null) {
            AppLog.error(LogTag.USER, "로그인에 실패했습니다.")
            setResult(RESULT_CANCELED)
            finish()
            return
        }

        // 로그인 정보 저장
        UserSession.saveLoginUserInfo(userInfo)

        // 캐시 정리 및 현재 화면 종료
        binding.webView.clearCache(true);
        setResult(RESULT_OK)
        finish()
    }

    private fun openInCustomTab(fbLoginInfo: FBLoginInfo) {
        // If the URL is empty, no tab opens and the login screen stays as it is.
        if (fbLoginInfo.url.isEmpty()) return

        // 콜백 준비
        CustomTabsClient.bindCustomTabsService(this, "com.android.chrome"
            , object: CustomTabsServiceConnection() {
            override fun onServiceDisconnected(name: ComponentName) {
            }

            override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
                // The session is bound to NavigationCallback, so Chrome's navigation events in the
                // tab are logged.
                val navigationCallback = NavigationCallback()
                val session = client.newSession(navigationCallback)
                val intentBuilder = CustomTabsIntent.Builder(session)

                // PendingIntent 생성
                val intent = Intent(this@LoginWebViewActivity, WebViewActivity::class.java)
                // From Android 12 on, a PendingIntent must state its mutability, so FLAG_IMMUTABLE
                // is used there.
                val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent.getActivity(
                        this@LoginWebViewActivity, 1, intent,
                        PendingIntent.FLAG_IMMUTABLE
                    )
                } else {
                    PendingIntent.getActivity(
                        this@LoginWebViewActivity, 1, intent,
                        0
                    )
                }

                // The tab's menu item opens WebViewActivity through the PendingIntent.
                intentBuilder.addMenuItem("", pendingIntent)

                val intentCustomTab = intentBuilder.build()
                intentCustomTab.intent.setPackage("com.android.chrome")
                // The tab is started with NEW_TASK, so it opens in its own task.
                intentCustomTab.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intentCustomTab.launchUrl(this@LoginWebViewActivity, Uri.parse(fbLoginInfo.url))
            }
        })
    }

    private fun setupClickListeners() {
        binding.closeButton.setOnClickListener {
            finish()
        }
        binding.accountButton.setOnClickListener {
            showAccountPicker()
        }
    }

    private fun showAccountPicker() {
        // Outside debug mode the account button does nothing.
        if (AppEnvironment.isDebugMode()) {
            // 현재 서버를 제외한 서버 목록을 보여주고 선택 가능하도록
            val availableServers = ServerType.entries
                .filter { it != KongApp.prefs.serverType }

            val serverNames = availableServers.map { it.korName }.toTypedArray()

            val dialog = AccountPickerDialog(serverNames) { selectedIndex ->
                selectAccount(availableServers, selectedIndex)
            }

            dialog.isCancelable = false
            dialog.show(supportFragmentManager, dialog.tag)
        }
    }

    private fun selectAccount(availableServers: List<ServerType>, selectedIndex: Int) {
        // The index comes from the dialog built over serverNames, so it stays within
        // availableServers.
        val selectedServer = availableServers[selectedIndex]
        KongApp.prefs.serverType = selectedServer

        // 서버 변경 후 재시작
        lifecycleScope.launch {
            // Waits 500 ms after the new server type is stored, then calls restartApp.
            delay(500)
            restartApp(this@LoginWebViewActivity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The WebView is destroyed only after super.onDestroy has run.
        binding.webView.destroy()
    }

    override fun onResume() {
        super.onResume()

        // intent.data is checked on every resume, not only on creation.
        val uri = intent.data
        if (uri != null && !TextUtils.isEmpty(uri.path)) {
            // Drops the leading slash, so "/{...}" becomes "{...}".
            val path = uri.path!!.substring(1) // remove slash

            if (!TextUtils.isEmpty(path)) {
                AppLog.info(LogTag.WEB, "onResume > $path")

                // Only paths that hold "kbsvalue" are parsed as LoginUserInfo JSON; other paths
                // are just logged.
                if (path.contains("kbsvalue")) {
                    val gson = com.google.gson.Gson()
                    val userInfo = gson.fromJson(path, LoginUserInfo::class.java)

                    // Any app can open this link: the login is kept only if the server's auto-login
                    // takes it, as at the intro.
                    UserSession.saveLoginUserInfo(userInfo)
                    lifecycleScope.launch {
                        // The auto-login request runs on the IO dispatcher, and its result is
                        // handled back on the main thread.
                        val result = withContext(Dispatchers.IO) {
                            NetworkApi().autoLogin(UserSession.getAutoLoginToken())
                        }
                        // If the server accepts the token, the stored login is replaced by the
                        // server's data; if the call fails, the session is cleared. The activity
                        // finishes either way.
                        if (result != null && result.result.isTruthyString()) {
                            UserSession.saveLoginUserInfo(gson.fromJson(result.data, LoginUserInfo::class.java))
                        } else {
                            UserSession.clear()
                        }
                        finish()
                    }
                }
            }
        }
    }
}
