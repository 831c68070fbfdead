/*
 * Hosts a login page in a WebView and routes each navigation through WebActionParser: unmatched
 * URIs load normally, out-links open in an external viewer, a Facebook login action opens a Chrome
 * Custom Tab, and a login result saves the user info and finishes with RESULT_OK, or
 * RESULT_CANCELED when the info is null. setUpWebView builds the login URL from the current server
 * config and loads it. onResume is a second completion path that reads login info from the path of
 * the activity's intent data. The pause and resume hooks stop and restore the WebView's timers and
 * media. When ServerSwitch allows it, the server button saves a different server type and restarts
 * the app.
 */
package kr.co.branetor.kong.ui.activity

import account.AppInfo
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import databinding.ActivityLoginWebViewBinding
import dialog.ListSelectDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.co.branetor.kong.common.AppLogger
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.common.TimeUtils
import kr.co.branetor.kong.model.FBLoginInfo
import kr.co.branetor.kong.model.LoginUserInfo
import kr.co.branetor.kong.model.ServerType
import kr.co.branetor.kong.model.WebAction
import util.LogCategory
import util.ServerSwitch
import util.WebActionParser
import web.BaseWebChromeClient
import web.BaseWebViewClient

/**
 * 网页登录支持界面
 */
class LoginWebViewActivity : BaseActivity() {

    // Facebook 登录 Chrome Custom Tabs 导航状态回调。
    private class NavigationLogCallback : CustomTabsCallback() {
        /**
         * Navigation events are only logged. Values other than the four listed constants fall
         * through the when and do nothing.
         */
        override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
            super.onNavigationEvent(navigationEvent, extras)
            when (navigationEvent) {
                CustomTabsCallback.NAVIGATION_STARTED -> {
                    AppLogger.i(LogCategory.WEB, "facebook NAVIGATION_STARTED")
                }

                CustomTabsCallback.NAVIGATION_FINISHED -> {
                    AppLogger.i(LogCategory.WEB, "facebook NAVIGATION_FINISHED")
                }

                CustomTabsCallback.NAVIGATION_FAILED -> {
                    AppLogger.i(LogCategory.WEB, "facebook NAVIGATION_FAILED")
                }

                CustomTabsCallback.NAVIGATION_ABORTED -> {
                    AppLogger.i(LogCategory.WEB, "facebook NAVIGATION_ABORTED")
                }
            }
        }
    }

    /**
     * The binding is inflated on first access, which is the setContentView call in onCreate. NONE
     * skips the synchronization lock.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityLoginWebViewBinding.inflate(layoutInflater)
    }

    // 返回键处理：WebView 可后退时后退，否则关闭界面。
    private val backPressCallback: (callback: OnBackPressedCallback) -> Unit = {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            finish()
        }
    }

    /**
     * setContentView must run before setUpWebView and bindClickListeners, because both reach views
     * through the binding. setUpWebView ends by loading the login URL.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setUpWebView()
        bindClickListeners()
    }

    override fun backPressedHandler(): ((OnBackPressedCallback) -> Unit) {
        return this@LoginWebViewActivity.backPressCallback
    }

    override fun onDestroy() {
        super.onDestroy()
        // 让 WebView 中的定时器恢复
        binding.webView.resumeTimers()
    }

    /**
     * The WebView is paused before super.onPause. pauseTimers affects every WebView in the
     * process, not just this one, so it is paired with resumeTimers in onPostResume.
     */
    override fun onPause() {
        // 让 WebView 中的媒体和动画停止
        binding.webView.onPause()
        // 让 WebView 中的定时器暂停
        binding.webView.pauseTimers()
        super.onPause()
    }

    /**
     * onPostResume runs after onResume, so timers and media restart only after onResume has
     * checked the intent data.
     */
    override fun onPostResume() {
        super.onPostResume()
        // 让 WebView 中的定时器恢复
        binding.webView.resumeTimers()
        // 让 WebView 中的媒体和动画恢复
        binding.webView.onResume()
    }

    /**
     * For intent data whose path is "/abc", substring(1) drops the leading slash and gives "abc".
     * A path of just "/" gives an empty string, so nothing happens.
     */
    override fun onResume() {
        super.onResume()
        val uri = intent.data
        if (uri != null && !TextUtils.isEmpty(uri.path)) {
            val u = uri.path!!.substring(1)
            if (!TextUtils.isEmpty(u)) {
                AppLogger.i(LogCategory.WEB, "onResume > $u")
                // Only a path containing kbsvalue is treated as login info. The parsed result is
                // asserted non-null and throws if it is null. Unlike finishLogin, this path sets
                // no result code.
                if (u.contains("kbsvalue")) {
                    // 有登录信息，登录完成。设置应用中的登录信息，并关闭登录界面
                    val loginInfo = A3.d_2().i(u, LoginUserInfo::class.java)
                    AppInfo.setLoginUserInfo(loginInfo!!)
                    finish()
                }
            }
        }
    }

    // ── 内部 ──────────────────────────────────────────────────────

    /**
     * 使用 Chrome Custom Tabs 打开 Facebook 登录页。
     */
    private fun openFacebookLoginTab(fbInfo: FBLoginInfo) {
        // An empty URL returns before any service is bound. The bind targets the Chrome package
        // only, so when the bind fails no tab opens.
        if (fbInfo.url.isEmpty()) return
        CustomTabsClient.bindCustomTabsService(
            this, "com.android.chrome", object : CustomTabsServiceConnection() {
                // This runs once the service connects. It opens a session that reports navigation
                // events to NavigationLogCallback, adds a menu item whose PendingIntent opens
                // WebViewActivity, and launches the URL in Chrome in a new task.
                override fun onCustomTabsServiceConnected(className: ComponentName, client: CustomTabsClient) {
                    val callback = NavigationLogCallback()
                    val sessionCallback: CustomTabsClient = client
                    val customTabsSession = sessionCallback.newSession(callback)
                    val builder = CustomTabsIntent.Builder(customTabsSession)
                    val intent = Intent(this@LoginWebViewActivity, WebViewActivity::class.java)
                    // On API 31 and above a PendingIntent needs an explicit mutability flag. That
                    // is why the two branches pass FLAG_IMMUTABLE or 0.
                    builder.addMenuItem(
                        "",
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.getActivity(
                            this@LoginWebViewActivity,
                            1,
                            intent,
                            PendingIntent.FLAG_IMMUTABLE // 指定为 IMMUTABLE，适用 API 31 以上
                        ) else PendingIntent.getActivity(this@LoginWebViewActivity, 1, intent, 0)
                    )
                    val customTabsIntent = builder.build()
                    customTabsIntent.intent.setPackage("com.android.chrome")
                    customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    customTabsIntent.launchUrl(this@LoginWebViewActivity, Uri.parse(fbInfo.url))
                }

                override fun onServiceDisconnected(name: ComponentName) {}
            })
    }

    private fun setUpWebView() {
        binding.webView.apply {
            // WebView 配置
            settings.apply {
                userAgentString = TimeUtils().makeUserAgent(userAgentString, this@LoginWebViewActivity)
                javaScriptEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true
                domStorageEnabled = true
                databaseEnabled = true
                // This blocks http resources from loading inside https pages.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                builtInZoomControls = true
                setSupportZoom(true)
            }
            webViewClient = object : BaseWebViewClient() {
                // Returning true marks the URI as handled and stops the WebView from loading it.
                // Returning false lets the WebView navigate as usual. Any action type not listed
                // also returns true.
                override fun shouldOverrideUri(view: WebView, uri: Uri): Boolean {
                    val action = WebActionParser.parse(uri)
                    AppLogger.d(LogCategory.WEB, "shouldOverrideUrlLoading action = $action")
                    return when (action) {
                        null -> {
                            // 无对应动作，交由 WebView 默认处理
                            false
                        }

                        is WebAction.OutLink -> {
                            // 在浏览器中打开外部链接
                            openExternalUrl(action.uri)
                            true
                        }

                        is WebAction.FacebookLogin -> {
                            // 打开 Facebook 登录
                            openFacebookLoginTab(action.fbLoginInfo)
                            true
                        }

                        is WebAction.LoginResult -> {
                            // 收到登录结果，完成登录流程
                            finishLogin(action.loginUserInfo)
                            true
                        }

                        else -> true
                    }
                }
            }
            webChromeClient = BaseWebChromeClient()
            // For a login URL with no query, the result ends in ?os=android&svccode=<code>&isfb=Y.
            // buildUpon keeps any query already present and appends these parameters after it.
            val sb = Uri.parse(KongApp.player.serverConfig.urlLogin).buildUpon().run {
                appendQueryParameter("os", "android")
                appendQueryParameter("svccode", KongApp.player.serverConfig.ssoServiceCode)
                appendQueryParameter("isfb", "Y")
                build()
            }.toString()
            AppLogger.d(LogCategory.WEB, "로그인 페이지 = $sb")
            loadUrl(sb)
        }
    }

    /**
     * This is called for a LoginResult action. The WebView cache is cleared only on success, after
     * the info is saved and before the activity finishes.
     */
    private fun finishLogin(loginInfo: LoginUserInfo?) {
        if (loginInfo == null) {
            // 返回登录取消
            setResult(RESULT_CANCELED)
            finish()
        } else {
            AppInfo.setLoginUserInfo(loginInfo) // 1.保存登录信息
            binding.webView.clearCache(true) // 2.清除缓存
            setResult(RESULT_OK) // 3.返回登录成功
            finish()
        }
    }

    private fun bindClickListeners() {
        // 「로그인」按钮
        binding.loginButton.setOnClickListener { onLoginButtonClick() }
        // 「서버」按钮
        binding.serverButton.setOnClickListener {
            // The button does nothing unless ServerSwitch allows switching.
            if (!ServerSwitch.isAllowed()) return@setOnClickListener
            val currentServerType = KongApp.player.serverConfig
            // Entries equal to serverConfig are filtered out, and which indexes this filtered
            // list, not ServerType.entries. With entries A, B and C and B removed, which 1 selects
            // C.
            val serverTypes = ServerType.entries.filterNot { it == currentServerType }
            // Because isCancelable is false, back presses and outside taps do not dismiss the
            // dialog.
            ListSelectDialog(serverTypes.map { it.korName }.toTypedArray()) { which ->
                val serverType = serverTypes[which]
                // 1.保存服务器切换
                KongApp.player.serverType = serverType

                // The restart runs in lifecycleScope, so it is cancelled if the activity is
                // destroyed during the 500 ms delay. The new server type is already saved by then.
                lifecycleScope.launch {
                    // 延迟 500ms 后重启
                    delay(500)
                    restartApp(this@LoginWebViewActivity)
                }
            }.apply { isCancelable = false }.run { show(supportFragmentManager, tag) }
        }
    }

    /**
     * No resolver check is made. startActivity throws ActivityNotFoundException if no app can
     * handle the URI.
     */
    private fun openExternalUrl(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = uri
        startActivity(intent)
    }
}
