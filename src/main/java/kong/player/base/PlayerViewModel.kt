package kong.player.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.logging.PlayerState
import app.logging.RepeatMode
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.presentation.service.KongPlayerService

/**
 * 플레이어 화면 상태 (연결된 KongPlayerService의 상태를 화면에 전달)
 */
class PlayerViewModel : ViewModel() {

    private val _playerState = MutableStateFlow<PlayerState>(PlayerState.IdleState)
    val playerState: StateFlow<PlayerState> = _playerState.asStateFlow()

    // 채널 상태가 아니면 null
    private val _channelState = MutableStateFlow<PlayerState.ChannelState?>(null)
    val channelState: StateFlow<PlayerState.ChannelState?> = _channelState.asStateFlow()

    // AOD 상태가 아니면 null
    private val _aodState = MutableStateFlow<PlayerState.AodState?>(null)
    val aodState: StateFlow<PlayerState.AodState?> = _aodState.asStateFlow()

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    // 재생 위치 (ms)
    private val _progress = MutableStateFlow(0)
    val progress: StateFlow<Int> = _progress.asStateFlow()

    // 재생 중인 미디어 길이 (ms, 라이브는 0)
    val duration: Int
        get() = playerService?.duration ?: 0

    // AOD 반복 재생 설정 (설정값이 바뀌면 같이 바뀜)
    @Suppress("UNCHECKED_CAST")
    val repeatMode: LiveData<RepeatMode> = KongApp.prefs.playTypeProperty as LiveData<RepeatMode>

    // 플레이어 서비스가 연결되어 광고를 재생할 수 있는지
    private val _adVisible = MutableStateFlow(false)
    val adVisible: StateFlow<Boolean> = _adVisible.asStateFlow()

    private var playerService: KongPlayerService? = null
    private var serviceJob: Job? = null

    fun updateProgress(position: Int) {
        _progress.value = position
    }

    /**
     * 인트로 광고 재생 (서비스가 연결되어 있을 때만)
     */
    fun playIntroAd(mediaFile: String?) {
        if (mediaFile.isNullOrEmpty()) return
        playerService?.playIntroAd(mediaFile)
    }

    /**
     * 서비스 연결(또는 해제: null) 시 서비스 상태를 따라가도록 설정
     */
    internal fun attachService(service: KongPlayerService?) {
        serviceJob?.cancel()
        serviceJob = null
        playerService = service
        if (service == null) {
            _adVisible.value = false
            return
        }

        // 연결 즉시 현재 상태를 반영해서 onPlayerStarted에서 바로 읽을 수 있게 함
        applyState(service.playerState.value)
        _isPlaying.value = service.isPlaying.value
        serviceJob = viewModelScope.launch {
            launch { service.playerState.collect { applyState(it) } }
            launch { service.isPlaying.collect { _isPlaying.value = it } }
        }
        _adVisible.value = true
    }

    private fun applyState(state: PlayerState) {
        _playerState.value = state
        _channelState.value = state as? PlayerState.ChannelState
        _aodState.value = state as? PlayerState.AodState
    }
}
