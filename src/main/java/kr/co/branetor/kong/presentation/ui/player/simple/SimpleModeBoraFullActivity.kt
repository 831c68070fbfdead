/*
 * Shows live video full screen in landscape on top of the simple-mode screen. It collects
 * channelState and finishes itself once the state is not live or bora is disabled; otherwise it
 * shows the title and the controller. The player is released in onPause, and the surface is
 * attached in onPlayerStarted. The controller lController and its hideJob are shared by a tap
 * toggle, hideControls and scheduleAutoHide, which restarts a 3-second timer.
 */
package kr.co.branetor.kong.presentation.ui.player.simple

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import kong.player.base.BasePlayerActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.databinding.ActivitySimpleModeFullBoraBinding
import app.logging.PlayerState
import app.util.collectOnStarted

/**
 * 간편모드 보라 전체화면 재생 액티비티
 * - 라이브 채널이 아니거나 보라를 사용할 수 없게 되면 닫힘
 */
class SimpleModeBoraFullActivity : BasePlayerActivity<ActivitySimpleModeFullBoraBinding>(ActivitySimpleModeFullBoraBinding::inflate) {

    // 뒤로가기 별도 처리 없음
    override val onBackPressedAction: Nothing? = null

    /**
     * Set by scheduleAutoHide and cancelled and cleared by hideControls.
     */
    private var hideJob: Job? = null

    /**
     * Sensor landscape lets the video turn between both landscape directions.
     */
    override val defaultOrientation: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

    // -------------------------------------------------------------------------
    // Lifecycle
    // -------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableTransientBars()

        observeViewModel()
        bindClickListeners()
    }

    override fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        // No padding is applied, and the insets are marked consumed.
        return WindowInsetsCompat.CONSUMED
    }

    override fun onPause() {
        super.onPause()
        // The player is released whenever the activity pauses, including before it finishes.
        releasePlayer()
    }

    override fun onPlayerStarted() {
        super.onPlayerStarted()
        // This screen has only video, so the surface is attached every time the player starts.
        attachSurface(binding.videoSurface.holder)
    }

    private fun bindClickListeners() {
        // 닫기 버튼 클릭
        binding.btnClose.setOnClickListener {
            onCloseClicked()
        }
        // 재생 / 일시정지 버튼 클릭
        binding.btnPlayPause.setOnClickListener {
            onPlayPauseClicked()
        }
        // Surface 탭 = 컨트롤 토글
        binding.videoSurface.setOnClickListener {
            onScreenTapped()
        }
    }

    // -------------------------------------------------------------------------
    // UI Event Handlers
    // -------------------------------------------------------------------------

    // 전체화면 닫기
    private fun onCloseClicked() {
        hideSystemBars()
        finish()
    }

    private fun onPlayPauseClicked() {
        if (viewModel.isPlaying.value) {
            togglePlayback()
        } else {
            // When not playing, the channel restarts from prefs.lastChannelCode with the surface,
            // not from the code in the current state.
            playChannel(KongApp.prefs.lastChannelCode, binding.videoSurface.holder)
        }
    }

    // 화면 탭: 표시 중이면 즉시 숨김, 아니면 표시 후 자동 숨김
    private fun onScreenTapped() {
        // A tap hides controls that are showing at once; otherwise it shows them with the 3-second
        // timer.
        if (binding.lController.visibility == View.VISIBLE) {
            hideControls()
        } else {
            scheduleAutoHide()
        }
    }

    private fun hideControls() {
        binding.lController.visibility = View.GONE
        hideJob?.cancel()
        hideJob = null
    }

    // -------------------------------------------------------------------------
    // ViewModel Observation
    // -------------------------------------------------------------------------

    private fun observeViewModel() {
        viewModel.channelState.collectOnStarted(this@SimpleModeBoraFullActivity) { state ->
            if (state == null)
                return@collectOnStarted

            val isLiveChannelState = state is PlayerState.ChannelState.LiveChannelState

            // 라이브 채널이 아니거나 보라를 사용할 수 없는 경우 닫기
            if (!isLiveChannelState || !state.programInfo.isBoraEnable) {
                finish()
                return@collectOnStarted
            }

            // 텍스트 표시
            binding.tvTitle.text = state.programInfo.programTitle

            // Each accepted state shows the controller again for 3 seconds.
            scheduleAutoHide()
        }

        viewModel.isPlaying.collectOnStarted(this@SimpleModeBoraFullActivity) { playing ->
            // 재생 상태 버튼 변경
            binding.btnPlayPause.isSelected = playing
        }


        // 하단 비디오 seek - 현재 재생 상태 받음
        viewModel.progress.collectOnStarted(this@SimpleModeBoraFullActivity) { position ->
            if (viewModel.duration == 0) {
                binding.seekBar.visibility = View.GONE
                return@collectOnStarted
            }

            binding.seekBar.visibility = View.VISIBLE
            binding.seekBar.max = viewModel.duration
            binding.seekBar.progress = position
        }

    }

    // 컨트롤 표시 후 3초 뒤 자동 숨김
    private fun scheduleAutoHide() {
        binding.lController.visibility = View.VISIBLE
        // Cancelling first keeps one pending hide, timed from the latest call.
        hideJob?.cancel()
        hideJob = lifecycleScope.launch {
            delay(3_000)
            binding.lController.visibility = View.GONE
        }
    }
}
