/*
 * Sends per-minute and end-of-playback statistics for a channel or AOD PlayerState through
 * NetworkApi. startTracking stores the state, resets the start time and schedules sendSegmentStats
 * on a Timer thread, at once and then every 60 seconds; stopTracking cancels that timer and sends
 * final stats only if a timer was running. Both kinds of report carry the seconds elapsed since
 * startTimeMillis, and segment reports reset that time once a day has passed. timer,
 * currentMetaData and startTimeMillis are shared between the caller's thread and the timer thread;
 * startTracking and the AOD empty-code checks lock on this object, and the other methods do not.
 */
package app.stats

import app.logging.AppLog
import app.logging.LogTag
import app.logging.PlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kr.co.branetor.kong.data.remote.network.NetworkApi
import java.util.Timer
import java.util.TimerTask

/**
 * 분단위 통계 트랙커를 관리하는 데 사용되는 클래스 (라이브, AOD)
 */
class AdStatsTracker(
    private val getAodCurrentPositionSec: () -> Int
) {
    /**
     * Non-null only between an accepted startTracking and a cancel by stopTracking, a rejected AOD
     * start or an AOD tick with an empty code.
     */
    private var timer: Timer? = null
    /**
     * stopTracking leaves this set, so a repeated stopTracking still passes its null check but
     * finds no timer.
     */
    private var currentMetaData: PlayerState? = null
    private var startTimeMillis: Long = 0

    /**
     * 재생이 시작된 경과시간을 반환
     */
    private fun elapsedSeconds(): Int = ((System.currentTimeMillis() - startTimeMillis).toInt()) / 1000

    /**
     *  재생시간이 24시간 이상 지났는지 체크
     */
    private fun isDayElapsed(): Boolean = elapsedSeconds() * 1000 >= 24 * 60 * 60 * 1000L


    /**
     * 플레이어 종료와 관련된 통계를 전송하는 함수
     */
    private fun sendFinalStats() {
        // The channel branch logs and skips when any code is empty; the AOD branch skips silently.
        when (val metaData = currentMetaData) {
            // 채널 정보인 경우
            is PlayerState.ChannelState -> {
                val channelInfo = metaData.programInfo
                var programCode = channelInfo.programCode
                var channelCode = channelInfo.channelCode
                val episodeID = channelInfo.episodeId

                // 프로그램 코드, 채널 코드, 에피소드 아이디가 빈값인 경우
                if (programCode.isEmpty() || channelCode.isEmpty() || episodeID.isEmpty()) {
                    AppLog.w(LogTag.API_STATS, "종료 통계 전송 X 프로그램코드 : $programCode, 채널코드 : $channelCode, 에피소드ID : $episodeID")
                    return
                }

                // 식별코드 설정
                val ident = channelInfo.parentCode.ifEmpty { programCode }

                // elapsedSeconds is evaluated inside the IO coroutine, so the reported time runs
                // up to when the request is built, not up to when stopTracking ran; ident
                // (parentCode, or programCode when parentCode is empty) is passed in both the
                // second and last positions.
                CoroutineScope(Dispatchers.IO).launch {
                    NetworkApi().sendLiveEndStats(
                        channelCode,
                        ident,
                        elapsedSeconds(),
                        metaData is PlayerState.ChannelState.LiveChannelState,
                        episodeID,
                        ident
                    )
                }
            }
            // AOD 일때
            is PlayerState.AodState -> {
                val aodChannelInfo = metaData.entity
                val episodeId = aodChannelInfo.episodeId
                val programCode = aodChannelInfo.programCode

                // 프로그램 코드 또는 에피소드 아이디가 빈값인 경우
                if (programCode.isEmpty()) return
                if (episodeId.isEmpty()) return

                CoroutineScope(Dispatchers.IO).launch {
                    // The position is read on the IO thread, and a negative value such as -1 is
                    // sent as 0.
                    val position = getAodCurrentPositionSec().coerceAtLeast(0)

                    NetworkApi().sendAodEndStats(
                        episodeId, programCode, position, elapsedSeconds()
                    )
                }
            }
        }
    }

    /**
     * 실시간 방송, 팟캐스트 1분 단위 통계를 전송하는 함수
     */
    private fun sendSegmentStats() {
        // Runs on the Timer thread for each tick, starting with a first tick at elapsed 0.
        when (val metaData = currentMetaData) {
            is PlayerState.ChannelState -> {
                val channelInfo = metaData.programInfo
                var channelCode = channelInfo.channelCode
                var programCode = channelInfo.programCode
                var episodeId = channelInfo.episodeId

                // 채널 코드, 프로그램 코드, 에피소드 아이디가 빈값인 경우
                if (channelCode.isEmpty() || programCode.isEmpty() || episodeId.isEmpty()) {
                    AppLog.w(LogTag.API_STATS, "분단위 통계 전송 X 채널코드 : $channelCode, 프로그램코드 : $programCode, 에피소드ID : $episodeId")
                    return
                }

                // Sent directly on the timer thread, not in a coroutine as the final stats are.
                NetworkApi().sendLiveMinuteStats(
                    channelCode,
                    programCode,
                    elapsedSeconds(),
                    metaData is PlayerState.ChannelState.LiveChannelState,
                    episodeId,
                    channelInfo.parentCode
                )

                // For example, at 86400 elapsed seconds, 86,400,000 reaches the 24-hour threshold:
                // the start time is reset and a second report with 0 seconds marks the new day.
                if (isDayElapsed()) {
                    startTimeMillis = System.currentTimeMillis()

                    NetworkApi().sendLiveMinuteStats(
                        channelCode,
                        programCode,
                        0,
                        metaData is PlayerState.ChannelState.LiveChannelState,
                        episodeId,
                        channelInfo.parentCode
                    )
                }
            }
            is PlayerState.AodState -> {
                val aodChannelInfo = metaData.entity
                var episodeId = aodChannelInfo.episodeId
                var programCode = aodChannelInfo.programCode
                // The position is read before the code checks, so the player is queried even on
                // ticks that end up sending nothing.
                val position =
                    getAodCurrentPositionSec().coerceAtLeast(0)

                // AOD
                if (programCode.isEmpty()) {
                    // The timer is stopped only if the state is still the one this tick read, so a
                    // timer that a newer startTracking created for another state is not cancelled.
                    synchronized(this) {
                        if (currentMetaData === metaData) {
                            timer?.cancel()
                            timer = null
                        }
                    }
                    return
                }

                if (episodeId.isEmpty()) {
                    synchronized(this) {
                        if (currentMetaData === metaData) {
                            timer?.cancel()
                            timer = null
                        }
                    }
                    return
                }

                NetworkApi().sendAodMinuteStats(
                    episodeId, programCode, position, elapsedSeconds()
                )

                // The AOD rollover reuses the same position and sends 0 elapsed seconds, in the
                // same way as the channel branch.
                if (isDayElapsed()) {
                    startTimeMillis = System.currentTimeMillis()
                    NetworkApi().sendAodMinuteStats(
                        episodeId, programCode, position, 0
                    )
                }
            }
        }
    }

    /**
     *  분단위 통계 전송 시작
     */
    @Synchronized
    fun startTracking(metaData: PlayerState) {
        // Only AOD entities of type "kbs_home" are tracked; any other AOD clears all state and
        // cancels the timer without sending final stats, while channel states are always accepted.
        if (metaData is PlayerState.AodState) {
            if (metaData.entity.type != "kbs_home") {
                startTimeMillis = 0L
                currentMetaData = null
                timer?.cancel()
                timer = null
                return
            }
        }

        AppLog.d(LogTag.API_STATS, "분단위 통계 시작 metaData : $metaData")
        currentMetaData = metaData

        startTimeMillis = System.currentTimeMillis()
        // A running timer is replaced without sending final stats for the previous state.
        timer?.cancel()
        timer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    sendSegmentStats()
                }
            }, 0, 60_000L)
        }
    }

    /**
     *  분단위 통계 전송 중단
     */
    fun stopTracking() {
        // Final stats need both a stored state and a live timer, so after a rejected AOD start or
        // a timer stopped for empty codes, nothing is sent.
        if (currentMetaData != null) {
            AppLog.d(LogTag.API_STATS, "분단위 통계 종료 metaData : $currentMetaData, isRunning : ${timer != null}")
            timer?.run {
                cancel()
                // The timer is nulled before sendFinalStats, so a second stopTracking does not
                // report again.
                timer = null
                sendFinalStats()
            }
        }
    }

    companion object {
    }
}
