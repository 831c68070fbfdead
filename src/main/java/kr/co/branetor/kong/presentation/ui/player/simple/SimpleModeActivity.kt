/*
 * Runs the simple-mode player screen: it shows the current channel's program info and drives
 * playback through the inherited viewModel and play helpers. onCreate sets the simple-mode pref,
 * starts collectors on channelState, isPlaying and progress, and wires the buttons; renderState
 * redraws the screen from each non-null channel state. Whether that state is LiveChannelState
 * decides video on the surface versus audio only. The control overlay and its single hideJob are
 * shared by scheduleAutoHide, which shows it and restarts a 3-second timer, and hideLoading, which
 * hides it and cancels the timer. The back action and the exit button both clear the simple-mode
 * pref, log simple_mode_off and finish.
 */
package kr.co.branetor.kong.presentation.ui.player.simple

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import kong.player.base.BasePlayerActivity
import com.bumptech.glide.Glide
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.databinding.ActivitySimpleModeBinding
import app.logging.AppUtils
import app.logging.IconMapper
import app.logging.PlayerState
import app.schedule.ScheduleManager
import app.stats.EventTracker
import app.util.RelationImageResolver
import app.util.collectOnStarted

/**
 * 간편모드 화면.
 *
 * - 채널/프로그램 정보 표시, 재생/일시정지, 보라 전환, 채널 이동, 볼륨 조절
 * - 컨트롤 오버레이는 표시 후 3초 뒤 자동으로 숨김
 */
class SimpleModeActivity :
    BasePlayerActivity<ActivitySimpleModeBinding>(ActivitySimpleModeBinding::inflate) {

    // 컨트롤 자동 숨김 작업 (3초 후 overlay GONE)
    private var hideJob: Job? = null

    private val ui get() = binding

    // 뒤로가기: 간편모드 해제 후 종료
    override val onBackPressedAction: OnBackPressedCallback.() -> Unit = {
        KongApp.prefs.isSimpleMode = false
        trackSimpleMode(false)
        finish()
    }

    /**
     * The result is ignored: whatever way the full-screen activity closes, the overlay is shown
     * again with a fresh 3-second timer. As a property initializer it is registered before the
     * activity starts, which the Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { _ -> scheduleAutoHide() }

    // =========================================================================
    // onCreate
    // =========================================================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableLightStatusBars()
        enterSimpleMode()
        observeViewModel()
        bindClickListeners()

        // The on event is logged only on a fresh create, so recreation after rotation doesn't log
        // it twice, while enterSimpleMode still runs every time.
        if (savedInstanceState == null) {
            trackSimpleMode(true)
        }
    }

    override fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // The root is padded by the system bar insets and the insets are returned as CONSUMED, so
        // child views don't apply them again.
        ui.root.setPadding(
            systemBars.left,
            systemBars.top,
            systemBars.right,
            systemBars.bottom
        )
        return WindowInsetsCompat.CONSUMED
    }


    // =========================================================================
    // 생명주기
    // =========================================================================

    // 종료 중이면 재생 정지
    override fun onStop() {
        // Playback is stopped only when the activity is really closing; a plain stop in the
        // background leaves it to the base class.
        if (isFinishing) stopPlayback()
        super.onStop()
    }

    // =========================================================================
    // BasePlayerActivity 오버라이드
    // =========================================================================

    // 채널 상태가 없으면 기본 채널을 오디오로 재생, 라이브 채널이면 surface 연결
    override fun onPlayerStarted() {
        // With no channel state yet, the last channel from prefs starts audio only.
        if (viewModel.channelState.value == null) playChannelAudioOnly(KongApp.prefs.lastChannelCode)
        // The state is read again here, so an existing live state gets the video surface attached
        // whenever the player starts.
        if (viewModel.channelState.value is PlayerState.ChannelState.LiveChannelState) {
            attachSurface(ui.videoSurface.holder)
        }
    }

    // =========================================================================
    // 이벤트 바인딩
    // =========================================================================

    private fun bindClickListeners() {
        ui.btnPlayPause.setOnClickListener { onPlayPauseClicked() } // play / pause
        ui.btnExitSimple.setOnClickListener { onExitClicked() } // 간편모드 해제
        ui.btnBora.setOnClickListener { onSaveClicked() } // 보라 전환
        ui.videoSurface.setOnClickListener { onControlsTapped() } // 컨트롤 표시 + 자동 숨김 타이머
        ui.btnToggleFull.setOnClickListener { onFullScreenClicked() } // 전체화면
        ui.btnNext.setOnClickListener { onNextClicked() } // 다음 채널
        ui.btnPrev.setOnClickListener { onPreviousClicked() } // 이전 채널
        ui.btnVolumeUp.setOnClickListener { onVolumeUpClicked() } // 볼륨 업
        ui.btnVolumeDown.setOnClickListener { onVolumeDownClicked() } // 볼륨 다운
    }

    private fun onPlayPauseClicked() {
        // A playing stream is paused via togglePlayback; otherwise the channel is started again in
        // the mode of the current state.
        if (viewModel.isPlaying.value) {
            togglePlayback()
        } else {
            // With no current state, the channel code comes from prefs.lastChannelCode.
            val channelCode = viewModel.channelState.value?.programInfo?.channelCode
                ?: KongApp.prefs.lastChannelCode
            when (viewModel.channelState.value) {
                // 라이브 채널: surface와 함께 재생
                is PlayerState.ChannelState.LiveChannelState ->
                    playChannel(channelCode, ui.videoSurface.holder)
                // 그 외: 오디오만 재생
                else -> playChannelAudioOnly(channelCode)
            }
        }
    }

    private fun onExitClicked() {
        KongApp.prefs.isSimpleMode = false
        trackSimpleMode(false)
        Toast.makeText(this, R.string.simple_mode_disabled, Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * The bora button switches mode: live goes to audio only (tracked as false), any other state
     * goes to video on the surface (tracked as true) and shows the controls; a null state does
     * nothing.
     */
    private fun onSaveClicked() {
        when (val currentState = viewModel.channelState.value) {
            // 라이브 채널 => 오디오만 재생
            is PlayerState.ChannelState.LiveChannelState -> {
                playChannelAudioOnly(currentState.programInfo.channelCode)
                EventTracker().trackBora(this, currentState.programInfo.channelCode, false)
            }
            null -> return
            // 그 외 => surface와 함께 재생
            else -> {
                playChannel(currentState.programInfo.channelCode, ui.videoSurface.holder)
                EventTracker().trackBora(this, currentState.programInfo.channelCode, true)
                scheduleAutoHide()
            }
        }
    }

    private fun onControlsTapped() {
        // Surface 탭 = 컨트롤 표시
        scheduleAutoHide()
    }

    private fun onFullScreenClicked() {
        // This screen's player is released before the full-screen activity starts its own.
        releasePlayer()
        val fullIntent = Intent(this@SimpleModeActivity, SimpleModeBoraFullActivity::class.java)
        resultLauncher.launch(fullIntent)
    }

    private fun onNextClicked() {
        // Channel stepping always plays audio only, even if video was on.
        playChannelAudioOnly(ScheduleManager.nextChannelName())
    }

    private fun onPreviousClicked() {
        playChannelAudioOnly(ScheduleManager.previousChannelName())
    }

    private fun onVolumeUpClicked() {
        adjustVolume(up = true)
    }

    private fun onVolumeDownClicked() {
        adjustVolume(up = false)
    }

    private fun renderState(state: PlayerState.ChannelState) {
        val info = state.programInfo

        // A ScheduledChannelState hides the overlay and cancels its timer; other states leave the
        // overlay as it is.
        when (state) {
            is PlayerState.ChannelState.ScheduledChannelState -> hideLoading()
            else -> Unit
        }

        // 텍스트
        ui.tvTitle.text =
            info.programTitle.ifEmpty { getString(R.string.loading_channel_and_program_info) }
        // With durationMs at zero or less, the time range is blanked and the seek bar is only made
        // INVISIBLE. The progress collector also sets seek bar visibility from viewModel.duration,
        // so the last writer wins.
        if (info.durationMs > 0) {
            ui.tvTimeRange.text = AppUtils.formatDateRangeWithDay(
                this@SimpleModeActivity,
                info.startTime,
                info.endTime,
                info.onAirDayCode
            )
            ui.seekBar.visibility = View.VISIBLE
        } else {
            ui.tvTimeRange.text = ""
            ui.seekBar.visibility = View.INVISIBLE
        }

        val isLive = state is PlayerState.ChannelState.LiveChannelState
        // Live → Surface 표시, 프로그램 이미지 숨김
        // 그 외 → Surface INVISIBLE, 프로그램 이미지 표시
        ui.videoSurface.visibility = if (isLive)     View.VISIBLE else View.INVISIBLE
        // The surface is only made INVISIBLE when not live, while the program image uses GONE when
        // live.
        ui.ivProgramImg.visibility = if (!isLive)    View.VISIBLE else View.GONE

        if (info.isBoraEnable) {
            ui.btnBora.isEnabled = true
            ui.tvSave.setTextColor(ContextCompat.getColor(this, R.color.border_gray))
            ui.ivSaveIc.contentDescription = getString(R.string.save_broadcast_uppercase)
            ui.ivSaveIc.setImageResource(R.drawable.ic_bookmark)
            // With bora enabled, the icon is selected only while the state is live, meaning video
            // is showing.
            ui.ivSaveIc.isSelected = (state is PlayerState.ChannelState.LiveChannelState)
        } else {
            ui.btnBora.isEnabled = false
            ui.tvSave.setTextColor(ContextCompat.getColor(this, R.color.border_deep_gray))
            ui.ivSaveIc.contentDescription = getString(R.string.save_disable)
            ui.ivSaveIc.setImageResource(R.drawable.ic_bookmark_disable)
        }

        // 프로그램 이미지
        val imgUrl = RelationImageResolver.resolveImageUrl(info.programImages)
        // The same drawable serves as placeholder and error image, so a missing or failing URL
        // shows the default picture.
        Glide.with(this)
            .load(imgUrl)
            .placeholder(R.drawable.image_default_placeholder)
            .error(R.drawable.image_default_placeholder)
            .into(ui.ivProgramImg)

        // 채널 뱃지
        ui.ivChannel.setImageResource(IconMapper.getIconResource(info.channelCode))
    }

    // 볼륨 조절 (한 단계씩)
    private fun adjustVolume(up: Boolean) {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // Only the music stream is changed.
        val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)

        // current or max out check
        if (currentVolume > maxVolume || currentVolume < 0) return

        // One step per tap: at 7 of max 15, up sets 8 and down sets 6. Flags 0 means no system
        // volume panel or sound is shown.
        val newVolume = if (up) currentVolume + 1 else currentVolume - 1
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0)
    }

    // 컨트롤 표시 후 3초 뒤 자동 숨김
    private fun scheduleAutoHide() {
        ui.overlayControls.visibility = View.VISIBLE
        // Cancelling the previous job means repeated calls hide the controls 3 seconds after the
        // last one. Because the job runs in lifecycleScope, it is cancelled when the activity is
        // destroyed.
        hideJob?.cancel()
        hideJob = lifecycleScope.launch {
            delay(3_000)
            ui.overlayControls.visibility = View.GONE
        }
    }

    // =========================================================================
    // ViewModel 관찰
    // =========================================================================

    private fun observeViewModel() {
        // 채널 상태 → 모든 UI 갱신
        viewModel.channelState.collectOnStarted(this@SimpleModeActivity) { state ->
            if (state == null) return@collectOnStarted
            renderState(state)
        }

        // Each emission first calls hideLoading, which hides the overlay; a paused live channel
        // then shows it again for 3 seconds.
        viewModel.isPlaying.collectOnStarted(this@SimpleModeActivity) { playing ->
            ui.ivPlayPause.isSelected = playing

            // 텍스트 즉시 반영
            binding.tvStopPlay.text =
                if (playing) getString(R.string.app_pause_uppercase) else getString(R.string.app_play_uppercase)

            ui.btnPlayPause.setBackgroundColor(
                getColor(
                    if (playing) R.color.border_deep_gray
                    else R.color.player_overlay_bg
                )
            )
            hideLoading()

            if (viewModel.channelState.value is PlayerState.ChannelState.LiveChannelState && !playing) {
                scheduleAutoHide()
            }
        }

        // A duration of zero hides the seek bar with GONE; otherwise max and progress are both set
        // from the viewModel on each position.
        viewModel.progress.collectOnStarted(this@SimpleModeActivity) { position ->
            if (viewModel.duration == 0) {
                ui.seekBar.visibility = View.GONE
                return@collectOnStarted
            }

            ui.seekBar.visibility = View.VISIBLE
            ui.seekBar.max = viewModel.duration
            ui.seekBar.progress = position
        }
    }

    // [간편모드]
    private fun enterSimpleMode() {
        // The pref is set on every create, so recreation re-enables simple mode.
        KongApp.prefs.isSimpleMode = true
        app.setScreenType(KongApp.ScreenType.SIMPLE)
    }

    // [Analytics]
    private fun trackSimpleMode(on: Boolean) {
        if (on) {
            EventTracker().logEvent(this@SimpleModeActivity, "simple_mode_on", null)
        } else {
            EventTracker().logEvent(this@SimpleModeActivity, "simple_mode_off", null)
        }
    }

    // 컨트롤 오버레이 숨김 + 자동 숨김 작업 취소
    private fun hideLoading() {
        // Despite the name, this only hides the control overlay and drops the pending auto-hide
        // job.
        ui.overlayControls.visibility = View.GONE
        hideJob?.cancel()
        hideJob = null
    }
}
