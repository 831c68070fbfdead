/*
 * Runs the app's startup sequence before handing off to MainActivity. It applies dark mode, stops
 * on rooted devices, then walks a chain of steps in which each step calls the next only when its
 * screen, dialog or network load finishes. The order is: permission guide, theme guide, SConfig
 * with an optional system notice, splash ad and launcher-icon check, MConfig, chat info, program
 * list, schedule sync, auto-login, network check, battery-optimization request, usage guide, and
 * finally a timed move to the main screen. Configs loaded on the way are stored in KongApp fields
 * that later steps read, so the order matters. Fetch and network errors go through a main-thread
 * Handler that shows a blocking dialog.
 */
package kr.co.branetor.kong.presentation.ui.intro

import android.app.KeyguardManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import kong.player.base.BasePlayerActivity
import app.logging.AppLog
import app.logging.AppUtils
import app.logging.LogTag
import app.logging.PlayerState
import app.ui.binding.WebPageBinding2
import app.deeplink.AppIcon
import app.schedule.AlarmScheduler
import app.schedule.ScheduleManager
import app.schedule.UserSession
import app.util.RootDetector
import app.util.collectOnStarted
import app.util.isNotEmpty
import app.util.isTruthyString
import app.webview.AppWebChromeClient
import app.webview.AppWebViewClient
import com.google.android.gms.ads.MobileAds
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.data.remote.network.NetworkApi
import kr.co.branetor.kong.data.remote.response.AutoLoginInfo
import kr.co.branetor.kong.data.remote.response.ChatConfigInfo
import kr.co.branetor.kong.data.remote.response.LoginUserInfo
import kr.co.branetor.kong.data.remote.response.MConfig
import kr.co.branetor.kong.data.remote.response.SConfig
import kr.co.branetor.kong.data.remote.response.ScheduleListResponse
import kr.co.branetor.kong.data.remote.response.SearchProgramList
import kr.co.branetor.kong.data.remote.response.SystemNotice
import kr.co.branetor.kong.presentation.ui.guide.GuideActivity
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity

/**
 * Entry screen that shows the splash (web page or default image) while the startup chain runs; it
 * finishes itself once MainActivity is started, or when a dialog ends the flow.
 */
class IntroActivity : BasePlayerActivity<WebPageBinding2>(WebPageBinding2::inflate) {
    /**
     * Time the splash became visible, set in showSplashAd and reset when the splash page loads;
     * navigateToMain measures its minimum splash time from it.
     */
    private var launchTime: Long = 0L

    /**
     * Back simply closes the intro, abandoning whatever step of the chain is pending.
     */
    override val onBackPressedAction: (OnBackPressedCallback.() -> Unit)? = { finish() }

    // Forwards messages to the activity on the main thread without leaking it
    private class MessageHandler(activity: IntroActivity) : Handler(Looper.getMainLooper()) {
        /**
         * Held weakly so a queued message cannot keep a destroyed activity alive; if it has been
         * collected, the message is dropped.
         */
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            activityRef.get()?.handleMessage(msg)
        }
    }

    /**
     * Only ERROR_FETCH_FAIL and ERROR_NETWORK_CONNECT are sent through it, both handled by
     * handleMessage below.
     */
    private val handler = MessageHandler(this)

    /**
     * Last connection kind reported by networkCallback; checkNetwork reads it only when the active
     * network gives no usable capabilities.
     */
    private var networkType = NETWORK_TYPE_NONE


    /**
     * The result code is not inspected: any return from the permission screen, including back,
     * moves the chain on.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        AppLog.log(LogTag.INTRO, "권한 안내를 완료하였습니다.")

        checkThemeGuide() // ← 권한 설정 끝났으니 다음 단계
    }


    /**
     * Like the other launchers, this ignores the result code and continues on any return.
     */
    private val themeLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        AppLog.log(LogTag.INTRO, "메인 화면 스타일 안내를 완료하였습니다.")

        // Re-reads the dark-mode pref after the theme guide returns, so a choice made there takes
        // effect before the config fetch.
        if(KongApp.prefs.isDisplayDarkMode){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }else{
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        fetchSConfig() // ← 테마 선택 끝났으니 다음 단계
    }


    /**
     * Returning from the guide, whatever the outcome, is the last step before the main screen.
     */
    private val guideLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        AppLog.log(LogTag.INTRO, "앱 사용 가이드를 완료하였습니다.")

        navigateToMain()
    }


    /**
     * Runs whether the user accepted or declined the battery request.
     */
    private val batteryLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        AppLog.log(LogTag.INTRO, "배터리 최적화 결과를 받았습니다.")
        checkGuide()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, as the splash screen library requires.
        installSplashScreen()
        AppLog.log(LogTag.INTRO, "다크모드를 설정합니다. 다크모드 여부 = ${KongApp.prefs.isDisplayDarkMode}")
        // Night mode is set before super.onCreate so the activity is created with the chosen mode
        // from the start.
        if(KongApp.prefs.isDisplayDarkMode){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }else{
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        // The lock-screen flags are set after super.onCreate, once the window exists.
        super.onCreate(savedInstanceState)

        setupLockScreen()

        // A rooted device gets only the blocking dialog; returning here skips setupAll, so no
        // config, ad or network work starts.
        if (isRootedDevice()) {
            showRootedDialog()
            return
        }

        // Everything after this runs only on non-rooted devices.
        setupAll()
    }

    private fun setupAll(){
        // Deep link and accessibility state are stored first, since later steps read them from
        // prefs and KongApp.
        handleDeepLink()

        checkAccessibility()

        setupWebView()

        // Starts the asynchronous chain; handleIntent below runs right away, before any guide
        // screen returns.
        checkPermissionGuide()
        // Alarm extras are handled here while the chain continues in the background.
        handleIntent()

        updateAdConfiguration()
        observeAdState()
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released while the
        // activity is still valid.
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Registered in onStart and removed in onStop, so networkType is only updated while the
        // activity is active.
        registerNetworkCallback()
    }


    override fun onStop() {
        super.onStop()
        unregisterNetworkCallback()
    }

    private fun setupLockScreen() {
        // API 27 added activity-level methods for showing over the lock screen; older versions use
        // the equivalent window flags.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)

            val keyguard = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
            // Asks the system to dismiss the keyguard; a null callback means the outcome is not
            // observed.
            keyguard.requestDismissKeyguard(this, null)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            )

        }
    }

    /**
     * Last data step before the network check: it refreshes or clears the saved login and then
     * always calls checkNetwork.
     */
    private fun checkAutoLoginOrProceed() {
        AppLog.log(LogTag.INTRO, "자동 로그인 여부 = ${UserSession.hasToken()}")

        if (UserSession.hasNoToken()) {
            checkNetwork()
            return
        }

        AppLog.log(LogTag.INTRO, "자동 로그인을 시도합니다.")
        // The login call runs on IO; the result is handled back on the main thread.
        lifecycleScope.launch {
            val result: AutoLoginInfo? = withContext(Dispatchers.IO) {
                NetworkApi().autoLogin(UserSession.getAutoLoginToken())
            }

            AppLog.log(LogTag.INTRO, "자동 로그인 결과 = $result")

            // Only a non-null response whose result field passes isTruthyString counts as success;
            // its data string is parsed as LoginUserInfo JSON.
            if (result != null && result.result.isTruthyString()) {
                val userInfo = Gson().fromJson(result.data, LoginUserInfo::class.java)
                UserSession.saveLoginUserInfo(userInfo)
            }else{
                // Any other outcome, including a network failure that returns null, clears the
                // stored session, so the user proceeds logged out.
                UserSession.clear()
            }

            checkNetwork()
        }
    }

    /**
     * Handles launches from an alarm. The alarm type and channel code come as intent extras; the
     * alarm state itself lives in prefs.
     */
    private fun handleIntent() {
        val type = intent.getStringExtra("key_alarm_type")
        AppLog.log(LogTag.INTRO, "알람으로 실행되었는지 확인합니다. type = $type")

        // On Android 10+ without overlay permission, all alarm state is cleared and the next alarm
        // cancelled. Because isAlarmPlay becomes false here, the check below then returns early.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!Settings.canDrawOverlays(this)) {
                KongApp.prefs.isOneTimeAlarm = false
                KongApp.prefs.isAlarmPlay = false
                KongApp.prefs.startChannelByAlarm = ""

                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        AlarmScheduler.cancelNextAlarm(this@IntroActivity)
                    }
                }
            }
        }


        // A launch without an alarm type, or with alarm play off, is a normal launch, so any
        // channel stored by an earlier alarm is cleared.
        if (type.isNullOrEmpty() || !KongApp.prefs.isAlarmPlay) {
            KongApp.prefs.startChannelByAlarm = ""
            return
        }
        // A missing channel extra leaves startChannelByAlarm at its previous value.
        intent.getStringExtra("key_channel_code")?.let {
            KongApp.prefs.startChannelByAlarm = it
        }

        // A one-time alarm is consumed here: both flags are reset before the remaining alarms are
        // rescheduled on IO.
        val pending = KongApp.prefs.isOneTimeAlarm
        if (pending) {
            KongApp.prefs.isOneTimeAlarm = false
            KongApp.prefs.isAlarmPlay = false

            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    AlarmScheduler.scheduleAllAlarms(this@IntroActivity)
                }
            }
        } else {
            // For repeating alarms the schedule is rebuilt on the main thread.
            AlarmScheduler.scheduleAllAlarms(this)
        }
    }

    /**
     * Stores the deep-link path in prefs for later screens. An empty or missing path clears the
     * stored link.
     */
    private fun handleDeepLink() {
        val data: Uri? = intent.data
        AppLog.log(LogTag.INTRO, "딥링크를 가져옵니다. data = ${data}")

        //프로그램 페이지, 배너 링크
        if (data?.path.isNullOrEmpty()) {
            KongApp.prefs.webDeepLink = ""
            return
        }

        // Drops the leading slash: a path of "/program/15" is stored as "program/15". A path of
        // just "/" gives an empty string and leaves the stored link unchanged.
        val link = data?.path?.substring(1) ?: ""
        if (link.isNotEmpty()) {
            KongApp.prefs.webDeepLink = link
        }
    }

    /**
     * Listens for Wi-Fi, cellular, Bluetooth and Ethernet networks, keeping networkType current
     * while the activity is started.
     */
    private fun registerNetworkCallback() {
        val cm = getSystemService(ConnectivityManager::class.java)

        val request =
            NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .build()

        // The same callback object is registered each onStart and removed in onStop.
        cm.registerNetworkCallback(request, networkCallback)
    }

    private fun unregisterNetworkCallback() {
        // Errors from unregistering, such as a callback that was never registered, are only logged
        // so onStop can finish.
        try {
            val cm = getSystemService(ConnectivityManager::class.java)
            cm.unregisterNetworkCallback(networkCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps networkType in step with the connection the system reports.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)

            val cm = getSystemService(ConnectivityManager::class.java)
            val info = cm.activeNetwork

            if (info != null) {
                val capabilities = cm.getNetworkCapabilities(network)
                if (capabilities != null) {
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    }
                }
            }
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities,
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)

            val cm = getSystemService(ConnectivityManager::class.java)

            // Only cellular maps to MOBILE; Wi-Fi, Bluetooth and any other transport all count as
            // WIFI.
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                networkType = NETWORK_TYPE_WIFI
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                networkType = NETWORK_TYPE_MOBILE
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                networkType = NETWORK_TYPE_WIFI
            } else {
                networkType = NETWORK_TYPE_WIFI
            }
        }

        // Losing a network marks the state as disconnected until new capabilities are reported.
        override fun onLost(network: Network) {
            super.onLost(network)
            networkType = NETWORK_TYPE_NONE
        }

        override fun onUnavailable() {
            super.onUnavailable()
        }
    }

    /**
     * KongApp.isTalkbackEnabled holds whether touch exploration is on.
     */
    private fun checkAccessibility() {
        // Read once at startup; later changes to TalkBack are not picked up here.
        val am = getSystemService(ACCESSIBILITY_SERVICE) as AccessibilityManager
        KongApp.isTalkbackEnabled = am.isTouchExplorationEnabled

        AppLog.log(LogTag.INTRO, "토크백 상태를 저장합니다. 토크백 상태 = ${KongApp.isTalkbackEnabled}")
    }

    /**
     * Tells whether the launcher alias matching the server's icon code is already active.
     */
    private fun isEnabledAppIcon(iconCode: String?) : Boolean {
        val appIcon = AppIcon.Companion.fromKey(iconCode)
        val componentName = ComponentName(applicationContext, appIcon.iconPackageName)

        AppLog.log(LogTag.INTRO, "enableAppIcon: $appIcon")
        val state = packageManager.getComponentEnabledSetting(componentName)

        // An alias counts as active when explicitly enabled. The DEFAULT icon also counts when
        // still in its manifest default state, because it has never been toggled.
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED || (
                appIcon == AppIcon.DEFAULT && state == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT)
    }

    /**
     * Wraps RootDetector so the result is logged; onCreate stops the flow when this is true.
     */
    private fun isRootedDevice(): Boolean {
        val rooted = RootDetector.isDeviceRooted()
        AppLog.log(LogTag.INTRO, "단말의 루팅 상태를 확인합니다. 루팅 여부 = $rooted")
        return rooted
    }

    private fun showRootedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.root_device)
        builder.setMessage(R.string.root_body)

        builder.setPositiveButton(R.string.close) { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        // Not cancelable, so the close button, which finishes the activity, is the only way out.
        builder.setCancelable(false)

        builder.create()
        builder.show()
    }

    /**
     * Starts loading the interstitial early so it can be ready by the time navigateToMain checks
     * isAdReady.
     */
    private fun updateAdConfiguration() {
        if (KongApp.isAdEnabled) {
            KongApp.interstitialAdManager.loadAd(applicationContext, resources.configuration)
        }
    }

    private fun observeAdState(){
        // The emitted value is not used; loadIntroAd reads viewModel.adVisible itself and returns
        // unless it is true.
        viewModel.adVisible.collectOnStarted(this) { adVisible ->
            if (isEnabledAppIcon(KongApp.mSConfig.iconCode)) {
                loadIntroAd()
            }
        }
    }

    /**
     * Despite its name, this checks the launcher icon. It continues to MConfig when the server's
     * icon is active; otherwise it switches icons and closes the app.
     */
    private fun checkRootStatus() {
        AppLog.log(LogTag.INTRO, "앱 아이콘 정보(Sconfig) = ${KongApp.mSConfig.iconCode}")

        // When the icon matches, the intro ad request and the MConfig fetch start together.
        if (isEnabledAppIcon(KongApp.mSConfig.iconCode)) {
            AppLog.log(LogTag.INTRO, "앱 아이콘이 이미 설정되어 있습니다.")

            loadIntroAd()
            fetchMConfig()

            return
        }

        // Otherwise a blocking dialog announces the icon change; confirming it is the only action.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.app_name)
        builder.setMessage(R.string.app_icon_change)

        builder.setPositiveButton(R.string.close){ dialog, _ ->

            dialog.dismiss()

            // Enables the selected alias first, so at least one launcher entry stays enabled while
            // the others are turned off.
            try {
                val selectedIcon = AppIcon.Companion.fromKey(KongApp.mSConfig.iconCode)
                packageManager.setComponentEnabledSetting(
                    ComponentName(
                        applicationContext,
                        selectedIcon.iconPackageName
                    ),
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP,
                )

                // Disables every other alias, leaving exactly one enabled launcher entry.
                // DONT_KILL_APP keeps the process alive during each change.
                AppIcon.entries.filter { it != selectedIcon }.forEach { appIcon ->
                    packageManager.setComponentEnabledSetting(
                        ComponentName(
                            applicationContext,
                            appIcon.iconPackageName
                        ),
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP,
                    )
                }

            } catch (e: IllegalArgumentException) {
                AppLog.logError(LogTag.LIFE_CYCLE, "앱 아이콘 변경 중 비정상종료 발생", e)
            } finally {
                // In finally, so the whole task closes whether or not the switch threw. The user
                // relaunches from the new icon.
                finishAffinity()
            }
        }
        builder.setCancelable(false)

        builder.create()
        builder.show()
    }

    /**
     * Loads SConfig and stores it in KongApp.mSConfig, since the splash ad, icon and intro ad steps
     * read it. A null response shows the fetch-fail dialog, which only closes the activity.
     */
    private fun fetchSConfig() {
        AppLog.log(LogTag.INTRO, "SConfig 정보를 가져옵니다.")
        lifecycleScope.launch {
            val sconfigInfo: SConfig? = withContext(Dispatchers.IO) {
                val db = NetworkApi().getSConfig()
                db
            }

            AppLog.log(LogTag.INTRO, "SConfig data = ${sconfigInfo}")

            // SConfig must be stored before showSplashAd, which reads its splash URL and icon
            // code.
            if (sconfigInfo != null) {
                KongApp.mSConfig = sconfigInfo
                // Only the first system notice is considered.
                if(sconfigInfo.systemNotice!!.isNotEmpty()){
                    val systemNotice = sconfigInfo.systemNotice[0]

                    // Versions are compared as integers after removing dots: app "2.1.0" becomes
                    // 210, and with min "2.0.0" (200) and max "2.1.5" (215) the notice is shown.
                    val version = Integer.valueOf(AppUtils().getAppVersion().replace(".", ""))
                    val minVersion = Integer.valueOf(systemNotice.appVersion.min.replace(".", ""))
                    val maxVersion = Integer.valueOf(systemNotice.appVersion.max.replace(".", ""))

                    // The range is inclusive at both ends; outside it the notice is skipped and
                    // the splash shows directly.
                    if(minVersion <= version && version <= maxVersion){
                        showNoticeDialog(systemNotice) {
                            showSplashAd()
                        }
                    }else{
                        showSplashAd()
                    }
                }else{
                    showSplashAd()
                }
            } else {
                // A null SConfig stops the chain; the dialog only offers closing the activity.
                handler.sendEmptyMessage(ERROR_FETCH_FAIL)
            }
        }
    }

    /**
     * Shows the server notice with one to three buttons, mapped to positive, neutral and negative
     * in that order. Each button opens its URL if one is set, then either finishes the activity
     * when forceExit is "y" (any case) or continues the chain through onConfirm.
     */
    private fun showNoticeDialog(systemNotice: SystemNotice, onConfirm: () -> Unit) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(systemNotice.title)
        builder.setMessage(systemNotice.message)

        // The one-, two- and three-button branches repeat the same handler per button; only the
        // dialog slot differs.
        if (systemNotice.buttons.isNotEmpty()) {
            when (systemNotice.buttons.size) {
                1 -> {
                    builder.setPositiveButton(systemNotice.buttons[0].buttonTitle) { dialog, _ ->
                        if (systemNotice.buttons[0].url.isNotEmpty()) {
                            openUrl(systemNotice.buttons[0].url)
                        }
                        if (systemNotice.buttons[0].forceExit.equals("y", ignoreCase = true)) {
                            finish()
                        } else {
                            onConfirm()
                        }
                        dialog.dismiss()
                    }
                }

                2 -> {
                    builder.setPositiveButton(systemNotice.buttons[0].buttonTitle) { dialog, _ ->
                        if (systemNotice.buttons[0].url.isNotEmpty()) {
                            openUrl(systemNotice.buttons[0].url)
                        }
                        if (systemNotice.buttons[0].forceExit.equals("y", ignoreCase = true)) {
                            finish()
                        } else {
                            onConfirm()
                        }
                        dialog.dismiss()
                    }
                    builder.setNegativeButton(systemNotice.buttons[1].buttonTitle) { dialog, _ ->
                        if (systemNotice.buttons[1].url.isNotEmpty()) {
                            openUrl(systemNotice.buttons[1].url)
                        }
                        if (systemNotice.buttons[1].forceExit.equals("y", ignoreCase = true)) {
                            finish()
                        } else {
                            onConfirm()
                        }
                        dialog.dismiss()
                    }
                }

                3 -> {
                    builder.setPositiveButton(systemNotice.buttons[0].buttonTitle) { dialog, _ ->
                        if (systemNotice.buttons[0].url.isNotEmpty()) {
                            openUrl(systemNotice.buttons[0].url)
                        }
                        if (systemNotice.buttons[0].forceExit.equals("y", ignoreCase = true)) {
                            finish()
                        } else {
                            onConfirm()
                        }
                        dialog.dismiss()
                    }
                    builder.setNeutralButton(systemNotice.buttons[1].buttonTitle) { dialog, _ ->
                        if (systemNotice.buttons[1].url.isNotEmpty()) {
                            openUrl(systemNotice.buttons[1].url)
                        }
                        if (systemNotice.buttons[1].forceExit.equals("y", ignoreCase = true)) {
                            finish()
                        } else {
                            onConfirm()
                        }
                        dialog.dismiss()
                    }
                    builder.setNegativeButton(systemNotice.buttons[2].buttonTitle) { dialog, _ ->
                        if (systemNotice.buttons[2].url.isNotEmpty()) {
                            openUrl(systemNotice.buttons[2].url)
                        }
                        if (systemNotice.buttons[2].forceExit.equals("y", ignoreCase = true)) {
                            finish()
                        } else {
                            onConfirm()
                        }
                        dialog.dismiss()
                    }
                }
            }
        }

        builder.create()
        // Not cancelable, so the chain continues or ends only through a button.
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Shows the server's splash page or the default image, then moves straight on to the icon
     * check without waiting for the page.
     */
    private fun showSplashAd(){
        val url = KongApp.mSConfig.splashAdUrl
        // Starts the minimum splash timer; a successful page load resets it in onPageResult.
        launchTime = System.currentTimeMillis()
        AppLog.log(LogTag.INTRO, "스플래시 광고를 호출합니다. url = ${KongApp.mSConfig.splashAdUrl}")

        // A missing or empty URL shows the built-in splash image; a failed page load also falls
        // back to it.
        if (url.isNullOrEmpty()) {
            binding.defaultSplash.visibility = View.VISIBLE
        } else {
            binding.webView.loadUrl(url)
        }

        // The chain continues while the splash is still loading.
        checkRootStatus()
    }

    /**
     * The usage guide is shown once: isShowGuide true means it was already seen, so the chain goes
     * straight to the main screen.
     */
    private fun checkGuide(){
        AppLog.log(LogTag.INTRO, "앱 사용 가이드를 표시 여부를 확인합니다. 표시 여부 = ${KongApp.prefs.isShowGuide}")

        if(KongApp.prefs.isShowGuide){
            navigateToMain()
            return
        }

        //가이드 화면 이동
        val intent = Intent(this, GuideActivity::class.java)
        guideLauncher.launch(intent)
    }

    /**
     * Shows the theme guide until isModeGuideCheck is set; either path ends in fetchSConfig.
     */
    private fun checkThemeGuide(){
        AppLog.log(LogTag.INTRO, "메인 화면 스타일 안내 여부를 확인합니다.")

        if (!KongApp.prefs.isModeGuideCheck) {
            val intent = Intent(this, ThemeGuideActivity::class.java)
            themeLauncher.launch(intent)
        } else {
            fetchSConfig()
        }
    }

    /**
     * First step of the chain. The permission screen is shown until isPermissionCheck is set, then
     * the theme guide follows.
     */
    private fun checkPermissionGuide(){
        AppLog.log(LogTag.INTRO, "권한 안내여부를 확인합니다.")

        if (!KongApp.prefs.isPermissionCheck) {
            val intent = Intent(this, PermissionActivity::class.java)
            permissionLauncher.launch(intent)
        } else {
            checkThemeGuide()
        }
    }


    /**
     * Asks once to exempt the app from battery optimization, then moves on to the usage guide.
     */
    private fun checkBatteryOptimization() {
        AppLog.log(LogTag.INTRO, "배터리 최적화 상태를 확인합니다.")

        if (KongApp.prefs.isIgnoreBattery) {
            checkGuide()
            return
        }

        AppLog.log(LogTag.INTRO, "배터리 최적화 무시를 요청합니다.")
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // If the system already exempts the app, no request is shown and the pref stays unset, so
        // this check repeats on later launches.
        if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
            val ignoreBatteryIntent = Intent()
            ignoreBatteryIntent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
            ignoreBatteryIntent.setData(Uri.parse("package:$packageName"))

            batteryLauncher.launch(ignoreBatteryIntent)
            // Set as soon as the request opens, so the user is not asked again even after
            // declining.
            KongApp.prefs.isIgnoreBattery = true
        } else {
            checkGuide()
        }
    }

    /**
     * Decides whether playback may proceed on the current connection. Only mobile data without the
     * LTE-play pref stops the chain, with a dialog.
     */
    private fun checkNetwork() {
        AppLog.log(LogTag.INTRO, "네트워크 상태를 확인합니다.")

        val cm = getSystemService(ConnectivityManager::class.java)
        val networkCapabilities = cm.getNetworkCapabilities(cm.activeNetwork)

        // Capabilities without NET_CAPABILITY_INTERNET are treated as no active network. Cellular
        // is tested first, so a network reporting both cellular and Wi-Fi counts as MOBILE.
        val type = if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                NETWORK_TYPE_MOBILE
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                NETWORK_TYPE_WIFI
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                NETWORK_TYPE_WIFI
            } else {
                NETWORK_TYPE_NONE
            }
        } else {
            // No usable active network: fall back to the last state reported by the callback
            networkType
        }

        AppLog.log(LogTag.INTRO, "연결된 네트워크 type = ${type}")

        // NONE and WIFI both proceed; only MOBILE is gated by the pref.
        when (type) {
            NETWORK_TYPE_MOBILE -> {
                if (KongApp.prefs.isPlayInLteMode) {
                    checkBatteryOptimization()
                } else {
                    // The dialog lets the user continue once, always allow mobile data, or close.
                    handler.sendEmptyMessage(ERROR_NETWORK_CONNECT)
                }
            }

            else -> {
                checkBatteryOptimization()
            }
        }
    }

    /**
     * Waits until the splash has been up for at least two seconds, plus one more second when ads
     * are on but the interstitial is not ready, then opens MainActivity and finishes.
     */
    private fun navigateToMain() {
        lifecycleScope.launch {
            AppLog.log(LogTag.INTRO, "메인 화면으로 이동합니다. 광고 표시 여부 : ${KongApp.isAdEnabled}, 전면 광고 로딩 여부 : ${KongApp.interstitialAdManager.isAdReady()}")

            // Example: splash shown 1200 ms ago gives elapsed 1200, so the wait is 800 ms; at 2500
            // ms there is no wait.
            val elapsed = System.currentTimeMillis() - launchTime
            if (elapsed < 2000) {
                val delay = 2000 - elapsed
                AppLog.log(LogTag.INTRO, "메인 화면 이동 전 광고 로드를 위해 잠시 대기. delay = ${delay}ms")
                delay(delay)
            }

            // The extra second is fixed; the move to the main screen happens whether or not the ad
            // has loaded by then.
            if (KongApp.isAdEnabled && !KongApp.interstitialAdManager.isAdReady()) {
                AppLog.log(LogTag.INTRO, "전면 광고가 로딩되지 않아 1초간 더 대기합니다.")
                delay(1_000)
            }

            val intent = Intent(this@IntroActivity, MainActivity::class.java).apply {
                // SINGLE_TOP reuses a MainActivity already on top instead of stacking a second
                // one.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            startActivity(intent)
            finish()
        }
    }

    /**
     * Loads MConfig into KongApp.mConfig; unlike chat info, it is required to continue.
     */
    private fun fetchMConfig(){
        AppLog.log(LogTag.INTRO, "MConfig 정보를 가져옵니다.")
        lifecycleScope.launch {
            val mConfig: MConfig? = withContext(Dispatchers.IO) {
                val db = NetworkApi().getMConfig()
                db
            }

            AppLog.log(LogTag.INTRO, "MConfig data = ${mConfig}")

            // Null stops the chain with the fetch-fail dialog; success continues with chat info.
            if (mConfig != null) {
                KongApp.mConfig = mConfig

                loadChatInfo()
            } else {
                handler.sendEmptyMessage(ERROR_FETCH_FAIL)
            }
        }
    }

    /**
     * Requests a pre-roll intro ad, returning early at any failed condition without starting
     * network work.
     */
    private fun loadIntroAd(){
        // Ads must be enabled and autoplay on.
        if (!KongApp.isAdEnabled || !KongApp.prefs.isAutoPlay) {
            return
        }
        // The view model must have the ad visible and the player idle, so an ad never interrupts
        // playback that has started.
        if(!viewModel.adVisible.value || viewModel.playerState.value !is PlayerState.IdleState){
            return
        }

        val url = KongApp.mSConfig.introAdApiUrl
        if (url.isNullOrEmpty()) {
            return
        }

        // A missing channel list means no channel qualifies.
        val channels = KongApp.mSConfig.introAdChannels ?: return

        // The ad plays only when the last watched channel code is in the server's list.
        channels.firstOrNull { it == KongApp.prefs.lastChannelCode } ?: return

        AppLog.log(LogTag.INTRO, "인트로 광고를 로드합니다.")

        // The ad request runs on IO; playback starts on Main only when the first ad's media file
        // is non-empty.
        lifecycleScope.launch(Dispatchers.IO) {
            val info = NetworkApi().getIntroAd()
            val mediaFile = info?.ads?.getOrNull(0)?.mediaFile

            if (isNotEmpty(mediaFile)) {
                withContext(Dispatchers.Main) {
                    viewModel.playIntroAd(mediaFile)
                }
            }
        }
    }

    /**
     * Configures the splash WebView; the splash URL itself is loaded later by showSplashAd.
     */
    private fun setupWebView() {
        AppLog.log(LogTag.INTRO, "WebView를 설정합니다.")
        binding.webView.run {
            // Allows third-party cookies so ad content inside the splash page can keep its
            // cookies.
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

            with(settings) {
                // The default user agent is passed to AppUtils to build the one actually sent.
                userAgentString = AppUtils().buildUserAgent(userAgentString, this@IntroActivity)

                javaScriptEnabled = true
                loadWithOverviewMode = true
                useWideViewPort = true

                domStorageEnabled = true
                databaseEnabled = true

                mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            }

            // The listener consumes long presses; together with the flags below, this keeps long
            // presses on the splash from triggering any action or feedback.
            setOnLongClickListener { true }
            isHapticFeedbackEnabled = false
            isLongClickable = false

            webViewClient = object : AppWebViewClient() {
                override fun onPageResult(view: WebView?, url: String?, success: Boolean) {
                    super.onPageResult(view, url, success)

                    // A successful load restarts the splash timer, so the two-second minimum
                    // counts from when the page actually appears.
                    when (success) {
                        true -> {
                            launchTime = System.currentTimeMillis()
                            binding.webView.visibility = View.VISIBLE
                        }

                        else -> {
                            // A failed load shows the built-in image instead.
                            binding.defaultSplash.visibility = View.VISIBLE
                        }
                    }
                }

                // Returns true for every URL, without checking it.
                override fun handleUrl(url: String): Boolean {
                    return true
                }
            }
            webChromeClient = AppWebChromeClient()

            // Registers the WebView with the Google Mobile Ads SDK so ads inside it can be served
            // through the SDK.
            MobileAds.registerWebView(this)
        }
    }

    /**
     * Chat config is optional: a null response leaves KongApp.mChatInfo unchanged and the chain
     * still moves on to the program list.
     */
    private fun loadChatInfo(){
        AppLog.log(LogTag.INTRO, "Chat info 정보를 가져옵니다.")
        lifecycleScope.launch {
            val chatInfo: ChatConfigInfo? = withContext(Dispatchers.IO) {
                val db = NetworkApi().getChatInfo()
                db
            }

            AppLog.log(LogTag.INTRO, "Chat info = ${chatInfo}")
            // A null response keeps whatever chat info was already stored.
            if (chatInfo != null) {
                KongApp.mChatInfo = chatInfo
            }

            // Called after the fetch whatever its result.
            fetchProgramList()
        }
    }


    /**
     * Returns the insets unchanged.
     */
    override fun applyWindowInsets(insets: WindowInsetsCompat):WindowInsetsCompat {
        return insets
    }

    /**
     * Runs on the main thread through MessageHandler; each error code maps to one blocking dialog.
     */
    private fun handleMessage(msg: Message) {
        AppLog.log(LogTag.INTRO, "handle message = ${msg}")
        // Fetch failure allows only closing. BadTokenException, thrown if the window is already
        // gone, is caught and the dialog is skipped.
        if (msg.what == ERROR_FETCH_FAIL) {
            try {
                val alert = AlertDialog.Builder(this)
                alert.setMessage(getString(R.string.message_not_exists_data))
                    .setPositiveButton(R.string.ok) { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                alert.setCancelable(false)
                alert.show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        } else if (msg.what == ERROR_NETWORK_CONNECT) {
            try {
                val alert = AlertDialog.Builder(this)
                alert.setMessage(getString(R.string.message_network_connect))
                    .setPositiveButton(R.string.ok) { dialog, _ ->
                        dialog.dismiss()

                        // OK continues this once without changing the pref, so the same dialog
                        // appears next time on mobile data.
                        checkBatteryOptimization()
                    }
                    .setNegativeButton(R.string.close) { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                    .setNeutralButton(R.string.reset) { dialog, _ ->
                        dialog.dismiss()
                        // Reset turns on LTE playback permanently, so later launches on mobile
                        // data skip this dialog.
                        KongApp.prefs.isPlayInLteMode = true
                        checkBatteryOptimization()
                    }
                alert.setCancelable(false)
                alert.show()
            } catch (e: WindowManager.BadTokenException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Message codes only need to differ. The network codes are compared only to each other, never
     * to framework values.
     */
    companion object {
        private const val ERROR_NETWORK_CONNECT = 12
        private const val ERROR_FETCH_FAIL = 11

        // Connection kinds: mobile data, Wi-Fi or another unmetered link, no connection
        private const val NETWORK_TYPE_MOBILE = 0
        private const val NETWORK_TYPE_WIFI = 1
        private const val NETWORK_TYPE_NONE = 2
    }

    /**
     * Sync path for the rest of the day: syncs today's schedule, then continues to auto-login.
     */
    private fun fetchMainScheduleToday(today:String) {
        AppLog.log(LogTag.INTRO, "모든 편성표 정보를 가져옵니다. today = $today")
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // The sync runs inside the IO context, so the login check starts only after it
                // returns.
                SyncScheduleList(today).runWithScope(this)
            }

            checkAutoLoginOrProceed()
        }
    }

    /**
     * Early-morning path: syncs today's schedule with SyncScheduleListById, then fetches the main
     * schedule for the previous day.
     */
    private fun loadChatInfo(today: String, yesterday: String) {
        AppLog.log(LogTag.INTRO, "한민족 편성표를 가져옵니다. today = $today, yesterday = $yesterday")
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                // Completes on IO before the next fetch starts.
                SyncScheduleListById(today).runWithScope(this)
            }

            fetchMainScheduleList(today, yesterday)
        }
    }

    /**
     * Stores the program list if one arrives, then picks a schedule path by the current time in
     * Seoul.
     */
    private fun fetchProgramList(){
        AppLog.log(LogTag.INTRO, "program list 정보를 가져옵니다.")
        lifecycleScope.launch {
            val programInfo: SearchProgramList? = withContext(Dispatchers.IO) {
                val db = NetworkApi().getProgramList()
                db
            }

            AppLog.log(LogTag.INTRO, "program list = ${programInfo != null}")

            if (programInfo != null) {
                KongApp.mProgramList = programInfo
            }

            val date = Date()
            // Date and time are both formatted in Asia/Seoul, so the branch does not depend on the
            // device's time zone.
            val timezone = TimeZone.getTimeZone("Asia/Seoul")
            val pattern = "yyyyMMdd"
            val patternTime = "HHmmss"
            val dateFormat = SimpleDateFormat(pattern, Locale.KOREA)
            val timeFormat = SimpleDateFormat(patternTime, Locale.KOREA)
            dateFormat.timeZone = timezone
            timeFormat.timeZone = timezone

            val todayDate = dateFormat.format(date)
            // HHmmss as a number: 03:12:45 becomes 31245.
            val todayTime = Integer.valueOf(timeFormat.format(date)).toInt()

            // Shortly after midnight the previous day's schedule is still needed
            if(todayTime in 1..49999){
                // AppUtils supplies the Seoul calendar, which is moved back one day to get the
                // previous date in the same yyyyMMdd format.
                val cal = AppUtils().getSeoulCalendar()
                cal.add(Calendar.DATE, -1)
                val yesterdayDate = dateFormat.format(cal.time)

                // The range 1..49999 covers 00:00:01 to 04:59:59. Exactly 00:00:00 gives 0 and
                // takes the other branch.
                loadChatInfo(todayDate, yesterdayDate)
            }else{
                // From 05:00:00 on, only today's schedule is synced.
                fetchMainScheduleToday(todayDate)
            }
        }
    }

    /**
     * Loads the main schedule for the date passed as yesterday and saves it through
     * ScheduleManager; the chain continues to auto-login in every case.
     */
    private fun fetchMainScheduleList(today: String, yesterday: String) {
        AppLog.log(LogTag.INTRO, "메인 편성표를 가져옵니다. today = $today, yesterday = $yesterday")
        lifecycleScope.launch {
            val scheduleInfo: ScheduleListResponse? = withContext(Dispatchers.IO) {
                // The query date is yesterday, not today; the today parameter is only logged.
                val db = NetworkApi().getSchedule(yesterday, false)
                db
            }

            // Null or empty schedules are skipped without an error.
            if (scheduleInfo != null) {
                if(scheduleInfo.scheduleItems != null && scheduleInfo.scheduleItems.isNotEmpty()){
                    ScheduleManager.insertMainSchedules(scheduleInfo.scheduleItems)
                }
            }

            // Reached on both success and failure, so a schedule outage never blocks startup.
            checkAutoLoginOrProceed()
        }
    }

}
