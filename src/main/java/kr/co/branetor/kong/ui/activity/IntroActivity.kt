/*
 * Runs the launch screen. On a rooted device it stops at an exit dialog; otherwise it drives a
 * fixed chain of startup steps and then opens MainActivity. Each step calls the next directly or
 * from an activity-result callback, in this order: permission guide, dark-mode guide, server
 * config with an optional system notice, splash ad in the WebView, further config, program list
 * and schedules, auto login, network check, battery-optimization request, app guide, then
 * MainActivity. Network calls run on Dispatchers.IO inside lifecycleScope and resume on the main
 * thread. Communication failures and mobile-data warnings reach the UI as numbered messages
 * through ActivityHandler, and splashStartTime ties the splash ad timing to the final wait before
 * navigation.
 */
package kr.co.branetor.kong.ui.activity

import A.c_2
import A3.d_2
import databinding.ActivityIntroBinding
import manager.AlarmScheduler
import manager.AppInfo
import manager.ChannelRepository
import base.BaseActivity
import web.WebChromeHelper
import web.BaseWebViewClient
import util.DeviceChecker
import util.LogCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.app.KeyguardManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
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
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kr.co.branetor.kong.R
import kr.co.branetor.kong.common.AppLogger
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.common.TimeUtils
import kr.co.branetor.kong.model.LoginUserInfo
import kr.co.branetor.kong.model.SystemNotice

/**
 * 앱 시작 Activity
 *
 * 다크모드 안내 팝업을 띄웁니다.
 * Broadcast Receiver를 등록합니다.
 * WebView를 초기화합니다.
 * SplashAd를 호출합니다.
 * Deep Link, 알람 등의 이벤트 처리를 합니다.
 */
class IntroActivity : BaseActivity() {

    /**
     * Holds the time the splash ad started or finished loading, in epoch milliseconds;
     * navigateToMain waits until 2000 ms have passed from it. While it is still 0 the elapsed time
     * is huge, so no wait happens.
     */
    private var splashStartTime: Long = 0
    private companion object {

    }
    /**
     * LazyThreadSafetyMode.NONE skips locking, so the binding must first be read on the main
     * thread, as onCreate does through setContentView.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ActivityIntroBinding.inflate(layoutInflater) }
    private val handler = ActivityHandler(this)
    /**
     * Holds the last connection kind seen by networkCallback: 0 for cellular, 1 for Wi-Fi,
     * Bluetooth or any other transport, and 2 for none or not yet known. checkNetworkAndProceed
     * falls back to this value when the active network is not validated.
     */
    private var networkType = 2

    /**
     * All four launchers are field initializers, so they are registered during construction,
     * before the activity is started, as registerForActivityResult requires. Each result callback
     * ignores the result code and simply continues the startup chain.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onPermissionResult(it) }
    private val darkGuideLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onDarkGuideResult(it) }
    private val guideLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onGuideResult(it) }
    private val batteryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { onBatteryResult(it) }

    /**
     * Registered in onResume and removed in onStop; only onCapabilitiesChanged and onLost change
     * networkType.
     */
    private val networkCallback: ConnectivityManager.NetworkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            val cm = getSystemService(ConnectivityManager::class.java)
            val activeNetwork = cm.activeNetwork
            if (activeNetwork == null) return
            val capabilities = cm.getNetworkCapabilities(network) ?: return
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return
            }
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        }

        // Wi-Fi is checked before cellular here, so a network reporting both transports is
        // recorded as 1; every transport other than cellular also maps to 1.
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            val manager = getSystemService(ConnectivityManager::class.java)
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                networkType = 1
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                networkType = 0
            } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                networkType = 1
            } else {
                networkType = 1
            }
        }

        // Resets the type to 2, so a later unvalidated check in checkNetworkAndProceed treats the
        // connection as unknown rather than cellular.
        override fun onLost(network: Network) {
            super.onLost(network)
            networkType = 2
        }

        override fun onUnavailable() {
            super.onUnavailable()
        }
    }
    /**
     * The filter holds only the br_complete_insert action. On receipt the receiver runs autoLogin,
     * which resumes the chain at the login step. Intents with a null or empty action are ignored.
     */
    private var receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppLogger.log(LogCategory.BROADCAST, "RECV action = ${intent.action}")
            if (TextUtils.isEmpty(intent.action)) {
                return
            }
            when (intent.action) {
                "br_complete_insert" -> {
                    autoLogin()
                }
            }
        }
    }

    /**
     * 다크모드를 설정합니다.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        c_2.b.a(this)
        super.onCreate(savedInstanceState)
        val app = KongApp.instance
        AppLogger.log(LogCategory.INTRO, "다크모드를 설정합니다. 다크모드 여부 = ${app.prefs.isDarkMode()}")
        // Night mode is applied from the saved preference before setContentView, so the layout is
        // inflated under the chosen mode.
        if (app.prefs.isDarkMode()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        setupWindowFlags()
        AppLogger.log(LogCategory.INTRO, "setContentView")
        setContentView(binding.root)

        // Rooting 검사
        val isDeviceRooted = isDeviceRooted()

        // On a rooted device only the exit dialog appears. No receiver is registered, no WebView
        // is set up and none of the startup chain runs.
        if (isDeviceRooted) {
            showExitDialog()
        } else {
            startupSequence()
        }
    }

    /**
     * 잠금 화면 위에 표시되고 화면을 켜도록 설정합니다.
     */
    private fun setupWindowFlags() {
        // From API 27 the activity methods replace the window flags. requestDismissKeyguard with a
        // null callback asks for the keyguard to be dismissed without reporting the outcome.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val keyguardManager = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.requestDismissKeyguard(this, null)
        } else {
            // Below API 27 these three flags together show the window over the lock screen, turn
            // the screen on and dismiss the keyguard.
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            )
        }
    }

    /**
     * rooting 상태를 확인합니다.
     */
    private fun isDeviceRooted(): Boolean {
        val isRooted = DeviceChecker.isRooted()
        AppLogger.log(LogCategory.INTRO, "단말의 루팅 상태를 확인합니다. 루팅 여부 = $isRooted")
        return isRooted
    }

    /**
     * WebView를 초기화합니다.
     */
    private fun setupWebView() {
        AppLogger.log(LogCategory.INTRO, "WebView를 설정합니다.")
        val webView = binding.webView
        val webSettings = webView.settings
        val fixedTime = TimeUtils()
        // The user agent is rebuilt from the WebView's default string by TimeUtils.buildUserAgent,
        // so pages receive the default agent plus whatever that helper adds.
        webSettings.userAgentString = fixedTime.buildUserAgent(webSettings.userAgentString, this)
        with (webSettings) {
            // JavaScript, DOM storage and database storage are enabled for the splash page;
            // overview mode with a wide viewport scales the page to the screen width.
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true

            domStorageEnabled = true
            databaseEnabled = true

            mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }

        // Returning true consumes every long press. With haptic feedback and long-click also
        // disabled, the page offers no text-selection or context menu.
        webView.setOnLongClickListener { ignoreLongClick(it) }
        webView.isHapticFeedbackEnabled = false
        webView.isLongClickable = false
        webView.webViewClient = object : BaseWebViewClient() {
            override fun onPageLoaded(view: WebView?, url: String?, success: Boolean) {
                super.onPageLoaded(view, url, success)
                // On success the splash timer restarts from the moment the page finished loading,
                // and the WebView is shown. On failure only the error view is shown. The chain
                // continues either way, because loadSplashAd has already called fetchMConfig.
                if (success) {
                    splashStartTime = System.currentTimeMillis()
                    binding.webView.visibility = View.VISIBLE
                } else {
                    binding.errorView.visibility = View.VISIBLE
                }
            }

            override fun shouldOverrideUri(view: WebView, url: Uri): Boolean {
                return true
            }
        }
        webView.webChromeClient = WebChromeHelper()
    }

    private fun ignoreLongClick(v: View): Boolean {
        return true
    }

    /**
     * SplashAd를 호출합니다.
     */
    private fun loadSplashAd() {
        val app = KongApp.instance
        val splashAdUrl = app.adConfig().getSplashAdUrl()
        // The timer starts before any load, so navigateToMain still waits about 2 seconds even
        // when no page loads; a successful load resets it later.
        splashStartTime = System.currentTimeMillis()
        AppLogger.log(LogCategory.INTRO, "스플래시 광고를 호출합니다. url = ${app.adConfig().getSplashAdUrl()}")
        // A null or empty URL shows the error view and loads nothing. fetchMConfig is called in
        // both cases, so the chain never waits for the page.
        if (splashAdUrl.isNullOrEmpty()) {
            binding.errorView.visibility = View.VISIBLE
        } else {
            binding.webView.loadUrl(splashAdUrl)
        }
        fetchMConfig()
    }

    /**
     * 다크모드 안내 여부를 확인합니다.
     */
    private fun checkDarkModeGuide() {
        AppLogger.log(LogCategory.INTRO, "메인 화면 스타일 안내 여부를 확인합니다.")
        // The guide opens only while the preference says it has not been shown. Both paths reach
        // fetchSConfig, either directly or through onDarkGuideResult.
        if (!KongApp.instance.prefs.isDarkModeGuideShown()) {
            val intent = Intent(this, DarkGuideActivity::class.java)
            darkGuideLauncher.launch(intent)
        } else {
            fetchSConfig()
        }
    }

    /**
     * Night mode is re-applied from the preference after the guide returns, and fetchSConfig
     * follows regardless of the result code.
     */
    private fun onDarkGuideResult(result: ActivityResult) {
        AppLogger.log(LogCategory.INTRO, "메인 화면 스타일 안내를 완료하였습니다.")
        if (KongApp.instance.prefs.isDarkMode()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
        fetchSConfig()
    }

    /**
     * This is the first step of the startup chain. When the permission preference is not set,
     * AccessPermissionActivity opens; both paths continue with checkDarkModeGuide.
     */
    private fun checkPermissionGuide() {
        AppLogger.log(LogCategory.INTRO, "권한 안내여부를 확인합니다.")
        if (!KongApp.instance.prefs.isPermissionGranted()) {
            val intent = Intent(this, AccessPermissionActivity::class.java)
            permissionLauncher.launch(intent)
        } else {
            checkDarkModeGuide()
        }
    }

    /**
     * Continues whatever the result, so leaving the permission screen without granting anything
     * does not block startup.
     */
    private fun onPermissionResult(result: ActivityResult) {
        AppLogger.log(LogCategory.INTRO, "권한 안내를 완료하였습니다.")
        checkDarkModeGuide()
    }

    /**
     * The callback is removed before it is registered again, so repeated onResume calls never
     * register the same callback object twice. The try/catch in unregisterNetworkCallbacks covers
     * the first call, when nothing is registered yet.
     */
    override fun onResume() {
        super.onResume()
        unregisterNetworkCallbacks()
        registerNetworkCallback()
    }

    /**
     * Network 상태 콜백을 등록합니다.
     */
    private fun registerNetworkCallback() {
        val cm = getSystemService(ConnectivityManager::class.java)
        // With several transport types in one request, a network carrying any one of them is
        // reported to networkCallback.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .build()
        cm.registerNetworkCallback(request, networkCallback)
    }

    /**
     * 토크백 상태를 저장합니다.
     */
    private fun saveTalkbackState() {
        // isTouchExplorationEnabled serves as the TalkBack indicator and is stored on KongApp.
        val amgr = getSystemService(ACCESSIBILITY_SERVICE) as AccessibilityManager
        KongApp.instance.setTalkbackEnabled(amgr.isTouchExplorationEnabled)
        AppLogger.log(LogCategory.INTRO, "토크백 상태를 저장합니다. 토크백 상태 = ${KongApp.instance.isTalkbackEnabled()}")
    }

    /**
     * 앱 사용 가이드를 표시 여부를 확인합니다.
     */
    private fun checkAppGuide() {
        val app = KongApp.instance
        AppLogger.log(LogCategory.INTRO, "앱 사용 가이드를 표시 여부를 확인합니다. 표시 여부 = ${app.prefs.isAppGuideShown()}")
        // This is the last step before navigation. If the guide was already shown, navigateToMain
        // runs at once; otherwise GuideActivity opens and onGuideResult navigates when it returns.
        if (app.prefs.isAppGuideShown()) {
            navigateToMain()
        } else {
            val intent = Intent(this, GuideActivity::class.java)
            guideLauncher.launch(intent)
        }
    }

    /**
     * 종료 안내 팝업을 띄웁니다.
     */
    private fun showExitDialog() {
        // The only button uses the alert_cancel label and finishes the activity. Because the
        // dialog is not cancelable, back presses and outside touches do not close it.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.alert_info)
        builder.setMessage(R.string.alert_rooting)
        builder.setPositiveButton(R.string.alert_cancel) { dialog: DialogInterface, which: Int ->
            onExitDialogConfirm(dialog, which)
        }
        builder.setCancelable(false)
        builder.create()
        builder.show()
    }

    private fun onExitDialogConfirm(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        finish()
    }

    /**
     * 시작 시 필요한 이벤트 처리를 합니다.
     * WebView 설정
     * 알람 처리
     */
    private fun startupSequence() {
        // The deep link code, TalkBack state, receiver and WebView are all ready before
        // checkPermissionGuide starts the chain. handleAlarmIntent and applyConfiguration run
        // right after the chain starts, not after it ends, because the chain continues only from
        // callbacks.
        handleDeepLink()
        saveTalkbackState()
        registerBroadcastReceiver()
        setupWebView()
        checkPermissionGuide()
        handleAlarmIntent()
        applyConfiguration()
    }

    override fun getModel(): Void? {
        return null
    }

    /**
     * 배터리 최적화 안내 해제 여부를 확인합니다.
     * 배터리 최적화 예외을 요청합니다.
     */
    private fun checkBatteryOptimization() {
        AppLogger.log(LogCategory.INTRO, "배터리 최적화 상태를 확인합니다.")
        val app = KongApp.instance
        // The flag is set as soon as the settings intent is launched. Later starts therefore skip
        // to checkAppGuide while the preference stays set, whether or not the user granted the
        // exemption.
        if (!app.prefs.isBatteryOptimizationRequested()) {
            AppLogger.log(LogCategory.INTRO, "배터리 최적화 무시를 요청합니다.")
            val pm: PowerManager = getSystemService(POWER_SERVICE) as PowerManager
            // If the app is already exempt, no request is made and the flag stays unset, so this
            // check repeats on the next start.
            if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                val intent = Intent()
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                intent.data = Uri.parse("package:$packageName")
                batteryLauncher.launch(intent)
                app.prefs.setBatteryOptimizationRequested(true)
            } else {
                checkAppGuide()
            }
        } else {
            checkAppGuide()
        }
    }

    /**
     * Continues to checkAppGuide whether or not the exemption was granted.
     */
    private fun onBatteryResult(result: ActivityResult) {
        AppLogger.log(LogCategory.INTRO, "배터리 최적화 결과를 받았습니다.")
        checkAppGuide()
    }

    /**
     * Broadcast Receiver를 등록합니다.
     */
    private fun registerBroadcastReceiver() {
        AppLogger.log(LogCategory.INTRO, "register broadcast receiver.")
        val filter = IntentFilter()
        filter.addAction("br_complete_insert")
        // From API 33 a receiver must declare whether it is exported; RECEIVER_NOT_EXPORTED limits
        // delivery to broadcasts sent from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(receiver, filter)
        }
    }

    /**
     * Network 상태를 확인합니다.
     */
    private fun checkNetworkAndProceed() {
        AppLogger.log(LogCategory.INTRO, "네트워크 상태를 확인합니다.")
        // This local variable shadows the field; the field is read only through this.networkType
        // in the fallback branch.
        var networkType = 2
        val cm = getSystemService(ConnectivityManager::class.java)
        val activeNetwork = cm.activeNetwork
        val capabilities = cm.getNetworkCapabilities(activeNetwork)
        // Only a validated active network is classified here, and cellular is checked first, so a
        // network with both cellular and Wi-Fi gives 0. A validated network with none of the four
        // transports keeps 2. Without a validated network, the last value from networkCallback is
        // used; after onLost that value is 2.
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                networkType = 0
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                networkType = 1
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                networkType = 1
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                networkType = 1
            }
        } else {
            networkType = this.networkType
        }

        AppLogger.log(LogCategory.INTRO, "연결된 네트워크 type = $networkType")
        // The mobile-data dialog (message 12) appears only for cellular (0) while the notice
        // preference is unset. Every other value, including 2, goes straight to
        // checkBatteryOptimization.
        if (networkType == 0) {
            val app = KongApp.instance
            if (!app.prefs.isNetworkNoticeShown()) {
                handler.sendEmptyMessage(12)
            } else {
                checkBatteryOptimization()
            }
        } else {
            checkBatteryOptimization()
        }
    }

    /**
     * 모든 편성표 정보를 가져옵니다.
     */
    private fun fetchTodayEdit(today: String) {
        AppLogger.log(LogCategory.INTRO, "모든 편성표 정보를 가져옵니다. today = $today")
        // This is the daytime path from fetchProgramList. autoLogin is called once the IO work
        // completes.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { fetchTodayEditData(today, this@IntroActivity) }
            autoLogin()
        }
    }

    /**
     * 自動ログイン
     */
    private fun autoLogin() {
        // Both branches end in checkNetworkAndProceed, so a failed login does not stop the chain.
        AppLogger.log(LogCategory.INTRO, "자동 로그인 여부 = ${AppInfo.isAutoLoginEnabled()}")
        if (AppInfo.isAutoLoginEnabled()) {
            AppLogger.log(LogCategory.INTRO, "자동 로그인을 시도합니다.")
            lifecycleScope.launch {
                val info = withContext(Dispatchers.IO) { fetchAutoLoginInfo() }
                AppLogger.log(LogCategory.INTRO, "자동 로그인이 되었습니다. = ${info}")
                // A result of "T" in any letter case counts as success. info.data and
                // LoginUserInfo::class.java are then passed to d_2().i, and its result is saved;
                // the !! throws if that result is null. A null info or any other result calls
                // AppInfo.requestAutoLogin instead.
                if (info != null && info.result.equals("T", true)) {
                    val loginUserInfo = d_2().i(info.data, LoginUserInfo::class.java)
                    AppInfo.saveLoginUser(loginUserInfo!!)
                } else {
                    AppInfo.requestAutoLogin()
                }
                checkNetworkAndProceed()
            }
        } else {
            checkNetworkAndProceed()
        }
    }

    /**
     * 한민족 편성표 정보를 가져옵니다.
     */
    private fun fetchHanminjokEdit(today: String, yesterday: String) {
        AppLogger.log(LogCategory.INTRO, "한민족 편성표를 가져옵니다. today = $today, yesterday = $yesterday")
        // This is the early-morning path. The Hanminjok data is fetched for today, then
        // fetchMainEdit runs with yesterday's date.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) { fetchHanminjokEditData(today, this@IntroActivity) }
            fetchMainEdit(today, yesterday)
        }
    }

    /**
     * 메인 편성표 정보를 가져옵니다.
     */
    private fun fetchMainEdit(today: String, yesterday: String) {
        AppLogger.log(LogCategory.INTRO, "메인 편성표를 가져옵니다. today = $today, yesterday = $yesterday")
        lifecycleScope.launch {
            // The main schedule is fetched for yesterday's date. Its items are inserted only when
            // the list exists and is non-empty.
            val scheduleList = withContext(Dispatchers.IO) { fetchMainEditData(yesterday) }
            AppLogger.log(LogCategory.INTRO, "메인 편성표 정보 = $scheduleList")
            if (scheduleList != null && !scheduleList.schedule_items.isNullOrEmpty()) {
                // This path ends here without calling autoLogin; in this class the only other
                // caller of autoLogin is the br_complete_insert receiver.
                ChannelRepository().insertSchedules(this@IntroActivity, scheduleList.schedule_items, false)
            }
        }
    }

    /**
     * 프로그램 목록 정보를 가져옵니다.
     */
    private fun fetchProgramList() {
        AppLogger.log(LogCategory.INTRO, "program list 정보를 가져옵니다.")
        lifecycleScope.launch {
            // A null program list leaves the stored list unchanged; the schedule fetch below runs
            // either way.
            val seachProgramList = withContext(Dispatchers.IO) { fetchSearchProgramList() }
            AppLogger.log(LogCategory.INTRO, "program list = ${seachProgramList != null}")
            if (seachProgramList != null) {
                KongApp.instance.updateProgramList(seachProgramList)
            }

            val date = Date()
            // Date and time are formatted in Asia/Seoul whatever the device time zone, so the
            // branch below follows Korean local time.
            val tz = TimeZone.getTimeZone("Asia/Seoul")
            val todayDate = SimpleDateFormat("yyyyMMdd", Locale.KOREA)
            val todayTime = SimpleDateFormat("HHmmss", Locale.KOREA)
            todayDate.timeZone = tz
            todayTime.timeZone = tz
            val today = todayDate.format(date)
            val time = todayTime.format(date).toInt()
            // HHmmss is read as an integer. For example, 04:30:15 gives 43015, which falls within
            // 1..49999, so the yesterday path runs. 05:00:00 gives 50000 and 00:00:00 gives 0, and
            // both take fetchTodayEdit.
            if (1 <= time && time < 50000) {
                val timeUtil = TimeUtils()
                val cal = timeUtil.currentCalendar()
                cal.add(Calendar.DATE, -1)
                // yesterday is TimeUtils.currentCalendar minus one day, formatted with the same
                // Seoul yyyyMMdd formatter.
                val yesterday = todayDate.format(cal.time)
                fetchHanminjokEdit(today, yesterday)
            } else {
                fetchTodayEdit(today)
            }
        }
    }

    /**
     * 설정 정보를 가져옵니다.
     */
    private fun fetchMConfig() {
        AppLogger.log(LogCategory.INTRO, "MConfig 정보를 가져옵니다.")
        // A null MConfig posts message 11, whose only button finishes the activity, so the chain
        // stops. Otherwise the data is stored and fetchChatConfig follows.
        lifecycleScope.launch {
            val mcData = withContext(Dispatchers.IO) { fetchMConfigData() }
            AppLogger.log(LogCategory.INTRO, "MConfig data = $mcData")
            if (mcData == null) {
                handler.sendEmptyMessage(11)
            } else {
                KongApp.instance.updateMConfig(mcData)
                fetchChatConfig()
            }
        }
    }

    /**
     * 설정 정보를 가져옵니다.
     */
    private fun fetchSConfig() {
        AppLogger.log(LogCategory.INTRO, "SConfig 정보를 가져옵니다.")
        // A null result is handled as in fetchMConfig. When notices exist, only the first is
        // considered. With no notices, or when this build's version falls outside the notice's
        // range, the splash ad loads next.
        lifecycleScope.launch {
            val scData = withContext(Dispatchers.IO) { fetchSConfigData() }
            AppLogger.log(LogCategory.INTRO, "SConfig data = $scData")
            if (scData == null) {
                handler.sendEmptyMessage(11)
            } else {
                KongApp.instance.updateSConfig(scData)
                if (scData.systemNotice!!.isNotEmpty()) {
                    val notice = scData.systemNotice[0]
                    // Versions are compared as integers after the dots are removed. A string such
                    // as 1.2.3 becomes 123, so a range of 1.2.0 (120) to 1.2.5 (125) includes it.
                    // A non-numeric part makes toInt throw.
                    val buildVersion = TimeUtils().appVersion().replace(".", "").toInt()
                    val minVersion = notice.appVersion.min.replace(".", "").toInt()
                    val maxVersion = notice.appVersion.max.replace(".", "").toInt()
                    // 공지 대상 버전 범위에 속할 때만 공지를 표시합니다.
                    if (minVersion <= buildVersion && buildVersion <= maxVersion) {
                        // Once the notice is shown, the chosen button decides whether the activity
                        // finishes or the next step runs.
                        showSystemNotice(notice, noticeNext(this@IntroActivity))
                    } else {
                        loadSplashAd()
                    }
                } else {
                    loadSplashAd()
                }
            }
        }
    }

    /**
     * Chat info 정보를 가져옵니다.
     */
    private fun fetchChatConfig() {
        AppLogger.log(LogCategory.INTRO, "Chat info 정보를 가져옵니다.")
        lifecycleScope.launch {
            // Chat config is optional: a null result leaves the stored info unchanged, and
            // fetchProgramList runs either way.
            val chatData = withContext(Dispatchers.IO) { fetchChatConfigData() }
            AppLogger.log(LogCategory.INTRO, "Chat info = $chatData")
            if (chatData != null) {
                KongApp.instance.updateChatInfo(chatData)
            }
            fetchProgramList()
        }
    }

    /**
     * Deep Link 처리를 합니다.
     */
    private fun handleDeepLink() {
        // The deep link code is the URI path without its leading slash, so /abc123 gives abc123.
        // No data or an empty path clears the stored code. A path of just / gives an empty code
        // and leaves the stored value untouched.
        val uri = intent.data
        AppLogger.log(LogCategory.INTRO, "딥링크를 가져옵니다. data = $uri")
        val path = uri?.path
        if (path.isNullOrEmpty()) {
            KongApp.instance.prefs.setDeepLinkCode("")
        } else {
            val code = uri?.path?.substring(1) ?: ""
            if (code.isNotEmpty()) {
                KongApp.instance.prefs.setDeepLinkCode(code)
            }
        }
    }

    /**
     * Network 상태 콜백을 해제합니다.
     */
    override fun onStop() {
        // Pairs with onResume, so the network callback is active only between resume and stop.
        super.onStop()
        unregisterNetworkCallbacks()
    }

    /**
     * Broadcast Receiver를 해제합니다.
     */
    override fun onDestroy() {
        // On the rooted path the receiver is never registered, so unregisterReceiver throws; the
        // catch keeps onDestroy from failing.
        try {
            unregisterReceiver(receiver)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        super.onDestroy()
    }

    private fun unregisterNetworkCallbacks() {
        try {
            // Unregistering a callback that is not registered throws, as on the first onResume or
            // after onStop; the exception is caught and printed.
            val cm = getSystemService(ConnectivityManager::class.java)
            cm.unregisterNetworkCallback(networkCallback)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * UI Handler 메시지를 처리합니다.
     */
    private class ActivityHandler(activity: IntroActivity)
        : Handler(Looper.getMainLooper()) {

        private val activityRef: WeakReference<IntroActivity> = WeakReference<IntroActivity>(activity)

        override fun handleMessage(msg: Message) {
            // If the activity has already been garbage-collected, get returns null and the message
            // is dropped.
            activityRef.get()?.handleUiMessage(msg)
        }
    }

    /**
     * Message 11 shows the communication-error dialog, whose button finishes the activity. Message
     * 12 shows the mobile-data notice with three choices. Any other what value is ignored.
     * BadTokenException is caught for messages that arrive after the activity's window is gone.
     */
    private fun handleUiMessage(msg: Message) {
        AppLogger.log(LogCategory.INTRO, "handle message = $msg")
        when (msg.what) {
            11 -> {
                try {
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage(getString(R.string.alert_can_not_communication))
                    builder.setPositiveButton(R.string.alert_ok) { dialog, which ->
                        onErrorDialogConfirm(dialog, which)
                    }
                    builder.setCancelable(false)
                    builder.show()
                } catch (badToken: WindowManager.BadTokenException) {
                    badToken.printStackTrace()
                }
            }
            // OK continues to checkBatteryOptimization and Cancel finishes the activity. The
            // neutral button saves the never-show preference and then continues. None of them runs
            // checkNetworkAndProceed again.
            12 -> {
                try {
                    val builder = AlertDialog.Builder(this)
                    builder.setMessage(getString(R.string.alert_no_network))
                    builder.setPositiveButton(R.string.alert_ok) { dialog, which ->
                        onNetworkErrorRetry(dialog, which)
                    }
                    builder.setNegativeButton(R.string.alert_cancel) { dialog, which ->
                        onNetworkErrorExit(dialog, which)
                    }
                    builder.setNeutralButton(R.string.alert_never_check) { dialog, which ->
                        onRetryDialogConfirm(dialog, which)
                    }
                    builder.setCancelable(false)
                    builder.show()
                } catch (badToken: WindowManager.BadTokenException) {
                    badToken.printStackTrace()
                }
            }
        }
    }

    private fun onNetworkErrorRetry(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        checkBatteryOptimization()
    }

    private fun onNetworkErrorExit(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        finish()
    }

    private fun onErrorDialogConfirm(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        finish()
    }

    /**
     * 네트워크에 대해 더 이상 안내받지 않도록 설정합니다.
     */
    private fun onRetryDialogConfirm(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        KongApp.instance.prefs.setNetworkNoticeShown(true)
        checkBatteryOptimization()
    }

    private fun onGuideResult(result: ActivityResult) {
        AppLogger.log(LogCategory.INTRO, "앱 사용 가이드를 완료하였습니다.")
        navigateToMain()
    }

    /**
     * Main Activity로 이동합니다.
     */
    private fun navigateToMain() {
        // This runs in lifecycleScope, so the delays are cancelled if the activity is destroyed
        // first. Example: the ad page finished 800 ms ago, so 1200 ms more are waited. If ads are
        // on and the interstitial is still not loaded, one more second follows, about 2.2 s in
        // total before MainActivity opens.
        lifecycleScope.launch {
            val app = KongApp.instance
            AppLogger.log(LogCategory.INTRO, "메인 화면으로 이동합니다. 광고 표시 여부 : ${app.isAdEnabled}, 전면 광고 로딩 여부 : ${app.interstitialAdManager().isLoaded()}")
            val elapsed = System.currentTimeMillis() - splashStartTime
            if (elapsed < 2000) {
                val remaining = 2000 - elapsed
                AppLogger.log(LogCategory.INTRO, "메인 화면 이동 전 광고 로드를 위해 잠시 대기. delay = ${remaining}ms")
                delay(remaining)
            }

            if (app.isAdEnabled) {
                val isLoaded = app.interstitialAdManager().isLoaded()
                if (!isLoaded) {
                    AppLogger.log(LogCategory.INTRO, "전면 광고가 로딩되지 않아 1초간 더 대기합니다.")
                    delay(1_000)
                }
            }

            val intent = Intent(this@IntroActivity, MainActivity::class.java)
            // FLAG_ACTIVITY_SINGLE_TOP reuses MainActivity only if it is already on top. This
            // activity finishes right after, so it is not left in the back stack.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            finish()
        }
    }

    /**
     * 시스템 공지 팝업을 띄웁니다.
     */
    private fun showSystemNotice(notice: SystemNotice, next: () -> Unit) {
        // Buttons map by list position. One button is positive. Two are positive then negative.
        // Three are positive, neutral and negative. Any other count adds no buttons. The dialog is
        // not cancelable.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(notice.title)
        builder.setMessage(notice.message)
        if (notice.buttons.isNotEmpty()) {
            when (notice.buttons.size) {
                1 -> {
                    builder.setPositiveButton(notice.buttons[0].buttonTitle) { dialog: DialogInterface, which: Int ->
                        onOneButtonNotice(notice, next, dialog, which)
                    }
                }
                2 -> {
                    builder.setPositiveButton(notice.buttons[0].buttonTitle) { dialog: DialogInterface, which: Int ->
                        onTwoButtonNoticeFirst(notice, next, dialog, which)
                    }
                    builder.setNegativeButton(notice.buttons[1].buttonTitle) { dialog: DialogInterface, which: Int ->
                        onTwoButtonNoticeSecond(notice, next, dialog, which)
                    }
                }
                3 -> {
                    builder.setPositiveButton(notice.buttons[0].buttonTitle) { dialog: DialogInterface, which: Int ->
                        onThreeButtonNoticeFirst(notice, next, dialog, which)
                    }
                    builder.setNeutralButton(notice.buttons[1].buttonTitle) { dialog: DialogInterface, which: Int ->
                        onThreeButtonNoticeSecond(notice, next, dialog, which)
                    }
                    builder.setNegativeButton(notice.buttons[2].buttonTitle) { dialog: DialogInterface, which: Int ->
                        onThreeButtonNoticeThird(notice, next, dialog, which)
                    }
                }
            }
        }
        builder.create()
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Every button handler follows the same steps for its index. It opens the button's URL with
     * ACTION_VIEW when the URL is non-empty. It finishes the activity when forceExit is "y" in any
     * letter case, and otherwise calls next. It dismisses the dialog last.
     */
    private fun onOneButtonNotice(notice: SystemNotice, next: () -> Unit, dialog: DialogInterface, which: Int) {
        if (notice.buttons[0].url.isNotEmpty()) {
            val browseIntent = Intent(Intent.ACTION_VIEW, Uri.parse(notice.buttons[0].url))
            startActivity(browseIntent)
        }
        if (notice.buttons[0].forceExit.equals("y", true)) {
            finish()
        } else {
            next()
        }
        dialog.dismiss()
    }

    /**
     * Handles index 0, the positive button of a two-button notice, with the same steps.
     */
    private fun onTwoButtonNoticeFirst(notice: SystemNotice, next: () -> Unit, dialog: DialogInterface, which: Int) {
        if (notice.buttons[0].url.isNotEmpty()) {
            val browseIntent = Intent(Intent.ACTION_VIEW, Uri.parse(notice.buttons[0].url))
            startActivity(browseIntent)
        }
        if (notice.buttons[0].forceExit.equals("y", true)) {
            finish()
        } else {
            next()
        }
        dialog.dismiss()
    }

    /**
     * Handles index 1, the negative button of a two-button notice, with the same steps.
     */
    private fun onTwoButtonNoticeSecond(notice: SystemNotice, next: () -> Unit, dialog: DialogInterface, which: Int) {
        if (notice.buttons[1].url.isNotEmpty()) {
            val browseIntent = Intent(Intent.ACTION_VIEW, Uri.parse(notice.buttons[1].url))
            startActivity(browseIntent)
        }
        if (notice.buttons[1].forceExit.equals("y", true)) {
            finish()
        } else {
            next()
        }
        dialog.dismiss()
    }

    private fun onThreeButtonNoticeFirst(notice: SystemNotice, next: () -> Unit, dialog: DialogInterface, which: Int) {
        if (notice.buttons[0].url.isNotEmpty()) {
            val browseIntent = Intent(Intent.ACTION_VIEW, Uri.parse(notice.buttons[0].url))
            startActivity(browseIntent)
        }
        if (notice.buttons[0].forceExit.equals("y", true)) {
            finish()
        } else {
            next()
        }
        dialog.dismiss()
    }

    /**
     * Handles index 1, which is the neutral button in the three-button layout.
     */
    private fun onThreeButtonNoticeSecond(notice: SystemNotice, next: () -> Unit, dialog: DialogInterface, which: Int) {
        if (notice.buttons[1].url.isNotEmpty()) {
            val browseIntent = Intent(Intent.ACTION_VIEW, Uri.parse(notice.buttons[1].url))
            startActivity(browseIntent)
        }
        if (notice.buttons[1].forceExit.equals("y", true)) {
            finish()
        } else {
            next()
        }
        dialog.dismiss()
    }

    /**
     * Handles index 2, which is the negative button in the three-button layout.
     */
    private fun onThreeButtonNoticeThird(notice: SystemNotice, next: () -> Unit, dialog: DialogInterface, which: Int) {
        if (notice.buttons[2].url.isNotEmpty()) {
            val browseIntent = Intent(Intent.ACTION_VIEW, Uri.parse(notice.buttons[2].url))
            startActivity(browseIntent)
        }
        if (notice.buttons[2].forceExit.equals("y", true)) {
            finish()
        } else {
            next()
        }
        dialog.dismiss()
    }

    /**
     * 알람으로 실행된 경우를 처리합니다.
     */
    private fun handleAlarmIntent() {
        // Called once from startupSequence; it reads only the extras of the launching intent.
        val type = intent.getStringExtra("key_alarm_type")
        AppLogger.log(LogCategory.INTRO, "알람으로 실행되었는지 확인합니다. type = $type")

        // From API 29, when the overlay permission is missing, the alarm flags and channel code
        // are cleared and clearOverlayFlag runs on IO. This happens whether or not the launch came
        // from an alarm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!Settings.canDrawOverlays(this)) {
                KongApp.instance.prefs.setAlarmPlaying(false)
                KongApp.instance.prefs.setAlarmNotified(false)
                KongApp.instance.prefs.setChannelCode("")
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        clearOverlayFlag(this@IntroActivity)
                    }
                }
            }
        }

        // A normal launch, or an alarm launch while alarms are disabled, clears the channel code
        // and stops here. For an alarm launch with alarms enabled, the channel code extra is
        // stored when present, and the auto-play setting decides the rest.
        if (type.isNullOrEmpty()) {
            KongApp.instance.prefs.setChannelCode("")
            return
        } else {
            if (!KongApp.instance.prefs.isAlarmEnabled()) {
                KongApp.instance.prefs.setChannelCode("")
                return
            }

            val code = intent.getStringExtra("key_channel_code")
            if (code != null) {
                KongApp.instance.prefs.setChannelCode(code)
            }
        }

        // With auto play on, the alarm flags are reset and resetAlarmChannel runs on IO; otherwise
        // AlarmScheduler.handleAlarm handles the alarm.
        if (KongApp.instance.prefs.isAutoPlayEnabled()) {
            KongApp.instance.prefs.setAlarmPlaying(false)
            KongApp.instance.prefs.setAlarmNotified(false)
            lifecycleScope.launch {
                withContext(Dispatchers.IO) {
                    resetAlarmChannel(this@IntroActivity)
                }
            }
        } else {
            AlarmScheduler.handleAlarm(this)
        }
    }

    /**
     * Passes the application context and current configuration to the interstitial ad manager,
     * only when ads are enabled.
     */
    private fun applyConfiguration() {
        if (KongApp.instance.isAdEnabled) {
            KongApp.instance.interstitialAdManager().applyConfiguration(applicationContext, getResources().configuration)
        }
    }
}
