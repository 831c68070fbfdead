/*
 * Sets up logging, crash handling, preferences and shared singletons when the process starts, then
 * keeps the main and Han broadcast schedules in the local database current. A lifecycle tracker
 * records live activities and moves a shared flow between foreground and background. It starts the
 * two daily refresh chains when MainActivity is first created and cancels them when MainActivity
 * is destroyed for good. When the app returns to the foreground with MainActivity in a task,
 * initializeSchedules refetches any schedule the database lacks for today and restarts that chain.
 * Each chain is a coroutine that sleeps until its next Seoul-time boundary, fetches, then launches
 * its successor and stores it in scheduleJobMain or scheduleJobHan so it can be cancelled.
 */
package kr.co.branetor.kong

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.webkit.WebView
import app.logging.AppEnvironment
import app.logging.AppLog
import app.logging.AppUtils
import app.logging.CrashHandler
import app.logging.LogTag
import app.log.ConsoleLogger
import app.log.FileLogger
import app.prefs.AppPreferences
import app.schedule.InterstitialAdManager
import app.schedule.ScheduleManager
import app.schedule.SongPoller
import app.util.hasActivityTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.branetor.kong.data.local.database.AppDatabase
import kr.co.branetor.kong.data.remote.network.NetworkApi
import kr.co.branetor.kong.data.remote.response.ChatConfigInfo
import kr.co.branetor.kong.data.remote.response.MConfig
import kr.co.branetor.kong.data.remote.response.SConfig
import kr.co.branetor.kong.data.remote.response.SearchProgramList
import kr.co.branetor.kong.presentation.service.KongPlayerService
import kr.co.branetor.kong.presentation.ui.intro.IntroActivity
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import java.util.Calendar
import java.util.Random

class KongApp : Application() {
    /**
     * Holds the live link of the main refresh chain. Each link overwrites this with its successor,
     * so cancelling the stored job stops the chain.
     */
    private var scheduleJobMain: Job? = null
    private var scheduleJobHan: Job? = null

    enum class ScreenType {
        MAIN, AOD, SIMPLE, MAIN_AOD, AD, MAIN_TNK_AD
    }

    enum class AppState {
        BACKGROUND, FOREGROUND
    }

    companion object {
        private var appUuid: String = "00000000-0000-0000-0000-000000000000"
        var isTalkbackEnabled: Boolean = false
        /**
         * Starts as BACKGROUND so the first activity start counts as a foreground transition.
         */
        val backgroundState: MutableStateFlow<AppState> = MutableStateFlow(AppState.BACKGROUND)
        /**
         * Written only through setScreenType, because the setter is private to this class.
         */
        var currentScreen = ScreenType.MAIN
            private set
        /**
         * Fallback log directory, used only when getExternalFilesDir returns null.
         */
        private const val LOG_FILE_PATH = "/storage/sdcard0/Android/data/kr.co.branetor.kong/files/"
        /**
         * These lateinit fields are assigned in onCreate. Reading one earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var prefs: AppPreferences
        lateinit var mLiveSongManager: SongPoller
        lateinit var mSConfig: SConfig
        lateinit var mConfig: MConfig
        lateinit var mChatInfo: ChatConfigInfo
        lateinit var mProgramList: SearchProgramList
        /**
         * Live activities in creation order: added in onActivityCreated, removed in
         * onActivityDestroyed.
         */
        private val activities = mutableListOf<Activity>()
        /**
         * The most recently created activity that still exists, or null when none is tracked.
         */
        val currentActivity: Activity?
            get() = activities.lastOrNull()

        lateinit var interstitialAdManager: InterstitialAdManager
        lateinit var headerKey: String

        /**
         * True only when no alarm start channel is stored, TalkBack is off and simple mode is off.
         */
        val isAdEnabled: Boolean
            get() = prefs.startChannelByAlarm.isEmpty() && !isTalkbackEnabled && !prefs.isSimpleMode

        /**
         * finishAffinity closes the current activity and the activities below it in its task that
         * share its affinity. With no tracked activity, both calls are skipped.
         */
        fun finishAllScreens() {
            AppLog.info(LogTag.LIFE_CYCLE, "모든 화면을 종료합니다. 현재 화면 = $currentActivity")
            currentActivity?.setResult(Activity.RESULT_CANCELED)
            currentActivity?.finishAffinity()
        }
    }

    /**
     * An instance method that writes the companion's currentScreen, whose setter is not public.
     */
    fun setScreenType(type: ScreenType) {
        currentScreen = type
    }

    /**
     * Runs on an unscoped IO coroutine and returns at once. When both schedules already have rows
     * for today, nothing is fetched or rescheduled.
     */
    private fun initializeSchedules() {
        CoroutineScope(Dispatchers.IO).launch {
            val database = AppDatabase.getDatabase(this@KongApp)
            val mainProgramDate = AppUtils.broadcastDayKey
            val hanProgramDate = AppUtils.todayKey
            val mainDaoCount = database.scheduleDao().countMainByDate(mainProgramDate)
            val hanDaoCount = database.scheduleDao().countHanByDate(hanProgramDate)
            AppLog.debug(LogTag.DB, "오늘의 편성표 정보. 메인 기준 날짜 : $mainProgramDate, 메인 편성표 개수 = $mainDaoCount, 한민족 기준 날짜 : $hanProgramDate, 한민족 편성표 개수 = $hanDaoCount")

            // Each branch cancels and clears the old chain before fetching, so a restarted chain
            // never runs beside its predecessor.
            if (mainDaoCount == 0 && hanDaoCount == 0) {
                AppLog.info(LogTag.DB, "오늘의 편성표 정보가 없습니다. 다시 받아옵니다.")
                scheduleJobMain?.let {
                    if (it.isActive) it.cancel()
                    scheduleJobMain = null
                }
                scheduleJobHan?.let {
                    if (it.isActive) it.cancel()
                    scheduleJobHan = null
                }
                updateAllSchedulesSuspend()
                scheduleHanRefreshJob()
                scheduleMainRefreshJob()
            } else if (mainDaoCount == 0) {
                AppLog.info(LogTag.DB, "오늘의 메인 편성표 정보가 없습니다. 다시 받아옵니다.")
                scheduleJobMain?.let {
                    if (it.isActive) it.cancel()
                    scheduleJobMain = null
                }
                updateMainSchedulesSuspend()
                scheduleMainRefreshJob()
            } else if (hanDaoCount == 0) {
                AppLog.info(LogTag.DB, "오늘의 한민족 편성표 정보가 없습니다. 다시 받아옵니다.")
                scheduleJobHan?.let {
                    if (it.isActive) it.cancel()
                    scheduleJobHan = null
                }
                updateHanSchedulesSuspend()
                scheduleHanRefreshJob()
            }
        }
    }

    /**
     * When the two date keys match, one combined request replaces two separate ones. A null or
     * empty response is only logged, and the database is left as it was.
     */
    private suspend fun updateAllSchedulesSuspend() {
        val mainProgramDate = AppUtils.broadcastDayKey
        val hanProgramDate = AppUtils.todayKey
        AppLog.debug(LogTag.SCHEDULE, "오늘의 전체 편성표를 가져옵니다. mainProgramDate = $mainProgramDate, hanProgramDate = $hanProgramDate")
        // 메인과 한민족의 기준 날짜가 다르면 각각 따로 받아온다
        if (mainProgramDate != hanProgramDate) {
            updateMainSchedulesSuspend()
            updateHanSchedulesSuspend()
            return
        }

        // The second argument differs from the main-only fetch, and its result goes to
        // insertFullSchedules instead of insertMainSchedules.
        val response = withContext(Dispatchers.IO) {
            NetworkApi().getSchedule(mainProgramDate, true)
        }
        if (response == null || response.scheduleItems.isEmpty()) {
            AppLog.error(LogTag.SCHEDULE, "전체 편성표를 가져오지 못했습니다.")
        } else {
            ScheduleManager.insertFullSchedules(response.scheduleItems)
            AppLog.info(LogTag.SCHEDULE, "전체 편성표를 업데이트 하였습니다.")
        }
    }

    /**
     * Uses todayKey, unlike the main fetch, which uses broadcastDayKey. Failures are only logged,
     * and the chain still reschedules afterward.
     */
    private suspend fun updateHanSchedulesSuspend() {
        val now = AppUtils.todayKey
        AppLog.debug(LogTag.SCHEDULE, "오늘의 한민족 편성표를 가져옵니다. nowDate = $now")
        val response = withContext(Dispatchers.IO) { NetworkApi().getHanSchedule(now) }
        if (response == null || response.scheduleItems.isEmpty()) {
            AppLog.error(LogTag.SCHEDULE, "한민족 편성표를 가져오지 못했습니다.")
        } else {
            ScheduleManager.insertKoreanSchedules(response.scheduleItems)
            AppLog.info(LogTag.SCHEDULE, "한민족 편성표를 업데이트 하였습니다.")
        }
    }

    private suspend fun updateMainSchedulesSuspend() {
        val nowDate = AppUtils.broadcastDayKey
        AppLog.debug(LogTag.SCHEDULE, "오늘의 메인 편성표를 가져옵니다. nowDate = $nowDate")
        val response = withContext(Dispatchers.IO) { NetworkApi().getSchedule(nowDate, false) }
        if (response == null || response.scheduleItems.isEmpty()) {
            AppLog.error(LogTag.SCHEDULE, "메인 편성표를 가져오지 못했습니다.")
        } else {
            ScheduleManager.insertMainSchedules(response.scheduleItems)
            AppLog.info(LogTag.SCHEDULE, "메인 편성표를 업데이트 하였습니다.")
        }
    }

    /**
     * The target is the next midnight in Seoul time plus refreshSeed seconds, always at least one
     * day after the current date.
     */
    private fun scheduleHanRefreshJob() {
        scheduleJobHan = CoroutineScope(Dispatchers.IO).launch {
            val nowCal = AppUtils().getSeoulCalendar()
            // 설정값 범위 안에서 임의의 초를 골라 갱신 시각을 분산한다
            val refreshSeed = if (!TextUtils.isEmpty(mConfig.scheduleRefreshSeed)) { Random().nextInt(Integer.valueOf(mConfig.scheduleRefreshSeed) + 1) } else { 3 }
            // refreshSeed is a random value from 0 to the configured number inclusive; with "59"
            // it is 0..59. With no value configured, it is a fixed 3 seconds.
            val nextCal = AppUtils().getSeoulCalendar().apply {
                add(Calendar.DATE, +1)
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, refreshSeed)
            }
            if (nextCal.timeInMillis < nowCal.timeInMillis) {
                AppLog.error(LogTag.SCHEDULE, "한민족 편성표 다음 업데이트 시각 : ${AppUtils.formatDate(nextCal.time, "yyyy.MM.dd(E) HH:mm:ss")}")
                return@launch
            }
            AppLog.debug(LogTag.SCHEDULE, "한민족 편성표 다음 업데이트 시각 : ${AppUtils.formatDate(nextCal.time, "yyyy.MM.dd(E) HH:mm:ss")}")
            // Example: at 22:30:00 with a seed of 3, the target is 00:00:03, so the delay is
            // 5,403,000 ms.
            delay(nextCal.timeInMillis - nowCal.timeInMillis)
            updateHanSchedulesSuspend()
            // Launching the successor reassigns scheduleJobHan from inside the finishing job,
            // which keeps the field pointing at the chain's live link.
            scheduleHanRefreshJob()
        }
    }

    private fun scheduleMainRefreshJob() {
        // Same pattern as the Han chain, but the boundary is 05:00 Seoul time.
        scheduleJobMain = CoroutineScope(Dispatchers.IO).launch {
            val nowCal = AppUtils().getSeoulCalendar()
            val refreshSeed = if (!TextUtils.isEmpty(mConfig.scheduleRefreshSeed)) { Random().nextInt(Integer.valueOf(mConfig.scheduleRefreshSeed) + 1) } else { 3 }
            // 메인 편성표는 매일 05시를 기준으로 갱신한다
            val nextCal = AppUtils().getSeoulCalendar().apply {
                // At 04:10 the target is 05:00:seed today. At 05:00 or later it is 05:00:seed
                // tomorrow, so the target always lies ahead of now.
                if (5 <= nowCal.get(Calendar.HOUR_OF_DAY)) {
                    add(Calendar.DATE, +1)
                }
                set(Calendar.HOUR_OF_DAY, 5)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, refreshSeed)
            }
            if (nextCal.timeInMillis < nowCal.timeInMillis) {
                AppLog.error(LogTag.SCHEDULE, "메인 편성표 다음 업데이트 시각 : ${AppUtils.formatDate(nextCal.time, "yyyy.MM.dd(E) HH:mm:ss")}")
                return@launch
            }
            AppLog.debug(LogTag.SCHEDULE, "메인 편성표 다음 업데이트 시각 : ${AppUtils.formatDate(nextCal.time, "yyyy.MM.dd(E) HH:mm:ss")}")
            delay(nextCal.timeInMillis - nowCal.timeInMillis)
            updateMainSchedulesSuspend()
            scheduleMainRefreshJob()
        }
    }

    /**
     * The Android ID is read only once, then kept in preferences for later runs.
     */
    private fun ensureDeviceId() {
        if (prefs.androidId.isEmpty()) {
            prefs.androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        }
    }

    override fun onCreate() {
        super.onCreate()

        // Debug file logs go to the app's external files directory when one is available.
        val filesDir = getExternalFilesDir(null)?.absolutePath ?: LOG_FILE_PATH

        // 디버그 빌드는 파일 로그, 그 외에는 콘솔 로그
        AppLog.setLoggers(buildList {
            if (AppEnvironment.isDebug()) {
                add(FileLogger(filesDir, AppLog.LogLevel.DEBUG))
            } else {
                add(ConsoleLogger())
            }
        })

        // Installed before any further setup, so an exception thrown later in onCreate reaches
        // CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())

        AppLog.info(LogTag.LIFE_CYCLE, "onCreate")

        // The lateinit companion fields must be assigned before anything reads them. isAdEnabled,
        // ensureDeviceId and the lifecycle callbacks all read prefs.
        prefs = AppPreferences(applicationContext)
        // ScheduleManager receives its database here, before any refresh chain can call its insert
        // methods.
        ScheduleManager.initDatabase(AppDatabase.getDatabase(applicationContext))
        interstitialAdManager = InterstitialAdManager(applicationContext)
        mConfig = MConfig()
        mSConfig = SConfig()
        mChatInfo = ChatConfigInfo()
        mProgramList = SearchProgramList()
        mLiveSongManager = SongPoller()
        // The header key is read from a string resource on each process start.
        headerKey = getString(R.string.kong_header_key)

        ensureDeviceId()

        // Registered after prefs is set, because the tracker's callbacks reach code that reads
        // prefs.
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())

        WebView.setWebContentsDebuggingEnabled(AppEnvironment.isDebug())
        // LARGE and XLARGE screens count as a pad and smaller sizes as a phone. The result is
        // stored in prefs on every start.
        val screenSize = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        prefs.deviceType = if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) "android_pad" else "android_phone"
        AppLog.info(LogTag.LIFE_CYCLE, "deviceType = ${prefs.deviceType}")
    }

    inner class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
        /**
         * Number of activities between onActivityStarted and onActivityStopped. It drives the
         * foreground and background transitions.
         */
        private var startedCount = 0

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activities.add(activity)
            // A null savedInstanceState means a fresh creation rather than a recreation, so a
            // rotation does not start a second pair of chains.
            if (activity is MainActivity) {
                if (savedInstanceState == null) {
                    scheduleMainRefreshJob()
                    scheduleHanRefreshJob()
                }
            }
        }

        override fun onActivityDestroyed(activity: Activity) {
            activities.remove(activity)
            // Stops KongPlayerService only when no tracked activity remains and the Intro screen
            // is not being recreated.
            if (activity is IntroActivity) {
                if (activities.isEmpty() && !activity.isChangingConfigurations) {
                    val serviceIntent = Intent(this@KongApp, KongPlayerService::class.java)
                    stopService(serviceIntent)
                }
            } else if (activity is MainActivity && !activity.isChangingConfigurations) {
                // Destroying MainActivity, other than for a configuration change, stops both daily
                // refresh chains.
                scheduleJobMain?.let {
                    if (it.isActive) it.cancel()
                    scheduleJobMain = null
                }
                scheduleJobHan?.let {
                    if (it.isActive) it.cancel()
                    scheduleJobHan = null
                }
            }
        }

        override fun onActivityStarted(activity: Activity) {
            // During a rotation the count can drop to 0 while the state stays FOREGROUND, so the
            // BACKGROUND check keeps the restart from triggering initializeSchedules again.
            startedCount++
            if (startedCount == 1 && backgroundState.value == AppState.BACKGROUND) {
                AppLog.info(LogTag.LIFE_CYCLE, "Foreground 전환")
                backgroundState.value = AppState.FOREGROUND
                if (this@KongApp.hasActivityTask(MainActivity::class.java)) {
                    initializeSchedules()
                }
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // The state moves to BACKGROUND only when the last started activity stops for a reason
            // other than a configuration change.
            startedCount--
            if (startedCount == 0 && !activity.isChangingConfigurations) {
                AppLog.info(LogTag.LIFE_CYCLE, "Background 전환")
                backgroundState.value = AppState.BACKGROUND
            }
        }

        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    }
}
