/*
 * Runs the live screen. It shows the program held in KongApp.nowProgramInfo, drives playback
 * through KongApp.playerService, switches between the program image and the bora video surface,
 * and runs a chat room through ChatManager and a notice feed through StaffManager. Callbacks,
 * coroutines and delayed timers all post to one main-looper Handler. handleMessage3 is where chat
 * refreshes, notices, send-limit resets, overlay auto-hide and the scheduled program switch
 * (message 31) reach the views. Schedule changes arrive as broadcasts caught by screenReceiver,
 * which calls loadProgramData or updateProgramUi; switchStream and loadProgramData then broadcast
 * br_update_set_live_data back. onCreateView must call initServices, initRecyclerViews and
 * setupListeners in that order, and onPause/onResume stop and restart the chat and staff managers.
 */
package kr.co.branetor.kong.ui.live

import analytics.Analytics
import base.BaseFragment
import data.LogCategory
import databinding.FragmentLiveBinding
import manager.ChatManager
import manager.LoginManager
import manager.RoomCodeProvider
import manager.StaffManager
import viewmodel.ProgressViewModel
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.co.branetor.kong.R
import kr.co.branetor.kong.common.AppLogger
import kr.co.branetor.kong.common.ImageUrlBuilder
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.common.TimeUtils
import kr.co.branetor.kong.common.collectWithLifecycle
import kr.co.branetor.kong.common.hasValue
import kr.co.branetor.kong.common.isYes
import kr.co.branetor.kong.model.ChannelCodeInfo
import kr.co.branetor.kong.model.ChatMessageItem
import kr.co.branetor.kong.model.NowProgramInfo
import kr.co.branetor.kong.model.ScheduleItem
import kr.co.branetor.kong.model.StaffMessageItem
import kr.co.branetor.kong.service.KongPlayerService
import kr.co.branetor.kong.ui.activity.LoginWebViewActivity
import kr.co.branetor.kong.ui.activity.MainActivity
import kr.co.branetor.kong.ui.activity.WebViewActivity
import kr.co.branetor.kong.ui.views.BackPressEditText
import java.lang.ref.WeakReference
import java.util.Calendar

class LiveFragment : BaseFragment<MainActivity>() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; onDestroyView sets it
     * back to null.
     */
    private var _binding: FragmentLiveBinding? = null
    /**
     * Non-null accessor for _binding. Reading it while _binding is null throws
     * NullPointerException, so every view access below assumes the view still exists, including
     * handler messages and coroutine bodies.
     */
    private val binding get() = _binding!!

    /**
     * True while a send-limit window is open. The first send in a window sets it and schedules
     * MSG_SEND_LIMIT_RESET, which clears it together with sendCount.
     */
    private var isSendPeriod = false
    /**
     * Set on ACTION_DOWN in onScrollTouch and cleared at every scroll state change.
     */
    private var touching = false
    /**
     * Set just before a message is sent. The next non-autoscroll chat refresh then jumps to the
     * bottom only if the newest message has the logged-in userId, and that branch clears the flag
     * again.
     */
    private var sentMyMessage = false
    /**
     * Set by message 31 when the next program's code differs from the current one. When it is
     * true, the chat and staff managers are restarted for the new program.
     */
    private var programChanged = false
    /**
     * Adapter size recorded just before older messages are requested. updateChatList(true) uses it
     * with lastVisiblePosition to keep the reader's place.
     */
    private var prevChatCount = 0
    /**
     * Counts the sends after the first one in the current limit window. onSendAllClick compares it
     * with limitNumber.
     */
    private var sendCount = 0
    private var lastVisiblePosition = 0

    /**
     * Time in milliseconds of the last click that isRapidClick let through.
     */
    private var lastClickTime = 0L

    /**
     * Codes from R.array.emoticon_numbers, indexed by emoticon position. The code of the selected
     * emoticon is sent along with the chat text.
     */
    private lateinit var mEmoticonNum: Array<String>
    /**
     * Taken from KongApp in initServices and possibly null, which is why most calls use ?.
     */
    private var playerService: KongPlayerService? = null

    private lateinit var progressViewModel: ProgressViewModel
    private lateinit var mChatListAdapter: ChatListAdapter
    private lateinit var mEmoticonListAdapter: EmoticonListAdapter

    /**
     * Program shown on this screen. It is reassigned from KongApp.nowProgramInfo after each
     * setNowSchedule call, so the two stay in step.
     */
    private lateinit var mNowProgramInfo: NowProgramInfo

    private lateinit var mStaffManager: StaffManager
    private lateinit var mChatManager: ChatManager

    /**
     * Set by onPause, so the next onResume reloads the program data instead of only restarting the
     * managers.
     */
    private var resumeRefresh = false

    /**
     * A back press first closes the emoticon panel and restores the chat menu and bottom bar. Only
     * when the panel is already closed does it navigate up.
     */
    override val onBackPressed: OnBackPressedCallback.() -> Unit = {
        if (binding.ibEmoticon.isSelected) {
            binding.ibEmoticon.isSelected = false
            binding.lEmoticon.visibility = View.GONE
            binding.lChatMenu.visibility = View.VISIBLE
            binding.lChatInput.visibility = View.GONE
            binding.lEmoticonPreview.visibility = View.GONE
            setBottomBarVisible(false)
        } else {
            findNavController().navigateUp()
        }
    }

    /**
     * Message codes handled in handleMessage3. They lie between the chat-send codes 101 to 106 and
     * the program-switch code 31, so none of them collide.
     */
    private val MSG_HIDE_CONTROLS = 11

    private val MSG_HIDE_BORA_CONTROLS = 12

    /**
     * Posted once the limit period ends, so sending opens again.
     */
    private val MSG_SEND_LIMIT_RESET = 13

    private val MSG_STAFF_MESSAGE = 14

    private val MSG_CHAT_UPDATE = 15

    private val MSG_CHAT_PREVIOUS = 16

    /**
     * MSG_MESSAGE_FILTERED, MSG_FILTER_FAILED and MSG_USER_FILTERED only show toasts.
     * requestSendStaffMessage posts them after a block or report request.
     */
    private val MSG_MESSAGE_FILTERED = 17

    private val MSG_FILTER_FAILED = 18

    private val MSG_USER_FILTERED = 19

    /**
     * Every delayed or cross-thread UI step goes through this handler, so it runs on the main
     * looper. It holds the fragment weakly; see LiveFragmentHandler.
     */
    private val handler = LiveFragmentHandler(this)
    /**
     * Program to switch to when message 31 fires. It is filled from KongApp.getNextSchedule right
     * before that message is scheduled.
     */
    private var nextProgramInfo = NowProgramInfo()
    /**
     * True while the chat list shows its last item. New chat then scrolls to the bottom; when
     * false, the position is kept and ibScrollBottom is shown.
     */
    private var autoScroll = true
    /**
     * Picker position of the chosen emoticon, or -1 for none. It goes back to -1 after each send
     * and when the preview is closed.
     */
    private var selectedEmoticon = -1
    /**
     * Replaced as a whole by each staff callback. Only its first item is shown, as the current
     * notice.
     */
    private var staffMessages: MutableList<StaffMessageItem> = ArrayList()
    private val emoticonPositions = SparseIntArray()
    /**
     * Recent emoticons, newest first, keyed 0 to n-1. This is the order fed to the adapter's
     * recent tab.
     */
    private val recentEmoticonList = SparseIntArray()
    /**
     * Recent emoticons, oldest first, keyed 0 to n-1 and capped at 24. This is the order saved to
     * prefs.recentEmoticons, joined with underscores.
     */
    private var recentEmoticonHistory = SparseIntArray()

    /**
     * Stores the list and leaves the view work to the handler, which runs it on the main looper
     * whatever thread the callback used.
     */
    private val staffListener = object : StaffManager.StaffListener {
        override fun onStaffMessages(staffMessageList: MutableList<StaffMessageItem>) {
            staffMessages = staffMessageList
            handler.sendEmptyMessage(MSG_STAFF_MESSAGE)
        }
    }

    /**
     * Both callbacks ignore the list they are given, because updateChatList reads
     * mChatManager.messageList itself. The previous-messages path also restores the scroll
     * position and resumes the manager.
     */
    private val chatListener = object : ChatManager.ChatListener {
        override fun onChatMessages(chatMessageList: List<ChatMessageItem>) {
            handler.sendEmptyMessage(MSG_CHAT_UPDATE)
        }

        override fun onPreviousChatMessages(chatMessageList: List<ChatMessageItem>) {
            handler.sendEmptyMessage(MSG_CHAT_PREVIOUS)
        }
    }

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment reaches the created state. Results go to onFullBoraResult.
     */
    private val fullBoraLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onFullBoraResult(result)
        }

    /**
     * Registered in initServices. It keeps the play button, the stream and the program data in
     * step with player and schedule broadcasts. An intent with an empty action is ignored.
     */
    private var screenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppLogger.debug(LogCategory.BROADCAST, "RECV action = " + intent.action)
            if (!TextUtils.isEmpty(intent.action)) {
                when (intent.action) {
                    "br_player_pause" -> {
                        // Mirrors the player state on the play button. Start and
                        // file-loading-finished also refresh the program area.
                        binding.ibPlay.isSelected = false
                    }
                    "br_player_start", "br_file_loading_finished" -> {
                        binding.ibPlay.isSelected = true
                        updateProgramUi()
                    }
                    "br_prev_channel" -> switchStream(false)
                    "br_next_channel" -> switchStream(true)
                    "br_play_live_by_media_button", "br_change_stream" -> {
                        // Leaves bora mode when it is active: the image view and controls come
                        // back. The player returns to the live channel with requestLiveStream if
                        // it is playing, or playLiveChannel if not. Nothing is played when the
                        // channel value or the player service is missing.
                        if (binding.ibBora.isSelected) {
                            binding.svBora.visibility = View.GONE
                            binding.ivProgram.visibility = View.VISIBLE
                            binding.ibFullBora.visibility = View.GONE
                            binding.ibBora.isSelected = false
                            binding.lWrap.visibility = View.GONE
                            binding.ibBack.visibility = View.VISIBLE
                            binding.ibBora.visibility = View.VISIBLE
                            val isPlaying = playerService?.isMediaPlaying()
                            val channel = mNowProgramInfo.channelCodeInfo?.value
                            if (channel != null && isPlaying != null) {
                                if (isPlaying) {
                                    playerService?.requestLiveStream(channel)
                                } else {
                                    playerService?.playLiveChannel(channel)
                                }
                            }
                        }
                    }
                    "br_update_han_schedule" -> {
                        // Reloads only when the current channel value is "26"; the main-schedule
                        // branch below covers every other channel. Both branches unwrap
                        // channelCodeInfo with !!, so it must be set.
                        if (KongApp.nowProgramInfo.channelCodeInfo!!.value == "26") {
                            loadProgramData()
                        }
                    }
                    "br_update_main_schedule" -> {
                        if (KongApp.nowProgramInfo.channelCodeInfo!!.value != "26") {
                            loadProgramData()
                        }
                    }
                    "br_update_all_schedule" -> loadProgramData()
                    "br_update_set_live_data" -> updateProgramUi()
                }
            }
        }
    }

    /**
     * Each progress tick redraws the progress bar. Each currentSong emission redraws the title as
     * "title | song - artist", in the same format updateProgramUi uses. When programTitle is
     * empty, the default title string is used.
     */
    private fun observeSong() {
        progressViewModel.progressTick.observe(viewLifecycleOwner) { updateProgressBar() }
        KongApp.songManager.currentSong.collectWithLifecycle(viewLifecycleOwner) { song ->
            val title = mNowProgramInfo.programTitle.ifEmpty { getString(R.string.frag_live_default_program_title) }
            binding.tvProgramTitle.text = if (song != null) "$title   |   ${song.songTitle}  -  ${song.artist}"
            else title
        }
    }

    /**
     * Debounces to 300 ms. Only an accepted click updates lastClickTime: clicks at 1000 and 1200
     * ms give false and then true, and a click at 1350 ms gives false because it is measured from
     * 1000.
     */
    private fun isRapidClick(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > 300L) {
            lastClickTime = now
            return false
        }
        return true
    }

    /**
     * Returns true when a userId exists. Otherwise it shows a non-cancelable dialog offering the
     * login screen and returns false, and every caller stops there.
     */
    private fun checkLogin(): Boolean {
        if (TextUtils.isEmpty(LoginManager.userId)) {
            AlertDialog.Builder(requireContext()).also { builder ->
                builder.setMessage(getString(R.string.qush_login_message))
                builder.setPositiveButton(R.string.qush_login) { dialog, _ ->
                    startActivity(Intent(requireContext(), LoginWebViewActivity::class.java))
                    dialog.dismiss()
                }
                builder.setNegativeButton(R.string.qush_cancel) { dialog, _ -> dialog.dismiss() }
                builder.create()
                builder.setCancelable(false)
                builder.show()
            }
            return false
        }
        return true
    }

    /**
     * Copies a schedule entry's fields into a new NowProgramInfo, taking the fields suffixed 1
     * where the entry has them. Only nextProgramInfo is filled this way.
     */
    private fun toNowProgramInfo(item: ScheduleItem) = NowProgramInfo().apply {
        channelCodeInfo = item.channelCodeInfo
        programTitle = item.programTitle1
        episodeId = item.episodeId
        officialSnsFac = item.officialSnsFac1
        officialSnsTwi = item.officialSnsTwi1
        officialSnsIns = item.officialSnsIns1
        homeUrl = item.homeUrl1
        radioOpenStudioYN = item.radioOpenStudioYN1
        relationImage = item.relationImage
        programCode = item.programCode1
        onAirDayCode = item.onAirDayCode1
        programmingDate = item.programmingDate1
        serviceDate = item.serviceDate1
        startTime = item.startTime1
        rerunClassificationCode = item.rerunClassificationCode1
        parentCode = item.parentCode1
        endTime = item.endTime1
        keyWord = item.keyWord
        programDesc = item.programDesc1
        storylineShort = item.storyLineShort
        peopleMapping = item.peopleMapping1
        isDetail = item.isDetail
        isSelectSong = item.isSelectSong
        targetUrl = item.targetUrl1
        roomCode = item.roomCode1
        blockOverseas = item.blockOverseas1
        noticePostHeader = item.noticePostHeader1
    }

    /**
     * Inverse of toNowProgramInfo, feeding setNowSchedule. channelCodeInfo, episodeId,
     * relationImage and keyWord are unwrapped with !!, so each must be non-null or this throws.
     */
    private fun toScheduleItem(info: NowProgramInfo) = ScheduleItem(
        info.channelCodeInfo!!, info.programTitle, info.episodeId!!, info.officialSnsFac,
        info.officialSnsTwi, info.officialSnsIns, info.homeUrl, info.radioOpenStudioYN,
        info.relationImage!!, info.programCode, info.onAirDayCode, info.programmingDate,
        info.serviceDate, info.startTime, info.rerunClassificationCode, info.parentCode,
        info.endTime, info.keyWord!!, info.programDesc, info.storylineShort, info.peopleMapping,
        info.isDetail, info.isSelectSong, info.targetUrl, info.roomCode, info.blockOverseas,
        info.noticePostHeader
    )

    /**
     * Sends requestReport for the message seq, then records the outcome locally. requestReport
     * calls this with isUser true and requestBlock calls it with false.
     */
    private fun requestSendStaffMessage(seq: String, userName: String, isUser: Boolean) {
        lifecycleScope.launch {
            // The network call runs on the IO dispatcher. The result is handled back in
            // lifecycleScope, whose dispatcher is the main thread.
            val data = lifecycleScope.async(Dispatchers.IO) {
                mChatManager.requestReport(seq)
            }.await()
            if (data != null && !TextUtils.isEmpty(data.result)) {
                if (data.result == "0") {
                    if (isUser) {
                        val p = KongApp.prefs
                        val current = p.blockedUsers
                        // Appends to an underscore-joined list stored in prefs: an empty value
                        // becomes "name", and "a" becomes "a_name".
                        p.blockedUsers = if (TextUtils.isEmpty(current)) userName else current + "_" + userName
                        handler.sendEmptyMessage(MSG_USER_FILTERED)
                    } else {
                        val p = KongApp.prefs
                        val current = p.reportedSeqs
                        p.reportedSeqs = if (TextUtils.isEmpty(current)) seq else current + "_" + seq
                        handler.sendEmptyMessage(MSG_MESSAGE_FILTERED)
                    }
                    // Refreshes the chat list after the prefs change.
                    handler.sendEmptyMessage(MSG_CHAT_UPDATE)
                } else {
                    // Any other non-empty result counts as a failure. A null response or an empty
                    // result shows nothing at all.
                    handler.sendEmptyMessage(MSG_FILTER_FAILED)
                }
            }
        }
    }

    /**
     * Redraws the program area from mNowProgramInfo. It arms message 31 for the program's end and
     * applies the chat length limit. A program without both a title and a code gets the default
     * title, dimmed buttons and the logo image.
     */
    private fun updateProgramUi() {
        mNowProgramInfo.also { info ->
            if (info.programTitle.isNotEmpty() && info.programCode.isNotEmpty()) {
                // isClickable is true while the player controller is active. In that state the
                // bora and play buttons are disabled and dimmed to 0.5.
                val isClickable = playerService?.isControllerActive() == true

                var liveTitle = info.programTitle.ifEmpty { getString(R.string.frag_live_default_program_title) }
                KongApp.songManager.currentSong.value?.let { liveTitle = "$liveTitle   |   ${it.songTitle}  -  ${it.artist}" }
                if (binding.tvProgramTitle.text != liveTitle) binding.tvProgramTitle.text = liveTitle

                binding.pbProgram.visibility = View.VISIBLE

                // 보라 버튼
                binding.ibBora.isVisible = info.radioOpenStudioYN.isYes() && !binding.ibBora.isSelected
                if (binding.ibBora.isVisible) {
                    binding.ibBora.isEnabled = !isClickable
                    binding.ibBora.alpha = if (isClickable) 0.5f else 1.0f
                }

                // 재생/일시정지
                binding.ibPlay.isEnabled = !isClickable
                binding.ibPlay.alpha = if (isClickable) 0.5f else 1.0f

                // The ad description shows only while the controller is active and media is
                // playing. The overlay is then hidden and its pending auto-hide is cancelled.
                binding.tvAdDesc.isVisible = isClickable && playerService?.isMediaPlaying() == true
                if (binding.tvAdDesc.isVisible) {
                    binding.lWrap.visibility = View.GONE
                    handler.removeMessages(MSG_HIDE_CONTROLS)
                }

                // 선곡표 버튼 (y → 정상)
                binding.ibSongList.alpha = if (info.isSelectSong.equals("y", ignoreCase = true)) 1.0f else 0.5f
                // 상세 정보 버튼 (y → 정상)
                binding.ibProgramDetail.alpha = if (info.isDetail.equals("y", ignoreCase = true)) 1.0f else 0.5f
                // 공유 버튼 (targetUrl 있으면 정상)
                binding.ibShare.alpha = if (!TextUtils.isEmpty(info.targetUrl)) 1.0f else 0.5f
                // 프로그램 이미지
                if (info.relationImage != null) {
                    // relationImage is turned into a full URL by ImageUrlBuilder. The logo is
                    // shown while loading and on error.
                    Glide.with(requireContext())
                        .load(ImageUrlBuilder.getImageUrl(info.relationImage!!))
                        .placeholder(R.drawable.logo_profile)
                        .error(R.drawable.logo_profile)
                        .into(binding.ivProgram)
                } else {
                    binding.ivProgram.setImageResource(R.drawable.logo_profile)
                }
            } else {
                binding.ibBora.visibility = View.GONE
                binding.pbProgram.visibility = View.GONE
                binding.tvProgramTitle.text = resources.getString(R.string.frag_live_default_program_title)
                binding.ibProgramDetail.alpha = 0.5f
                binding.ibShare.alpha = 0.5f
                binding.ivProgram.setImageResource(R.drawable.logo_profile)
                binding.ibSongList.alpha = 0.5f
            }
            // The notice bar shows only when the program has a noticePostHeader.
            binding.lNotice.visibility = if (TextUtils.isEmpty(info.noticePostHeader)) View.GONE else View.VISIBLE
            if (!TextUtils.isEmpty(info.endTime) && !TextUtils.isEmpty(info.programmingDate)) {
                // Milliseconds until endTime on programmingDate. Message 31 is armed only when
                // this is positive, and removeMessages(31) first keeps a single pending switch.
                val delayMs = TimeUtils().getRemainTime(info.programmingDate, info.endTime)
                lifecycleScope.launch {
                    val newInfo = lifecycleScope.async(Dispatchers.IO) {
                        KongApp.getNextSchedule(mNowProgramInfo)
                    }.await()
                    if (delayMs > 0L) {
                        nextProgramInfo = toNowProgramInfo(newInfo)
                        handler.removeMessages(31)
                        handler.sendEmptyMessageDelayed(31, delayMs)
                    }
                }
            }
            // Chat length limit from config, or 64 when unset. Integer.valueOf throws
            // NumberFormatException on a non-numeric value.
            val maxLen = if (!TextUtils.isEmpty(KongApp.configInfo.limitMsgLength))
                Integer.valueOf(KongApp.configInfo.limitMsgLength) else 64
            binding.etChat.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLen))
        }
    }

    /**
     * Opens the text input: hides the bottom bar, swaps the chat menu for the input row, focuses
     * the field and shows the keyboard. If autoScroll is set, it jumps to the last chat item after
     * 500 ms, which gives the layout time to resize for the keyboard.
     */
    private fun updateNowPlaying() {
        setBottomBarVisible(true)
        if (binding.lChatInput.visibility == View.GONE) {
            binding.lChatMenu.visibility = View.GONE
            binding.lChatInput.visibility = View.VISIBLE
        }
        binding.etChat.requestFocus()
        (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(binding.etChat, 0)
        if (autoScroll) {
            viewScope.launch {
                delay(500L)
                binding.rvChat.layoutManager?.scrollToPosition(mChatListAdapter.itemCount - 1)
            }
        }
    }

    /**
     * Inverted sense: true hides the notice, program info and the activity's bottom nav so the
     * chat input can use the space, and false shows them again.
     */
    private fun setBottomBarVisible(visible: Boolean) {
        if (visible) {
            binding.lNotice.visibility = View.GONE
            binding.lProgramInfo.visibility = View.GONE
            baseActivity.setBottomNavVisible(false)
        } else {
            binding.lNotice.visibility = View.VISIBLE
            binding.lProgramInfo.visibility = View.VISIBLE
            baseActivity.setBottomNavVisible(true)
        }
    }

    /**
     * Wires every view and adapter callback. It needs both adapters and mChatManager to be
     * initialised first, so onCreateView calls it after initServices and initRecyclerViews.
     */
    private fun setupListeners() {
        // 이모티콘 선택
        mEmoticonListAdapter.setOnItemClickListener(object : EmoticonListAdapter.OnItemClickListener {
            // A tap shows the preview and records the position. Nothing is sent until the send
            // button is pressed.
            override fun onItemClick(v: View, position: Int, type: Int) {
                binding.lEmoticonPreview.visibility = View.VISIBLE
                binding.ivEmoticonPreview.setImageResource(TimeUtils().getEmoticonList()[position]!!)
                selectedEmoticon = position
            }
        })

        // 이모티콘 미리보기 닫기
        binding.ibEmoticonPreviewClose.setOnClickListener {
            binding.lEmoticonPreview.visibility = View.GONE
        }

        // Handler names are no guide to the view they serve: ibNotice runs onEmoticonToggle, which
        // expands the notice, and ibShare runs onProgramDetailClick, which shares the program.
        // Read each handler's body.
        binding.ibNotice.setOnClickListener { onEmoticonToggle() }
        binding.ibProgramDetail.setOnClickListener { onDetailClick() }
        binding.ibEmoticon.setOnClickListener { onChatToggle() }
        binding.ibEmoticonRecent.setOnClickListener { onEmoticonNumberClick() }
        binding.ibEmoticonFirst.setOnClickListener { onEmoticonNumberClick2() }
        binding.ibEmoticonSecond.setOnClickListener { onEmoticonNumberClick3() }
        binding.tvChatOpen.setOnClickListener { onSendClick() }
        binding.etChat.setOnClickListener { onInputClick() }
        // The keyboard back key on the chat field closes the input row, the preview and the
        // bottom-bar override. The isRapidClick check drops repeats within 300 ms.
        binding.etChat.setOnBackPressListener(object : BackPressEditText.OnBackPressListener {
            override fun onBackPress() {
                if (!isRapidClick()) {
                    binding.lChatMenu.visibility = View.VISIBLE
                    binding.lChatInput.visibility = View.GONE
                    setBottomBarVisible(false)
                    binding.lEmoticonPreview.visibility = View.GONE
                }
            }
        })
        binding.ibShare.setOnClickListener { onProgramDetailClick() }
        binding.ibBack.setOnClickListener { view -> onSongListClick(view) }
        binding.ivProgram.setOnClickListener { onBoraClick() }
        binding.ibMyChat.setOnClickListener { onBoraToggle() }
        binding.svBora.setOnClickListener { onVideoClick() }
        binding.ibBora.setOnClickListener { onBoraPlayClick() }
        binding.ibFullBora.setOnClickListener { onFullBoraClick() }
        binding.ibScrollBottom.setOnClickListener { onScrollBottomClick() }

        // Always returns false, so the RecyclerView still handles the touch itself.
        binding.rvChat.setOnTouchListener { _, event -> onScrollTouch(event) }

        // Work happens only on scroll-state changes: reaching the top loads older messages, and
        // reaching the bottom turns autoScroll back on.
        binding.rvChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val last = (binding.rvChat.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                val first = (binding.rvChat.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                val total = binding.rvChat.adapter!!.itemCount - 1
                // Reaching the top triggers a load of older messages. The labelled run lets the
                // limit check return early without skipping the autoScroll update below.
                if (first == 0) run load@{
                    if (KongApp.prefs.isLimitChatLoad) {
                        // With isLimitChatLoad set, older messages stop loading once the adapter
                        // holds 82 or more items.
                        if (mChatListAdapter.itemCount in 82..99) return@load
                        if (mChatListAdapter.itemCount >= 100) return@load
                    }
                    // Records where the reader was so updateChatList(true) can restore the
                    // position after the older items are added.
                    lastVisiblePosition = last
                    prevChatCount = mChatListAdapter.itemCount
                    // Pauses mChatManager while the older page loads; updateChatList(true) resumes
                    // it.
                    if (mChatManager.isRunning()) mChatManager.pause()
                    var firstItem: ChatMessageItem? = null
                    // The anchor is the first of the top five items with a non-empty seq. If none
                    // of them has one, firstItem is left as whatever getItem(4) returned.
                    for (i in 0 until 5) {
                        firstItem = mChatListAdapter.getItem(i)
                        if (firstItem != null && !TextUtils.isEmpty(firstItem.seq)) break
                    }
                    viewScope.launch {
                        mChatManager.loadPreviousMessages(firstItem)
                    }
                }
                // Being at the last index re-enables autoScroll and hides the jump button. Any
                // other position disables autoScroll and shows the button.
                if (last == total) {
                    autoScroll = true
                    binding.ibScrollBottom.visibility = View.GONE
                } else {
                    autoScroll = false
                    binding.ibScrollBottom.visibility = View.VISIBLE
                }
                touching = false
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        binding.ibPlay.setOnClickListener { onPlayPauseClick() }
        binding.ibSongList.setOnClickListener { onSongClick() }
        // This replaces the listener set at the top of setupListeners, so closing the preview also
        // clears selectedEmoticon.
        binding.ibEmoticonPreviewClose.setOnClickListener { onSongEnd() }
        binding.tvSend.setOnClickListener { onSendAllClick() }

        // A long press on a chat line opens the block or report dialog for its author.
        mChatListAdapter.setOnLongClickListener(object : ChatListAdapter.OnItemLongClickListener {
            override fun onItemLongClick(view: View, item: ChatMessageItem, position: Int) {
                onChatItemLongClick(view, item)
            }
        })

        binding.etChat.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                sequence: CharSequence, i: Int, i2: Int, i3: Int
            ) {
                // Shows the toast when a change starts at index 127 of the text; the text itself
                // is left as it is.
                if (i == 127) Toast.makeText(requireContext(), R.string.toast_emoji_not_allowed, Toast.LENGTH_SHORT).show()
            }
            override fun onTextChanged(sequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun afterTextChanged(editable: Editable) {}
        })
    }

    /**
     * Requires login. Then it asks whether to block or report the message author. An sFlag of "0"
     * names the author by userId, "1" to "4" by userName, and any other value leaves both the
     * message and the name empty.
     */
    private fun onChatItemLongClick(view: View, item: ChatMessageItem) {
        if (!checkLogin()) return
        val text = StringBuilder()
        var userName = ""
        if (!TextUtils.isEmpty(item.sFlag)) {
            when (item.sFlag) {
                "0" -> {
                    text.append(String.format(getString(R.string.diag_chat_guest), item.userId))
                    userName = item.userId
                }
                "1", "2", "3", "4" -> {
                    text.append(String.format(getString(R.string.diag_chat_guest), item.userName))
                    userName = item.userName
                }
            }
        }
        AlertDialog.Builder(requireContext()).also { builder ->
            builder.setMessage(text.toString())
            builder.setPositiveButton(R.string.diag_action_block) { dialog, _ -> requestBlock(userName, item.seq); dialog.dismiss() }
            builder.setNegativeButton(R.string.diag_action_report) { dialog, _ -> requestReport(userName, item.seq); dialog.dismiss() }
            builder.setNeutralButton(R.string.qush_cancel) { dialog, _ -> dialog.dismiss() }
            builder.create()
            builder.setCancelable(false)
            builder.show()
        }
        // The dialog already holds its own String from toString, so clearing the builder
        // afterwards does not change it.
        text.setLength(0)
    }

    /**
     * Confirms a block. Confirming calls requestSendStaffMessage with isUser false. The neutral
     * button opens the guideline page in an external viewer.
     */
    private fun requestBlock(userName: String, seq: String) {
        AlertDialog.Builder(requireContext()).also { builder ->
            builder.setMessage(String.format(getString(R.string.diag_block_confirm), userName))
            builder.setPositiveButton(R.string.diag_action_block) { dialog, _ -> requestSendStaffMessage(seq, userName, false); dialog.dismiss() }
            builder.setNegativeButton(R.string.qush_cancel) { dialog, _ -> dialog.dismiss() }
            builder.setNeutralButton(R.string.diag_agree) { dialog, _ ->
                startActivity(Intent(Intent.ACTION_VIEW).apply {
                    data = Uri.parse("https://guide.example/m/common/guideline.html")
                })
                dialog.dismiss()
            }
            builder.create()
            builder.setCancelable(false)
            builder.show()
        }
    }

    /**
     * Confirms a report. Confirming calls requestSendStaffMessage with isUser true.
     */
    private fun requestReport(userName: String, seq: String) {
        AlertDialog.Builder(requireContext()).also { builder ->
            builder.setMessage(String.format(getString(R.string.diag_report_confirm), userName))
            builder.setPositiveButton(R.string.diag_action_report) { dialog, _ -> requestSendStaffMessage(seq, userName, true); dialog.dismiss() }
            builder.setNegativeButton(R.string.qush_cancel) { dialog, _ -> dialog.dismiss() }
            builder.create()
            builder.setCancelable(false)
            builder.show()
        }
    }

    /**
     * Toggles between the one-line notice summary and the full notice with its date. Expanding
     * also selects the marquee view so it starts scrolling.
     */
    private fun onEmoticonToggle() {
        if (binding.ibNotice.isSelected) {
            binding.ibNotice.isSelected = false
            binding.lNoticeSummary.visibility = View.VISIBLE
            binding.tvNotice.visibility = View.GONE
            binding.tvNoticeDate.visibility = View.GONE
        } else {
            binding.ibNotice.isSelected = true
            binding.lNoticeSummary.visibility = View.GONE
            binding.tvNotice.visibility = View.VISIBLE
            binding.tvNoticeDate.visibility = View.VISIBLE
            binding.tvNoticeMarquee.isSelected = true
        }
    }

    /**
     * Opens the program detail page inside the app's web destination. It does nothing unless
     * isDetail is yes and the config has a programDetail entry. The query adds program_code,
     * parent_code and replay_yn=N to the configured URL.
     */
    private fun onDetailClick() {
        mNowProgramInfo.also { info ->
            if (!info.isDetail.isYes()) return
            val parent = KongApp.appInfo.webViewList ?: return
            val target = parent.programDetail ?: return
            val newWebUrl = Uri.parse(target.url).buildUpon().run {
                appendQueryParameter("program_code", info.programCode)
                appendQueryParameter("parent_code", info.parentCode)
                appendQueryParameter("replay_yn", "N")
                build().toString()
            }
            findNavController().navigate(R.id.nav_web,
                Bundle().apply { putString("key_new_web_url", newWebUrl) })
        }
    }

    /**
     * Requires login. Toggles the emoticon panel together with the input row. The keyboard is
     * hidden first if the input row is open. Opening the panel selects the first emoticon tab and,
     * with autoScroll on, jumps to the newest chat after 500 ms.
     */
    private fun onChatToggle() {
        if (!checkLogin()) return
        if (binding.lChatInput.visibility == View.VISIBLE) {
            (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(binding.etChat.windowToken, 0)
        }
        if (binding.ibEmoticon.isSelected) {
            binding.ibEmoticon.isSelected = false
            binding.lEmoticon.visibility = View.GONE
            binding.lChatMenu.visibility = View.VISIBLE
            binding.lChatInput.visibility = View.GONE
            binding.lEmoticonPreview.visibility = View.GONE
            setBottomBarVisible(false)
        } else {
            if (autoScroll) {
                viewScope.launch {
                    delay(500L)
                    binding.rvChat.layoutManager?.scrollToPosition(mChatListAdapter.itemCount - 1)
                }
            }
            binding.ibEmoticon.isSelected = true
            binding.lEmoticon.visibility = View.VISIBLE
            binding.lChatMenu.visibility = View.GONE
            binding.lChatInput.visibility = View.VISIBLE
            binding.ibEmoticonFirst.isSelected = true
            binding.etChat.requestFocus()
            setBottomBarVisible(true)
        }
    }

    /**
     * Recent tab. It parses prefs, which are stored oldest first: "3_9_7" fills the history as
     * {0:3, 1:9, 2:7} and the list newest first as {0:7, 1:9, 2:3}. A single value fills only list
     * slot 0.
     */
    private fun onEmoticonNumberClick() {
        val raw = KongApp.prefs.recentEmoticons
        if (!TextUtils.isEmpty(raw)) {
            if (raw.contains("_")) {
                val parts = raw.split("_").toTypedArray()
                for (i in parts.indices) {
                    val num = Integer.valueOf(parts[parts.size - 1 - i])
                    recentEmoticonHistory.put(i, Integer.valueOf(parts[i]))
                    recentEmoticonList.put(i, num)
                }
            } else {
                recentEmoticonList.put(0, Integer.valueOf(raw))
            }
        }
        binding.ibEmoticonRecent.isSelected = true
        binding.ibEmoticonFirst.isSelected = false
        binding.ibEmoticonSecond.isSelected = false
        mEmoticonListAdapter.setItems(0, recentEmoticonList)
        mEmoticonListAdapter.notifyDataSetChanged()
        binding.rvEmoticon.layoutManager!!.scrollToPosition(0)
    }

    /**
     * Tabs 1 and 2 pass null; only tab 0 is given the recent list.
     */
    private fun onEmoticonNumberClick2() {
        binding.ibEmoticonRecent.isSelected = false
        binding.ibEmoticonFirst.isSelected = true
        binding.ibEmoticonSecond.isSelected = false
        mEmoticonListAdapter.setItems(1, null)
        mEmoticonListAdapter.notifyDataSetChanged()
        binding.rvEmoticon.layoutManager!!.scrollToPosition(0)
    }

    private fun onEmoticonNumberClick3() {
        binding.ibEmoticonRecent.isSelected = false
        binding.ibEmoticonFirst.isSelected = false
        binding.ibEmoticonSecond.isSelected = true
        mEmoticonListAdapter.setItems(2, null)
        mEmoticonListAdapter.notifyDataSetChanged()
        binding.rvEmoticon.layoutManager!!.scrollToPosition(0)
    }

    /**
     * Fills the oldest-first history from prefs when it is still empty. Each underscore part must
     * be a decimal integer, or Integer.valueOf throws.
     */
    private fun loadRecentEmoticonHistory() {
        val raw = KongApp.prefs.recentEmoticons
        if (TextUtils.isEmpty(raw)) return
        val parts = raw.split("_")
        for (i in parts.indices) recentEmoticonHistory.put(i, Integer.valueOf(parts[i]))
    }

    /**
     * Requires login. Closes the emoticon panel if it is open, then opens the text input.
     */
    private fun onSendClick() {
        if (!checkLogin()) return
        if (binding.ibEmoticon.isSelected) {
            binding.ibEmoticon.isSelected = false
            binding.lEmoticon.visibility = View.GONE
        }
        updateNowPlaying()
    }

    /**
     * A tap on the text field while the emoticon panel is open switches to plain text input.
     */
    private fun onInputClick() {
        if (binding.ibEmoticon.isSelected) {
            binding.ibEmoticon.isSelected = false
            binding.lEmoticon.visibility = View.GONE
            updateNowPlaying()
        }
    }

    /**
     * Shares "title url" through the system chooser and logs a share event. It does nothing
     * without both a programCode and a targetUrl.
     */
    private fun onProgramDetailClick() {
        mNowProgramInfo.also { info ->
            if (TextUtils.isEmpty(info.programCode) || TextUtils.isEmpty(info.targetUrl)) return
            val bundle = Bundle().apply {
                putString("share_url", info.targetUrl)
                putString("program_code", info.programCode)
            }
            Analytics().logEvent(requireContext(), "share", bundle)
            Intent(Intent.ACTION_SEND).also { intent ->
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_TEXT, "${info.programTitle} ${info.targetUrl}")
                startActivity(Intent.createChooser(intent, getString(R.string.plz_sns_select)))
            }
        }
    }

    /**
     * Bound to ibBack. If bora is active, the player is sent back to the live stream first. Then
     * the bottom nav returns and the screen pops. The channel value is unwrapped with !!.
     */
    private fun onSongListClick(view: View?) {
        if (binding.ibBora.isSelected) {
            if (playerService != null) {
                playerService!!.requestLiveStream(mNowProgramInfo.channelCodeInfo!!.value!!)
            }
        }
        setBottomBarVisible(false)
        Navigation.findNavController(view!!).popBackStack()
    }

    /**
     * Shows the overlay on the program image for 3 seconds, while the controller is not active.
     * MSG_HIDE_CONTROLS leaves it visible if bora was selected in the meantime.
     */
    private fun onBoraClick() {
        if (playerService?.isControllerActive() == true) return
        binding.lWrap.visibility = View.VISIBLE
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000L)
    }

    /**
     * A tap on the video shows all bora controls. MSG_HIDE_BORA_CONTROLS hides them after 3
     * seconds.
     */
    private fun onVideoClick() {
        binding.lWrap.visibility = View.VISIBLE
        binding.ibBack.visibility = View.VISIBLE
        binding.ibBora.visibility = View.VISIBLE
        binding.ibFullBora.visibility = View.VISIBLE
        handler.sendEmptyMessageDelayed(MSG_HIDE_BORA_CONTROLS, 3000L)
    }

    /**
     * Bound to ibMyChat. When selected, updateChatList shows only messages whose userId matches
     * LoginManager.userId. Deselecting restores the full list. Both ways turn autoScroll on so the
     * list is reattached at the bottom.
     */
    private fun onBoraToggle() {
        autoScroll = true
        if (binding.ibMyChat.isSelected) {
            binding.ibMyChat.isSelected = false
            if (binding.rvChat.visibility == View.GONE) {
                binding.rvChat.visibility = View.VISIBLE
                binding.tvMyChatEmpty.visibility = View.GONE
            }
        } else {
            binding.ibMyChat.isSelected = true
            binding.ibScrollBottom.visibility = View.GONE
        }
        updateChatList(false)
    }

    /**
     * Toggles bora. Turning it off goes back to the image and the live stream. Turning it on
     * starts bora playback into svBora's surface holder. Each switch is logged, and the matching
     * auto-hide message is queued either way.
     */
    private fun onBoraPlayClick() {
        if (binding.ibBora.isSelected) {
            binding.svBora.visibility = View.GONE
            binding.ivProgram.visibility = View.VISIBLE
            binding.lWrap.visibility = View.VISIBLE
            binding.ibFullBora.visibility = View.GONE
            binding.ibBora.isSelected = false
            if (playerService != null) {
                playerService!!.requestLiveStream(mNowProgramInfo.channelCodeInfo!!.value!!)
                Analytics().logBoraEvent(requireContext(), mNowProgramInfo.channelCodeInfo!!.value!!, false)
            }
            handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000L)
        } else {
            binding.svBora.visibility = View.VISIBLE
            binding.ivProgram.visibility = View.GONE
            binding.lWrap.visibility = View.VISIBLE
            binding.ibFullBora.visibility = View.VISIBLE
            binding.ibBora.isSelected = true
            if (playerService != null) {
                playerService!!.startBoraPlayback(
                    mNowProgramInfo.channelCodeInfo!!.value!!,
                    binding.svBora.holder,
                    false
                )
                Analytics().logBoraEvent(requireContext(), mNowProgramInfo.channelCodeInfo!!.value!!, true)
            }
            handler.sendEmptyMessageDelayed(MSG_HIDE_BORA_CONTROLS, 3000L)
        }
    }

    /**
     * Hides the overlay and stops and releases the player service before FullBoraActivity starts.
     * onFullBoraResult reattaches or restores playback.
     */
    private fun onFullBoraClick() {
        if (binding.lWrap.isVisible) {
            binding.lWrap.visibility = View.GONE
            binding.ibBora.visibility = View.GONE
            binding.ibBack.visibility = View.GONE
            binding.ibFullBora.visibility = View.GONE
        }
        playerService?.stopServiceAndRelease()
        setBottomBarVisible(false)
        fullBoraLauncher.launch(Intent(requireContext(), FullBoraActivity::class.java))
    }

    /**
     * Jumps to the last chat item and turns autoScroll back on.
     */
    private fun onScrollBottomClick() {
        binding.rvChat.layoutManager!!.scrollToPosition(mChatListAdapter.itemCount - 1)
        autoScroll = true
        binding.ibScrollBottom.visibility = View.GONE
    }

    /**
     * Action 0 is ACTION_DOWN. It marks touching, and onScrollStateChanged clears it.
     */
    private fun onScrollTouch(event: MotionEvent): Boolean {
        when (event.action) {
            0 -> touching = true
            1 -> { }
        }
        return false
    }

    /**
     * Checked in order: playing pauses, an active controller resumes, bora mode restarts bora into
     * the surface, and anything else requests the live stream. With a null service, every branch
     * is a no-op.
     */
    private fun onPlayPauseClick() {
        if (playerService?.isMediaPlaying() == true) {
            playerService?.pausePlayback()
        } else if (playerService?.isControllerActive() == true) {
            playerService?.resumePlayback()
        } else if (playerService?.playMode == "bora") {
            playerService?.startBoraPlayback(
                mNowProgramInfo.channelCodeInfo!!.value!!,
                binding.svBora.holder,
                false
            )
        } else {
            playerService?.requestLiveStream(mNowProgramInfo.channelCodeInfo!!.value!!)
        }
    }

    /**
     * Opens the song list in WebViewActivity. It needs config, a programCode and isSelectSong yes.
     * The first entry of target.param is the query key for the program code, so it must be a
     * String.
     */
    private fun onSongClick() {
        val parent = KongApp.appInfo.webViewList ?: return
        val target = parent.songList ?: return
        val info = mNowProgramInfo
        if (info.programCode.isEmpty() || !info.isSelectSong.isYes()) return
        val newWebUrl = Uri.parse(target.url).buildUpon().run {
            appendQueryParameter(target.param[0] as String, info.programCode)
            appendQueryParameter("parent_code", info.parentCode)
            appendQueryParameter("rerun_classification_code", info.rerunClassificationCode)
            build().toString()
        }
        val intent = Intent(requireContext(), WebViewActivity::class.java)
        intent.putExtra("key_new_web_url", newWebUrl)
        Analytics().logEvent(requireContext(), "song_list",
            bundleOf("program_code" to info.programCode))
        startActivity(intent)
    }

    /**
     * Bound to the preview close button: hides the preview and drops the selection.
     */
    private fun onSongEnd() {
        binding.lEmoticonPreview.visibility = View.GONE
        selectedEmoticon = -1
    }

    /**
     * Sends in order: login check, empty check (text or emoticon required), word filter, rate
     * limit, then the recent-emoticon update and the send. Any failing check returns before the
     * selection is cleared.
     */
    private fun onSendAllClick() {
        if (!checkLogin()) return
        val text = binding.etChat.text.toString().trim()
        if (TextUtils.isEmpty(text) && selectedEmoticon == -1) return
        // Each filterList entry is matched as a plain substring of the trimmed text. Any single
        // hit blocks the send.
        if (KongApp.configInfo.filterList != null) {
            val list = KongApp.configInfo.filterList!!
            if (list.isNotEmpty()) {
                val size = KongApp.configInfo.filterList!!.size
                for (i in 0 until size) {
                    if (text.contains(KongApp.configInfo.filterList!![i])) {
                        Toast.makeText(requireContext(), R.string.toast_profanity_blocked, Toast.LENGTH_SHORT).show()
                        return
                    }
                }
            }
        }
        // The first send opens a window of limitPeriod seconds (5 by default) without counting.
        // Later sends in that window count, and a send is refused once sendCount exceeds
        // limitNumber. With the default of 2, sends 2 to 4 raise sendCount to 3, and send 5 is
        // refused.
        if (!isSendPeriod) {
            isSendPeriod = true
            val period = if (!TextUtils.isEmpty(KongApp.configInfo.limitPeriod))
                Integer.valueOf(KongApp.configInfo.limitPeriod) else 5
            handler.sendEmptyMessageDelayed(MSG_SEND_LIMIT_RESET, (period * 1000).toLong())
        } else {
            val maxCount = if (!TextUtils.isEmpty(KongApp.configInfo.limitNumber))
                Integer.valueOf(KongApp.configInfo.limitNumber) else 2
            if (sendCount > maxCount) {
                Toast.makeText(requireContext(), R.string.toast_rate_limit_exceeded, Toast.LENGTH_SHORT).show()
                return
            }
            sendCount++
        }
        var emoticon = ""
        // Moves the chosen emoticon to the end of the oldest-first history, removing any earlier
        // copy. The newest-first list and prefs are then rebuilt from it.
        if (selectedEmoticon != -1) {
            // 최근 사용 이모티콘 이력 갱신 (최대 24개, 최근 것이 뒤)
            if (recentEmoticonHistory.size() == 0) loadRecentEmoticonHistory()
            val size = recentEmoticonHistory.size()
            emoticon = mEmoticonNum[selectedEmoticon]
            if (size == 0) {
                recentEmoticonHistory.put(0, selectedEmoticon)
                recentEmoticonList.put(0, selectedEmoticon)
                KongApp.prefs.recentEmoticons = selectedEmoticon.toString()
            } else {
                val array = SparseIntArray()
                // At the 24 cap: a new emoticon drops the oldest entry and goes last. A repeated
                // one is pulled out of its slot and appended, so the size stays 24 either way.
                if (size == 24) {
                    var index = 0
                    var found: Boolean
                    while (true) {
                        if (index >= 24) {
                            index = -1
                            found = false
                            break
                        }
                        if (selectedEmoticon == recentEmoticonHistory.get(index)) {
                            found = true
                            break
                        }
                        index++
                    }
                    if (!found) {
                        recentEmoticonHistory.delete(0)
                        for (i in 0 until 23) {
                            array.put(i, recentEmoticonHistory.get(i + 1))
                        }
                        array.put(array.size(), selectedEmoticon)
                        recentEmoticonHistory.clear()
                        recentEmoticonHistory = array
                    } else {
                        for (i in 0 until 24) {
                            if (i < index) {
                                array.put(i, recentEmoticonHistory.get(i))
                            } else if (i > index) {
                                array.put(i - 1, recentEmoticonHistory.get(i))
                            }
                        }
                        array.put(array.size(), selectedEmoticon)
                        recentEmoticonHistory = array
                    }
                } else {
                    // Below the cap: entries after a match shift down one. History [3,7,9] with 7
                    // chosen becomes [3,9], then [3,9,7]. A new emoticon just grows the history by
                    // one.
                    var found = false
                    for (i in 0 until size) {
                        if (selectedEmoticon == recentEmoticonHistory.get(i)) {
                            found = true
                        } else if (!found) {
                            array.put(i, recentEmoticonHistory.get(i))
                        } else {
                            array.put(i - 1, recentEmoticonHistory.get(i))
                        }
                    }
                    array.put(array.size(), selectedEmoticon)
                    recentEmoticonHistory = array
                }
            }
            // Rebuilds the newest-first list and writes prefs oldest first, so [3,9,7] saves
            // "3_9_7". A one-entry history was already saved by the empty case.
            if (recentEmoticonHistory.size() > 1) {
                val builder = StringBuilder()
                recentEmoticonList.clear()
                val count = recentEmoticonHistory.size()
                for (i in 0 until count) {
                    val value = recentEmoticonHistory.get(recentEmoticonHistory.size() - 1 - i)
                    recentEmoticonList.put(i, value)
                    if (i != 0) builder.append("_")
                    builder.append(recentEmoticonHistory.get(i))
                }
                KongApp.prefs.recentEmoticons = builder.toString()
                builder.setLength(0)
            }
        }
        selectedEmoticon = -1
        binding.lEmoticonPreview.visibility = View.GONE
        // The handler is passed to the chat manager. Codes 101 to 106 in handleMessage3 report the
        // send outcome.
        lifecycleScope.launch {
            sentMyMessage = true
            mChatManager.sendMessage(text, emoticon, handler)
        }
    }

    /**
     * Moves to the next or previous channel in KongApp.channelList, wrapping at both ends. It
     * loads that channel's current schedule and, if the program differs, restarts playback,
     * notices and chat before broadcasting the live-data update.
     */
    private fun switchStream(next: Boolean) {
        var channelIndex = 0
        var channelList: List<ChannelCodeInfo>? = null
        // indexOfFirst gives -1 when the current channel is not in the list.
        lifecycleScope.launch {
            lifecycleScope.async(Dispatchers.IO) {
                channelList = KongApp.channelList
                channelIndex = channelList!!.indexOfFirst { it.value == KongApp.nowProgramInfo.channelCodeInfo?.value }
            }.await()
            // Wraps around: with 5 channels, next from 4 gives 0 and previous from 0 gives 4. A
            // missing channel (-1) gives 0 for next and 4 for previous.
            if (next) {
                if (channelIndex >= channelList!!.size - 1) {
                    channelIndex = 0
                } else {
                    channelIndex++
                }
            } else {
                if (channelIndex <= 0) {
                    channelIndex = channelList!!.size - 1
                } else {
                    channelIndex--
                }
            }
            val schedule = lifecycleScope.async(Dispatchers.IO) {
                KongApp.getNowSchedule(channelList!![channelIndex])
            }.await()
            // Stops when either channel value is null, or when the same channel still has the same
            // program, so no restart happens.
            val value = KongApp.nowProgramInfo.channelCodeInfo?.value ?: return@launch
            val newValue = schedule.channelCodeInfo?.value ?: return@launch
            if (value == newValue && KongApp.nowProgramInfo.programCode == schedule.programCode) return@launch
            kongApp.setNowSchedule(schedule)
            mNowProgramInfo = KongApp.nowProgramInfo
            if (binding.ibBora.isSelected) {
                binding.svBora.visibility = View.GONE
                binding.ibFullBora.visibility = View.GONE
                binding.ivProgram.visibility = View.VISIBLE
                binding.ibBack.visibility = View.VISIBLE
                binding.ibBora.visibility = View.VISIBLE
                binding.ibBora.isSelected = false
            }
            // A program marked blockOverseas while the app is not domestic pauses playback and
            // shows a notice instead of starting the stream. playerService is unwrapped with !!
            // here.
            if (mNowProgramInfo.blockOverseas.equals("y", true)
                && !KongApp.appInfo.isDomestic.equals("y", true)) {
                if (playerService!!.isMediaPlaying()) {
                    playerService!!.pausePlayback()
                }
                AlertDialog.Builder(requireContext()).also { builder ->
                    builder.setMessage(getString(R.string.diag_overseas_blocked))
                    builder.setPositiveButton(R.string.qush_login) { _, _ -> }
                    builder.create()
                    builder.setCancelable(false)
                    builder.show()
                }
            } else {
                if (playerService?.isMediaPlaying() == true) {
                    playerService?.requestLiveStream(newValue)
                } else {
                    playerService?.playLiveChannel(newValue)
                }
                // The staff feed restarts only for a program with a notice header. Chat always
                // restarts in the new program's room.
                if (mStaffManager.isStaffActive()) {
                    staffMessages.clear()
                    mStaffManager.stop()
                }
                val noticePostHeader = mNowProgramInfo.noticePostHeader
                if (!TextUtils.isEmpty(noticePostHeader)) {
                    mStaffManager.start(noticePostHeader)
                    staffMessages.clear()
                }
                if (mChatManager.isRunning()) mChatManager.stop()
                mChatManager.start(true, getRoomCode())
            }
            // Scoped to the app package. screenReceiver here also receives it and calls
            // updateProgramUi.
            val intent = Intent("br_update_set_live_data")
            intent.setPackage("kr.co.branetor.kong")
            AppLogger.info(LogCategory.BROADCAST, "SEND action = ${intent.action}")
            requireContext().sendBroadcast(intent)
        }
    }

    /**
     * Reloads the current schedule and, when there is a program, makes it current and broadcasts
     * the update. With no program on air, it arms message 31 for the next start time. Notices and
     * chat are restarted at the end in every case that gets that far.
     */
    private fun loadProgramData() {
        val d = KongApp.nowProgramInfo
        lifecycleScope.launch {
            val schedule = lifecycleScope.async(Dispatchers.IO) {
                KongApp.getNowSchedule(d)
            }.await()
            // Gives up when neither the old nor the fetched schedule has a programCode; the
            // managers are left as they are.
            if (TextUtils.isEmpty(d.programCode) && TextUtils.isEmpty(schedule.programCode)) return@launch
            // A code or an endTime is enough to count as a program on air.
            if (!TextUtils.isEmpty(schedule.programCode) || !TextUtils.isEmpty(schedule.endTime)) {
                kongApp.setNowSchedule(schedule)
                mNowProgramInfo = KongApp.nowProgramInfo
                val intent = Intent("br_update_set_live_data")
                intent.setPackage("kr.co.branetor.kong")
                AppLogger.info(LogCategory.BROADCAST, "SEND action = ${intent.action}")
                requireContext().sendBroadcast(intent)
            } else {
                // No program now: message 31 is armed for the upcoming start, with nextProgramInfo
                // from getNextSchedule. Nothing is scheduled when the remaining time is not
                // positive.
                val upcoming = lifecycleScope.async(Dispatchers.IO) {
                    KongApp.getUpcomingSchedule(d)
                }.await()
                if (!TextUtils.isEmpty(upcoming.startTime) && !TextUtils.isEmpty(upcoming.programmingDate)) {
                    val delayMs = TimeUtils().getRemainTime(upcoming.programmingDate1, upcoming.startTime1)
                    val next = lifecycleScope.async(Dispatchers.IO) {
                        KongApp.getNextSchedule(mNowProgramInfo)
                    }.await()
                    if (delayMs > 0L) {
                        nextProgramInfo = toNowProgramInfo(next)
                        handler.removeMessages(31)
                        handler.sendEmptyMessageDelayed(31, delayMs)
                    }
                }
            }
            // Always restarts the chat, and restarts the staff feed only when a notice header
            // exists.
            if (mStaffManager.isStaffActive()) {
                mStaffManager.stop()
                staffMessages.clear()
            }
            val noticePostHeader = mNowProgramInfo.noticePostHeader
            if (!TextUtils.isEmpty(noticePostHeader)) {
                mStaffManager.start(noticePostHeader)
            }
            if (mChatManager.isRunning()) mChatManager.stop()
            mChatManager.start(true, getRoomCode())
        }
    }

    /**
     * Fills the progress bar in seconds since the program start. startTime and endTime must begin
     * with four digits, HHmm, and hours may pass 24. Start "2400", end "2600" at 01:30 gives hour
     * 1 below 24, so 25; max is 93600-86400 = 7200 and progress is 90000+1800-86400 = 5400.
     */
    private fun updateProgressBar() {
        val info = mNowProgramInfo
        if (TextUtils.isEmpty(info.startTime) || TextUtils.isEmpty(info.endTime)) return
        val startHour = info.startTime.substring(0, 2).toInt()
        val startMinute = info.startTime.substring(2, 4).toInt()
        val endHour = info.endTime.substring(0, 2).toInt()
        val endMinute = info.endTime.substring(2, 4).toInt()
        val calendar = TimeUtils().getCalendar()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        // 24시 이후 표기 편성은 자정 이후 시간을 24시 기준으로 환산
        val currentHour = if ((startHour >= 24 || endHour >= 24) && hour < startHour) hour + 24 else hour
        val minute = calendar.get(Calendar.MINUTE)
        val start = startMinute * 60 + startHour * 3600
        binding.pbProgram.max = endMinute * 60 + endHour * 3600 - start
        binding.pbProgram.progress = minute * 60 + currentHour * 3600 - start
    }

    /**
     * RESULT_OK brings back the inline bora surface and reattaches the player to it. Any other
     * result with no data leaves bora and requests the live stream. Exceptions are printed and
     * swallowed.
     */
    private fun onFullBoraResult(result: ActivityResult) {
        try {
            if (result.resultCode == Activity.RESULT_OK) {
                binding.svBora.visibility = View.VISIBLE
                binding.ibBack.visibility = View.VISIBLE
                binding.lWrap.visibility = View.VISIBLE
                binding.ibFullBora.visibility = View.VISIBLE
                binding.ivProgram.visibility = View.GONE
                binding.ibBora.isSelected = true
                playerService?.attachBoraSurface(false, binding.svBora.holder)
                handler.sendEmptyMessageDelayed(MSG_HIDE_BORA_CONTROLS, 3000L)
            } else {
                // Any returned data ends handling here, whatever key_close holds.
                val intent = result.data
                if (intent != null) {
                    intent.getBooleanExtra("key_close", false)
                    return
                }
                if (binding.ibBora.isSelected) {
                    binding.svBora.visibility = View.GONE
                    binding.ivProgram.visibility = View.VISIBLE
                    binding.ibFullBora.visibility = View.GONE
                    binding.ibBora.isSelected = false
                    binding.lWrap.visibility = View.GONE
                    binding.ibBack.visibility = View.VISIBLE
                    binding.ibBora.visibility = View.VISIBLE
                    lifecycleScope.launch {
                        mNowProgramInfo.channelCodeInfo?.value?.let { playerService?.requestLiveStream(it) }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks the chat room: roomCode first, then programCode, then the per-channel code from
     * RoomCodeProvider.
     */
    private fun getRoomCode(): String {
        val info = mNowProgramInfo
        return when {
            info.roomCode.hasValue() -> info.roomCode
            info.programCode.hasValue() -> info.programCode
            else -> RoomCodeProvider().getChannelRoomCode(info.channelCodeInfo?.value)
        }
    }

    /**
     * Runs on the main looper. The WeakReference lets the fragment be collected while messages are
     * still queued; after that, they are dropped.
     */
    private class LiveFragmentHandler(fragment: LiveFragment)
        : Handler(Looper.getMainLooper()) {
        private val ref = WeakReference(fragment)
        override fun handleMessage(msg: Message) { ref.get()?.handleMessage3(msg) }
    }

    /**
     * Handles every code posted to the handler. Codes 101 to 106 are the send outcomes: 101 clears
     * the input, and 103 also opens the login screen. Each branch touches binding, so it assumes
     * the view exists.
     */
    private fun handleMessage3(message: Message) {
        when (message.what) {
            101 -> binding.etChat.text.clear()
            102 -> Toast.makeText(requireContext(), R.string.toast_chat_message_error, Toast.LENGTH_SHORT).show()
            103 -> { Toast.makeText(requireContext(), R.string.toast_chat_login_required, Toast.LENGTH_SHORT).show(); startActivity(Intent(requireContext(), LoginWebViewActivity::class.java)) }
            104 -> Toast.makeText(requireContext(), R.string.toast_report_error, Toast.LENGTH_SHORT).show()
            105 -> Toast.makeText(requireContext(), R.string.toast_report_success, Toast.LENGTH_SHORT).show()
            106 -> Toast.makeText(requireContext(), R.string.toast_site_disconnected, Toast.LENGTH_SHORT).show()
            // Overlay auto-hide: the image overlay hides only outside bora, and the bora controls
            // hide only inside it.
            MSG_HIDE_CONTROLS -> if (!binding.ibBora.isSelected) binding.lWrap.visibility = View.GONE
            MSG_HIDE_BORA_CONTROLS -> {
                if (binding.ibBora.isSelected) {
                    binding.lWrap.visibility = View.GONE
                    binding.ibBora.visibility = View.GONE
                    binding.ibBack.visibility = View.GONE
                    binding.ibFullBora.visibility = View.GONE
                }
            }
            // Closes the send-limit window and resets the count.
            MSG_SEND_LIMIT_RESET -> { isSendPeriod = false; sendCount = 0 }
            // Shows the first staff message as the notice: the marquee gets the plain title and
            // the expanded view gets the label-prefixed one. IllegalStateException from
            // requireContext when detached is caught.
            MSG_STAFF_MESSAGE -> {
                try {
                    if (staffMessages.size > 0) {
                        val spannable = SpannableStringBuilder()
                        spannable.append(requireContext().getString(R.string.notice_now))
                        spannable.append("  ")
                        spannable.append(TimeUtils().fromHtml(staffMessages[0].postTitle.orEmpty()))
                        // Bold and pink cover the first five characters, which start with the
                        // notice_now label.
                        spannable.setSpan(StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannable.setSpan(ForegroundColorSpan(requireContext().getColor(R.color.kong_pink)), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        if (TextUtils.isEmpty(staffMessages[0].postTitle)) {
                            binding.tvNoticeMarquee.text = ""
                            binding.tvNotice.text = ""
                        } else {
                            binding.tvNoticeMarquee.text = TimeUtils().fromHtml(staffMessages[0].postTitle!!)
                            binding.tvNotice.text = spannable
                        }
                        if (!TextUtils.isEmpty(staffMessages[0].dateCreated)) {
                            binding.tvNoticeDate.text = TimeUtils().getDateText(requireContext(), staffMessages[0].dateCreated!!)
                        } else {
                            binding.tvNoticeDate.text = ""
                        }
                    }
                } catch (e: IllegalStateException) { e.printStackTrace() }
            }
            MSG_CHAT_UPDATE -> updateChatList(false)
            MSG_CHAT_PREVIOUS -> updateChatList(true)
            MSG_MESSAGE_FILTERED -> Toast.makeText(requireContext(), getString(R.string.toast_block_success), Toast.LENGTH_SHORT).show()
            MSG_USER_FILTERED -> Toast.makeText(requireContext(), getString(R.string.toast_now_program_block_add), Toast.LENGTH_SHORT).show()
            MSG_FILTER_FAILED -> Toast.makeText(requireContext(), getString(R.string.toast_block_error), Toast.LENGTH_SHORT).show()
            // Program switch at the scheduled time. An unchanged code keeps chat running and
            // leaves bora only if the open-studio flag changed; a new code always leaves bora.
            // nextProgramInfo then becomes current in both cases.
            31 -> try {
                if (mNowProgramInfo.programCode == nextProgramInfo.programCode) {
                    programChanged = false
                    if (binding.ibBora.isSelected) {
                        if (mNowProgramInfo.radioOpenStudioYN != nextProgramInfo.radioOpenStudioYN) {
                            binding.svBora.visibility = View.GONE
                            binding.ibFullBora.visibility = View.GONE
                            binding.ivProgram.visibility = View.VISIBLE
                            binding.ibBack.visibility = View.VISIBLE
                            binding.ibBora.visibility = View.VISIBLE
                            binding.ibBora.isSelected = false
                        }
                    }
                } else {
                    programChanged = true
                    if (binding.ibBora.isSelected) {
                        binding.svBora.visibility = View.GONE
                        binding.ibFullBora.visibility = View.GONE
                        binding.ivProgram.visibility = View.VISIBLE
                        binding.ibBack.visibility = View.VISIBLE
                        binding.ibBora.visibility = View.VISIBLE
                        binding.ibBora.isSelected = false
                    }
                }
                kongApp.setNowSchedule(toScheduleItem(nextProgramInfo))
                mNowProgramInfo = KongApp.nowProgramInfo
                // A new program with a channel value and a title is played, or blocked for
                // overseas. Chat and staff restart only if they were running before, and staff
                // also needs a notice header.
                if (!TextUtils.isEmpty(mNowProgramInfo.channelCodeInfo!!.value)
                    && !TextUtils.isEmpty(mNowProgramInfo.programTitle)) {
                    if (mNowProgramInfo.blockOverseas.equals("y", true)
                        && !KongApp.appInfo.isDomestic.equals("y", true)) {
                        if (playerService!!.isMediaPlaying()) {
                            playerService!!.pausePlayback()
                        }
                        AlertDialog.Builder(requireContext()).also { builder ->
                            builder.setMessage(getString(R.string.diag_overseas_blocked))
                            builder.setPositiveButton(R.string.qush_login) { dialog, _ -> dialog.dismiss() }
                            builder.create()
                            builder.setCancelable(false)
                            builder.show()
                        }
                    } else if (programChanged) {
                        if (playerService != null) {
                            if (playerService!!.isMediaPlaying()) {
                                // While bora is playing, a new program switches the player back to
                                // the live stream.
                                if (playerService!!.playMode == "bora") {
                                    playerService!!.requestLiveStream(mNowProgramInfo.channelCodeInfo!!.value!!)
                                }
                            }
                        }
                        val chatRunning = mChatManager.isRunning()
                        mChatManager.stop()
                        val staffRunning = mStaffManager.isStaffActive()
                        mStaffManager.stop()
                        staffMessages.clear()
                        val noticePostHeader = mNowProgramInfo.noticePostHeader
                        if (!TextUtils.isEmpty(noticePostHeader) && staffRunning) {
                            mStaffManager.start(noticePostHeader)
                            staffMessages.clear()
                        }
                        if (chatRunning) {
                            mChatManager.start(true, getRoomCode())
                        }
                    }
                    updateProgramUi()
                    return
                }
                // Reached when the new program lacks a channel value or a title: playback pauses,
                // the screen closes and the default title is toasted. playerService is unwrapped
                // with !!.
                playerService!!.pausePlayback()
                findNavController().navigateUp()
                Toast.makeText(requireContext(), R.string.frag_live_default_program_title, Toast.LENGTH_SHORT).show()
            } catch (e: Exception) { e.printStackTrace() }
        }
    }

    /**
     * Pushes mChatManager.messageList into the adapter. z1 is true after older messages load. An
     * empty list changes nothing, although z1 still resumes the manager.
     */
    private fun updateChatList(z1: Boolean) {
        try {
            val list = mChatManager.messageList
            if (list.isNotEmpty()) {
                // My-chat filter: only the logged-in user's messages, with an empty-state text
                // when there are none or nobody is logged in.
                if (binding.ibMyChat.isSelected) {
                    if (LoginManager.userId.hasValue()) {
                        val myList = ArrayList<ChatMessageItem>()
                        for (i in 0 until list.size) {
                            if (list[i].userId == LoginManager.userId) {
                                myList.add(list[i])
                            }
                        }
                        if (myList.size == 0) {
                            binding.rvChat.visibility = View.GONE
                            binding.tvMyChatEmpty.visibility = View.VISIBLE
                        } else {
                            binding.rvChat.visibility = View.VISIBLE
                            binding.tvMyChatEmpty.visibility = View.GONE
                        }
                        if (autoScroll) {
                            // With autoScroll, the adapter is reattached and the list jumps to its
                            // last item. Otherwise only the data is refreshed, so the position
                            // stays.
                            mChatListAdapter.setChatList(myList)
                            binding.rvChat.adapter = mChatListAdapter
                            if (myList.size > 0) {
                                binding.rvChat.layoutManager!!.scrollToPosition(myList.size - 1)
                            }
                        } else {
                            mChatListAdapter.setChatList(myList)
                            mChatListAdapter.notifyDataSetChanged()
                        }
                    } else {
                        binding.rvChat.visibility = View.GONE
                        binding.tvMyChatEmpty.visibility = View.VISIBLE
                    }
                } else if (autoScroll) {
                    mChatListAdapter.setChatList(list)
                    binding.rvChat.adapter = mChatListAdapter
                    if (list.isNotEmpty()) {
                        binding.rvChat.layoutManager!!.scrollToPosition(list.size - 1)
                    }
                } else if (sentMyMessage) {
                    val userId = list[list.size - 1].userId
                    if (!TextUtils.isEmpty(userId) && userId == LoginManager.userId) {
                        mChatListAdapter.setChatList(list)
                        binding.rvChat.adapter = mChatListAdapter
                        binding.rvChat.layoutManager!!.scrollToPosition(list.size - 1)
                    } else {
                        mChatListAdapter.setChatList(list)
                        mChatListAdapter.notifyDataSetChanged()
                    }
                    sentMyMessage = false
                } else {
                    mChatListAdapter.setChatList(list)
                    mChatListAdapter.notifyDataSetChanged()
                    if (z1) {
                        // 이전 대화를 불러온 뒤 보던 위치 유지
                        val count = mChatListAdapter.itemCount
                        if (count > prevChatCount) {
                            binding.rvChat.layoutManager!!.scrollToPosition(count - prevChatCount + lastVisiblePosition)
                        } else {
                            binding.rvChat.layoutManager!!.scrollToPosition(20)
                        }
                    }
                }
            }
            // Restarts mChatManager, which onScrollStateChanged paused before loading.
            if (z1) {
                if (!TextUtils.isEmpty(getRoomCode())) {
                    mChatManager.resume(getRoomCode())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Creates the view model, managers and listeners and sets mNowProgramInfo. It must run before
     * anything reads those lateinit fields. It also starts progress ticks and registers
     * screenReceiver for the app's broadcast actions.
     */
    private fun initServices() {
        progressViewModel = ViewModelProvider(this)[ProgressViewModel::class.java]
        mEmoticonNum = resources.getStringArray(R.array.emoticon_numbers)
        playerService = KongApp.playerService
        mStaffManager = StaffManager()
        mStaffManager.setListener(staffListener)
        mChatManager = ChatManager(requireContext())
        mChatManager.setListener(chatListener)
        try { baseActivity.setMiniPlayerVisible(false) } catch (e: Exception) { e.printStackTrace() }
        mNowProgramInfo = KongApp.nowProgramInfo
        progressViewModel.start()
        val intentFilter = IntentFilter()
        intentFilter.addAction("br_change_stream")
        intentFilter.addAction("br_player_start")
        intentFilter.addAction("br_player_pause")
        intentFilter.addAction("br_prev_channel")
        intentFilter.addAction("br_next_channel")
        intentFilter.addAction("br_update_set_live_data")
        intentFilter.addAction("br_file_loading_finished")
        intentFilter.addAction("br_play_live_by_media_button")
        intentFilter.addAction("br_update_all_schedule")
        intentFilter.addAction("br_update_main_schedule")
        intentFilter.addAction("br_update_han_schedule")
        // From API 33, a runtime receiver must state whether it is exported. This one is not, so
        // only the app itself can reach it.
        if (Build.VERSION.SDK_INT >= 33) baseActivity.registerReceiver(screenReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        else baseActivity.registerReceiver(screenReceiver, intentFilter)
        kongApp.setScreenType(KongApp.ScreenType.MAIN)
    }

    /**
     * Chat uses a vertical list and emoticons a 4-column grid starting on tab 1. The play button
     * starts selected.
     */
    private fun initRecyclerViews() {
        binding.rvChat.layoutManager = LinearLayoutManager(baseActivity)
        mChatListAdapter = ChatListAdapter(requireContext())
        binding.rvChat.adapter = mChatListAdapter
        binding.rvEmoticon.layoutManager = GridLayoutManager(baseActivity, 4)
        mEmoticonListAdapter = EmoticonListAdapter()
        mEmoticonListAdapter.setItems(1, null)
        binding.rvEmoticon.adapter = mEmoticonListAdapter
        binding.ibPlay.isSelected = true
    }

    /**
     * Order matters: services, then adapters, then listeners that use both, then observers. The
     * overlay is shown for 3 seconds, and updateProgramUi runs once the view is ready.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        _binding = FragmentLiveBinding.inflate(inflater, group, false)
        val view = binding.root
        initServices()
        initRecyclerViews()
        setupListeners()
        observeSong()
        binding.lWrap.visibility = View.VISIBLE
        handler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLS, 3000L)
        updateProgramUi()
        return view
    }

    /**
     * A playing bora stream is switched back to live before the view goes. The mini player
     * returns, chat stops, binding is cleared and the receiver is unregistered. Errors while
     * unregistering are printed and ignored.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (playerService?.playMode == "bora") {
            if (playerService?.isMediaPlaying() == true) {
                playerService?.requestLiveStream(mNowProgramInfo.channelCodeInfo!!.value!!)
            }
        }
        baseActivity.setMiniPlayerVisible(true)
        if (mChatManager.isRunning()) mChatManager.stop()
        _binding = null
        try { requireContext().unregisterReceiver(screenReceiver) } catch (e: Exception) { e.printStackTrace() }
    }

    /**
     * After a pause it restarts ticks and reloads the program data, which restarts the managers.
     * On the first resume it only matches the staff feed to the notice header and starts chat if
     * it is stopped.
     */
    override fun onResume() {
        super.onResume()
        baseActivity.setMiniPlayerVisible(false)
        if (resumeRefresh) {
            resumeRefresh = false
            progressViewModel.start()
            loadProgramData()
        } else {
            val noticePostHeader = mNowProgramInfo.noticePostHeader
            if (TextUtils.isEmpty(noticePostHeader)) {
                if (mStaffManager.isStaffActive()) {
                    mStaffManager.stop()
                    staffMessages.clear()
                }
            } else {
                if (!mStaffManager.isStaffActive()) {
                    mStaffManager.start(noticePostHeader)
                    staffMessages.clear()
                }
            }
            if (!mChatManager.isRunning()) {
                mChatManager.start(true, getRoomCode())
            }
        }
    }

    /**
     * Stops the managers, cancels the pending program switch and overlay timers, hides the overlay
     * and stops ticks. resumeRefresh makes onResume reload everything.
     */
    override fun onPause() {
        super.onPause()
        if (mStaffManager.isStaffActive()) {
            mStaffManager.stop()
            staffMessages.clear()
        }
        if (mChatManager.isRunning()) mChatManager.stop()
        binding.ibBora.isSelected
        handler.removeMessages(31)
        resumeRefresh = true
        handler.removeMessages(MSG_HIDE_CONTROLS)
        handler.removeMessages(MSG_HIDE_BORA_CONTROLS)
        if (binding.lWrap.isVisible) {
            binding.lWrap.visibility = View.GONE
        }
        progressViewModel.stop()
    }

    companion object
}
