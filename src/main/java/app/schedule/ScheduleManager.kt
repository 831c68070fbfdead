/*
 * Keeps a state flow of on-air program info for each channel, ordered by the home channel list,
 * and feeds it to lifecycle-bound collectors. The DAOs must be assigned by initDatabase before
 * anything else runs. bindLifecycle adds a tracker: the first tracker's onCreate starts the DB
 * scheduler, and the last onDestroy stops both schedulers. The DB scheduler watches the schedule
 * table and the channel order table. Each schedule change refreshes the flow and restarts a
 * time-based loop that wakes at the earliest end time among the listed programs and refreshes
 * again. The insert methods replace schedule rows, and that change reaches the DB observer.
 */
package app.schedule

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import app.channel.db.HistoryDao
import app.channel.db.ScheduleDataSource
import app.deeplink.ProgramInfo
import app.logging.AppLog
import app.logging.LogTag
import app.tv.entity.HomeChannelEntity
import app.tv.entity.ScheduleEntity
import app.util.collectOnStarted
import app.util.toProgramModel
import app.util.toScheduleItem
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.data.local.database.AppDatabase
import kr.co.branetor.kong.data.remote.response.ScheduleResponse

object ScheduleManager {
    // DB 편성 업데이트 스케줄러
    private var scheduleJob: Job? = null
    /**
     * Holds the time-based refresh loop. Only DbEditorCollector starts it, not startAllSchedulers,
     * so it runs only after the schedule table has emitted at least once.
     */
    private var channelJob: Job? = null

    // 등록된 Observer 개수
    private var observerCount = 0

    // DB 편성
    private lateinit var scheduleDao: ScheduleDataSource
    /**
     * Both DAOs are assigned in initDatabase. Any use before that throws
     * UninitializedPropertyAccessException, which the collectors and fetchChannelList catch and
     * log.
     */
    private lateinit var homeChannelDao: HistoryDao

    // 스코프
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // 채널 상태 정보
    private val channelFlow: MutableStateFlow<List<ProgramInfo>> = MutableStateFlow(emptyList())

    // 채널 순서
    private var channelOrder: List<HomeChannelEntity> = emptyList()

    /**
     * 전체 스케줄러 시작
     */
    private fun startAllSchedulers() {
        // If either job is still active, nothing is launched, so a repeated start cannot create
        // duplicate collectors.
        if ((scheduleJob?.isActive == true) || (channelJob?.isActive == true)) {
            AppLog.warn(LogTag.SCHEDULE, "스케줄러가 이미 실행 중입니다")
            return
        }

        AppLog.log(LogTag.SCHEDULE, "전체 스케줄러 시작")

        // DB 편성 업데이트 시작
        startDbUpdateScheduler()
    }

    /**
     * 전체 스케줄러 정지
     */
    @Synchronized
    private fun stopAllSchedulers() {
        AppLog.log(LogTag.SCHEDULE, "전체 스케줄러 정지")
        stopDbUpdateScheduler()
        stopTimeBasedScheduler()
    }

    /**
     * 전체 스케줄러 재시작
     */
    fun restartAllSchedulers() {
        AppLog.log(LogTag.SCHEDULE, "전체 스케줄러 재시작")
        stopAllSchedulers()
        // With no registered lifecycle owner left, the restart only stops and leaves everything
        // idle.
        if (observerCount > 0) {
            startAllSchedulers()
        }
    }

    // region DB 편성 업데이트 스케줄러

    /**
     * DB 편성 업데이트 시작
     */
    private fun startDbUpdateScheduler() {
        AppLog.log(LogTag.SCHEDULE, "DB 업데이트 스케줄러 시작")

        if (scheduleJob?.isActive == true) {
            AppLog.warn(LogTag.SCHEDULE, "DB 업데이트 스케줄러가 이미 실행 중입니다")
            return
        }

        // DB 변경 사항 감지
        scheduleJob = scope.launch {
            // Captured only so the children's cancellation logs can name the parent job.
            val job = coroutineContext[Job]

            // 편성표 업데이트 모니터링
            launch {
                try {
                    // Each emission of the schedule table goes to DbEditorCollector. That
                    // collector republishes the channel list and relaunches the time loop.
                    scheduleDao.observeAll()
                        .collect(DbEditorCollector)
                } catch (e: CancellationException) {
                    AppLog.log(LogTag.SCHEDULE, "[DB] 편성표 모니터링이 정상적으로 취소되었습니다. job = $job")
                } catch (e: Exception) {
                    AppLog.error(LogTag.SCHEDULE, "[DB] 편성표 모니터링 오류: ${e.message}")
                }
            }

            // 채널 순서 업데이트 모니터링
            launch {
                try {
                    homeChannelDao.getConfig()
                        .collect(ChannelOrderCollector)
                } catch (e: CancellationException) {
                    AppLog.log(LogTag.SCHEDULE, "[DB] 채널 순서 정상적으로 취소되었습니다. job = $job")
                } catch (e: Exception) {
                    AppLog.error(LogTag.SCHEDULE, "[DB] 채널 순서 모니터링 오류: ${e.message}")
                }
            }
        }
    }

    private fun stopDbUpdateScheduler() {
        AppLog.log(LogTag.SCHEDULE, "DB 업데이트 스케줄러 정지. job = $scheduleJob")
        // Cancelling the parent also cancels both child collectors. channelJob is launched
        // directly in scope, so it is not affected, and stopAllSchedulers stops it separately.
        scheduleJob?.cancel()
        scheduleJob = null
    }

    /**
     * DB 편성 업데이트 시 편성에 따라 채널 상태 갱신
     */
    private object DbEditorCollector : FlowCollector<List<ScheduleEntity>> {
        /**
         * The emitted rows are ignored. The list is re-queried for programs airing at the current
         * time.
         */
        override suspend fun emit(value: List<ScheduleEntity>) {
            // 편성이 변경되었으므로 온에어 프로그램만 조회해서 채널 상태에 반영
            channelFlow.emit(fetchChannelList())
            // 시간 스케줄러 재실행
            val ctx = currentCoroutineContext()
            // Uses the same monitor as the @Synchronized members of this object. If the DB
            // collector was cancelled meanwhile, it returns without relaunching, so a stop is not
            // followed by a stale restart.
            synchronized(ScheduleManager) {
                if (!ctx.isActive) return
                if (channelJob?.isActive == true) {
                    stopTimeBasedScheduler()
                }
                startTimeBasedScheduler()
            }
        }
    }

    /**
     * 채널 편집 시 즉시 반영되도록 하기 위한 컬렉터
     */
    private object ChannelOrderCollector : FlowCollector<List<HomeChannelEntity>> {
        override suspend fun emit(value: List<HomeChannelEntity>) {
            // Written on the IO dispatcher and read by fetchChannelList and by the next and
            // previous lookups.
            channelOrder = value
            channelFlow.emit(fetchChannelList())
        }
    }
    // endregion

    //region 시간 기준 채널 업데이트 스케줄러

    /**
     * 채널 상태 업데이트용 스케줄러
     */
    @Synchronized
    private fun startTimeBasedScheduler() {
        AppLog.log(LogTag.SCHEDULE, "시간 기준 스케줄러 시작")

        if (channelJob?.isActive == true) {
            AppLog.warn(LogTag.SCHEDULE, "시간 기준 스케줄러가 이미 실행 중입니다")
            return
        }

        // The job belongs to scope rather than scheduleJob, so it ends only through
        // stopTimeBasedScheduler or an error.
        channelJob = scope.launch {
            try {
                if (!isActive) { return@launch }
                var programs = fetchChannelList()
                // 온에어 프로그램들만 표시
                channelFlow.emit(programs)
                while (true) {
                    // 다음 진행될 프로그램의 종료시간 확인
                    val nextProgramEndTime = programs.minOfOrNull { p -> p.endTime.time }

                    val now = System.currentTimeMillis()
                    val leftTime = if (nextProgramEndTime != null && nextProgramEndTime > now) {
                        nextProgramEndTime - now
                    } else {
                        60 * 1000L
                    }
                    // Rounding to whole seconds affects only the log message.
                    AppLog.log(LogTag.SCHEDULE, "프로그램 정보 업데이트는 ${(leftTime / 1000.0).roundToInt()}초 후 진행됩니다")
                    delay(leftTime)
                    if (!isActive) { return@launch }

                    programs = fetchChannelList()
                    channelFlow.emit(programs)
                }
            } catch (e: CancellationException) {
                // Cancellation is caught here, so the coroutine ends quietly instead of
                // rethrowing.
                AppLog.log(LogTag.SCHEDULE, "시간 기준 스케줄러가 정상적으로 취소되었습니다. job = ${coroutineContext[Job]}")
            } catch (e: Exception) {
                AppLog.error(LogTag.SCHEDULE, "시간 기준 스케줄러 오류: ${e.message}")
            }
        }
    }

    @Synchronized
    private fun stopTimeBasedScheduler() {
        AppLog.log(LogTag.SCHEDULE, "시간 기준 스케줄러 정지. job = $channelJob")
        channelJob?.cancel()
        channelJob = null
    }
    //endregion

    // region 채널

    /**
     * Observer 카운터와 자동 스케줄러 관리를 위한 DefaultLifecycleObserver
     */
    private class ObserverTracker(
        private val onFirstObserver: () -> Unit,
        private val onLastObserverRemoved: () -> Unit
    ) : DefaultLifecycleObserver {
        /**
         * observerCount is shared by every tracker, and each bindLifecycle call creates one
         * tracker.
         */
        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)
            observerCount++
            AppLog.log(LogTag.SCHEDULE, "ObserverTracker onCreate owner : ${owner::class.java.simpleName}, 총 observer 개수 : $observerCount")

            // Only the transition from zero to one starts the schedulers. Later owners just raise
            // the count.
            if (observerCount == 1) {
                // 첫 번째 Observer가 추가됨 - 스케줄러 시작
                onFirstObserver()
            }
        }

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            // Clamped so an extra destroy cannot push the count below zero.
            observerCount = maxOf(0, observerCount - 1)
            AppLog.log(LogTag.SCHEDULE, "ObserverTracker onDestroy owner : ${owner::class.java.simpleName}, 총 observer 개수 : $observerCount")

            if (observerCount == 0) {
                // 모든 Observer가 제거됨 - 스케줄러 정지
                onLastObserverRemoved()
            }

            // 옵저버 등록 해제
            owner.lifecycle.removeObserver(this)
        }
    }

    /**
     * 채널 정보 생성
     */
    private fun createChannel(channelCode: String): ProgramInfo {
        // ProgramInfo is a Java class: create() is its default-argument path, every parameter after
        // channelLabel omitted (mask bits 2..27).
        return ProgramInfo.create(
            channelCode, getChannelName(channelCode),
            null, null, null, null, null, null, null, null, null, null, null, 0L, false,
            null, null, null, null, null, false, false, null, null, null, null, null, false,
            0x0FFFFFFC, null
        )
    }

    /**
     * Builds a map from channel code to program for the rows airing now. It then walks the channel
     * order, putting a placeholder where nothing airs. Example: order 21, 22 with only 22 airing
     * gives a placeholder for 21, then the program for 22. If two airing rows share a code,
     * associate keeps the later one. On any exception the result is an empty list, which callers
     * then emit.
     */
    private suspend fun fetchChannelList(): List<ProgramInfo> = withContext(Dispatchers.IO) {
        try {
            // 현재 OnAir 중인 프로그램을 채널 코드별로 매핑
            val pMap = scheduleDao.getAiringAt(System.currentTimeMillis())
                .associate { p -> p.channelCode to p.toProgramModel() }
            // channelOrder stays empty until ChannelOrderCollector first emits, so the defaults
            // apply until then.
            val orders = channelOrder.ifEmpty { defaultChannels }

            // 채널 순서대로 반환한다
            orders.map { o ->
                pMap[o.channelCode] ?: createChannel(o.channelCode)
            }
        } catch (e: Exception) {
            AppLog.error(LogTag.SCHEDULE, "OnAir 프로그램 목록 조회 오류: ${e.message}")
            emptyList()
        }
    }

    /**
     * 채널 순서 동기화
     */
    private suspend fun syncChannelOrder() {
        AppLog.log(LogTag.SCHEDULE, "채널 순서 초기화")
        val existItems = withContext(Dispatchers.IO) {
            homeChannelDao.getItems()
        }

        // 기본 채널 중 DB에 없는 채널이 있으면 기본 채널로 다시 채움
        if (defaultChannels.any { d -> existItems.none { e -> e.channelCode == d.channelCode } }) {
            withContext(Dispatchers.IO) {
                // Clearing is skipped when the table is already empty.
                if (existItems.isNotEmpty()) {
                    homeChannelDao.clear()
                }
                homeChannelDao.insertAll(defaultChannels)
            }
        }
    }

    /**
     * 기본 채널 정보
     */
    private val defaultChannels = listOf(
        HomeChannelEntity(1, "21", "1Radio", "1", 1),
        HomeChannelEntity(2, "22", "HappyFM", "3", 3),
        HomeChannelEntity(3, "23", "3Radio", "5", 5),
        HomeChannelEntity(4, "24", "ClassicFM", "4", 4),
        HomeChannelEntity(5, "25", "CoolFM", "2", 2),
        HomeChannelEntity(6, "26", "한민족방송", "6", 6),
        HomeChannelEntity(7, "wink11", "KBS WORLD Multilingual", "7", 7),
        HomeChannelEntity(8, "I92", "KBS WORLD English", "8", 8)
    )
    /**
     * Any code outside the fixed set gives an empty name.
     */
    fun getChannelName(channelCode: String): String  {
        return when(channelCode) {
            "21" -> "1Radio"
            "22" -> "HappyFM"
            "23" -> "3Radio"
            "24" -> "ClassicFM"
            "25" -> "CoolFM"
            "26" -> "한민족방송"
            "wink11" -> "KBS WORLD Multilingual"
            "I92" -> "KBS WORLD English"
            else -> ""
        }
    }

    /**
     * Returns the code of the entry after the saved last channel and wraps from the final entry to
     * the first. If the saved code is not in the list, indexOfFirst gives -1, which is below
     * lastIndex, so the first entry is returned.
     */
    fun nextChannelName(): String {
        val orders = channelOrder.ifEmpty { defaultChannels }
        val curIdx = orders.indexOfFirst { o -> o.channelCode == KongApp.prefs.lastChannelCode }
        return if (curIdx < orders.lastIndex) {
            orders[curIdx + 1].channelCode
        } else {
            orders[0].channelCode
        }
    }

    /**
     * 현재 채널 상태에서 채널 코드에 해당하는 프로그램 정보 조회, 없으면 기본 채널 정보 생성
     */
    fun getProgramInfo(channelCode: String): ProgramInfo {
        // Reads the current flow snapshot without querying the DB. Before the first fetch, the
        // flow is empty and every lookup yields a placeholder.
        return channelFlow.value.firstOrNull { p -> p.channelCode == channelCode } ?: createChannel(channelCode)
    }

    fun previousChannelName(): String {
        val orders = channelOrder.ifEmpty{ defaultChannels }
        val curIdx = orders.indexOfFirst { o -> o.channelCode == KongApp.prefs.lastChannelCode }
        // Both index 0 and a missing code (-1) wrap to the last entry.
        return if (curIdx > 0) {
            orders[curIdx - 1].channelCode
        } else {
            orders[orders.lastIndex].channelCode
        }
    }
    // endregion

    // region 편성표

    /**
     * 라이프사이클 바인딩
     */
    fun bindLifecycle(
        lifecycleOwner: LifecycleOwner,
        targetCollector: FlowCollector<List<ProgramInfo>>,
    ) {
        // 라이프사이클 이벤트 감지용 옵저버
        val lifecycleObserver = ObserverTracker(
            onFirstObserver = { startAllSchedulers() },
            onLastObserverRemoved = { stopAllSchedulers() }
        )
        // addObserver replays events up to the owner's current state, so an already created owner
        // triggers onCreate immediately.
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)

        // flowWithLifecycle passes values only while the lifecycle is at least STARTED.
        channelFlow
            .flowWithLifecycle(lifecycleOwner.lifecycle)
            .collectOnStarted(lifecycleOwner, targetCollector)
    }

    /**
     * DB 초기화
     */
    fun initDatabase(db: AppDatabase) {
        AppLog.log(LogTag.SCHEDULE, "DB 초기화")
        // Must run before the first bindLifecycle so the schedulers find their DAOs.
        scheduleDao = db.scheduleDao()
        homeChannelDao = db.channelDao()
        // The channel sync runs in the background and is not awaited, so callers may see the
        // defaults or an old order until it finishes.
        scope.launch {
            syncChannelOrder()
        }
    }

    /**
     * 전체 편성 테이블에 데이터 추가
     */
    suspend fun insertFullSchedules(responses: List<ScheduleResponse>) {
        AppLog.log(LogTag.SCHEDULE, "전체 편성표 DB에 추가, size = ${responses.size}")
        withContext(Dispatchers.IO) {
            // A full replace: every row is deleted, then the responses are inserted. The change
            // reaches DbEditorCollector through observeAll.
            scheduleDao.deleteAll()
            scheduleDao.insertAll(responses.map { it.toScheduleItem() })
        }
    }

    /**
     * 한민족 편성 테이블에 데이터 추가
     */
    suspend fun insertKoreanSchedules(responses: List<ScheduleResponse>) {
        AppLog.log(LogTag.SCHEDULE, "한민족 방송 편성표 DB에 추가, size = ${responses.size}")
        withContext(Dispatchers.IO) {
            // Only the rows removed by deleteKorean are replaced, and other schedule rows stay.
            scheduleDao.deleteKorean()
            scheduleDao.insertAll(responses.map { it.toScheduleItem() })
        }
    }

    /**
     * 메인 편성 테이블에 데이터 추가
     */
    suspend fun insertMainSchedules(responses: List<ScheduleResponse>) {
        AppLog.log(LogTag.SCHEDULE, "메인 편성표 DB에 추가, size = ${responses.size}")
        withContext(Dispatchers.IO) {
            // Same pattern as the other inserts, limited to the rows deleteMain removes.
            scheduleDao.deleteMain()
            scheduleDao.insertAll(responses.map { it.toScheduleItem() })
        }
    }
    // endregion
}
