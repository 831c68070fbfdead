/*
 * Drives the live player screen by wiring a chat list, an emoticon picker, a staff notice panel
 * and audio or video playback controls to view models shared with the hosting MainActivity.
 * Channel state from PlayerViewModel flows through observeViewModels: it starts notice and chat
 * refresh, and updatePlayerState then sets the title, button enablement and whether video or a
 * thumbnail shows. Chat messages pass through updateChatList, which can filter to the user's own
 * messages and decides whether to follow the newest item. Chat mode is a layout state that
 * setChatMode toggles from clicks, back presses and keyboard insets. One coroutine job shows the
 * controls for three seconds, and taps and ad state restart or cancel it.
 */
package kr.co.branetor.kong.presentation.ui.player.main.live

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.stats.EventTracker
import presentation.ui.base.BaseFragment
import app.chat.ChatAdapter
import app.chat.ChatViewModel
import app.chat.EmoticonAdapter
import ui.dialog.ChatInputDialog
import com.bumptech.glide.Glide
import app.logging.AppLog
import app.logging.AppUtils
import app.logging.LogTag
import app.logging.PlayerState.ChannelState
import app.ui.binding.PlayerScreenBinding
import kong.player.base.PlayerViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.data.remote.response.Song
import kr.co.branetor.kong.data.remote.response.StaffMessageItem
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.presentation.ui.web.LoginWebViewActivity
import kr.co.branetor.kong.presentation.ui.web.WebViewActivity
import kr.co.branetor.kong.presentation.ui.player.main.MainViewModel
import app.deeplink.ChatListItem
import app.deeplink.Emoticon
import app.deeplink.ProgramInfo
import kr.co.branetor.kong.presentation.ui.player.main.live.notice.NoticeViewModel
import app.schedule.UserSession
import app.util.RelationImageResolver
import app.util.collectOnStarted
import app.util.hideKeyboard
import app.util.isAcceptingText2
import app.util.isAtBottom
import app.util.isAtTop
import app.util.isMyUser

/**
 * 실시간 플레이어 화면 프래그먼트.
 *
 * 채팅, 운영자 공지, 프로그램 정보와 보이는 라디오(보라) 재생 제어를 표시합니다.
 */
class LiveFragment : BaseFragment<PlayerScreenBinding, MainActivity>(
    PlayerScreenBinding::inflate,
) {

    /**
     * Lambda with an OnBackPressedCallback receiver that forwards that callback to
     * onBackPressedCallback; it is exposed to the base class through bindingFactory.
     */
    private val backCallback: OnBackPressedCallback.() -> Unit = { onBackPressedCallback(this) }
    /**
     * Holds the login prompt while it is open so onDestroyView can dismiss it; both of its buttons
     * reset it to null.
     */
    private var loginDialog: AlertDialog? = null

    /**
     * Created anew in setupAdapters on every view creation and shown under the tag
     * "CHAT_INPUT_DIALOG", which onViewCreated also looks up.
     */
    private var chatInputDialog: ChatInputDialog? = null
    /**
     * Last keyboard height seen in portrait that exceeded the chat input height. It stays 0 until
     * such an inset arrives and is not reset when the keyboard hides, so it works as a "keyboard
     * size known" flag.
     */
    private var keyboardHeight: Int = 0
    /**
     * The pending auto-hide coroutine from showControlsTemporarily; at most one is kept, and
     * cancelHideControls clears it.
     */
    private var hideControlsJob: Job? = null

    /**
     * Built on first touch of the chat list, with baseActivity as context and a
     * KeyboardDismissGestureListener bound to this fragment.
     */
    private val gestureDetector: GestureDetector by lazy {
        createGestureDetector()
    }

    private val chatAdapter: ChatAdapter by lazy {
        createChatAdapter()
    }

    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the fragment is created; the result itself is ignored and only re-shows
     * the controls.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> onResultReceived(result) }

    private val playerViewModel: PlayerViewModel by activityViewModels()
    /**
     * Assigned in onViewCreated; onPause and the observers read it, so it must be set before
     * either runs.
     */
    private lateinit var noticeViewModel: NoticeViewModel
    /**
     * Activity-scoped, so tab, emoticon and input state survive fragment re-creation;
     * onViewCreated clears them on a fresh start.
     */
    internal lateinit var chatViewModel: ChatViewModel
    private lateinit var mainViewModel: MainViewModel

    /**
     * Created in setupAdapters, which must run before setupClickListeners registers its selection
     * listener.
     */
    private lateinit var mEmoticonListAdapter: EmoticonAdapter

    // ========================================================================
    // 생명주기 콜백 (Lifecycle Callbacks)
    // ========================================================================

    /**
     * 뷰모델과 DataBinding을 연결하고, 어댑터, 클릭 리스너, 옵저버를 등록합니다.
     *
     * @param view 프래그먼트의 루트 뷰
     * @param savedInstanceState 저장된 인스턴스 상태
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The ordering below matters: view models must exist before binding, adapters before click
        // listeners, and observers before the first showControlsTemporarily, which reads channel
        // state.
        super.onViewCreated(view, savedInstanceState)

        // 공지 뷰모델은 Fragment scope, 채팅/메인 뷰모델은 Activity scope
        noticeViewModel = ViewModelProvider(this).get(NoticeViewModel::class.java)
        chatViewModel = ViewModelProvider(baseActivity).get(ChatViewModel::class.java)
        mainViewModel = ViewModelProvider(baseActivity).get(MainViewModel::class.java)

        // The layout's data binding expressions read chatViewModel, and binding to
        // viewLifecycleOwner lets bound flows or LiveData update while the view lives.
        binding?.viewModel = chatViewModel
        binding?.lifecycleOwner = viewLifecycleOwner

        setCurrentScreen()

        setupAdapters()

        setupClickListeners()

        observeViewModels()
        showControlsTemporarily()

        // A fresh start resets the activity-scoped chat state that a previous screen may have left
        // behind; on restoration that state is kept as is.
        if (savedInstanceState == null) {
            chatViewModel.clearTab()
            chatViewModel.clearEmoticon()
            chatViewModel.clearInputText()
            return
        }

        // 상태 복원 시 남아 있는 채팅 입력 다이얼로그 닫기
        val restoredDialog = parentFragmentManager.findFragmentByTag("CHAT_INPUT_DIALOG") as? ChatInputDialog
        // A dialog restored by the fragment manager is not the instance held in chatInputDialog,
        // so it is closed rather than reused.
        restoredDialog?.dismiss()
    }

    /**
     * 미니 플레이바를 숨기고 로그인 상태에 따라 입력창과 로그인 안내를 갱신합니다.
     */
    override fun onResume() {
        // The mini play bar is hidden while this screen shows and re-shown in onDestroyView.
        super.onResume()
        val parentActivity = baseActivity as MainActivity
        parentActivity.setPlayBarVisible(false)
        // The input is enabled only when logged in, and muteButton, which prompts for login, is
        // visible only when logged out.
        binding?.searchInput?.isEnabled = UserSession.isLoggedIn()
        binding?.muteButton?.visibility = if (!UserSession.isLoggedOut()) View.GONE else View.VISIBLE
    }

    /**
     * 공지와 채팅의 갱신을 멈춥니다.
     */
    override fun onPause() {
        // Refresh is stopped here; the channel state collector starts it again with the current
        // codes when collection resumes.
        super.onPause()
        noticeViewModel.stopRefresh()
        chatViewModel.stopRefresh()
    }

    /**
     * 로그인 다이얼로그를 닫고, 화면 회전이나 종료가 아니면 재생을 멈춥니다.
     */
    override fun onDestroyView() {
        // Playback is stopped only when the view goes away for good within a live activity, for
        // example on navigating away; a rotation or a finishing activity leaves playback to the
        // activity.
        super.onDestroyView()
        loginDialog?.dismiss()

        if (!(baseActivity as MainActivity).isChangingConfigurations && !(baseActivity as MainActivity).isFinishing) {
            (baseActivity as MainActivity).stopPlayback()
        }

        (baseActivity as MainActivity).setPlayBarVisible(true)
    }

    // ========================================================================
    // UI 설정 (UI Setup)
    // ========================================================================

    /**
     * 채팅 목록 및 이모티콘 어댑터를 초기화합니다.
     */
    private fun setupAdapters() {
        // Item animations are turned off, so frequent list submissions redraw in place.
        binding?.playlistView?.adapter = this.chatAdapter
        this.binding?.playlistView?.itemAnimator = null

        mEmoticonListAdapter = EmoticonAdapter()

        this.binding?.relatedView?.adapter = mEmoticonListAdapter

        // A new dialog instance per view; it is shown from onChatInputDialogClick and
        // onChatCloseClick.
        this.chatInputDialog = ChatInputDialog()
    }

    /**
     * 최초 로드가 아니고, 맨 아래 근처이거나 마지막 메시지가 내 메시지일 때만 최신 위치로 이동
     */
    private fun scrollToLatestIfNeeded(
        isFirstLoad: Boolean,
        isCloseToBottom: Boolean,
        isFromMe: Boolean,
    ) {
        // Example: with 40 items already shown and the user two rows from the end, isCloseToBottom
        // is true, so the list jumps to index 39 of the new list; on the first load nothing
        // scrolls.
        if (!isFirstLoad && (isCloseToBottom || isFromMe))
            binding?.playlistView?.scrollToPosition(chatViewModel.messages.value.lastIndex)
    }

    /**
     * Used by the lazy chatAdapter field, so the adapter is created on first access, in
     * setupAdapters.
     */
    private fun createChatAdapter(): ChatAdapter {
        return ChatAdapter()
    }

    /**
     * 운영자 공지 메시지를 표시합니다.
     */
    private fun bindProgramInfo(item: StaffMessageItem?) {
        // Null item clears both panels; the title fills dateText and the label-prefixed text in
        // authorText, while the date feeds timeText in every case.
        val title: String? = item?.postTitle
        val date: String? = item?.dateCreated

        // The side panel shows only when a notice exists and chat mode is off, because
        // bottomShadow is visible only in chat mode; setChatMode applies the same rule from the
        // other side.
        binding?.sidePanel?.visibility =
            if (item != null && binding?.bottomShadow?.let { it.visibility != View.VISIBLE } == true) View.VISIBLE else View.GONE
        binding?.queuePanel?.visibility = if (item != null) View.VISIBLE else View.GONE

        if (title.isNullOrEmpty()) {
            binding?.dateText?.text = ""
            binding?.authorText?.text = ""
        } else {
            binding?.dateText?.text = AppUtils().unescapeHtml(title)
            binding?.authorText?.let { authorText ->
                val spannableString = SpannableStringBuilder()
                    .append(requireContext().getString(R.string.notice_label))
                    .append("  ")
                    .append(AppUtils().unescapeHtml(title))

                // Bold and orange colour cover characters 0 to 5 of the built text, which starts
                // with the notice label.
                spannableString.setSpan(StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableString.setSpan(ForegroundColorSpan(requireContext().getColor(R.color.primaryOrange)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                authorText.text = spannableString
            }
        }

        // The date is formatted even when it is null, so timeText is always overwritten.
        binding?.timeText?.text = AppUtils.formatKoreanDateTime(date)
    }

    /**
     * 채팅 목록을 최신 메시지 위치로 스크롤.
     */
    private fun scrollToLatest() {
        // Reads the current message list, not the adapter's, so an empty list gives lastIndex -1.
        binding?.playlistView?.scrollToPosition(chatViewModel.messages.value.lastIndex)
    }

    /**
     * 프로그램 이미지 영역의 16:9 비율을 복원합니다.
     */
    private fun fixPlayerAspectRatio() {
        // Skipped when the view is gone, because the binding is null then.
        val binding = binding ?: return

        val layoutParams = binding.lProgramImg.layoutParams as? ConstraintLayout.LayoutParams
        // A null ratio means adjustPlayerHeight replaced it with a fixed height; setting height 0
        // with "H, 16:9" makes ConstraintLayout derive the height from the width again.
        if (layoutParams != null && layoutParams.dimensionRatio == null) {
            layoutParams.dimensionRatio = "H, 16:9"
            layoutParams.height = 0
            binding.lProgramImg.layoutParams = layoutParams
        }
    }

    /**
     * 채팅창 모드 전환.
     * 네비게이션 바의 표시/숨김을 제어합니다.
     *
     * @param isEnabled true: 채팅창 모드, false: 일반 모드
     */
    internal fun setChatMode(isEnabled: Boolean) {
        (baseActivity as MainActivity).setNavViewVisible(!isEnabled)
        // Entering chat mode hides the nav view, side panel and menu panel and shows bottomShadow;
        // leaving reverses this, with the side panel shown only if a staff message exists.
        binding?.bottomShadow?.visibility = if (isEnabled) View.VISIBLE else View.GONE
        binding?.sidePanel?.visibility =
            if (!isEnabled && noticeViewModel.staffMessage.value != null) View.VISIBLE else View.GONE
        binding?.menuPanel?.visibility = if (!isEnabled) View.VISIBLE else View.GONE

        // The height adjustment is posted so it runs after the visibility changes above have been
        // laid out and the heights it reads are current.
        if (isEnabled) {
            // 채팅창 모드: 동적 크기 계산
            binding?.lProgramImg?.post { adjustPlayerHeight() }
            return
        }
        // 일반 모드: 비율 복원
        fixPlayerAspectRatio()
    }

    // ========================================================================
    // 클릭 리스너 설정 (Click Listeners)
    // ========================================================================

    /**
     * 모든 클릭 리스너를 설정합니다.
     */
    private fun setupClickListeners() {
        // Each view is mapped to a handler named for its role, which often differs from the view's
        // id, for example repeatButton toggles chat mode.
        binding?.rootContainer?.setOnClickListener { onBreakingNewsClick(it) }
        binding?.favoriteButton?.setOnClickListener { toggleProgramDetail(it) }
        binding?.castButton?.setOnClickListener { onReplayClick(it) }

        binding?.repeatButton?.setOnClickListener {
            onChatToggleClick(it)
        }

        binding?.shuffleButton?.setOnClickListener {
            onChatInputDialogClick(it)
        }

        binding?.muteButton?.setOnClickListener {
            onLoginRequiredClick(it)
        }

        binding?.downloadButton?.setOnClickListener {
            onChatCloseClick(it)
        }

        binding?.searchInput?.setOnClickListener {
            onChatHideClick(it)
        }

        binding?.forwardButton?.setOnClickListener {
            onChatSortAllClick(it)
        }

        binding?.fullscreenButton?.setOnClickListener {
            onChatSortRecentClick(it)
        }

        binding?.likeButton?.setOnClickListener {
            onFilterChatClick(it)
        }

        // Selecting an emoticon only stores it in chatViewModel; clearing goes through
        // emoticonClearButton.
        mEmoticonListAdapter.selectEmoticonListener { emoticon ->
            onEmoticonSelected(emoticon)
        }

        binding?.emoticonClearButton?.setOnClickListener {
            // 이모티콘 초기화 버튼
            onChatClearClick(it)
        }

        binding?.shareButton?.setOnClickListener {
            onShareClick(it)
        }

        binding?.closeButton?.setOnClickListener {
            onCloseClick(it)
        }

        binding?.thumbnailImage?.setOnClickListener {
            onPreviousClick(it)
        }

        binding?.moreButton?.setOnClickListener {
            onPlaylistClick(it)
        }

        binding?.videoSurface?.setOnClickListener {
            onVideoSurfaceClick(it)
        }

        binding?.settingsButton?.setOnClickListener {
            onBoraClick(it)
        }

        binding?.fullBoraButton?.setOnClickListener {
            onFullBoraClick(it)
        }

        binding?.scrollDownButton?.setOnClickListener {
            onScrollToLatestClick(it)
        }

        // 채팅 목록 터치 - 제스처 감지
        binding?.playlistView?.setOnTouchListener { view, event ->
            onPlayerTouch(view, event)
        }

        // 채팅 스크롤 감지
        binding?.playlistView?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // Reaching the top of the list stops periodic chat refresh and launches
                // enableChatCoroutine for the current program, but only when channel state carries
                // program info.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // 최상단으로 스크롤한 경우 이전 메시지 로드
                    if (recyclerView.isAtTop) {
                        val metadata = playerViewModel.channelState.value ?: return
                        val programInfo = metadata.programInfo ?: return
                        chatViewModel.stopRefresh()
                        viewLifecycle.launch {
                            enableChatCoroutine(this@LiveFragment, programInfo)
                        }
                    }
                    super.onScrollStateChanged(recyclerView, newState)
                }

                // Checked on every scroll: the jump-to-latest button shows whenever the list is
                // not at its bottom.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    binding?.scrollDownButton?.visibility =
                        if (!recyclerView.isAtBottom) View.VISIBLE else View.GONE
                }
            }
        )

        binding?.playButton?.setOnClickListener {
            onPlayPauseClick(it)
        }

        binding?.songListButton?.setOnClickListener {
            onSongListClick(it)
        }

        binding?.menuButton?.setOnClickListener {
            onMenuClick(it)
        }

        // 채팅 클릭 시 사용자 차단 및 신고하기
        chatAdapter.setListener { chatSeq: String, displayName: String, userSeq: String ->
            showChatActionDialog(chatSeq, displayName, userSeq)
        }

        binding?.searchInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Text longer than 127 characters shows a toast on every further edit; the hard length
            // cap is the InputFilter set in updatePlayerState.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().length > 127) {
                    showStringToast(R.string.msg_error_145)
                }
            }
        })

    }

    /**
     * 속보 배지 클릭 처리.
     * 21번 채널로 전환합니다.
     */
    private fun onBreakingNewsClick(view: View) {
        // Uses the fixed channel code "21"; when channel state is null the code is null, so the
        // switch proceeds unless a pre-roll ad plays.
        val metadata = playerViewModel.channelState.value
        val channelCode = metadata?.programInfo?.channelCode
        // The click is ignored when already on that channel or while a pre-roll ad plays.
        if ("21" == channelCode || (baseActivity as MainActivity).isPreRollAdPlaying()) {
            return
        }

        (baseActivity as MainActivity).playChannelAudioOnly("21")
    }

    /**
     * 공지 내용 펼치기/접기.
     *
     * @param view 클릭된 뷰
     */
    private fun toggleProgramDetail(view: View) {
        // The button's selected state holds the expanded/collapsed flag; expanding also selects
        // dateText, which switches the title text view into its selected state.
        if (view.isSelected) {
            // 접기
            view.isSelected = false
            binding?.overlayPanel?.visibility = View.VISIBLE
            binding?.authorText?.visibility = View.GONE
            binding?.timeText?.visibility = View.GONE
        } else {
            // 펼치기
            view.isSelected = true
            binding?.overlayPanel?.visibility = View.GONE
            binding?.authorText?.visibility = View.VISIBLE
            binding?.timeText?.visibility = View.VISIBLE
            binding?.dateText?.isSelected = true
        }
    }

    /**
     * 2번 탭 선택.
     *
     * @param view 클릭된 뷰
     */
    private fun onFilterChatClick(view: View) {
        // Tab numbers 0, 1 and 2 are passed straight to chatViewModel; hasSelectedTab then reports
        // chat as open.
        chatViewModel.selectTab(2)
    }

    /**
     * 이모티콘 선택.
     *
     * @param emoticon 선택된 이모티콘
     */
    private fun onEmoticonSelected(emoticon: Emoticon) {
        chatViewModel.selectEmoticon(emoticon)
    }

    /**
     * 선택된 이모티콘 초기화.
     *
     * @param view 클릭된 뷰
     */
    private fun onChatClearClick(view: View) {
        chatViewModel.clearEmoticon()
    }

    /**
     * 프로그램 공유.
     *
     * @param view 클릭된 뷰
     */
    private fun onShareClick(view: View) {
        // Both the program code and the share URL must be non-empty; otherwise nothing is logged
        // or shared.
        val metadata = playerViewModel.channelState.value
        val programInfo = metadata?.programInfo ?: return

        if (programInfo.programCode.isEmpty() || programInfo.shareUrl.isEmpty()) return

        // Analytics 로깅
        val bundle = Bundle().apply {
            putString("share_url", programInfo.shareUrl)
            putString("program_code", programInfo.programCode)
        }
        // The analytics event is logged before the chooser opens, so it counts share attempts, not
        // completed shares.
        EventTracker().logEvent(requireContext(), "share", bundle)

        // 공유 인텐트
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            // Shared text is the program title, one space, then the share URL.
            putExtra(Intent.EXTRA_TEXT, programInfo.programTitle + " " + programInfo.shareUrl)
        }
        startActivity(Intent.createChooser(intent, getString(R.string.share)))
    }

    /**
     * 닫기 버튼.
     *
     * @param view 클릭된 뷰
     */
    private fun onCloseClick(view: View) {
        // Goes through the same back handling as the system back button, so an open chat closes
        // before the screen is left.
        dispatchBackPress()
    }

    /**
     * 썸네일 클릭 - 재생 중이 아니면 컨트롤을 잠시 표시합니다.
     *
     * @param view 클릭된 뷰
     */
    private fun onPreviousClick(view: View) {
        // Ignored while a pre-roll ad plays; otherwise shows the control panel and restarts the
        // three-second hide timer.
        if ((baseActivity as MainActivity).isPreRollAdPlaying()) return

        binding?.errorPanel?.visibility = View.VISIBLE
        showControlsTemporarily()
    }

    /**
     * 내 메시지만 보기 필터 토글.
     *
     * @param view 클릭된 뷰
     */
    private fun onPlaylistClick(view: View) {
        // The moreButton selected flag is what updateChatList reads to filter; the list is
        // re-submitted immediately so the change shows without waiting for a new message.
        if (view.isSelected) {
            view.isSelected = false
            // The filtered view may have hidden the list behind emptyView, so turning the filter
            // off restores it.
            if (binding?.playlistView?.visibility == View.GONE) {
                binding?.playlistView?.visibility = View.VISIBLE
                binding?.emptyView?.visibility = View.GONE
            }
        } else {
            view.isSelected = true
            // In filtered mode the newest own message is followed automatically, so the jump
            // button is hidden.
            binding?.scrollDownButton?.visibility = View.GONE
        }
        updateChatList(chatViewModel.messages.value)
    }

    /**
     * 영상 영역 클릭 - 컨트롤을 잠시 표시합니다.
     *
     * @param view 클릭된 뷰
     */
    private fun onVideoSurfaceClick(view: View) {
        showControlsTemporarily()
    }

    /**
     * 보이는 라디오 켜기/끄기.
     * 선택 상태면 오디오 재생으로, 아니면 영상 재생으로 전환합니다.
     *
     * @param view 클릭된 뷰
     */
    private fun onBoraClick(view: View) {
        // settingsButton is selected exactly when the state is LiveChannelState, as set in
        // updatePlayerState, so a selected button means video is active and a tap falls back to
        // audio only.
        val metadata = playerViewModel.channelState.value
        val programInfo = metadata?.programInfo ?: return

        if (binding?.settingsButton?.isSelected == true) {
            (baseActivity as MainActivity).playChannelAudioOnly(programInfo.channelCode)
            EventTracker().trackBora(requireContext(), programInfo.channelCode, false)
            showControlsTemporarily()
            return
        }

        // Video needs the surface holder; when it is null the call is skipped, yet the event is
        // still tracked as video.
        binding?.videoSurface?.holder?.let { holder ->
            (baseActivity as MainActivity).playChannel(programInfo.channelCode, holder)
        }
        EventTracker().trackBora(requireContext(), programInfo.channelCode, true)
        showControlsTemporarily()
    }

    /**
     * 보이는 라디오 전체화면 열기.
     *
     * @param view 클릭된 뷰
     */
    private fun onFullBoraClick(view: View) {
        // The panel and its buttons are hidden before leaving, so they do not linger when the
        // screen returns.
        if (binding?.errorPanel?.visibility == View.VISIBLE) {
            binding?.errorPanel?.visibility = View.GONE
            binding?.settingsButton?.visibility = View.GONE
            binding?.closeButton?.visibility = View.GONE
            binding?.fullBoraButton?.visibility = View.GONE
        }

        (baseActivity as MainActivity).releasePlayer()
        // The player is released first so the full-screen activity can own playback; its result
        // triggers onResultReceived.
        val intent = Intent(requireContext(), FullBoraActivity::class.java)
        resultLauncher.launch(intent)
    }

    /**
     * 다시듣기 - 프로그램 상세 웹 화면으로 이동.
     *
     * @param view 클릭된 뷰
     */
    private fun onReplayClick(view: View) {
        val metadata = playerViewModel.channelState.value
        val programInfo = metadata?.programInfo ?: return

        // Only programs flagged isDetail with a programDetail entry in the config lead anywhere;
        // otherwise the tap does nothing.
        if (programInfo.isDetail) {
            val webInfo = KongApp.mConfig.webViewList?.programDetail
            if (webInfo != null) {
                // Example: a program code "P1" with parent code "A" adds program_code=P1,
                // parent_code=A and replay_yn=Y to the configured URL's query string.
                val builder = Uri.parse(webInfo.url).buildUpon()
                builder.appendQueryParameter("program_code", programInfo.programCode)
                builder.appendQueryParameter("parent_code", programInfo.parentCode)
                builder.appendQueryParameter("replay_yn", "Y")

                val url = builder.build().toString()
                val args = Bundle().apply { putString("key_new_web_url", url) }
                findNavController().navigate(R.id.nav_webview, args)
            }
        }
    }

    /**
     * 최신 메시지 위치로 이동.
     *
     * @param view 클릭된 뷰
     */
    private fun onScrollToLatestClick(view: View) {
        scrollToLatest()
    }

    /**
     * 채팅 목록 터치 이벤트를 제스처 감지기로 전달합니다.
     *
     * @param view 터치된 뷰
     * @param event 터치 이벤트
     * @return 항상 false (이벤트를 소비하지 않음)
     */
    private fun onPlayerTouch(view: View, event: MotionEvent): Boolean {
        // The detector only observes; returning false leaves the touch to the RecyclerView so
        // scrolling and item taps still work.
        gestureDetector.onTouchEvent(event)
        return false
    }

    /**
     * 재생/일시정지.
     * 채널 정보가 없으면 기본 채널을 사용합니다.
     *
     * @param view 클릭된 뷰
     */
    private fun onPlayPauseClick(view: View) {
        val metadata = playerViewModel.channelState.value
        val channelCode: String? = metadata?.programInfo?.channelCode
        // The saved last channel code is used when channel state has no program info.
        val code = channelCode ?: KongApp.prefs.lastChannelCode
        val mainActivity = baseActivity as MainActivity

        // Branch order matters: a playing stream is toggled, a running pre-roll ad is stopped, and
        // only an idle player starts the channel, as video for a live state or audio otherwise.
        when {
            mainActivity.isPlaying() -> {
                mainActivity.togglePlayback()
            }
            mainActivity.isPreRollAdPlaying() -> {
                mainActivity.stopPlayback()
            }
            else -> {
                if (playerViewModel.channelState.value is ChannelState.LiveChannelState) {
                    val holder = binding?.videoSurface?.holder
                    // With no surface holder a live channel is not started at all, not even as
                    // audio.
                    if (holder != null) {
                        mainActivity.playChannel(code, holder)
                    }
                } else {
                    mainActivity.playChannelAudioOnly(code)
                }
            }
        }
    }

    /**
     * 선곡표 - 곡 목록을 웹 뷰에서 표시합니다.
     *
     * @param view 클릭된 뷰
     */
    private fun onSongListClick(view: View) {
        val metadata = playerViewModel.channelState.value
        val programInfo = metadata?.programInfo ?: return
        // Returns silently when no program info, no song-list config or an empty program code is
        // present.
        val webInfo = KongApp.mConfig.webViewList?.songList ?: return

        if (programInfo.programCode.isEmpty()) return

        if (programInfo.isSelectSong) {
            val builder = Uri.parse(webInfo.url).buildUpon()
            // The first configured parameter name carries the program code, so webInfo.param must
            // hold at least one entry.
            builder.appendQueryParameter(webInfo.param[0], programInfo.programCode)
            builder.appendQueryParameter("parent_code", programInfo.parentCode)
            builder.appendQueryParameter("rerun_classification_code", programInfo.rerunCode)

            val url = builder.build().toString()
            val intent = Intent(requireContext(), WebViewActivity::class.java)
            intent.putExtra("key_new_web_url", url)

            // Analytics 로깅
            val bundle = bundleOf("program_code" to programInfo.programCode)
            // Logged only when the program supports song lists, right before the web view opens.
            EventTracker().logEvent(requireContext(), "song_list", bundle)

            startActivity(intent)
        }
    }

    /**
     * 로그인 상태 확인 후 메뉴 동작을 실행합니다.
     *
     * @param view 클릭된 뷰
     */
    private fun onMenuClick(view: View) {
        if (UserSession.isLoggedOut()) {
            showLoginDialog()
            return
        }
        // Runs in the fragment's lifecycle scope rather than the view's, passing this fragment so
        // the coroutine can reach its state.
        lifecycleScope.launch { sendChatMessageCoroutine(this@LiveFragment) }
    }

    /**
     * 채팅 메시지 액션 다이얼로그 표시 (신고, 차단, 취소).
     *
     * @param messageSeq 메시지 고유 ID
     * @param userName 사용자 이름
     * @param userSeq 사용자 고유 ID
     */
    private fun showChatActionDialog(messageSeq: String, userName: String, userSeq: String) {
        if (UserSession.isLoggedOut()) {
            showLoginDialog()
            return
        }

        // Not cancelable, so the user must choose report, block or cancel; report and block each
        // open a second confirmation dialog.
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.msg_info_80, userName))
            .setPositiveButton(R.string.report) { dialog, _ ->
                // 신고하기
                onReportChatClick(messageSeq, userName, dialog)
            }
            .setNegativeButton(R.string.block) { dialog, _ ->
                // 차단하기
                onBlockUserClick(messageSeq, userName, userSeq, dialog)
            }
            .setNeutralButton(R.string.cancel) { dialog, _ ->
                // 취소
                onChatDialogDismiss(dialog)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * 신고하기 버튼 클릭 처리
     */
    private fun onReportChatClick(messageSeq: String, userName: String, dialog: DialogInterface) {
        // The follow-up dialog is shown before this one is dismissed.
        showReportDialog(messageSeq, userName)
        dialog.dismiss()
    }

    /**
     * 차단하기 버튼 클릭 처리
     */
    private fun onBlockUserClick(messageSeq: String, userName: String, userSeq: String, dialog: DialogInterface) {
        showBlockUserDialog(messageSeq, userName, userSeq)
        dialog.dismiss()
    }

    /**
     * 채팅 액션 다이얼로그 취소 버튼 클릭 처리
     */
    private fun onChatDialogDismiss(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * 채팅창 열기/닫기 토글.
     *
     * @param view 클릭된 뷰
     */
    private fun onChatToggleClick(view: View) {
        if (UserSession.isLoggedOut()) {
            showLoginDialog()
            return
        }

        // hasSelectedTab doubles as the chat-open flag: clearing the tab closes chat, selecting
        // tab 1 opens it.
        val enable = chatViewModel.hasSelectedTab
        if (enable) {
            // 채팅창 닫기
            chatViewModel.clearTab()
            chatViewModel.clearEmoticon()
            setChatMode(false)
        }
        else {
            // 채팅창 열기
            if (binding?.playlistView?.isAtBottom == true) {
                binding?.playlistView?.post { scrollChatToBottom() }
            }
            setChatMode(true)
            chatViewModel.selectTab(1)
            // Hides an active keyboard before focusing the input, so opening chat starts without
            // the keyboard covering the layout.
            binding?.searchInput?.let { if (it.isAcceptingText2) it.hideKeyboard() }
            binding?.searchInput?.requestFocus()
        }
    }

    /**
     * 채팅 목록을 맨 아래로 스크롤.
     */
    private fun scrollChatToBottom() {
        binding?.playlistView?.scrollToPosition(chatViewModel.messages.value.lastIndex)
    }

    /**
     * 채팅 입력 다이얼로그 표시.
     * 로그아웃 상태면 로그인 다이얼로그를 표시합니다.
     *
     * @param view 클릭된 뷰
     */
    private fun onChatInputDialogClick(view: View) {
        // Logged-out users get the login prompt instead; otherwise tab 1 is selected and the
        // shared dialog instance is shown.
        if (UserSession.isLoggedOut()) {
            showLoginDialog()
            return
        }

        chatViewModel.selectTab(1)
        chatInputDialog?.show(parentFragmentManager, "CHAT_INPUT_DIALOG")
    }

    /**
     * 로그아웃 상태면 로그인 다이얼로그를 표시합니다.
     *
     * @param view 클릭된 뷰
     */
    private fun onLoginRequiredClick(view: View) {
        // Logged-in users see nothing happen, since muteButton is hidden for them in onResume.
        if (UserSession.isLoggedOut()) {
            showLoginDialog()
        }
    }

    /**
     * 입력창 클릭 - 탭 선택을 해제하고, 키보드 높이를 모르면 채팅창 모드를 끕니다.
     *
     * @param view 클릭된 뷰
     */
    private fun onChatHideClick(view: View) {
        // When the keyboard height is already known, chat mode is left to applyWindowInsets, which
        // decides it from keyboard visibility.
        chatViewModel.clearTab()
        if (keyboardHeight == 0) {
            setChatMode(false)
        }
    }

    /**
     * 탭 선택을 해제하고 채팅 입력 다이얼로그를 표시합니다.
     *
     * @param view 클릭된 뷰
     */
    private fun onChatCloseClick(view: View) {
        // Same login check as the other chat entry points; unlike onChatInputDialogClick this
        // clears the tab before opening the dialog.
        if (UserSession.isLoggedOut()) {
            showLoginDialog()
            return
        }

        chatViewModel.clearTab()
        chatInputDialog?.show(parentFragmentManager, "CHAT_INPUT_DIALOG")
    }

    /**
     * 0번 탭 선택.
     *
     * @param view 클릭된 뷰
     */
    private fun onChatSortAllClick(view: View) {
        chatViewModel.selectTab(0)
    }

    /**
     * 1번 탭 선택.
     *
     * @param view 클릭된 뷰
     */
    private fun onChatSortRecentClick(view: View) {
        chatViewModel.selectTab(1)
    }

    // ========================================================================
    // 플레이어 상태 업데이트 (Player State Updates)
    // ========================================================================

    /**
     * 현재 플레이어 상태에 맞춰 제목, 버튼 상태, 영상/썸네일 표시를 갱신합니다.
     */
    private fun updatePlayerState(state: ChannelState) {
        // Called for every channel state emission; it rewrites all player controls from that state
        // and keeps no state of its own.
        val programInfo = state.programInfo
        var programTitle = programInfo.programTitle
        if (programTitle.isEmpty()) {
            // An empty program title falls back to the app name.
            programTitle = getString(R.string.app_name)
        }

        // Example: title "Morning" with a song "Song A" by "Band B" yields "Morning   |   Song A
        // -  Band B".
        val song = KongApp.mLiveSongManager.songState.value
        // 제목 (재생 중인 곡이 있으면 곡 정보 포함)
        binding?.titleText?.text = if (song != null) "$programTitle   |   ${song.songTitle}  -  ${song.artist}" else programTitle

        binding?.settingsButton?.visibility = if (programInfo.isBoraEnable) View.VISIBLE else View.GONE

        if (binding?.settingsButton?.visibility == View.VISIBLE) {
            // During an ad the settings and play buttons are disabled and drawn at half opacity.
            binding?.settingsButton?.isEnabled = state !is ChannelState.AdPlayingState
            binding?.settingsButton?.apply { alpha = if (state is ChannelState.AdPlayingState) 0.5f else 1.0f }
        }

        binding?.playButton?.isEnabled = state !is ChannelState.AdPlayingState
        binding?.playButton?.apply { alpha = if (state is ChannelState.AdPlayingState) 0.5f else 1.0f }

        binding?.overlayView?.visibility = if (state is ChannelState.AdPlayingState) View.VISIBLE else View.GONE
        // While the ad overlay shows, the control panel is hidden and any pending hide timer is
        // cancelled, so it cannot fire later.
        if (binding?.overlayView?.visibility == View.VISIBLE) {
            // 오버레이 표시 중에는 컨트롤 패널을 즉시 숨김
            binding?.errorPanel?.visibility = View.GONE
            cancelHideControls()
        }

        // Unavailable features are dimmed to 0.5 but stay clickable; their handlers check the same
        // flags and return early.
        binding?.songListButton?.alpha = if (programInfo.isSelectSong) 1.0f else 0.5f

        binding?.castButton?.alpha = if (programInfo.isDetail) 1.0f else 0.5f
        binding?.shareButton?.alpha = if (programInfo.shareUrl.isEmpty()) 0.5f else 1.0f

        // 채널 이미지 로드
        binding?.thumbnailImage?.let {
            // The same default drawable is used while loading and on failure.
            Glide.with(requireContext())
                .load(RelationImageResolver.resolveImageUrl(programInfo.programImages))
                .placeholder(R.drawable.livenews_default)
                .error(R.drawable.livenews_default)
                .into(it)
        }

        // The video surface goes INVISIBLE rather than GONE outside live video, so it keeps its
        // layout space; the thumbnail shows for scheduled and ad states.
        binding?.videoSurface?.visibility = if (state is ChannelState.LiveChannelState) View.VISIBLE else View.INVISIBLE
        binding?.fullBoraButton?.visibility = if (state is ChannelState.LiveChannelState) View.VISIBLE else View.GONE
        binding?.thumbnailImage?.visibility =
            if (state is ChannelState.ScheduledChannelState || state is ChannelState.AdPlayingState) View.VISIBLE else View.GONE

        binding?.settingsButton?.isSelected = state is ChannelState.LiveChannelState
        // The chat length limit comes from config as text; a value that is not a number, such as
        // an empty string, falls back to 64, while "100" gives 100.
        val limitLength = KongApp.mChatInfo.limitMsgLength.toIntOrNull() ?: 64
        binding?.searchInput?.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(limitLength)
        )
    }

    /**
     * 사용자 차단 다이얼로그 표시.
     *
     * @param messageSeq 메시지 고유 ID
     * @param userName 차단할 사용자 이름
     * @param userSeq 차단할 사용자 고유 ID
     */
    private fun showBlockUserDialog(messageSeq: String, userName: String, userSeq: String) {
        // Not cancelable; the block choice launches blockUserCoroutine with the dialog, which is
        // not dismissed here.
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.msg_info_82, userName))
            .setPositiveButton(R.string.block) { dialog, _ ->
                // 차단하기
                viewLifecycle.launch {
                    blockUserCoroutine(userName, userSeq, messageSeq, this@LiveFragment, dialog)
                }
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                // 취소
                onBlockDialogDismiss(dialog)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * 사용자 차단 다이얼로그 취소 버튼 클릭 처리
     */
    private fun onBlockDialogDismiss(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * 로그인 안내 다이얼로그 표시.
     */
    private fun showLoginDialog() {
        // Stored so onDestroyView can dismiss it; each tap replaces the stored reference with the
        // new dialog.
        loginDialog = AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.msg_45))
            .setPositiveButton(R.string.login) { dialog, _ ->
                // 로그인
                onLoginDialogConfirm(dialog)
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                // 취소
                onLoginDialogCancel(dialog)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * 로그인 버튼 클릭 처리 - 로그인 화면으로 이동
     */
    private fun onLoginDialogConfirm(dialog: DialogInterface) {
        // Opens the login web screen; onResume refreshes the login-dependent views when the user
        // returns.
        startActivity(Intent(requireContext(), LoginWebViewActivity::class.java))
        loginDialog = null
        dialog.dismiss()
    }

    /**
     * 취소 버튼 클릭 처리
     */
    private fun onLoginDialogCancel(dialog: DialogInterface) {
        loginDialog = null
        dialog.dismiss()
    }

    // ========================================================================
    // 헬퍼 함수들 (Helper Functions)
    // ========================================================================

    /**
     * 채팅창 모드에서 남은 높이가 부족하면 프로그램 이미지 높이를 줄입니다.
     * 키보드가 떠 있으면 키보드 높이를 하단 여백으로 사용합니다.
     */
    private fun adjustPlayerHeight() {
        // Heights are read from the laid-out views, which is why setChatMode posts this call.
        val binding = binding ?: return
        val lProgramImg = binding.lProgramImg
        val params = lProgramImg.layoutParams as? ConstraintLayout.LayoutParams ?: return

        val screenHeight = binding.root.height
        val headerHeight = lProgramImg.height
        val seekbarHeight = binding.seekPanel.height
        val topPadding = binding.root.paddingTop
        // By default the chat input's height is reserved below; with a known keyboard height and
        // an active input, the keyboard height is reserved instead.
        var bottomReservation = resources.getDimensionPixelSize(R.dimen.chat_input_height)

        if (keyboardHeight > 0 && binding.searchInput.isAcceptingText2) {
            bottomReservation = keyboardHeight
        }

        // Example: root 2000, image 600, seek panel 100, reservation 150 and top padding 80 leave
        // 1070 px; with a 1200 px minimum the excess is 130, so the image becomes 470 px, never
        // less than the minimum header height.
        val availableHeight = screenHeight - headerHeight - seekbarHeight - bottomReservation - topPadding
        val minBelowHeight = resources.getDimensionPixelSize(R.dimen.minimum_player_height)

        if (availableHeight < minBelowHeight) {
            val exceed = minBelowHeight - availableHeight
            val adjust = (headerHeight - exceed).coerceAtLeast(resources.getDimensionPixelSize(R.dimen.minimum_header_height))
            // The ratio is cleared so the explicit height wins; fixPlayerAspectRatio later
            // restores the ratio by checking for this null value.
            params.dimensionRatio = null
            params.height = adjust
            lProgramImg.layoutParams = params
        }
    }

    // ========================================================================
    // 신고 (Report)
    // ========================================================================

    /**
     * 메시지 신고 다이얼로그 표시.
     *
     * @param messageSeq 메시지 고유 ID
     * @param userName 신고 대상 사용자 이름
     */
    private fun showReportDialog(messageSeq: String, userName: String) {
        // Not cancelable; the neutral button opens the guideline page and the positive one sends
        // the report.
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.msg_info_122, userName))
            .setPositiveButton(R.string.report) { dialog, _ ->
                // 신고하기
                reportConfirm(messageSeq, userName, dialog)
            }
            .setNegativeButton(R.string.cancel) { dialog, _ ->
                // 취소
                onGuidelineDialogDismiss(dialog)
            }
            .setNeutralButton(R.string.check_the_guideline) { dialog, _ ->
                // 가이드라인 보기
                onGuidelineConfirm(dialog)
            }
            .setCancelable(false)
            .show()
    }

    /**
     * 신고 버튼 클릭 처리
     */
    private fun reportConfirm(messageSeq: String, userName: String, dialog: DialogInterface) {
        // Runs in the view lifecycle scope, passing the dialog along instead of dismissing it
        // here.
        viewLifecycle.launch {
            reportMessageCoroutine(messageSeq, userName, this@LiveFragment, dialog)
        }
    }

    /**
     * 가이드라인 버튼 클릭 처리 - 가이드라인 웹 오픈
     */
    private fun onGuidelineConfirm(dialog: DialogInterface) {
        (baseActivity as MainActivity).openUrl("https://board.example/m/common/guideline.html")
        // Dismissing closes the report dialog without reporting.
        dialog.dismiss()
    }

    /**
     * 취소 버튼 클릭 처리
     */
    private fun onGuidelineDialogDismiss(dialog: DialogInterface) {
        dialog.dismiss()
    }

    // ========================================================================
    // 콜백 및 외부 결과 처리용 (Callbacks & Results)
    // ========================================================================

    /**
     * 뒤로 가기 처리.
     *
     * @param callback OnBackPressedCallback 인스턴스
     */
    private fun onBackPressedCallback(callback: OnBackPressedCallback) {
        // 채팅창이 열려있으면 닫기
        if (chatViewModel.hasSelectedTab) {
            // Mirrors the close branch of onChatToggleClick, so back first leaves chat mode and
            // only a second back leaves the screen.
            chatViewModel.clearTab()
            chatViewModel.clearEmoticon()
            setChatMode(false)
        } else {
            // 이전 화면으로
            findNavController().navigateUp()
        }
    }

    /**
     * 전체화면 보이는 라디오에서 돌아왔을 때 컨트롤을 잠시 표시합니다.
     *
     * @param result 액티비티 결과
     */
    private fun onResultReceived(result: ActivityResult) {
        // The result content is not inspected; any return re-shows the controls.
        showControlsTemporarily()
    }

    /**
     * 컨트롤 자동 숨김 작업 취소.
     */
    private fun cancelHideControls() {
        // Safe to call when no job exists; the reference is cleared so a finished job is not
        // cancelled again.
        hideControlsJob?.cancel()
        hideControlsJob = null
    }

    /**
     * 컨트롤 UI를 표시하고 3초 후 숨깁니다.
     * 보라 버튼은 보라 가능 시, 전체화면 버튼은 영상 재생 시에만 표시합니다.
     */
    private fun showControlsTemporarily() {
        // 기존 숨김 작업 취소
        cancelHideControls()

        binding?.errorPanel?.visibility = View.VISIBLE
        binding?.closeButton?.visibility = View.VISIBLE

        val metadata = playerViewModel.channelState.value
        // The settings button needs isBoraEnable, and the full-screen button needs a live video
        // state; with no channel state both stay hidden.
        val shown = metadata?.programInfo?.isBoraEnable == true
        val isLive = playerViewModel.channelState.value is ChannelState.LiveChannelState

        binding?.settingsButton?.visibility = if (shown) View.VISIBLE else View.GONE
        binding?.fullBoraButton?.visibility = if (isLive) View.VISIBLE else View.GONE

        // Runs in the view lifecycle scope, so it ends with the view; a new call within 3000 ms
        // cancels this job and restarts the countdown.
        hideControlsJob = viewLifecycle.launch {
            delay(3000)
            binding?.errorPanel?.visibility = View.GONE
            binding?.closeButton?.visibility = View.GONE
            binding?.settingsButton?.visibility = View.GONE
            binding?.fullBoraButton?.visibility = View.GONE
        }
    }

    private fun createGestureDetector(): GestureDetector {
        return GestureDetector(
            baseActivity,
            KeyboardDismissGestureListener(this)
        )
    }

    /**
     * Exposes the back handler to the base class, which decides how it is registered.
     */
    override val bindingFactory: (OnBackPressedCallback) -> Unit = backCallback

    /**
     * 시스템 바와 키보드 insets를 적용하고, 세로 모드에서 채팅창 모드를 갱신합니다.
     */
    override fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        // The top system bar inset becomes root padding in every orientation; keyboard handling
        // below applies only in portrait.
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        binding?.root?.let {
            it.updatePadding(top = systemBars.top)
        }
        val isVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
        val height = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Insets not above the chat input height do not update keyboardHeight, so the last
            // real keyboard height is kept after the keyboard closes.
            if (height > resources.getDimensionPixelSize(R.dimen.chat_input_height))
                keyboardHeight = height
            if (keyboardHeight > 0) {
                // bottomShadow is resized to the keyboard height and laid out again only when its
                // height differs.
                if (height > resources.getDimensionPixelSize(R.dimen.chat_input_height))
                    binding?.bottomShadow?.let { view ->
                        if (view.height != height) {
                            view.layoutParams?.height = height
                            view.requestLayout()
                        }
                    }
                // With a known keyboard height, a visible keyboard forces chat mode on; a hidden
                // one leaves chat mode following the selected tab.
                setChatMode(if (!isVisible) chatViewModel.hasSelectedTab else true)
            } else {
                // Before the keyboard height is known, a keyboard appearing clears the tab, so
                // chat mode then turns off.
                if (isVisible) {
                    if (chatViewModel.hasSelectedTab)
                        chatViewModel.clearTab()
                }
                setChatMode(chatViewModel.hasSelectedTab)
            }

            binding?.playlistView?.let {
                // A list that was at its bottom is scrolled again after the layout change so it
                // stays on the newest message.
                if (it.isAtBottom) it.post { scrollToLatest() }
            }
            binding?.relatedView?.let {
                it.updatePadding(bottom = systemBars.bottom)
            }
        }
        // Consumed insets are not passed on to child views, so this method is the only place they
        // are applied.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * 영상 재생 중이면 영상 영역을 다시 연결합니다.
     */
    override fun releaseVideoSurface() {
        // After the base class runs, a live video state gets the current surface holder attached
        // again, so video keeps rendering.
        super.releaseVideoSurface()
        val metadata = playerViewModel.channelState.value
        if (metadata is ChannelState.LiveChannelState) {
            binding?.videoSurface?.holder?.let { surface ->
                (baseActivity as MainActivity).attachSurface(surface)
            }
        }
    }

    // ========================================================================
    // observeViewModels (Observer Registration)
    // ========================================================================

    private fun setCurrentScreen() {
        // Marks the app as being on the main screen type whenever this view is created.
        app.setScreenType(KongApp.ScreenType.MAIN)
    }

    private fun updateChatList(displayList: List<ChatListItem>) {
        // An empty list returns early, so the adapter keeps showing its previous items.
        if (displayList.isEmpty()) return

        // 내 메시지만 보기 필터가 켜져 있는지 확인
        val showMyUserOnly = binding?.moreButton?.isSelected == true

        if (showMyUserOnly) {
            // Filtering hides the list and shows emptyView when none of the messages belong to the
            // current user.
            val myUserMessages = displayList.filter { it.isMyUser() }

            binding?.playlistView?.visibility = if (myUserMessages.isNotEmpty()) View.VISIBLE else View.GONE
            binding?.emptyView?.visibility = if (myUserMessages.isNotEmpty()) View.GONE else View.VISIBLE

            // Scrolling runs in the submit callback, after the diff is applied, so the target
            // index exists.
            chatAdapter.submitList(myUserMessages) {
                scrollToLatestItem(myUserMessages)
            }
        } else {
            // 전체 채팅 목록 표시
            val lastMessage = displayList.last()
            // Follows the newest message when it is a temporary one from the current user, which
            // covers a message just sent.
            val isFromMe = lastMessage.isTemporary() && lastMessage.isMyUser()

            // Measured before submitList, against the old list; with no layout manager the
            // position is taken as 0.
            val lastVisibleItemPosition =
                (binding?.playlistView?.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: 0
            // Example: 30 items with item 28 the last visible gives 2, so the list counts as near
            // the bottom; item 20 gives 10, and the list stays put.
            val isCloseToBottom = chatAdapter.itemCount - lastVisibleItemPosition <= 2

            // 어댑터가 비어있으면 최초 로드
            val isFirstLoad = chatAdapter.itemCount == 0

            chatAdapter.submitList(displayList) {
                scrollToLatestIfNeeded(isFirstLoad, isCloseToBottom, isFromMe)
            }
        }
    }

    private fun observeViewModels() {
        // The breaking news banner shows only while the flag is true.
        mainViewModel.breakingNews.collectOnStarted(viewLifecycleOwner) { isBreakingNews: Boolean ->
            AppLog.i(LogTag.SCHEDULE, "isBreakingNews = $isBreakingNews")
            binding?.rootContainer?.visibility = if (isBreakingNews) View.VISIBLE else View.GONE
        }

        playerViewModel.channelState.collectOnStarted(viewLifecycleOwner) { metadata: ChannelState? ->
            AppLog.i(LogTag.SCHEDULE, "metadata = $metadata")
            // States without program info are skipped, so refresh keeps the previous codes and the
            // controls keep their last values.
            val programInfo = metadata?.programInfo ?: return@collectOnStarted
            // Refresh restarts with the notice and chat codes of every new state, before the
            // controls are rewritten.
            noticeViewModel.startRefresh(programInfo.staffCode)
            chatViewModel.startRefresh(true, programInfo.chatCode)
            updatePlayerState(metadata)
        }

        // Like the other collectors, this one uses viewLifecycleOwner as lifecycle owner.
        playerViewModel.isPlaying.collectOnStarted(viewLifecycleOwner) { selected: Boolean ->
            binding?.playButton?.isSelected = selected
        }

        // The progress bar shows only when a non-zero duration exists; its max is updated from the
        // duration on every progress value.
        playerViewModel.progress.collectOnStarted(viewLifecycleOwner) { progress: Int ->
            // 전체 길이가 없으면 진행바 숨김
            if (playerViewModel.duration == 0) {
                binding?.loadingSpinner?.visibility = View.GONE
                return@collectOnStarted
            }

            binding?.loadingSpinner?.visibility = View.VISIBLE

            binding?.loadingSpinner?.max = playerViewModel.duration

            binding?.loadingSpinner?.progress = progress
        }

        val item = noticeViewModel.staffMessage
        item.collectOnStarted(viewLifecycleOwner) { newItem: StaffMessageItem? ->
            bindProgramInfo(newItem)
        }

        // Every emission goes through updateChatList, which applies the own-messages filter and
        // the scroll rules.
        chatViewModel.messages.collectOnStarted(viewLifecycleOwner) { displayList: List<ChatListItem> ->
            updateChatList(displayList)
        }
        // Any non-null tab resets the emoticon list to its first item.
        chatViewModel.selectedTabFlow.collectOnStarted(viewLifecycleOwner) { tab: Int? ->
            tab?.let { binding?.relatedView?.scrollToPosition(0) }
        }

        chatViewModel.emoticonList.collectOnStarted(viewLifecycleOwner) { emoticonList: List<Emoticon> ->
            mEmoticonListAdapter.submitList(emoticonList)
        }

        // Each event opens the login web screen; the event payload is not read.
        chatViewModel.events.collectOnStarted(viewLifecycleOwner) {
            startActivity(Intent(requireContext(), LoginWebViewActivity::class.java))
        }

        // Rebuilds the title with the same format as updatePlayerState, so a song change updates
        // it without a new channel state.
        KongApp.mLiveSongManager.songState.collectOnStarted(viewLifecycleOwner) { song: Song? ->
            val playerState: ChannelState? = playerViewModel.channelState.value
            val programInfo: ProgramInfo? = playerState?.programInfo

            if (programInfo == null) {
                return@collectOnStarted
            }

            val baseTitle = programInfo.programTitle.ifEmpty {
                getString(R.string.app_name)
            }

            binding?.titleText?.text =
                if (song != null)
                    "$baseTitle   |   ${song.songTitle}  -  ${song.artist}"
                else
                    baseTitle
        }
    }

    /**
     * Used only for the filtered list, whose indices differ from chatViewModel.messages.
     */
    private fun scrollToLatestItem(list: List<ChatListItem>) {
        // 마지막 항목으로 스크롤
        binding?.playlistView?.scrollToPosition(list.lastIndex)
    }
}
