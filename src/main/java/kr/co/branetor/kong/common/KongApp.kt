/*
 * Sets up logging, ads, preferences and app-wide shared state in companion fields, then tracks the
 * activity lifecycle to keep each day's program schedules current. Creating MainActivity starts
 * two coroutines that reschedule themselves: one wakes just after midnight for the hanmin
 * schedule, the other just after 05:00 for the main schedule. Destroying MainActivity cancels
 * both. Each time the app returns to the foreground, the local database is checked for today's
 * rows, and any missing schedule is fetched again and its job restarted. updateNowProgramInfo
 * copies a schedule item into the shared now-playing object and broadcasts the change within the
 * package.
 */
package kr.co.branetor.kong.common

import channel.ChannelRepository
import channel.LiveSongManager
import remote.ScheduleRepository
import stats.Analytics
import stats.StatsManager
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Calendar
import java.util.Random
import kr.co.branetor.kong.R
import kr.co.branetor.kong.database.AppDatabase
import kr.co.branetor.kong.model.ChatConfigInfo
import kr.co.branetor.kong.model.MConfig
import kr.co.branetor.kong.model.NowProgramInfo
import kr.co.branetor.kong.model.SConfig
import kr.co.branetor.kong.model.ScheduleItem
import kr.co.branetor.kong.model.SearchProgramList
import kr.co.branetor.kong.service.KongPlayerService
import kr.co.branetor.kong.ui.activity.MainActivity
import util.AppEnvironment
import util.AppPrefs
import util.CrashHandler
import util.LogCategory
import logging.FileLogAppender
import logging.LogcatAppender
import playlist.PlaylistItem

class KongApp : Application() {

    /**
     * App-wide state read from other classes. The lateinit fields are assigned only in onCreate,
     * so reading one before the Application is created throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var interstitialAdManager: InterstitialAdManager
        lateinit var prefs: AppPrefs
        lateinit var mConfig: MConfig
        lateinit var mSConfig: SConfig
        lateinit var mChatInfo: ChatConfigInfo
        lateinit var mProgramList: SearchProgramList
        lateinit var mNowProgramInfo: NowProgramInfo
        lateinit var mStatsManager: StatsManager
        lateinit var mLiveSongManager: LiveSongManager
        lateinit var headerKey: String
        var appActive = false
        var aodInfo: PlaylistItem? = null
            private set
        var playerService: KongPlayerService? = null
            private set
        var appState: AppState = AppState.FOREGROUND
        var screenType = ScreenType.MAIN
            private set
        private var uuid = "6ab198f1-a4ad-40db-91a4-2a01c2b47179"
        /**
         * Activities are added on create and removed on destroy, so the list holds live activities
         * in creation order.
         */
        private val activityStack = ArrayList<Activity>()
        /**
         * Returns the most recently created activity that is still alive, or null when none exist.
         */
        val currentActivity: Activity?
            get() = activityStack.lastOrNull()

        /**
         * True only when all three hold: no stored login id, appActive is false, and the terms
         * have not been accepted.
         */
        val isFreshInstall: Boolean
            get() = prefs.loginId.isEmpty() && !appActive && !prefs.isTermsAccepted

        /**
         * Marks the top activity as cancelled and finishes it together with the activities below
         * it in its task that share its affinity. Does nothing when no activity is alive.
         */
        fun exitAllScreens() {
            AppLogger.info(LogCategory.LIFE_CYCLE, "모든 화면을 종료합니다. 현재 화면 = $currentActivity")
            currentActivity?.setResult(Activity.RESULT_CANCELED)
            currentActivity?.finishAffinity()
        }

    }

    enum class ScreenType {
        MAIN, AOD, SIMPLE, MAIN_AOD, AD
    }

    enum class AppState {
        BACKGROUND, FOREGROUND, APP_START
    }

    /**
     * The handles are kept so that MainActivity's destruction, or a re-fetch, can cancel the
     * pending wait before a new job is started.
     */
    private var mainJob: Job? = null
    private var hanminJob: Job? = null

    override fun onCreate() {
        super.onCreate()

        // Debug builds log to files under the app's external files directory, falling back to a
        // fixed path when that directory is unavailable. Other builds log to logcat only.
        val appenders = buildList {
            val logDir = getExternalFilesDir(null)?.absolutePath
                ?: "/storage/sdcard0/Android/data/kr.co.branetor.kong/files/"
            if (AppEnvironment.isDebug()) {
                // 개발 환경: 상세 파일 로깅
                add(FileLogAppender(logDir, AppLogger.LogLevel.DEBUG))
            } else {
                add(LogcatAppender())
            }
        }

        AppLogger.setAppenders(appenders)

        // Installed right after the appenders so that crashes during the rest of startup already
        // reach the crash handler.
        Thread.setDefaultUncaughtExceptionHandler(CrashHandler())

        AppLogger.info(LogCategory.LIFE_CYCLE, "onCreate")
        MobileAds.initialize(this) {
        }
        // Ads start muted at zero volume so they do not play sound over the radio stream.
        MobileAds.setAppMuted(true)
        MobileAds.setAppVolume(0f)
        interstitialAdManager = InterstitialAdManager()
        prefs = AppPrefs(applicationContext)
        mConfig = MConfig()
        mSConfig = SConfig()
        mChatInfo = ChatConfigInfo()
        mProgramList = SearchProgramList()
        mNowProgramInfo = NowProgramInfo()
        mStatsManager = StatsManager()
        mLiveSongManager = LiveSongManager()
        // Initialisation order matters: prefs must exist before initDeviceId and the device type
        // below write to it.
        headerKey = getString(R.string.kong_header_key)
        initDeviceId()

        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())

        // Masks out the size bits of screenLayout. Large and xlarge layouts are stored as
        // "android_pad", while small and normal layouts are stored as "android_phone".
        val size = resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        prefs.deviceType = if (size >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            // 태블릿
            "android_pad"
        } else {
            // 스마트폰
            "android_phone"
        }
        AppLogger.info(LogCategory.LIFE_CYCLE, "deviceType = ${prefs.deviceType}")

    }

    /**
     * Reads ANDROID_ID only when no id is stored yet, so the first stored value is kept on every
     * later launch.
     */
    private fun initDeviceId() {
        if (prefs.deviceId.isEmpty()) {
            prefs.deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        }
    }

    inner class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {

        /**
         * Number of activities currently between started and stopped. Example: A starts (1,
         * APP_START), B starts (2, FOREGROUND), A stops (1), B stops (0, BACKGROUND).
         */
        private var startedCount = 0

        override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
            activityStack.add(activity)
            // Refresh jobs are tied to MainActivity's lifetime and are cancelled in
            // onActivityDestroyed.
            if (activity is MainActivity) {
                // 메인 화면이 생성되면 편성표 갱신 예약을 시작한다.
                startMainRefreshJob()
                startHanminRefreshJob()
            }
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
            activityStack.remove(activity)

            if (activity is MainActivity) {
                // Cancelling interrupts the job's delay, so no refresh runs after the main screen
                // is gone. Clearing the fields lets a new MainActivity start fresh jobs.
                mainJob?.let { if (it.isActive) it.cancel() }
                mainJob = null
                hanminJob?.let { if (it.isActive) it.cancel() }
                hanminJob = null
            }
        }

        override fun onActivityStarted(activity: Activity) {
            startedCount++
            if (startedCount == 1) {
                appState = AppState.APP_START
                AppLogger.info(LogCategory.LIFE_CYCLE, "Foreground 전환")
            } else if (startedCount > 1) {
                appState = AppState.FOREGROUND
            }

            // Runs only on the transition from background to foreground, not when a second
            // activity starts on top of the first.
            if (startedCount == 1) {
                // 메인 액티비티가 실행 중일 때만 편성표를 확인한다.
                if (this@KongApp.isActivityRunning(MainActivity::class.java)) {
                    refreshStartupSchedules()
                }
            }
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
            startedCount--
            if (startedCount == 0) {
                AppLogger.info(LogCategory.LIFE_CYCLE, "Background 전환")
                appState = AppState.BACKGROUND
            }
        }
    }

    /**
     * Runs on a new IO scope that is not tied to any activity. It returns silently when the
     * database instance is null. It counts today's rows for each schedule, using each schedule's
     * own reference date, and re-fetches only what is missing.
     */
    private fun refreshStartupSchedules() {
        CoroutineScope(Dispatchers.IO).launch {
            val dao = AppDatabase.getInstance(this@KongApp)?: return@launch

            val mainDate = TimeUtils.mainDate
            val hanminDate = TimeUtils.hanminDate
            val mainCount = dao.mainDao.countByDate(mainDate)
            val hanminCount = dao.hanminDao.countByDate(hanminDate)
            AppLogger.debug(LogCategory.DB, "오늘의 편성표 정보. 메인 기준 날짜 : $mainDate, 메인 편성표 개수 = $mainCount, 한민족 기준 날짜 : $hanminDate, 한민족 편성표 개수 = $hanminCount")

            // Both schedules are missing. The old jobs are cancelled first so that restarting them
            // cannot leave two timers for the same schedule, and the now-playing info is rebuilt
            // for the last channel.
            if (mainCount == 0 && hanminCount == 0) {
                // CASE 1: 메인, 한민족 모두 없음
                AppLogger.info(LogCategory.DB, "오늘의 편성표 정보가 없습니다. 다시 받아옵니다.")
                // 기존 갱신 잡 취소
                mainJob?.let { if (it.isActive) it.cancel() }
                mainJob = null
                hanminJob?.let { if (it.isActive) it.cancel() }
                hanminJob = null

                // 데이터 및 스케줄러 세팅
                updateAllSchedules()
                startHanminRefreshJob()
                startMainRefreshJob()
                updateNowProgramInfo(ChannelRepository().getScheduleItem(this@KongApp, prefs.lastChannelValue))
            } else {
                // --- 개별 채널 데이터 누락 복구 ---
                if (mainCount == 0) {
                    // CASE 2: 메인 데이터 누락
                    AppLogger.info(LogCategory.DB, "오늘의 메인 편성표 정보가 없습니다. 다시 받아옵니다.")

                    // 메인 잡 초기화
                    mainJob?.let { if (it.isActive) it.cancel() }
                    mainJob = null

                    updateMainSchedules()
                    startMainRefreshJob()
                    // Refreshes the now-playing info only while the shared info still points at
                    // the last-used channel, so a different channel the user has switched to is
                    // not overwritten.
                    if (mNowProgramInfo.channelCodeInfo?.value == prefs.lastChannelValue) {
                        updateNowProgramInfo(ChannelRepository().getScheduleItem(this@KongApp, prefs.lastChannelValue))
                    }

                } else if (hanminCount == 0) {
                    // CASE 3: 한민족 데이터 누락
                    AppLogger.info(LogCategory.DB, "오늘의 한민족 편성표 정보가 없습니다. 다시 받아옵니다.")

                    // 한민족 잡 초기화
                    hanminJob?.let { if (it.isActive) it.cancel() }
                    hanminJob = null

                    updateHanminSchedules()
                    startHanminRefreshJob()
                    if (mNowProgramInfo.channelCodeInfo?.value == prefs.lastChannelValue) {
                        updateNowProgramInfo(ChannelRepository().getScheduleItem(this@KongApp, prefs.lastChannelValue))
                    }
                }

            }
        }
    }

    /**
     * When both schedules share one reference date, a single fetch with the flag set to true
     * covers both, and saveAllSchedules stores them. Otherwise each schedule is fetched separately
     * with its own date.
     */
    private suspend fun updateAllSchedules() {

        val mainDate = TimeUtils.mainDate
        val hanminDate = TimeUtils.hanminDate

        AppLogger.debug(
            LogCategory.SCHEDULE,
            "오늘의 전체 편성표를 가져옵니다. mainProgramDate = $mainDate, hanProgramDate = $hanminDate"
        )

        if (mainDate != hanminDate) {
            // 메인과 한민족 데이터의 날짜가 다른 경우
            updateMainSchedules()
            updateHanminSchedules()
        } else {
            // 메인과 한민족 데이터의 날짜가 같은 경우
            val response = withContext(Dispatchers.IO) {
                ScheduleRepository().fetchSchedule(mainDate, true)
            }
            val items = response?.schedule_items
            // A null response and an empty list are both treated as a failed fetch. The stored
            // schedule is left untouched.
            if (items.isNullOrEmpty()) {
                AppLogger.warn(LogCategory.SCHEDULE, "전체 편성표를 가져오지 못했습니다.")
                return
            }

            val channelRepository = ChannelRepository()
            channelRepository.saveAllSchedules(applicationContext, items, true)
            AppLogger.info(LogCategory.SCHEDULE, "전체 편성표를 업데이트 하였습니다.")
        }
    }

    /**
     * Fetches the hanmin schedule for its reference date and saves it. A null or empty result only
     * logs a warning.
     */
    private suspend fun updateHanminSchedules() {
        val nowDate = TimeUtils.hanminDate
        AppLogger.debug(LogCategory.SCHEDULE, "오늘의 한민족 편성표를 가져옵니다. nowDate = $nowDate")
        val response = withContext(Dispatchers.IO) {
            ScheduleRepository().fetchHanminSchedule(nowDate)
        }
        val items = response?.schedule_items

        if (items.isNullOrEmpty()) {
            AppLogger.warn(LogCategory.SCHEDULE, "한민족 편성표를 가져오지 못했습니다.")
            return
        }

        val channelRepository = ChannelRepository()
        channelRepository.saveHanminSchedules(applicationContext, items, true)

        AppLogger.info(LogCategory.SCHEDULE, "한민족 편성표를 업데이트 하였습니다.")
    }

    /**
     * Same flow as the hanmin update, but for the main schedule and with the fetch flag false.
     */
    private suspend fun updateMainSchedules() {
        val nowDate = TimeUtils.mainDate
        AppLogger.debug(LogCategory.SCHEDULE, "오늘의 메인 편성표를 가져옵니다. nowDate = $nowDate")
        val response = withContext(Dispatchers.IO) {
            ScheduleRepository().fetchSchedule(nowDate, false)
        }
        val items = response?.schedule_items

        if (items.isNullOrEmpty()) {
            AppLogger.warn(LogCategory.SCHEDULE, "메인 편성표를 가져오지 못했습니다.")
            return
        }

        val channelRepository = ChannelRepository()
        channelRepository.saveMainSchedules(applicationContext, items, true)

        AppLogger.info(LogCategory.SCHEDULE, "메인 편성표를 업데이트 하였습니다.")
    }

    fun setScreenType(type: ScreenType) {
        screenType = type
    }

    fun setPlayerService(kongPlayerService: KongPlayerService) {
        playerService = kongPlayerService
    }

    /**
     * Stores the item even when it is null, then sends a broadcast limited to this package so
     * receivers can re-read aodInfo.
     */
    fun setAodInfoAndBroadcast(aod: PlaylistItem?) {
        aodInfo = aod

        val intent = Intent("br_update_aod_info").apply {
            `package` = "kr.co.branetor.kong"
        }
        AppLogger.info(LogCategory.BROADCAST, "SEND action = ${intent.action}")
        sendBroadcast(intent)
    }

    /**
     * Waits until the next midnight plus a few random seconds, updates the hanmin schedule, then
     * calls itself to schedule the following day. The field then points at the newest job.
     */
    private fun startHanminRefreshJob() {
        hanminJob = CoroutineScope(Dispatchers.IO).launch {
            val now = TimeUtils().calendar

            // With an empty seed the offset is a fixed 3 seconds. With seed "10", nextInt(11)
            // gives 0 to 10 seconds, which spreads out the refresh requests.
            val randomInt =
                if (TextUtils.isEmpty(mConfig.scheduleRefreshSeed)) 3 else Random().nextInt(
                    Integer.valueOf(mConfig.scheduleRefreshSeed) + 1
                )

            val nextUpdateTime = TimeUtils().calendar
            // The target is always tomorrow at 00:00:offset. Example: at 23:59:50 with offset 4,
            // the delay is 14 seconds.
            nextUpdateTime.add(Calendar.DATE, 1)
            nextUpdateTime[Calendar.HOUR_OF_DAY] = 0
            nextUpdateTime[Calendar.MINUTE] = 0
            nextUpdateTime[Calendar.SECOND] = randomInt

            // A target in the past is logged as a warning and the job ends without rescheduling
            // itself.
            if (nextUpdateTime.timeInMillis < now.timeInMillis) {
                AppLogger.warn(
                    LogCategory.SCHEDULE,
                    "한민족 편성표 다음 업데이트 시각 : ${
                        TimeUtils.format(
                            nextUpdateTime.time,
                            "yyyy.MM.dd(E) HH:mm:ss"
                        )
                    }"
                )
                return@launch
            }

            AppLogger.debug(
                LogCategory.SCHEDULE,
                "한민족 편성표 다음 업데이트 시각 : ${
                    TimeUtils.format(
                        nextUpdateTime.time,
                        "yyyy.MM.dd(E) HH:mm:ss"
                    )
                }"
            )

            val nextUpdateTimeInMillis = nextUpdateTime.timeInMillis
            val nowTimeInMillis = now.timeInMillis
            val diffMillis = nextUpdateTimeInMillis - nowTimeInMillis

            // delay is cancellable, so cancelling hanminJob while it waits stops the update and
            // the rescheduling.
            delay(diffMillis)
            updateHanminSchedules()
            startHanminRefreshJob()
        }
    }

    /**
     * Same loop as the hanmin job, but the daily target is 05:00 plus the random offset.
     */
    private fun startMainRefreshJob() {
        mainJob = CoroutineScope(Dispatchers.IO).launch {
            val now = TimeUtils().calendar

            val randomInt =
                if (TextUtils.isEmpty(mConfig.scheduleRefreshSeed)) 3 else Random().nextInt(
                    Integer.valueOf(mConfig.scheduleRefreshSeed) + 1
                )

            val nextUpdateTime = TimeUtils().calendar
            // Before 05:00 the target is today. Example: at 03:20 the target is 05:00:offset
            // today, about 100 minutes away. At 14:00 it moves to 05:00 tomorrow.
            if (5 <= now[Calendar.HOUR_OF_DAY]) {
                nextUpdateTime.add(Calendar.DATE, 1)
            }
            nextUpdateTime[Calendar.HOUR_OF_DAY] = 5
            nextUpdateTime[Calendar.MINUTE] = 0
            nextUpdateTime[Calendar.SECOND] = randomInt

            if (nextUpdateTime.timeInMillis < now.timeInMillis) {
                AppLogger.warn(
                    LogCategory.SCHEDULE,
                    "메인 편성표 다음 업데이트 시각 : ${
                        TimeUtils.format(
                            nextUpdateTime.time,
                            "yyyy.MM.dd(E) HH:mm:ss"
                        )
                    }"
                )
                return@launch
            }

            AppLogger.debug(
                LogCategory.SCHEDULE,
                "메인 편성표 다음 업데이트 시각 : ${
                    TimeUtils.format(
                        nextUpdateTime.time,
                        "yyyy.MM.dd(E) HH:mm:ss"
                    )
                }"
            )

            val nextUpdateTimeInMillis = nextUpdateTime.timeInMillis
            val nowTimeInMillis = now.timeInMillis
            val diffMillis = nextUpdateTimeInMillis - nowTimeInMillis

            delay(diffMillis)
            updateMainSchedules()
            startMainRefreshJob()
        }
    }

    /**
     * Overwrites every field of the shared now-playing object from the item, always broadcasts the
     * update, and reports a view and a channel event only when the channel code has changed.
     */
    fun updateNowProgramInfo(scheduleItem: ScheduleItem) {
        val existingChannelCode = mNowProgramInfo.channelCodeInfo?.value

        // Computed before the fields are overwritten. If both codes are null, they count as the
        // same channel, so nothing is reported.
        val isSameChannel = existingChannelCode == scheduleItem.channelCodeInfo?.value

        mNowProgramInfo.channelCodeInfo = scheduleItem.channelCodeInfo
        mNowProgramInfo.programTitle = scheduleItem.programTitle1
        mNowProgramInfo.episodeId = scheduleItem.episodeId
        mNowProgramInfo.officialSnsFac = scheduleItem.officialSnsFac1
        mNowProgramInfo.officialSnsTwi = scheduleItem.officialSnsTwi1
        mNowProgramInfo.officialSnsIns = scheduleItem.officialSnsIns1
        mNowProgramInfo.homeUrl = scheduleItem.homeUrl1
        mNowProgramInfo.radioOpenStudioYN = scheduleItem.radioOpenStudioYN1
        mNowProgramInfo.relationImage = scheduleItem.relationImage
        mNowProgramInfo.programCode = scheduleItem.programCode1
        mNowProgramInfo.onAirDayCode = scheduleItem.onAirDayCode1
        mNowProgramInfo.programmingDate = scheduleItem.programmingDate1
        mNowProgramInfo.serviceDate = scheduleItem.serviceDate1
        mNowProgramInfo.startTime = scheduleItem.startTime1
        mNowProgramInfo.rerunClassificationCode = scheduleItem.rerunClassificationCode1
        mNowProgramInfo.parentCode = scheduleItem.parentCode1
        mNowProgramInfo.endTime = scheduleItem.endTime1
        mNowProgramInfo.keyWord = scheduleItem.keyWord
        mNowProgramInfo.programDesc = scheduleItem.programDesc1
        mNowProgramInfo.storylineShort = scheduleItem.storyLineShort
        mNowProgramInfo.peopleMapping = scheduleItem.peopleMapping1
        mNowProgramInfo.detail = scheduleItem.isDetail
        mNowProgramInfo.selectSong = scheduleItem.isSelectSong
        mNowProgramInfo.targetUrl = scheduleItem.targetUrl1
        mNowProgramInfo.roomCode = scheduleItem.roomCode1
        mNowProgramInfo.blockOverseas = scheduleItem.blockOverseas1
        mNowProgramInfo.noticePostHeader = scheduleItem.noticePostHeader1

        val intent = Intent("br_update_program_info").apply {
            `package` = "kr.co.branetor.kong"
        }
        AppLogger.info(LogCategory.BROADCAST, "SEND action = ${intent.action}")
        sendBroadcast(intent)

        if (!isSameChannel) {
            val channelCode = mNowProgramInfo.channelCodeInfo?.value
            val programCode = mNowProgramInfo.programCode

            // A program view is logged only when both codes have a value. The channel is tracked
            // whenever its code has a value.
            if (channelCode != null && channelCode.hasValue() && programCode.hasValue()) {
                ScheduleRepository().logProgramView(channelCode, programCode)
            }

            if (channelCode != null && channelCode.hasValue()) {
                Analytics().trackChannel(this, channelCode)
            }
        }
    }
}
