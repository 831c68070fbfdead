/*
 * Runs a reduced full-screen player UI that shows the current program of one channel and lets the
 * user play or pause, switch channels, change volume and toggle the "bora" video surface. Schedule
 * data arrives by three paths: SimpleViewModel for the first load, SimpleChannelViewModel for
 * channel changes from the buttons, and SimpleUpdateLiveViewModel when a scheduled refresh fires.
 * Each path pushes the item into KongApp.updateNowProgramInfo and then re-reads
 * KongApp.getNowProgram into nowProgram, so that snapshot is the state every other method reads.
 * Broadcasts from the player and schedule updaters drive the play button, bora state and reloads.
 * Playback itself is delegated to the shared KongPlayerService, which may be null.
 */
package kr.co.branetor.kong.ui.simple

import analytics.Analytics
import base.BaseActivity
import databinding.SimpleModeBinding
import entity.ChannelItem
import log.LogCategory
import repository.ChannelRepository
import viewmodel.SimpleChannelViewModel
import viewmodel.SimpleProgressViewModel
import viewmodel.SimpleUpdateLiveViewModel
import viewmodel.SimpleViewModel
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kr.co.branetor.kong.R
import kr.co.branetor.kong.common.AppLogger
import kr.co.branetor.kong.common.CharSequenceUtil
import kr.co.branetor.kong.common.ImageUrlBuilder
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.common.TimeUtils
import kr.co.branetor.kong.database.AppDatabase
import kr.co.branetor.kong.model.NowProgramInfo
import kr.co.branetor.kong.service.KongPlayerService
import java.lang.ref.WeakReference
import java.util.Calendar

class SimpleModeActivity : BaseActivity() {
    /**
     * Inflated on first access with no synchronization, so it must only be touched from the main
     * thread, which is where every caller here runs.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { SimpleModeBinding.inflate(layoutInflater) }
    private lateinit var simpleViewModel: SimpleViewModel
    private lateinit var simpleChannelViewModel: SimpleChannelViewModel
    private lateinit var simpleProgressViewModel: SimpleProgressViewModel
    private lateinit var simpleUpdateLiveViewModel: SimpleUpdateLiveViewModel
    /**
     * Snapshot of KongApp.getNowProgram(); it is reassigned after every updateNowProgramInfo call
     * and is set in initialize before any observer or click can read it.
     */
    private lateinit var nowProgram: NowProgramInfo
    /**
     * Taken from KongApp once in initialize; when it is null, the safe-call sites do nothing,
     * while the !! sites assume it exists.
     */
    private var playerService: KongPlayerService? = null
    /**
     * Filled on Dispatchers.IO in initialize; until that finishes it stays null and the prev/next
     * buttons return early.
     */
    private var channelList: List<ChannelItem>? = null
    /**
     * Position of the current channel in channelList, wrapped at both ends by the channel-change
     * code.
     */
    private var channelIndex = 0
    /**
     * Set by onStop so that the next onStart pulls a fresh schedule; it is false on the first
     * onStart, so creation relies on simpleViewModel.load instead.
     */
    private var needsReload = false
    /**
     * Records whether the last live update moved to a different program, which decides whether a
     * playing "bora" stream is re-requested.
     */
    private var channelChanged = false
    private val handler = PlaybackHandler(this)
    /**
     * Message code posted to handler to hide the bora controls after a delay;
     * handleControlsMessage matches on it.
     */
    private val hideControlsMessage = 11
    private lateinit var audioManager: AudioManager

    /**
     * Result of the full-screen bora activity started by onFullscreenClick.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // On RESULT_OK the surface is shown again and re-attached, since onFullscreenClick
            // removed it before launching.
            binding.boraSurface.visibility = View.VISIBLE
            binding.programImage.visibility = View.GONE
            binding.boraModeIcon.isSelected = true
            binding.boraControls.visibility = View.VISIBLE
            playerService?.applyDisplayMode(false, binding.boraSurface.holder)
            handler.sendEmptyMessageDelayed(hideControlsMessage, 3000L)
        } else {
            // A "key_close" extra set to true means the full-screen screen is closing everything,
            // so this screen is left untouched.
            val closeCheck = result.data?.getBooleanExtra("key_close", false) ?: false
            if (closeCheck) return@registerForActivityResult
            binding.boraSurface.visibility = View.GONE
            binding.programImage.visibility = View.VISIBLE
            binding.boraModeIcon.isSelected = false
            binding.boraControls.visibility = View.GONE
            // Otherwise bora mode is dropped and the current channel is reloaded through
            // simpleChannelViewModel, whose observer then runs updatePlayback.
            val channelCode = nowProgram.channelCodeInfo!!.value!!
            simpleChannelViewModel.loadChannel(this, channelCode)
        }
    }

    /**
     * Keeps the UI in step with player and schedule broadcasts; it is registered in initialize and
     * unregistered in onDestroy.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppLogger.log(LogCategory.BROADCAST, "RECV action = ${intent.action}")
            if (TextUtils.isEmpty(intent.action)) return
            when (intent.action) {
                "br_file_loading_finished" -> {
                    binding.playIcon.isSelected = true
                    binding.playLabel.text = getString(R.string.playback_label_pause)
                    binding.playButton.setBackgroundColor(ContextCompat.getColor(this@SimpleModeActivity, R.color.kong_brown))
                    if (playerService!!.getPlayMode() == "bora") {
                        handler.removeMessages(hideControlsMessage)
                        binding.boraControls.visibility = View.GONE
                    }
                }
                "br_player_pause" -> {
                    binding.playIcon.isSelected = false
                    binding.playLabel.text = getString(R.string.playback_label_play)
                    binding.playButton.setBackgroundColor(ContextCompat.getColor(this@SimpleModeActivity, R.color.white))
                    if (playerService!!.getPlayMode() == "bora") {
                        binding.boraControls.visibility = View.VISIBLE
                        handler.removeMessages(hideControlsMessage)
                    }
                }
                "br_change_stream" -> {
                    if (!binding.boraModeIcon.isSelected) return
                    binding.boraSurface.visibility = View.GONE
                    binding.programImage.visibility = View.VISIBLE
                    binding.boraModeIcon.isSelected = false
                    binding.boraControls.visibility = View.GONE
                    val channelCode = nowProgram.channelCodeInfo?.value
                    if (channelCode != null) {
                        if (playerService?.isMediaPlaying() == true) {
                            playerService!!.requestLiveStream(nowProgram.channelCodeInfo!!.value!!)
                        } else {
                            playerService?.playLiveChannel(channelCode)
                        }
                    }
                }
                "br_update_han_schedule" -> {
                    val channelCodeInfo = KongApp.getNowProgram().channelCodeInfo!!
                    if (channelCodeInfo.value == "26") {
                        reloadSchedule()
                    }
                }
                "br_update_main_schedule" -> {
                    val channelCodeInfo = KongApp.getNowProgram().channelCodeInfo!!
                    if (channelCodeInfo.value != "26") {
                        reloadSchedule()
                    }
                }
                "br_update_all_schedule" -> reloadSchedule()
                "br_next_channel" -> changeChannel(false)
                "br_prev_channel" -> changeChannel(true)
            }
        }
    }

    /**
     * Leaving by back press clears the simple-mode preference and logs the off event, the same
     * steps as the exit button but without the toast.
     */
    private val backPressHandler: (OnBackPressedCallback) -> Unit = { _ ->
        KongApp.getPrefs().setSimpleMode(false)
        trackSimpleModeState(false)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // initialize must run first, because it assigns the view models, playerService and
        // nowProgram that the following calls read.
        initialize()
        updatePlayButton()
        observeViewModels()
        bindClickListeners()

        trackSimpleModeState(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the progress ticker before the player hand-off below.
        simpleProgressViewModel.stop()

        val channelCode = nowProgram.channelCodeInfo?.value ?: ""
        val isPlaying = playerService?.isMediaPlaying() ?: false

        // When the player is left in "bora" mode, the channel is handed to requestLiveStream if
        // media is playing, or to playLiveChannel otherwise, matching the "br_change_stream"
        // branch.
        if (playerService?.getPlayMode() == "bora" && CharSequenceUtil.isValidTime(channelCode)) {
            if (isPlaying) playerService?.requestLiveStream(channelCode) else playerService?.playLiveChannel(channelCode)
        }
        unregisterReceiver(receiver)
    }

    override fun onStart() {
        super.onStart()
        if (needsReload) {
            needsReload = false
            reloadSchedule()
        }
    }

    /**
     * While the activity is stopped, pending live updates and progress ticks are cancelled, and
     * needsReload makes onStart catch up on the schedule missed in the meantime.
     */
    override fun onStop() {
        super.onStop()
        simpleUpdateLiveViewModel.cancel()
        needsReload = true
        simpleProgressViewModel.stop()
    }

    /**
     * Runs the setup in order: preference flag, view models, player screen type, nowProgram
     * snapshot, first schedule load, background channel list, receiver registration and audio
     * manager.
     */
    private fun initialize() {
        KongApp.getPrefs().setSimpleMode(true)
        simpleViewModel = ViewModelProvider(this).get(SimpleViewModel::class.java)
        simpleChannelViewModel = ViewModelProvider(this).get(SimpleChannelViewModel::class.java)
        simpleProgressViewModel = ViewModelProvider(this).get(SimpleProgressViewModel::class.java)
        simpleUpdateLiveViewModel = ViewModelProvider(this).get(SimpleUpdateLiveViewModel::class.java)
        // The player's screen type is only switched to SIMPLE when a service already exists.
        if (KongApp.getPlayerService() != null) {
            playerService = KongApp.getPlayerService()!!
            getKongApp().setScreenType(KongApp.ScreenType.SIMPLE)
            playerService!!.applyScreenType()
        }
        nowProgram = KongApp.getNowProgram()
        val channelCode = KongApp.getPrefs().getLastChannelCode()
        // Results arrive through scheduleData, which observeViewModels subscribes to afterward;
        // LiveData hands the latest value to an observer when it becomes active, so an early
        // result is still delivered.
        simpleViewModel.load(this, channelCode)
        lifecycleScope.launch(Dispatchers.IO) {
            // Room-style DAO access runs on IO; channelIndex stays 0 when the last channel code is
            // not in the list.
            channelList = AppDatabase.getInstance(this@SimpleModeActivity)!!.getHomeChannelDao().getAll()
            channelList!!.indices.firstOrNull { channelCode == channelList!![it].code }?.let { idx ->
                channelIndex = idx
            }
        }

        val filter = IntentFilter()
        filter.addAction("br_file_loading_finished")
        filter.addAction("br_player_pause")
        filter.addAction("br_change_stream")
        filter.addAction("br_next_channel")
        filter.addAction("br_prev_channel")
        filter.addAction("br_update_all_schedule")
        filter.addAction("br_update_han_schedule")
        filter.addAction("br_update_main_schedule")
        // From API 33 a runtime receiver must declare whether it is exported; these actions are
        // app-internal, so it is registered as not exported.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, RECEIVER_NOT_EXPORTED) else registerReceiver(receiver, filter)

        val service = getSystemService(Context.AUDIO_SERVICE)
        audioManager = service as AudioManager
    }

    private fun bindClickListeners() {
        binding.playButton.setOnClickListener { onPlayToggleClick(it) }  // Play/Pause
        binding.exitButton.setOnClickListener { onExitSimpleModeClick(it) }  // Exit simple mode
        binding.boraModeButton.setOnClickListener { onRadioClick(it) }  // Bora/radio toggle
        binding.boraSurface.setOnClickListener { onVideoAreaClick(it) }  // Bora
        binding.fullscreenButton.setOnClickListener { onFullscreenClick(it) }  // Full screen
        binding.prevChannelButton.setOnClickListener { onPrevChannelClick(it) }  // Prev channel
        binding.nextChannelButton.setOnClickListener { onNextChannelClick(it) }  // Next channel
        binding.volumeUpButton.setOnClickListener { onVolumeUpClick(it) }  // Volume up
        binding.volumeDownButton.setOnClickListener { onVolumeDownClick(it) }  // Volume down
    }

    /**
     * Each schedule observer first restarts the progress ticker and refreshes the shared
     * now-program before it touches playback or the view.
     */
    private fun observeViewModels() {
        simpleProgressViewModel.progressData().observe(this) {
            updateProgressBar()
        }

        simpleViewModel.scheduleData().observe(this) { scheduleItem ->
            simpleProgressViewModel.start()
            getKongApp().updateNowProgramInfo(scheduleItem)
            nowProgram = KongApp.getNowProgram()
            // The first load resumes the existing playback mode, while channel changes below go
            // through updatePlayback.
            resumePlayback()
            updateProgramView()
        }

        simpleChannelViewModel.channelScheduleData().observe(this) { scheduleItem ->
            simpleProgressViewModel.start()
            getKongApp().updateNowProgramInfo(scheduleItem)
            nowProgram = KongApp.getNowProgram()
            updatePlayback()
            updateProgramView()
        }

        // Fires when the time scheduled by scheduleLiveUpdate is reached; comparing programCode
        // tells a continuing program from a new one.
        simpleUpdateLiveViewModel.liveUpdate().observe(this) { scheduleItem ->
            if (nowProgram.programCode == scheduleItem.programCode) {
                channelChanged = false
                // For the same program, bora mode is only dropped if the program's
                // radioOpenStudioYN flag has changed.
                if (binding.boraModeIcon.isSelected && nowProgram.radioOpenStudioYN != scheduleItem.radioOpenStudioYN) {
                    binding.boraSurface.visibility = View.GONE
                    binding.programImage.visibility = View.VISIBLE
                    binding.boraModeIcon.isSelected = false
                    binding.boraControls.visibility = View.GONE
                }
            } else {
                channelChanged = true
                if (binding.boraModeIcon.isSelected) {
                    binding.boraSurface.visibility = View.GONE
                    binding.programImage.visibility = View.VISIBLE
                    binding.boraModeIcon.isSelected = false
                    binding.boraControls.visibility = View.GONE
                }
            }
            getKongApp().updateNowProgramInfo(scheduleItem)
            nowProgram = KongApp.getNowProgram()
            val hasChannelCode = !nowProgram.channelCodeInfo!!.value.isNullOrEmpty()
            if (hasChannelCode && !nowProgram.programTitle.isNullOrEmpty()) {
                // A program flagged blockOverseas on a configuration that is not domestic is
                // paused and an area error is shown instead of playing.
                if (nowProgram.blockOverseas.equals("y", ignoreCase = true) && !KongApp.getConfig().isDomestic().equals("y", ignoreCase = true)) {
                    if (playerService!!.isMediaPlaying()) {
                        playerService!!.pausePlayback()
                    }
                    (AlertDialog.Builder(this)).apply {
                        h(getString(R.string.alert_error_area))
                        n(R.string.action_confirm, DialogInterface.OnClickListener { _, _ -> })
                        a()
                        d(false)
                        s()
                    }
                } else if (channelChanged && playerService != null) {
                    if (playerService!!.isMediaPlaying()) {
                        if (playerService!!.getPlayMode() == "bora") {
                            playerService!!.requestLiveStream(nowProgram.channelCodeInfo!!.value!!)
                        }
                    }
                }
            }
            updateProgramView()
        }
    }

    /**
     * A playing player is always paused first; otherwise the action depends on the player's mode,
     * and modes other than those listed do nothing.
     */
    private fun onPlayToggleClick(view: View) {
        if (playerService != null && playerService!!.isMediaPlaying()) {
            playerService?.pausePlayback()
            return
        }
        val channelCode = nowProgram.channelCodeInfo?.value
        if (channelCode == null) return

        when (playerService?.getPlayMode()) {
            "none" -> {
                // When getNetworkType() returns 0 and the notified preference is unset, the stream
                // waits for the confirmation from showConfirm.
                if (getNetworkType() == 0 && !KongApp.getPrefs().isNotified()) {
                    CharSequenceUtil.showConfirm(this) {
                        playerService?.requestLiveStream(channelCode)
                    }
                } else {
                    playerService?.requestLiveStream(channelCode)
                }
            }
            "live", "bora" -> {
                // In "live" or "bora" mode, the selected bora icon picks the video surface and an
                // unselected one picks the plain live stream.
                if (binding.boraModeIcon.isSelected) {
                    playerService?.startBoraPlayback(channelCode, binding.boraSurface.holder, false)
                } else {
                    playerService?.requestLiveStream(channelCode)
                }
            }
        }
    }

    private fun onExitSimpleModeClick(view: View) {
        KongApp.getPrefs().setSimpleMode(false)
        trackSimpleModeState(false)
        (Toast.makeText(this, R.string.status_simple_mode_off, Toast.LENGTH_SHORT)).show()
        finish()
    }

    /**
     * Toggling only works for programs whose radioOpenStudioYN is "y"; each direction also logs
     * the channel with the new bora state.
     */
    private fun onRadioClick(view: View) {
        if (nowProgram.radioOpenStudioYN.equals("y", ignoreCase = true)) {
            if (binding.boraModeIcon.isSelected) {
                binding.boraSurface.visibility = View.GONE
                binding.programImage.visibility = View.VISIBLE
                binding.boraModeIcon.isSelected = false
                binding.boraControls.visibility = View.GONE
                playerService!!.requestLiveStream(nowProgram.channelCodeInfo!!.value!!)
                Analytics().logChannel(this, nowProgram.channelCodeInfo!!.value!!, false)
            } else {
                binding.boraSurface.visibility = View.VISIBLE
                binding.programImage.visibility = View.GONE
                binding.boraModeIcon.isSelected = true
                binding.boraControls.visibility = View.VISIBLE
                playerService!!.startBoraPlayback(nowProgram.channelCodeInfo!!.value!!, binding.boraSurface.holder, false)
                Analytics().logChannel(this, nowProgram.channelCodeInfo!!.value!!, true)
                // The controls are shown on entering bora mode and hidden 3 seconds later by the
                // handler.
                handler.sendEmptyMessageDelayed(hideControlsMessage, 3000L)
            }
        }
    }

    /**
     * Tapping the video shows the controls again for 3 seconds.
     */
    private fun onVideoAreaClick(view: View) {
        binding.boraControls.visibility = View.VISIBLE
        handler.sendEmptyMessageDelayed(hideControlsMessage, 3000L)
    }

    /**
     * Passes the current program's channel, times, title and date to the full-screen activity and
     * detaches the surface so that activity can take over the video.
     */
    private fun onFullscreenClick(view: View) {
        val intent = Intent(this, SimpleModeBoraFullActivity::class.java)
        intent.putExtra("key_channel_code", nowProgram.channelCodeInfo!!.value)
        intent.putExtra("key_start_time", nowProgram.startTime)
        intent.putExtra("key_end_time", nowProgram.endTime)
        intent.putExtra("key_program_title", nowProgram.programTitle)
        intent.putExtra("key_program_date", nowProgram.programmingDate)
        playerService?.removeSurface()
        launcher.launch(intent)
    }

    /**
     * Wraps around the list: with 5 channels, index 0 goes to 4; the new schedule comes back
     * through channelScheduleData.
     */
    private fun onPrevChannelClick(view: View) {
        if (binding.boraModeIcon.isSelected) {
            binding.boraSurface.visibility = View.GONE
            binding.programImage.visibility = View.VISIBLE
            binding.boraModeIcon.isSelected = false
            binding.boraControls.visibility = View.GONE
        }
        if (channelList == null) return
        if (channelIndex <= 0) channelIndex = channelList!!.size - 1
        else channelIndex -= 1
        simpleChannelViewModel.loadChannel(this, channelList!![channelIndex].code)
        simpleProgressViewModel.stop()
    }

    /**
     * Wraps the other way: with 5 channels, index 4 goes to 0.
     */
    private fun onNextChannelClick(view: View) {
        if (binding.boraModeIcon.isSelected) {
            binding.boraSurface.visibility = View.GONE
            binding.programImage.visibility = View.VISIBLE
            binding.boraModeIcon.isSelected = false
            binding.boraControls.visibility = View.GONE
        }
        if (channelList == null) return
        if (channelIndex >= channelList!!.size - 1) channelIndex = 0
        else channelIndex += 1
        simpleChannelViewModel.loadChannel(this, channelList!![channelIndex].code)
        simpleProgressViewModel.stop()
    }

    private fun onVolumeUpClick(view: View) {
        adjustVolume(true)
    }

    private fun onVolumeDownClick(view: View) {
        adjustVolume(false)
    }

    /**
     * Sets the button's initial look from the player state; later changes come from the
     * "br_file_loading_finished" and "br_player_pause" broadcasts.
     */
    private fun updatePlayButton() {
        if (playerService != null && playerService!!.isMediaPlaying()) {
            binding.playIcon.isSelected = true
            binding.playLabel.text = getString(R.string.playback_label_pause)
            binding.playButton.setBackgroundColor(ContextCompat.getColor(this, R.color.kong_brown))
        } else {
            binding.playIcon.isSelected = false
            binding.playLabel.text = getString(R.string.playback_label_play)
            binding.playButton.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        }
    }

    /**
     * Used after a channel change, so it plays according to whether the new channel equals the
     * last stored channel code.
     */
    private fun updatePlayback() {
        val channelCode: String?
        val blockOverseas = nowProgram.blockOverseas
        // On a blocked program the player is paused only if it was playing, and confirming the
        // dialog closes this screen; when nothing is playing no dialog is shown.
        if (blockOverseas.equals("y", true) && !KongApp.getConfig().isDomestic().equals("y", true)) {
            if (playerService!!.isMediaPlaying()) {
                playerService!!.pausePlayback()
                (AlertDialog.Builder(this)).apply {
                    h(getString(R.string.alert_error_area))
                    n(R.string.action_confirm) { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }
                    a()
                    d(false)
                    s()
                }
            }
        } else {
            channelCode = nowProgram.channelCodeInfo?.value
            if (channelCode != null && channelCode.isNotEmpty()) {
                // For the same channel, only the "bora_full" mode is handed back, using
                // requestLiveStream when playing and playLiveChannel otherwise; any other channel
                // always gets requestLiveStream.
                if (channelCode == KongApp.getPrefs().getLastChannelCode()) {
                    if (playerService?.getPlayMode() == "bora_full") {
                        if (playerService != null && playerService?.isMediaPlaying() == true) {
                            playerService?.requestLiveStream(channelCode)
                        } else {
                            playerService?.playLiveChannel(channelCode)
                        }
                    }
                } else {
                    playerService?.requestLiveStream(channelCode)
                }
            } else {
                // No channel code means there is nothing to play, so playback is paused.
                playerService?.pausePlayback()
            }
        }
    }

    /**
     * Rebuilds the whole program panel from nowProgram and also schedules the next live update
     * when the program's end is known.
     */
    private fun updateProgramView() {
        binding.programTitle.text = nowProgram.programTitle.orEmpty().ifEmpty { getString(R.string.player_label_program_default) }

        // The time text and progress bar need valid start and end times; otherwise the bar becomes
        // INVISIBLE, keeping its layout space.
        val startCheck = CharSequenceUtil.isValidTime(nowProgram.startTime)
        val isProgramDate = startCheck and CharSequenceUtil.isValidTime(nowProgram.endTime)
        if (isProgramDate) {
            binding.programTime.text = TimeUtils.format(this, nowProgram.startTime!!, nowProgram.endTime!!, nowProgram.onAirDayCode)
            binding.programProgress.visibility = View.VISIBLE
            updateProgressBar()
        } else {
            binding.programTime.text = ""
            binding.programProgress.visibility = View.INVISIBLE
        }

        val radioOpenStudioYN = nowProgram.radioOpenStudioYN
        // Open-studio programs get the selectable live-mode icon, selected while the player is in
        // "bora" or "bora_full" mode; other programs get a fixed icon.
        if (radioOpenStudioYN.equals("y", true)) {
            binding.boraModeLabel.setTextColor(ContextCompat.getColor(this, R.color.kong_red))
            binding.boraModeIcon.contentDescription = getString(R.string.content_desc_mode_open)
            binding.boraModeIcon.setImageResource(R.drawable.selector_livemode)
            val playMode = playerService?.getPlayMode()
            binding.boraModeIcon.isSelected = (playMode == "bora") || (playMode == "bora_full")
        } else {
            binding.boraModeLabel.setTextColor(ContextCompat.getColor(this, R.color.kong_brown))
            binding.boraModeIcon.contentDescription = getString(R.string.content_desc_mode_live)
            binding.boraModeIcon.setImageResource(R.drawable.ic_btn_liveonly)
        }

        val relationImage = nowProgram.relationImage
        if (relationImage == null) {
            binding.programImage.setImageResource(R.drawable.bora_kbs)
        } else {
            // Glide shows the default drawable while loading and falls back to it when the image
            // fails.
            Glide.with(this).load(ImageUrlBuilder.build(relationImage)).b0(R.drawable.bora_kbs).m(R.drawable.bora_kbs).into(binding.programImage)
        }
        val endCheck = CharSequenceUtil.isValidTime(nowProgram.endTime)
        val isEndDate = endCheck and CharSequenceUtil.isValidTime(nowProgram.programmingDate)
        if (isEndDate) {
            // The next live update is set for the end of this program, built from programmingDate
            // and endTime.
            val broadCastDate = TimeUtils().parseToMillis(nowProgram.programmingDate!!, nowProgram.endTime!!)
            val channelCode = nowProgram.channelCodeInfo!!.value!!
            simpleUpdateLiveViewModel.scheduleLiveUpdate(this, broadCastDate, channelCode)
        }

        val channelCode = nowProgram.channelCodeInfo?.value ?: ""
        // An empty channel code falls back to the last stored code so a logo is still chosen;
        // unknown codes get the else drawable.
        val channelCodeCheck = channelCode.ifEmpty { KongApp.getPrefs().getLastChannelCode() }

        val channelImage = when (channelCodeCheck) {
            "wink11" -> R.drawable.icon_wink11
            "21" -> R.drawable.icon_kbs1
            "22" -> R.drawable.icon_kbs2
            "I92" -> R.drawable.icon_kconnect
            "23" -> R.drawable.icon_kbs3
            "24" -> R.drawable.icon_kbs4
            "25" -> R.drawable.icon_kbsworld
            "26" -> R.drawable.icon_kbskorean
            else -> R.drawable.icon_kbs1
        }
        binding.channelLogo.setImageResource(channelImage)
    }

    /**
     * Fills the progress bar in seconds from HHMM strings; it only checks for non-empty strings,
     * so both times must have at least four digits.
     */
    private fun updateProgressBar() {
        val startCheck = !nowProgram.startTime.isNullOrEmpty()
        val isDate = startCheck and !nowProgram.endTime.isNullOrEmpty()
        if (isDate) {
            val sH = nowProgram.startTime!!.substring(0, 2).toInt()
            val sM = nowProgram.startTime!!.substring(2, 4).toInt()
            val eH = nowProgram.endTime!!.substring(0, 2).toInt()
            val eM = nowProgram.endTime!!.substring(2, 4).toInt()
            val calendar = TimeUtils().now()
            var hour = calendar.get(Calendar.HOUR_OF_DAY)
            // Programs past midnight are listed with hours of 24 and more
            if ((sH >= 24 || eH >= 24) && hour < sH) {
                hour += 24
            }
            val min = calendar.get(Calendar.MINUTE)
            val startInSec = sM * 60 + sH * 3600
            val endInSec = eM * 60 + eH * 3600
            val nowInSec = min * 60 + hour * 3600
            binding.programProgress.max = endInSec - startInSec
            binding.programProgress.progress = nowInSec - startInSec
        }
    }

    /**
     * Fetches the current schedule item for the now-program's channel; when it is empty, the day
     * schedule is fetched to find when the next program starts.
     */
    private fun reloadSchedule() {
        val nowProgramInfo = KongApp.getNowProgram()
        lifecycleScope.launch {
            val deferredItem = lifecycleScope.async(Dispatchers.IO) {
                val repository = ChannelRepository()
                repository.fetchScheduleItem(this@SimpleModeActivity, nowProgramInfo.channelCodeInfo!!.value!!)
            }
            val scheduleItem = deferredItem.await()
            // When both the stored and the fetched program codes are empty, nothing changes.
            if (nowProgramInfo.programCode.isNullOrEmpty() && scheduleItem.programCode1.isNullOrEmpty()) return@launch
            // A program code or an end time is enough to treat the item as a current program and
            // apply it.
            if (!scheduleItem.programCode1.isNullOrEmpty() || !scheduleItem.endTime1.isNullOrEmpty()) {
                getKongApp().updateNowProgramInfo(scheduleItem)
                nowProgram = KongApp.getNowProgram()
                refreshSchedule()
            } else {
                val deferredSchedule = lifecycleScope.async(Dispatchers.IO) {
                    val repository = ChannelRepository()
                    repository.fetchSchedule(this@SimpleModeActivity, nowProgramInfo.channelCodeInfo!!.value!!)
                }
                val scheduleItem = deferredSchedule.await()
                // With no current program, a live update is scheduled for the first listed start
                // time, so the screen refreshes when broadcasting resumes.
                if (!scheduleItem.startTime1.isNullOrEmpty() && !scheduleItem.programmingDate1.isNullOrEmpty()) {
                    val broadCastDate = TimeUtils().parseToMillis(scheduleItem.programmingDate1!!, scheduleItem.startTime1!!)
                    simpleUpdateLiveViewModel.scheduleLiveUpdate(this@SimpleModeActivity, broadCastDate, nowProgram.channelCodeInfo!!.value!!)
                }
            }
        }
    }

    /**
     * Ensures playback and view updates run on the main thread whichever dispatcher the caller
     * uses.
     */
    private suspend fun refreshSchedule() {
        withContext(Dispatchers.Main) {
            updatePlayback()
            updateProgramView()
        }
    }

    /**
     * Broadcast-driven channel change: it moves channelIndex with the same wrap rules as the
     * buttons, but fetches the schedule directly instead of through simpleChannelViewModel.
     */
    private fun changeChannel(isPrev: Boolean) {
        if (binding.boraModeIcon.isSelected) {
            binding.boraSurface.visibility = View.GONE
            binding.programImage.visibility = View.VISIBLE
            binding.boraModeIcon.isSelected = false
            binding.boraControls.visibility = View.GONE
        }
        if (isPrev) {
            if (channelIndex <= 0) channelIndex = channelList!!.size - 1
            else channelIndex -= 1
        } else {
            if (channelIndex >= channelList!!.size - 1) channelIndex = 0
            else channelIndex += 1
        }
        simpleProgressViewModel.stop()

        lifecycleScope.launch {
            val deferredItem = lifecycleScope.async(Dispatchers.IO) {
                val repository = ChannelRepository()
                repository.fetchScheduleItem(this@SimpleModeActivity, channelList!![channelIndex].code)
            }
            val scheduleItem = deferredItem.await()
            getKongApp().updateNowProgramInfo(scheduleItem)
            nowProgram = KongApp.getNowProgram()
            simpleProgressViewModel.start()
            refreshSchedule()
        }
    }

    /**
     * Steps the music stream volume by one, with flags 0 so no system volume UI is shown; for
     * example with a maximum of 15 and a volume of 7, "up" sets 8.
     */
    private fun adjustVolume(isVolUp: Boolean) {
        val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        var volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // A reported volume outside 0 to the maximum leaves the volume unchanged.
        if (volume > maxVolume) return
        if (volume < 0) return

        if (isVolUp) {
            volume += 1
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
        } else {
            volume -= 1
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)
        }
    }

    /**
     * Only "live" and "kbs_home" modes restart the stream here, and "live" only when nothing is
     * playing; blocked programs show the area error instead.
     */
    private fun resumePlayback() {
        val playMode = playerService?.getPlayMode()
        if (playMode == "live") {
            if (!playerService!!.isMediaPlaying()) {
                if (nowProgram.blockOverseas.equals("y", ignoreCase = true) && !KongApp.getConfig().isDomestic().equals("y", true)) {
                    (AlertDialog.Builder(this)).apply {
                        h(getString(R.string.alert_error_area))
                        n(R.string.action_confirm) { dialog, _ ->
                            dialog.cancel()
                            finish()
                        }
                        a()
                        d(true)
                        s()
                    }
                    return
                }
                playerService!!.requestLiveStream(nowProgram.channelCodeInfo!!.value!!)
            }
        } else if (playMode == "kbs_home") {
            if (nowProgram.blockOverseas.equals("y", ignoreCase = true) && !KongApp.getConfig().isDomestic().equals("y", true)) {
                (AlertDialog.Builder(this)).apply {
                    h(getString(R.string.alert_error_area))
                    n(R.string.action_confirm) { _, _ ->
                        finish()
                    }
                    a()
                    d(false)
                    s()
                }
                return
            }
            playerService!!.requestLiveStream(nowProgram.channelCodeInfo!!.value!!)
        }
    }

    /**
     * Logs "simple_mode_on" or "simple_mode_off" to analytics.
     */
    private fun trackSimpleModeState(isTrue: Boolean) {
        if (isTrue) {
            Analytics().logEvent(this, "simple_mode_on", null)
        } else {
            Analytics().logEvent(this, "simple_mode_off", null)
        }
    }

    /**
     * Holds the activity through a WeakReference so delayed hide messages do not keep a finished
     * activity alive; messages arriving after collection are dropped.
     */
    private class PlaybackHandler(activity: SimpleModeActivity) : Handler(Looper.getMainLooper()) {
        private val activityRef = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val activity = activityRef.get()
            activity?.handleControlsMessage(msg)
        }
    }

    /**
     * The controls are only hidden if bora mode is still on when the delay ends.
     */
    private fun handleControlsMessage(message: Message) {
        when (message.what) {
            hideControlsMessage -> {
                if (binding.boraModeIcon.isSelected) {
                    binding.boraControls.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Supplies backPressHandler to BaseActivity for back presses.
     */
    override fun getBackPressHandler(): (OnBackPressedCallback) -> Unit {
        return backPressHandler
    }
}
