/*
 * A full-screen landscape player for a live channel, with a chat overlay on top of the video. The
 * base activity's view model supplies channel state, play state and progress, which drive the
 * controls. A ChatViewModel polls messages for the program's chat code and feeds them into the
 * list adapter. Tapping the video toggles a control layer that hides itself after three seconds,
 * and opening the chat layer hides the controls and starts polling. Posting, reporting and
 * blocking first pass a login check, which shows a dialog instead when no user session exists.
 */
package kr.co.branetor.kong.presentation.ui.player.main.live

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatAdapterAlt
import app.chat.ChatViewModel
import app.deeplink.ChatListItem
import app.logging.AppLog
import app.logging.LogTag
import app.logging.PlayerState
import app.schedule.UserSession
import app.util.collectOnStarted
import app.util.isAtBottom
import app.util.isAtTop
import app.util.isMyUser
import kong.player.base.BasePlayerActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.co.branetor.kong.R
import app.ui.binding.PlayerControlsBinding
import kr.co.branetor.kong.presentation.ui.web.LoginWebViewActivity
import ui.dialog.ChatInputDialog

class FullBoraActivity : BasePlayerActivity<PlayerControlsBinding>(PlayerControlsBinding::inflate) {

    /**
     * The sensor picks which landscape side is used, so the screen can flip between the two
     * without ever going portrait.
     */
    override val defaultOrientation =
        ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

    /**
     * The cast holds because the constructor inflates PlayerControlsBinding.
     */
    private val vb: PlayerControlsBinding get() = binding as PlayerControlsBinding
    private val chatViewModel: ChatViewModel by viewModels()
    private lateinit var mChatListAdapter: ChatAdapterAlt
    private lateinit var chatInputDialog: ChatInputDialog

    /**
     * When the chat layer is open, back only closes it, and a second back finishes the activity;
     * hiding chat this way leaves polling running, whereas previousButton also stops it.
     */
    override val onBackPressedAction: (OnBackPressedCallback) -> Unit = {
        if (vb.lChatWrap.visibility == View.VISIBLE) {
            vb.lChatWrap.visibility = View.GONE
        } else {
            finish()
        }
    }
    /**
     * At most one auto-hide timer is live: showControls replaces it and hideControls cancels and
     * clears it.
     */
    private var controlsHideJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableTransientBars()

        // The lifecycle owner is needed for observable values in the binding to update the views.
        vb.viewModel = chatViewModel
        vb.lifecycleOwner = this

        // The adapter must be created before initClickListener calls setListener on it, or the
        // lateinit access throws.
        initViews()
        initOberveViewModel()
        initClickListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This stops polling started either by channel state or by the chat button.
        chatViewModel.stopRefresh()
    }

    override fun onPause() {
        super.onPause()
        // Playback stops whenever the screen leaves the foreground, and it restarts only through
        // stopButton calling playChannel.
        stopPlayback()
    }

    override fun onPlayerStarted() {
        super.onPlayerStarted()
        // The surface is attached only after the base class reports that the player started.
        attachSurface(vb.videoSurface.holder)
    }

    private fun initViews() {
        mChatListAdapter = ChatAdapterAlt()
        vb.rvChat.adapter = mChatListAdapter

        // With no item animator, rows changed by each poll are redrawn in place instead of
        // animating.
        vb.rvChat.itemAnimator = null

        chatInputDialog = ChatInputDialog()

        // Controls are shown at start and hide themselves after three seconds.
        showControls()
    }

    private fun initOberveViewModel() {
        // A null state is skipped. Only an explicit false for isBoraEnable closes the screen, so a
        // null flag keeps it open.
        viewModel.channelState.collectOnStarted(this) { state ->
            if (state == null) return@collectOnStarted
            if (state !is PlayerState.ChannelState.LiveChannelState || state.programInfo.isBoraEnable == false) {
                finish()
                return@collectOnStarted
            }
            vb.timeView.text = state.programInfo.programTitle
            // The guard stops repeated state emissions from restarting polling that is already
            // running.
            if (!chatViewModel.isRefreshing()) {
                chatViewModel.startRefresh(true, state.programInfo.chatCode)
            }
        }

        viewModel.isPlaying.collectOnStarted(this) {
            vb.stopButton.isSelected = it
        }

        viewModel.progress.collectOnStarted(this) { progress ->
            if (viewModel.duration == 0) {
                vb.loadingBar.visibility = View.GONE
            } else {
                vb.loadingBar.visibility = View.VISIBLE
                vb.loadingBar.max = viewModel.duration
                vb.loadingBar.progress = progress
            }
        }

        chatViewModel.messages.collectOnStarted(this) {
            submitChatList(it)
        }

        // Every chat event opens the login web view, and the event's content is never read.
        chatViewModel.events.collectOnStarted(this) { event ->
            startActivity(Intent(this@FullBoraActivity, LoginWebViewActivity::class.java))
        }
    }

    private fun initClickListener() {
        vb.nextButton.setOnClickListener {
            hideSystemBars()
            dispatchBackPress()
        }

        vb.ibMoveNewChat.setOnClickListener {
            vb.rvChat.scrollToPosition(chatViewModel.messages.value.lastIndex)
            vb.ibMoveNewChat.visibility = View.GONE
        }

        vb.stopButton.setOnClickListener {
            // A tap is ignored until both channel state and program info exist; while playing it
            // toggles playback, otherwise it restarts the channel on the surface.
            val channelState = viewModel.channelState.value ?: return@setOnClickListener
            val program = channelState.programInfo ?: return@setOnClickListener
            if (isPlaying()) {
                togglePlayback()
            } else {
                playChannel(program.channelCode, vb.videoSurface.holder)
            }
        }

        vb.videoSurface.setOnClickListener {
            // While chat is open, taps on the video do nothing, so the controls cannot appear over
            // the chat.
            if (vb.lChatWrap.visibility == View.VISIBLE) return@setOnClickListener

            if (vb.lController.visibility == View.VISIBLE) {
                hideControls()
            } else {
                showControls()
            }
        }

        vb.playButton.setOnClickListener {
            val channelState = viewModel.channelState.value ?: return@setOnClickListener
            val program = channelState.programInfo ?: return@setOnClickListener

            // Opening chat cancels the pending auto-hide timer along with hiding the controls.
            hideControls()

            vb.lChatWrap.visibility = View.VISIBLE
            // With an empty chat code the layer still opens, but polling stops, so the list keeps
            // whatever it last showed.
            if (program.chatCode.isEmpty()) {
                chatViewModel.stopRefresh()
                return@setOnClickListener
            }
            if (!chatViewModel.isRefreshing()) {
                chatViewModel.startRefresh(true, program.chatCode)
            }
        }

        vb.previousButton.setOnClickListener {
            vb.lChatWrap.visibility = View.GONE
            chatViewModel.stopRefresh()
        }

        vb.titleView.setOnClickListener {
            // The same dialog instance and tag serve both buttons: titleView clears the tab first,
            // while rewindButton selects tab 1.
            if (!ensureLoggedIn()) return@setOnClickListener

            chatViewModel.clearTab()
            chatInputDialog.show(supportFragmentManager, "CHAT_INPUT_DIALOG")
        }

        vb.rewindButton.setOnClickListener {
            if (!ensureLoggedIn()) return@setOnClickListener

            chatViewModel.selectTab(1)
            chatInputDialog.show(supportFragmentManager, "CHAT_INPUT_DIALOG")
        }

        // Returning false leaves every touch to the RecyclerView's normal handling.
        vb.rvChat.setOnTouchListener { v, event ->
            false
        }

        vb.rvChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The jump-to-latest button shows whenever the list is not at its bottom.
                vb.ibMoveNewChat.visibility = if (!recyclerView.isAtBottom) View.VISIBLE else View.GONE
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Reaching the top on any scroll-state change pauses polling and loads older
                // messages. Polling resumes with false only after loadMoreMessages returns inside
                // the coroutine.
                if (recyclerView.isAtTop) {
                    val channelState = viewModel.channelState.value ?: return
                    val program = channelState.programInfo ?: return
                    chatViewModel.stopRefresh()
                    lifecycleScope.launch {
                        chatViewModel.loadMoreMessages()
                        chatViewModel.startRefresh(false, program.chatCode)
                    }
                }
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        // Row actions require login. The dialog cannot be cancelled, so the user must pick report,
        // block or close.
        mChatListAdapter.setListener { chatSeq, name, userSeq ->
            if (!ensureLoggedIn()) return@setListener
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.message_chat_menu, name))
                .setPositiveButton(R.string.submit_report) { dialog, _ ->
                    showReportConfirm(chatSeq, name)
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.block_user) { dialog, _ ->
                    showBlockConfirm(chatSeq, name, userSeq)
                    dialog.dismiss()
                }
                .setNeutralButton(R.string.close) { dialog, _ ->
                    dialog.dismiss()
                }
                .setCancelable(false)
                .show()
        }
    }

    override fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        // Consuming every inset means no padding is left for system bars, and content fills the
        // whole screen.
        return WindowInsetsCompat.CONSUMED
    }

    /**
     * Each call restarts the full 3000 ms countdown, so repeated taps keep the controls up longer.
     */
    private fun showControls() {
        vb.lController.visibility = View.VISIBLE

        // 기존 타이머 취소
        controlsHideJob?.cancel()

        // 새 타이머 시작
        controlsHideJob = lifecycleScope.launch {
            delay(3000)
            // The timer runs in lifecycleScope, so it is cancelled if the activity is destroyed
            // first.
            vb.lController.visibility = View.GONE
        }
    }

    private fun hideControls() {
        vb.lController.visibility = View.GONE
        // Cancelling stops an earlier timer from acting later; null marks that no timer is
        // pending.
        controlsHideJob?.cancel()
        controlsHideJob = null
    }

    private fun submitChatList(messages: List<ChatListItem>) {
        // An empty emission is ignored, so the adapter keeps its previous items.
        if (messages.isEmpty()) return

        val lastMessage = messages.last()
        // A temporary message from the current user is treated as the user's own pending send,
        // which forces a scroll.
        val isUserMessage =
            lastMessage.isTemporary &&
            lastMessage.isMyUser()

        // The bottom check runs in the commit callback, after the diff is applied. For example,
        // someone reading older messages is not moved by others' posts, but is moved by their own
        // temporary one.
        mChatListAdapter.submitList(messages) {
            val shouldScroll =
                vb.rvChat.isAtBottom || isUserMessage

            if (shouldScroll) {
                vb.rvChat.scrollToPosition(chatViewModel.messages.value.lastIndex)
            }
        }
    }

    /**
     * Returns true at once when logged in. Otherwise it shows a non-cancellable login prompt and
     * returns false so callers stop.
     */
    private fun ensureLoggedIn(): Boolean {
        if (UserSession.isLoggedIn()) return true

        AlertDialog.Builder(this).apply {
            setMessage(getString(R.string.dialog_need_login))

            setPositiveButton(R.string.move_to_login) { dialog, _ ->
                startActivity(
                    Intent(
                        this@FullBoraActivity,
                        LoginWebViewActivity::class.java
                    )
                )
                dialog.dismiss()
            }

            setNegativeButton(R.string.close) { dialog, _ ->
                dialog.dismiss()
            }

            create()
            setCancelable(false)
        }.show()

        return false
    }

    /**
     * Reporting asks deleteMessage to remove the chat by its sequence, passing a failure title,
     * and shows the success toast only when the call returns true.
     */
    private fun showReportConfirm(chatSeq: String, name: String) {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.message_chat_report, name))
            .setPositiveButton(R.string.submit_report) { dialog, _ ->
                lifecycleScope.launch {
                    AppLog.log(LogTag.CHAT, "신고 메시지 chatSeq : $chatSeq, displayName : $name")
                    if (
                        chatViewModel.deleteMessage(
                            chatSeq,
                            getString(R.string.set_report_dialog_title_fail)
                        )
                    ) {
                        showStringToast(R.string.report_success_toast_msg)
                    }
                    dialog.dismiss()
                }
                dialog.dismiss()
            }
            .setNegativeButton(R.string.close) { dialog, _ ->
                dialog.dismiss()
            }
            .setNeutralButton(R.string.report_guide) { dialog, _ ->
                openUrl("https://guide.example/m/common/guideline.html")
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Blocking sends both the chat and user sequences to blockUser, and toasts only when it
     * returns true.
     */
    private fun showBlockConfirm(chatSeq: String, name: String, userSeq: String) {
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.message_chat_block, name))
            .setPositiveButton(R.string.block_user) { dialog, _ ->
                lifecycleScope.launch {
                    AppLog.log(LogTag.CHAT, "차단 사용자 name : $name, userSeq : $userSeq, chatSeq : $chatSeq")
                    if (
                        chatViewModel.blockUser(
                            chatSeq,
                            userSeq,
                            getString(R.string.set_report_dialog_title_fail)
                        )
                    ) {
                        showStringToast(R.string.report_block_toast_msg)
                    }
                    dialog.dismiss()
                }
            }
            .setNegativeButton(R.string.close) { dialog, _ ->
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }

}
