/*
 * Base activity for player screens. It starts KongPlayerService in onCreate, binds to it from
 * onStart to onStop and forwards playback commands to it. On connection it stores the service,
 * installs a PlayerEventListener, attaches PlayerViewModel and calls onPlayerStarted. On stop only
 * the view model is detached, while playerService stays set, so the media-session broadcast
 * receiver can still switch channels or episodes in the background. A static count of open screens
 * decides when onDestroy stops the service. Channel playback passes through startChannel's
 * overseas check, and AOD completion picks the next episode from AodListCache according to the
 * repeat preference.
 */
package kong.player.base

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.SurfaceHolder
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.logging.AppLog
import app.logging.LogTag
import app.logging.PlayerState
import app.logging.RepeatMode
import app.schedule.AodListCache
import app.schedule.ScheduleManager
import app.tv.entity.AodEntity
import kotlinx.coroutines.launch
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.presentation.service.KongPlayerService
import presentation.ui.base.BaseActivity

/**
 * 플레이어 화면용 베이스 클래스<br>
 * KongPlayerService를 시작하고 연결해서 채널/AOD 재생과 재생 상태(viewModel)를 제공합니다.
 */
abstract class BasePlayerActivity<B : ViewBinding>(inflate: (LayoutInflater) -> B) : BaseActivity<B>(inflate) {

    /**
     * Scoped to this activity, so the view model outlives configuration-change recreation.
     */
    val viewModel: PlayerViewModel by viewModels()

    /** 뒤로가기 처리 (null이면 기본 동작) */
    open val onBackPressedAction: (OnBackPressedCallback.() -> Unit)? = null

    override val bindingFactory: ((OnBackPressedCallback) -> Unit)?
        get() = onBackPressedAction

    private var playerService: KongPlayerService? = null
    /**
     * True only when bindService succeeded, so onStop unbinds only a connection that was actually
     * made.
     */
    private var bound = false

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A null binder or one of another type leaves nothing stored, and onPlayerStarted is
            // not called.
            val service = (binder as? KongPlayerService.LocalBinder)?.getService() ?: return
            AppLog.d(LogTag.PLAYER, "${this@BasePlayerActivity.javaClass.simpleName} : 플레이어 서비스 연결")
            playerService = service
            service.setPlayerListener(PlayerEventListener(service))
            // attachService copies the current service state at once, so the view model is filled
            // before onPlayerStarted reads it on the next line.
            viewModel.attachService(service)
            onPlayerStarted()
        }

        // Runs when an established connection is lost. Unlike onStop, it also clears
        // playerService.
        override fun onServiceDisconnected(name: ComponentName?) {
            AppLog.d(LogTag.PLAYER, "${this@BasePlayerActivity.javaClass.simpleName} : 플레이어 서비스 연결 끊김")
            playerService = null
            viewModel.attachService(null)
        }
    }

    /**
     * 미디어 세션(알림창, 미디어 버튼)의 채널/회차 이동 요청 처리. 가장 최근에 만든 화면 하나만 처리
     */
    private val playerActionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Every open player screen registers its own receiver, so this check keeps only the
            // current activity from acting on each broadcast.
            if (KongApp.currentActivity !== this@BasePlayerActivity) return
            AppLog.d(LogTag.BROADCAST, "RECV action = " + intent.action)
            // Actions not listed fall through and do nothing.
            when (intent.action) {
                "br_prev_channel" -> playChannelAudioOnly(ScheduleManager.previousChannelName())
                "br_next_channel" -> playChannelAudioOnly(ScheduleManager.nextChannelName())
                "br_prev_essence" -> playAodByProgram()
                "br_next_essence" -> playAodByChannel()
                "br_play_live_by_media_button" -> playChannelAudioOnly(KongApp.prefs.lastChannelCode)
                "br_essence_player_play" -> playerService?.resumePlayback()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 화면이 백그라운드로 가도 재생이 이어지도록 연결과 별도로 서비스를 시작
        startService(Intent(this, KongPlayerService::class.java))
        // Incremented here for each created screen and decremented in onDestroy.
        openScreens++

        val filter = IntentFilter().apply {
            addAction("br_prev_channel")
            addAction("br_next_channel")
            addAction("br_prev_essence")
            addAction("br_next_essence")
            addAction("br_play_live_by_media_button")
            addAction("br_essence_player_play")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED, available from API 33, keeps broadcasts sent by other apps
            // from reaching this receiver.
            registerReceiver(playerActionReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(playerActionReceiver, filter)
        }
    }

    override fun onDestroy() {
        unregisterReceiver(playerActionReceiver)
        playerService = null
        // 마지막 플레이어 화면이 종료되면(앱 종료) 서비스도 종료해서 재생과 알림을 없앰
        if (--openScreens == 0 && isFinishing) stopService(Intent(this, KongPlayerService::class.java))
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The service is already running from onCreate. BIND_AUTO_CREATE keeps it alive while this
        // screen is bound.
        bound = bindService(Intent(this, KongPlayerService::class.java), serviceConnection, Context.BIND_AUTO_CREATE)
    }

    // 연결을 끊어도 서비스 참조는 남겨서 백그라운드에서도 채널/회차 이동을 처리
    override fun onStop() {
        if (bound) {
            unbindService(serviceConnection)
            bound = false
        }
        // Cancels the view model's collectors so a stopped screen no longer follows service state.
        // playerService is kept.
        viewModel.attachService(null)
        super.onStop()
    }

    /** 플레이어 서비스가 연결될 때마다 호출 */
    open fun onPlayerStarted() {}

    /** 보라(영상)로 채널 재생 */
    fun playChannel(channelCode: String, holder: SurfaceHolder) {
        startChannel(channelCode) { service -> service.startBoraPlayback(channelCode, holder, isFullScreenPlayer()) }
    }

    /** 오디오로 채널 재생 */
    fun playChannelAudioOnly(channelCode: String) {
        startChannel(channelCode) { service -> service.requestLiveStream(channelCode) }
    }

    /**
     * 채널에 프리롤 광고가 설정되어 있으면 광고를 먼저 재생하고, 광고가 끝나거나 실패하면 [play] 실행
     */
    fun startGoogleAd(channelCode: String, play: () -> Unit) {
        // Without a connected service, neither the ad nor play runs.
        val service = playerService ?: return
        // A channel with no ad entry, or with useYn other than Y in any case, yields an empty ad
        // URL.
        val adUrl = KongApp.mConfig.getGoogleAdChannel(channelCode)
            ?.takeIf { it.useYn.equals("Y", ignoreCase = true) }
            ?.adUrl.orEmpty()
        lifecycleScope.launch {
            service.playUrlOrStop(adUrl, play)
            // 광고가 진행 중이 된 뒤에 알려야 재생 버튼이 비활성화됨
            if (service.isControllerActive) {
                service.updatePlayerState(PlayerState.ChannelState.AdPlayingState(ScheduleManager.getProgramInfo(channelCode)))
            }
        }
    }

    /**
     * 해외 차단 프로그램은 국내에서만 재생
     */
    private fun startChannel(channelCode: String, play: (KongPlayerService) -> Unit) {
        val service = playerService ?: return
        val program = ScheduleManager.getProgramInfo(channelCode)
        // isDomestic is compared with Y ignoring case; any other value counts as overseas.
        if (program.isBlockOverseas && !KongApp.mConfig.isDomestic.equals("Y", ignoreCase = true)) {
            AppLog.w(LogTag.PLAYER, "해외에서 들을 수 없는 프로그램입니다. channelCode = $channelCode")
            showStringToast(R.string.popup_real_live_domestic)
            return
        }
        play(service)
    }

    fun playAod(aod: AodEntity) {
        playerService?.playAodEpisode(aod)
    }

    /** 목록의 이전 회차 재생 */
    fun playAodByProgram() {
        // When AodListCache returns no item, nothing is played.
        AodListCache.previousItem(viewModel.aodState.value?.entity)?.let { playAod(it) }
    }

    /** 목록의 다음 회차 재생 */
    fun playAodByChannel() {
        AodListCache.nextItem(viewModel.aodState.value?.entity)?.let { playAod(it) }
    }

    /** 재생/일시정지 전환 */
    fun togglePlayback() {
        val service = playerService ?: return
        // 인트로 광고는 재생 모드 없이 재생하므로 직접 일시정지/재개
        if (viewModel.playerState.value is PlayerState.AdState) {
            // Pauses when media is playing and resumes otherwise.
            if (service.isMediaPlaying) service.pausePlayback() else service.resumePlayback()
            return
        }
        // Outside the intro ad, the service decides the toggle itself.
        service.togglePlayback()
    }

    /** 일시정지 */
    fun stopPlayback() {
        playerService?.pausePlayback()
    }

    /** 재생 중 여부 */
    fun isPlaying(): Boolean = playerService?.isPlaying?.value == true

    /** 프리롤 광고가 진행 중인지 */
    fun isPreRollAdPlaying(): Boolean = playerService?.isControllerActive == true

    fun isPlayingProgram(): Boolean = playerService?.isMediaPlaying == true

    /**
     * Returns 0 while no service is connected, as does playbackDuration.
     */
    fun playbackPosition(): Int = playerService?.currentPosition ?: 0

    fun playbackDuration(): Int = playerService?.duration ?: 0

    fun seekPlayer(position: Int) {
        playerService?.seekTo(position)
    }

    fun attachSurface(holder: SurfaceHolder) {
        // Passes the full-screen flag so the service applies the matching display mode to this
        // surface.
        playerService?.applyDisplayMode(isFullScreenPlayer(), holder)
    }

    /** 영상 surface 연결 해제 */
    fun releasePlayer() {
        playerService?.removeSurface()
    }

    /**
     * Returns a Configuration orientation constant, not the ActivityInfo value that
     * isFullScreenPlayer compares.
     */
    fun screenOrientation(): Int = resources.configuration.orientation

    // 전체화면 보라 화면은 가로 고정 화면 (알림창을 숨기고 채널 이동을 막음)
    private fun isFullScreenPlayer(): Boolean =
        defaultOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

    /**
     * A single counter shared by all instances of every subclass. It changes only in onCreate and
     * onDestroy, which run on the main thread.
     */
    private companion object {
        /** 생성되어 아직 종료되지 않은 플레이어 화면 수 */
        var openScreens = 0
    }

    /**
     * 플레이어 이벤트 처리: 인트로 광고 종료, AOD 반복/다음 회차 재생
     */
    private inner class PlayerEventListener(private val service: KongPlayerService) : KongPlayerService.PlayerListener {
        override fun onPlayerError() {
            AppLog.e(LogTag.PLAYER, "플레이어 오류. state = ${service.playerState.value}")
            // Any other error is only logged.
            if (service.playerState.value is PlayerState.AdState) finishIntroAd()
        }

        override fun onCompleted() {
            when (val state = service.playerState.value) {
                is PlayerState.AdState -> finishIntroAd()
                is PlayerState.AodState -> {
                    // Example with list A, B, C, C just ended and nextItem returning null:
                    // REPEAT_ONCE replays C, REPEAT_ALL falls back to A, and NORMAL gets null and
                    // pauses.
                    val next = when (KongApp.prefs.aodPlayType) {
                        RepeatMode.REPEAT_ONCE -> state.entity
                        RepeatMode.REPEAT_ALL -> AodListCache.nextItem(state.entity) ?: AodListCache.getCachedItems().firstOrNull()
                        RepeatMode.NORMAL -> AodListCache.nextItem(state.entity)
                    }
                    if (next != null) service.playAodEpisode(next) else service.pausePlayback()
                }
                else -> {}
            }
        }

        override fun onSeekDone() {
            // Refreshes the shown position right after a seek, as onPlayStarted does at start.
            viewModel.updateProgress(service.currentPosition)
        }

        override fun onPlayStarted() {
            viewModel.updateProgress(service.currentPosition)
        }

        private fun finishIntroAd() {
            service.pausePlayback()
            service.updatePlayerState(PlayerState.IdleState)
            // Reruns the screen's start-up path once the ad ends, but only while the activity is
            // at least STARTED.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) onPlayerStarted()
        }
    }
}
