/*
 * Runs a full-screen live video screen for the current program, with a chat panel that can be
 * shown over the video. onCreate runs a fixed order: initialize fetches the player service,
 * program info and view models, creates the chat manager and registers the broadcast receiver;
 * then the adapter is built, the title and play state are filled, the view models are observed,
 * and the click listeners are bound. Chat callbacks, report and block results and delayed button
 * hiding all go through WeakHandler, so every UI change reaches handleUiMessage on the main
 * thread. The live info observer finishes the screen when the program or its studio flag changes;
 * otherwise it refreshes the program info, which asks for the next update.
 */
package kr.co.branetor.kong.ui.live

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference
import java.util.Calendar
import kr.co.branetor.kong.R
import kr.co.branetor.kong.common.AppLogger
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.common.TimeUtils
import kr.co.branetor.kong.model.ChatMessageItem
import kr.co.branetor.kong.model.NowProgramInfo
import kr.co.branetor.kong.service.KongPlayerService
import kr.co.branetor.kong.ui.activity.LoginWebViewActivity
import logging.LogCategory
import api.ChatApi
import databinding.FullBoraBinding
import chat.ChatManager
import chat.AppInfo
import base.BaseActivity
import progress.FullBoraProgressViewModel
import liveinfo.UpdateLiveInfoViewModel

/**
 * 보라 채널 전체화면 화면
 * key_program_title -> 프로그램명
 **/
class FullBoraActivity : BaseActivity() {
    /**
     * Built lazily with no locking, so it must only be touched from the main thread;
     * setContentView in onCreate is its first use.
     */
    private val viewBinding: FullBoraBinding by lazy(mode = LazyThreadSafetyMode.NONE) {
        FullBoraBinding.inflate(layoutInflater)
    }

    /**
     * Back press closes the chat panel first. Only a second press, with the panel already gone,
     * returns RESULT_OK and closes the screen.
     */
    private val backPressHandler: (OnBackPressedCallback) -> Unit = {
        if (viewBinding.chatWrap.visibility == View.VISIBLE) {
            viewBinding.chatWrap.visibility = View.GONE
        } else {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
    /**
     * Hands the back-press handler to BaseActivity through this override.
     */
    override fun getBackPressCallback(): ((OnBackPressedCallback) -> Unit) {
        return backPressHandler
    }

    /**
     * Assigned in initialize only when the app holds a player service. Later calls such as
     * updateProgramInfo, onResume and the play button use it without a check.
     */
    private lateinit var playerService: KongPlayerService
    private lateinit var progressViewModel: FullBoraProgressViewModel
    private lateinit var liveInfoViewModel: UpdateLiveInfoViewModel
    private lateinit var boraChatListAdapter: BoraChatListAdapter
    private lateinit var chatManager: ChatManager
    /**
     * Starts as the app's current program and is replaced whenever the live info observer accepts
     * an update for the same program.
     */
    private lateinit var programInfo: NowProgramInfo
    /**
     * Set each time the chat panel opens: the room code, or the program code when the room code is
     * empty. refreshChat reads it only for scroll refreshes.
     */
    private lateinit var chatCode: String

    /**
     * When true, the next chat refresh without auto-scroll checks whether the newest message is
     * the user's own. It is set again on every sent message.
     */
    private var firstLoad = true
    /**
     * Set to true on touch down and back to false after each scroll state change.
     */
    private var userTouched = true
    /**
     * True while the last chat item is visible. refreshChat then replaces the list and jumps to
     * the bottom.
     */
    private var autoScroll = true
    /**
     * Item count and last visible position saved just before a history request, so refreshChat can
     * keep the user near the same messages after older ones are added on top.
     */
    private var lastChatCount = 0
    private var lastScrollOffset = 0
    /**
     * What codes for messageHandler; each is dispatched by handleUiMessage.
     */
    private val MSG_HIDE_BUTTON = 11
    private val MSG_CHAT_UPDATE = 12
    private val MSG_CHAT_UPDATE_SCROLL = 13
    private val MSG_BLOCK_ERROR = 14
    private val MSG_DELETE_ERROR = 15
    private val MSG_NOTICE = 16
    /**
     * Limits on the item count for loading history while the app is active. Any count of
     * chatWindowMin + 1 (82) or more stops a top-of-list history load.
     */
    private val chatWindowMin = 81
    private val chatWindowMax = 100

    /**
     * Posts to the main looper, so chat manager callbacks and coroutine results can change views
     * through it.
     */
    private val messageHandler = WeakHandler(this)

    //채팅 화면 리스너
    private val chatLandLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        onChatLandResult(result)
    }

    /**
     * Reacts to player and chat broadcasts sent by other parts of the app. It is registered in
     * initialize and unregistered in onDestroy.
     */
    private val playerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            AppLogger.log(LogCategory.BROADCAST, "RECV action = ${intent.action}")

            if (TextUtils.isEmpty(intent.action)) {
                return
            }

            when (intent.action) {
                //스트림 중지
                "br_player_pause" -> {
                    // A selected play button means paused, so the button shows the play state.
                    viewBinding.playButton.isSelected = true
                }
                //스트림 재생
                "br_file_loading_finished" -> {
                    viewBinding.playButton.isSelected = false
                }
                //라이브로 이동
                "br_play_live_by_media_button",
                "br_change_stream" -> {
                    // This local intent shadows the received one. The caller gets RESULT_CANCELED
                    // with key_close = true and this screen closes.
                    val intent = Intent().apply { putExtra("key_close", true) }
                    setResult(Activity.RESULT_CANCELED, intent)
                    finish()
                }
                //채팅 메시지 전송
                "br_bora_chat_send" -> {
                    val streamId = intent.getStringExtra("key_chat_seq")
                    val message = intent.getStringExtra("key_chat_msg") ?: ""
                    val emoticon = intent.getStringExtra("key_chat_emoticon") ?: ""

                    // A send without a stream id is dropped. Otherwise firstLoad is reset so the
                    // refresh that follows can jump to the user's own new message.
                    if (streamId == null) {
                        return
                    }

                    firstLoad = true
                    chatManager.sendMessage(streamId, message, emoticon)
                }
            }
        }
    }

    private val chatEventListener: ChatManager.ChatEventListener = object : ChatManager.ChatEventListener {
        // Both callbacks ignore the list they are given. They only post a message, and refreshChat
        // reads the current messages from chatManager on the main thread.
        override fun onChatUpdate(chatMessageList: List<ChatMessageItem?>) {
            messageHandler.sendEmptyMessage(MSG_CHAT_UPDATE)
        }

        override fun onChatUpdateScroll(chatMessageList: List<ChatMessageItem?>) {
            messageHandler.sendEmptyMessage(MSG_CHAT_UPDATE_SCROLL)
        }
    }

    /**
     * Must run before bindClickListeners, which sets the item click listener on this adapter. The
     * chat-show button is also scheduled to hide after 3 seconds.
     */
    private fun setupChatList() {
        viewBinding.chatList.layoutManager = LinearLayoutManager(this)
        boraChatListAdapter = BoraChatListAdapter(this)
        viewBinding.chatList.adapter = boraChatListAdapter
        messageHandler.sendEmptyMessageDelayed(MSG_HIDE_BUTTON, 3000L)
    }

    //로그인 여부 확인
    private fun checkLogin(): Boolean {
        // An empty user id counts as logged out. The dialog cannot be dismissed without a choice,
        // and false is returned at once, so the caller's action is not retried after login.
        if (TextUtils.isEmpty(AppInfo.getUserId())) {
            val builder = AlertDialog.Builder(this)
            builder.setMessage(getString(R.string.warn_require_login))
            builder.setPositiveButton(
                R.string.confirm
            ) { dialog: DialogInterface, which: Int -> onLoginConfirm(dialog, which) }
            builder.setNegativeButton(
                R.string.cancel
            ) { dialog: DialogInterface, which: Int -> onLoginCancel(dialog, which) }
            builder.create()
            builder.setCancelable(false)
            builder.show()
            return false
        }
        return true
    }

    private fun onLoginConfirm(
        dialog: DialogInterface,
        which: Int,
    ) {
        //로그인 화면 호출
        startActivity(Intent(this, LoginWebViewActivity::class.java))
    }

    private fun onLoginCancel(
        dialog: DialogInterface,
        which: Int,
    ) {
        //취소
    }

    /**
     * Sends a chat report for seq on a background dispatcher, then records the user locally. block
     * = true stores userName in the muted list and shows the notice toast; block = false stores
     * seq in the blocked list and posts MSG_BLOCK_ERROR. A null result or an empty result code
     * does nothing; any code other than "0" shows the delete-error toast.
     */
    private fun applyUserBlock(
        seq: String,
        userName: String,
        block: Boolean,
    ) {
        lifecycleScope.launch {
            val result = lifecycleScope.async(Dispatchers.IO) {
                // The same report type string goes to the server whether this is a report or a
                // block.
                ChatApi().reportChat(programInfo.roomCode, seq, getString(R.string.chatMType1))
            }.await()

            if (result != null && !TextUtils.isEmpty(result.result)) {
                if (result.result == "0") { //성공
                    if (block) {
                        messageHandler.sendEmptyMessage(MSG_NOTICE)

                        //앱데이터 - 차단사용자 저장
                        val app = KongApp.getAppData()
                        // Entries are joined with underscores, e.g. an existing "kim" plus "lee"
                        // becomes "kim_lee". An empty store takes the new name alone.
                        var old = app.getMutedUsers()
                        old = if (TextUtils.isEmpty(old)) {
                            userName
                        } else {
                            "${old}_$userName"
                        }

                        app.setMutedUsers(old)
                    }
                    else {
                        messageHandler.sendEmptyMessage(MSG_BLOCK_ERROR)

                        //앱데이터 - 신고사용자 저장
                        val app = KongApp.getAppData()
                        var old = app.getBlockedUsers()
                        old = if (TextUtils.isEmpty(old)) {
                            seq
                        } else {
                            "${old}_$seq"
                        }

                        app.setBlockedUsers(old)
                    }

                    // Redraws the list so the new muted or blocked entry takes effect without
                    // scrolling.
                    messageHandler.sendEmptyMessage(MSG_CHAT_UPDATE)
                } else {
                    messageHandler.sendEmptyMessage(MSG_DELETE_ERROR)
                }
            }
        }
    }

    /**
     *  프로그램 정보 - 타이틀, 재생 상태, 라이브 정보 갱신 요청
     */
    private fun updateProgramInfo() {
        viewBinding.programTitle.text = intent.getStringExtra("key_program_title")
        // The button is selected when media is not playing, in line with the pause and play
        // broadcasts.
        viewBinding.playButton.isSelected = false === playerService.isMediaPlaying

        // A live info update is requested only when the program has an end time. The program date
        // and end time are turned into milliseconds, and the channel value is taken as non-null.
        if (!TextUtils.isEmpty(programInfo.endTime)) {
            val timeUtils = TimeUtils()
            val rDate = timeUtils.getTimeInMillis(programInfo.programmingDate, programInfo.endTime)
            liveInfoViewModel.requestUpdate(this, rDate, programInfo.channelCodeInfo!!.value!!)
        }
    }


    /**
     *  클릭 이벤트 리스너 설정
     */
    private fun bindClickListeners() {
        // 화면 상단의 닫기 버튼
        viewBinding.closeButton.setOnClickListener { onCloseClick(it) }

        // 채팅 목록 최하단으로 이동 버튼
        viewBinding.scrollDownButton.setOnClickListener { onScrollDownClick(it) }

        // 재생 / 일시정지
        viewBinding.playButton.setOnClickListener { onPlayToggleClick(it) }
        
        // 라이브 정보 표출
        viewBinding.surfaceView.setOnClickListener { onChatShowClick(it) }

        // 채팅 보기 버튼
        viewBinding.chatOpenButton.setOnClickListener { onChatOpenClick(it) }

        // 채팅 닫기 버튼
        viewBinding.chatHideButton.setOnClickListener { onChatHideClick(it) }

        // 로그인 채팅 보기 버튼
        viewBinding.chatWriteButton.setOnClickListener { onChatWriteClick(it) }

        // 익명 채팅 보기 버튼
        viewBinding.chatWriteAnonButton.setOnClickListener { onChatWriteAnonClick(it) }

        // 채팅 리스트 스크롤 감지
        viewBinding.chatList.setOnTouchListener { view, event -> onChatTouch(view, event) }

        // Two jobs run whenever the scroll state changes. Reaching the top may load older history,
        // and reaching the bottom turns auto-scroll back on.
        viewBinding.chatList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val layoutManager = (viewBinding.chatList.layoutManager as LinearLayoutManager)
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                val maxPosition = viewBinding.chatList.adapter!!.itemCount - 1

                // The top item is visible. While the app is active, history loads only when the
                // list holds 81 items or fewer. An early return here also skips the auto-scroll
                // update below.
                if (firstVisible == 0) {
                    if (KongApp.getAppData().isAppActive) {
                        if (chatWindowMin + 1 <= boraChatListAdapter.itemCount && boraChatListAdapter.itemCount < chatWindowMax) {
                            return
                        } else if (boraChatListAdapter.itemCount >= chatWindowMax) {
                            return
                        }
                    }

                    // Saved so refreshChat can restore the position after older items are
                    // prepended.
                    lastScrollOffset = lastVisible
                    lastChatCount = boraChatListAdapter.itemCount

                    // An open connection is reconnected before history is requested from the
                    // oldest item found by findFirstSeqItem.
                    if (chatManager.isConnected) {
                        chatManager.reconnect()
                    }

                    val firstSeqItem = findFirstSeqItem()

                    lifecycleScope.launch {
                        chatManager.requestHistory(firstSeqItem)
                    }
                }

                // Being at the last item turns auto-scroll on and hides the jump-down button; any
                // other position shows it.
                if (lastVisible == maxPosition) { //맨마지막
                    autoScroll = true
                    viewBinding.scrollDownButton.visibility = View.GONE
                } else {
                    autoScroll = false
                    viewBinding.scrollDownButton.visibility = View.VISIBLE
                }

                userTouched = false

                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })

        //클릭 이벤트 - 메시지 클릭 - 신고 차단
        boraChatListAdapter.setOnItemClickListener(object : BoraChatListAdapter.OnItemClickListener {
            // Reporting or blocking needs a login, so no dialog opens for guests.
            override fun onItemClick(v: View, item: ChatMessageItem, i: Int) {
                if (!checkLogin()) {
                    return
                }

                val builder = StringBuilder()
                var userName = ""
                // sFlag "0" names the user by user id, and "1" to "4" by user name. Any other or
                // empty flag leaves both the message and userName empty.
                if (!TextUtils.isEmpty(item.sFlag)) {
                    when (item.sFlag) {
                        "0" -> {
                            builder.append(
                                String.format(
                                    getString(R.string.alarm_blocking_user_msg),
                                    item.userId
                                )
                            )
                            userName = item.userId
                        }

                        "1", "2", "3", "4" -> {
                            builder.append(
                                String.format(
                                    getString(R.string.alarm_blocking_user_msg), item.userName
                                )
                            )
                            userName = item.userName
                        }

                        else -> {}
                    }
                }

                val alertDialog = AlertDialog.Builder(this@FullBoraActivity)
                alertDialog.setMessage(builder.toString())

                // Report leads to a second dialog that sends with block = false. Blocking leads to
                // one that sends with block = true. Both pass the message seq.
                alertDialog.setPositiveButton(
                    R.string.chatReport
                ) { dialog, which -> openReportDialog(userName, item.seq) }
                alertDialog.setNegativeButton(
                    R.string.chatBlocking
                ) { dialog, which -> openBlockDialog(userName, item.seq) }
                alertDialog.setNeutralButton(R.string.cancel) { dlg, which -> }

                alertDialog.create()
                alertDialog.setCancelable(false)
                alertDialog.show()

                // The message was already copied into the dialog as a String, so clearing the
                // builder does not change it.
                builder.setLength(0)
            }
        })
    }

    /**
     * Checks at most the first five adapter items and stops at the first one with a non-empty seq.
     * If none has one, it returns whatever is at index 4, which may be null or lack a seq.
     */
    private fun findFirstSeqItem(): ChatMessageItem? {
        var item: ChatMessageItem? = null

        //리스트 상단 5개에서 최초 시퀀스를 찾음
        for (i in 0 until 5) {
            item = boraChatListAdapter.getItem(i)
            if (item != null && !TextUtils.isEmpty(item.seq)) {
                break
            }
        }

        return item
    }

    //화면 상단의 닫기 버튼
    private fun onCloseClick(view: View) {
        setResult(Activity.RESULT_OK)
        finish()
    }

    //채팅 목록 최하단으로 이동 버튼
    private fun onScrollDownClick(view: View) {
        // Jumps without animation to the newest item and turns auto-scroll back on, so later
        // updates follow the bottom.
        val layoutManager = viewBinding.chatList.layoutManager!!
        layoutManager.scrollToPosition(boraChatListAdapter.itemCount - 1)
        autoScroll = true
        viewBinding.scrollDownButton.visibility = View.GONE
    }

    //재생 시작
    private fun onPlayToggleClick(view: View) {
        // Paused playback restarts the stream for the current channel on this screen's surface.
        if (playerService.isMediaPlaying) {
            playerService.pausePlayback()
        } else {
            val value = programInfo.channelCodeInfo!!.value!!
            val holder = viewBinding.surfaceView.holder
            playerService.startBoraPlayback(value, holder, true)
        }
    }

    //라이브 정보 표출
    private fun onChatShowClick(view: View) {
        // Tapping the video while the chat panel is hidden shows the chat-show button for 3
        // seconds.
        if (viewBinding.chatWrap.visibility != View.VISIBLE) {
            viewBinding.chatShowButton.visibility = View.VISIBLE
            messageHandler.sendEmptyMessageDelayed(MSG_HIDE_BUTTON, 3000L)
        }
    }

    //채팅 보기 버튼
    private fun onChatOpenClick(view: View) {
        viewBinding.chatShowButton.visibility = View.GONE
        // A pending hide message is cancelled so it cannot hide the button after the panel opens.
        messageHandler.removeMessages(MSG_HIDE_BUTTON)
        viewBinding.chatWrap.visibility = View.VISIBLE
        chatManager.addListener(chatEventListener)

        //채팅방 코드가 없으면 프로그램 코드를 사용
        chatCode = programInfo.roomCode
        if (TextUtils.isEmpty(chatCode)) {
            chatCode = programInfo.programCode
        }

        // With a code, it connects only when not already connected. With neither code, an open
        // connection is closed.
        if (!TextUtils.isEmpty(chatCode)) {
            if (!chatManager.isConnected) {
                chatManager.connect(true, chatCode)
            }
        } else {
            if (chatManager.isConnected) {
                chatManager.disconnect()
            }
        }
    }

    //채팅 닫기 버튼
    private fun onChatHideClick(view: View) {
        viewBinding.chatWrap.visibility = View.GONE
        // Closing the panel also disconnects chat and clears the stored blocked-user list that the
        // report path appends to.
        if (chatManager.isConnected) {
            chatManager.disconnect()
        }
        KongApp.getAppData().setBlockedUsers("")
    }

    //로그인 채팅 보기 버튼
    private fun onChatWriteClick(view: View) {
        if (!checkLogin()) {
            return
        }

        // Input controls stay hidden while the chat activity is open. onChatLandResult shows them
        // again whatever the result.
        viewBinding.chatInputLayout.visibility = View.GONE
        viewBinding.chatHideButton.visibility = View.GONE

        val intent = Intent(this, ChatLandActivity::class.java)
        // true is the logged-in chat mode; the anonymous button passes false.
        intent.putExtra("key_chat_mode", true)
        chatLandLauncher.launch(intent)
    }

    //익명 채팅 보기 버튼
    private fun onChatWriteAnonClick(view: View) {
        if (!checkLogin()) {
            return
        }

        viewBinding.chatInputLayout.visibility = View.GONE
        viewBinding.chatHideButton.visibility = View.GONE

        val intent = Intent(this, ChatLandActivity::class.java)
        intent.putExtra("key_chat_mode", false)
        chatLandLauncher.launch(intent)
    }

    // 채팅 리스트 스크롤 감지
    private fun onChatTouch(
        view: View,
        event: MotionEvent,
    ): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN        -> {
                userTouched = true
            }
            MotionEvent.ACTION_UP          -> {
                if (!userTouched) {

                }
            }
        }
        // Returning false leaves the event to the RecyclerView, so scrolling and item clicks still
        // work.
        return false
    }

    //신고 다이얼로그
    private fun openReportDialog(
        userName: String,
        seq: String,
    ) {
        showReportDialog(userName, seq)
    }

    /**
     *  채팅 목록 갱신
     */
    private fun refreshChat(scrollBottom: Boolean) {
        // Three cases: with auto-scroll on, the full list is replaced and the view jumps to the
        // bottom. Before the first refresh since a send, it jumps only if the newest message is
        // the user's own. Otherwise the list updates in place, and history loads restore the old
        // position. An empty message list changes nothing.
        val messages = chatManager.chatMessages()

        if (messages.isNotEmpty()) {
            if (autoScroll) {
                boraChatListAdapter.setChatList(messages)
                viewBinding.chatList.adapter = boraChatListAdapter

                if (messages.isNotEmpty()) {
                    val layoutManager = viewBinding.chatList.layoutManager!!
                    layoutManager.scrollToPosition(messages.size - 1)
                }
            } else if (firstLoad) {
                // The newest message's userId is taken as non-null. If it belongs to someone else,
                // the list is left as it was for this call, but firstLoad still clears.
                val userId = messages[messages.size - 1].userId!!
                if (!TextUtils.isEmpty(userId)) {
                    if (userId == AppInfo.getUserId()) {
                        boraChatListAdapter.setChatList(messages)
                        viewBinding.chatList.adapter = boraChatListAdapter
                        val layoutManager = viewBinding.chatList.layoutManager!!
                        layoutManager.scrollToPosition(messages.size - 1)
                    }
                }
                firstLoad = false
            } else {
                boraChatListAdapter.setChatList(messages)
                boraChatListAdapter.notifyDataSetChanged()

                if (scrollBottom) {
                    val newChatCount = boraChatListAdapter.itemCount
                    val layoutManager = viewBinding.chatList.layoutManager!!
                    if (newChatCount > lastChatCount) {
                        // Keeps the same messages in view after history is prepended. Example: 30
                        // items with item 5 last visible, growing to 50, scrolls to 20 + 5 = 25.
                        // Without growth it goes to position 20.
                        layoutManager.scrollToPosition(newChatCount - lastChatCount + lastScrollOffset)
                    } else {
                        layoutManager.scrollToPosition(20)
                    }
                }
            }
        }

        // Scroll refreshes follow a history load. With a chat code they also call loadChat.
        if (scrollBottom) {
            if (!TextUtils.isEmpty(chatCode)) {
                chatManager.loadChat(chatCode)
            }
        }
    }

    /**
     * 프로그레스바 시간 표출
     */
    private fun updateProgressBar() {
        // Times are "HHmm" strings; hours of 24 or more mean after midnight. Example: start
        // "2330", end "2500" at 00:30 gives hour 24, a max of 5400 s and progress 86400 + 1800 -
        // 84600 = 3600 s.
        val startTime = programInfo.startTime
        val endTime = programInfo.endTime

        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            val sh = startTime!!.substring(0, 2).toInt()
            val sm = startTime.substring(2, 4).toInt()
            val eh = endTime!!.substring(0, 2).toInt()
            val em = endTime.substring(2, 4).toInt()

            val timeUtils = TimeUtils()
            val cal = timeUtils.getCalendar()
            var hour = cal[Calendar.HOUR_OF_DAY]

            //익일 시간(24시 이상)으로 표기된 경우 현재 시간을 보정
            if (sh >= 24 || eh >= 24) {
                // Only hours earlier than the start hour are moved into the next day, so a 23:50
                // clock for a 2330 start stays at 23.
                if (hour < sh) {
                    hour = hour + 24
                }
            }

            val min = cal[Calendar.MINUTE]

            val startSec = sh * 3600 + sm * 60
            val endSec = eh * 3600 + em * 60

            val totalProgressSec = endSec - startSec
            val currentProgressSec = hour * 3600 + min * 60 - startSec

            viewBinding.progressBar.max = totalProgressSec
            viewBinding.progressBar.progress = currentProgressSec

        }
    }

    /**
     * Holds the activity weakly so delayed messages do not keep it alive. Once it has been
     * collected, messages are dropped.
     */
    private class WeakHandler(activity: FullBoraActivity) : Handler(Looper.getMainLooper()) {
        private val ref = WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val activity = ref.get()

            activity?.handleUiMessage(msg)
        }
    }

    private fun observeViewModels() {
        //프로그레스바 프로그레스 표출
        progressViewModel.getProgress().run {
            // Each progress tick recomputes the bar from the wall clock; the tick's own value is
            // not used.
            observe(this@FullBoraActivity) { updateProgressBar() }
        }

        //라이브 정보 관련 콜백
        liveInfoViewModel.getLiveInfo().run {
            observe(this@FullBoraActivity) {
                // A different program code or a changed open-studio flag closes the screen with
                // RESULT_CANCELED.
                if (programInfo.programCode != it.programCode) { //라이브 채널이 바뀜
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                } else if (programInfo.radioOpenStudioYN != it.radioOpenStudioYN) { //스튜디오 공개여부 변경시
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                } else {
                    val app = getKongApp()
                    // The app's current program is updated first, and this screen then reloads its
                    // copy from the app.
                    app.setNowProgram(it!!) //현재 라이브 방송 정보 갱신
                    programInfo = KongApp.getNowProgramInfo()

                    val liveInfo = programInfo
                    if (!TextUtils.isEmpty(liveInfo.channelCodeInfo!!.value)) {
                        if (!TextUtils.isEmpty(liveInfo.programTitle)) {
                            // A program with overseas blocking on, played on a device not marked
                            // domestic, is paused and a warning dialog is shown. The channel value
                            // and program title must be non-empty for this check.
                            if (liveInfo.blockOverseas.equals("y", ignoreCase = true)) {//블럭 여부 확인
                                val appInfo = KongApp.getDeviceInfo()

                                if (!appInfo.isDomestic.equals("y", ignoreCase = true)) {//국내 IP 아닌경우
                                    if (playerService.isMediaPlaying) {
                                        playerService.pausePlayback()
                                    }

                                    val builder = AlertDialog.Builder(this@FullBoraActivity)
                                    builder.setMessage(getString(R.string.warn_broakcast_from_overseas))
                                    builder.setPositiveButton(
                                        R.string.confirm
                                    ) { dialog, which -> }
                                    builder.create()
                                    builder.setCancelable(false)
                                    builder.show()
                                }
                            }
                        }
                    }

                    //방송 정보 갱신
                    updateProgramInfo()
                }
            }
        }
    }

    /**
     *  초기화 로직
     */
    private fun initialize() {
        // Must run first in onCreate: the view models, player service and program info set here
        // are read by updateProgramInfo and observeViewModels.
        progressViewModel = ViewModelProvider(this)[FullBoraProgressViewModel::class.java]
        liveInfoViewModel = ViewModelProvider(this)[UpdateLiveInfoViewModel::class.java]

        if (KongApp.getPlayerService() != null) {
            playerService = KongApp.getPlayerService()!!
        }

        programInfo = KongApp.getNowProgramInfo()

        //리시버 등록
        val filter = IntentFilter().apply {
            addAction("br_file_loading_finished")
            addAction("br_player_pause")
            addAction("br_change_stream")
            addAction("br_play_live_by_media_button")
            addAction("br_bora_chat_send")
        }

        // From Android 13 the receiver is registered as not exported, so it only gets broadcasts
        // from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playerReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(playerReceiver, filter)
        }

        progressViewModel.startProgress()

        chatManager = ChatManager(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(viewBinding.root)

        //UI 초기화
        initialize()
        setupChatList()
        updateProgramInfo()

        //라이브 데이터 관찰
        observeViewModels()

        //클릭 이벤트 리스너 설정
        bindClickListeners()
    }

    /**
     * Undoes the set-up: it disconnects chat, stops the progress ticks, drops pending hide
     * messages and unregisters the receiver.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (chatManager.isConnected) {
            chatManager.disconnect()
        }

        progressViewModel.stopProgress()
        messageHandler.removeMessages(MSG_HIDE_BUTTON)
        unregisterReceiver(playerReceiver)
    }

    override fun onPause() {
        super.onPause()
        // The surface is detached while the screen is paused and attached again with this screen's
        // surface holder in onResume.
        playerService.detachSurface()
    }

    override fun onResume() {
        super.onResume()
        playerService.attachSurface(true, viewBinding.surfaceView.holder)
    }

    override fun onStop() {
        super.onStop()
        // Drops a pending hide message so it does not fire while the screen is not visible.
        messageHandler.removeMessages(MSG_HIDE_BUTTON)
    }

    private fun showReportDialog(
        userName: String, seq: String
    ) {
        val alert = AlertDialog.Builder(this)

        // Asks for confirmation before a report is sent; the neutral button opens the reporting
        // guide in a browser.
        alert.setMessage(String.format(getString(R.string.alarm_report_user), userName))

        alert.setPositiveButton(
            R.string.chatReport
        ) { dialog, which -> onReportConfirm(seq, userName, dialog, which) }
        alert.setNegativeButton(
            R.string.cancel
        ) { dialog, which -> onReportCancel(dialog, which) }
        alert.setNeutralButton(R.string.chatReportGuide) { dlg, which ->
            onReportGuideClick(dlg, which)
        }

        alert.create()
        alert.setCancelable(false)
        alert.show()
    }

    private fun onReportConfirm(
        seq: String,
        userName: String,
        dialog: DialogInterface,
        which: Int,
    ) {
        // A report sends with block = false; in applyUserBlock the seq is stored in the blocked
        // list.
        applyUserBlock(seq, userName, false)
    }

    private fun onReportCancel(
        dialog: DialogInterface,
        which: Int,
    ) {
    }

    private fun onReportGuideClick(
        dialog: DialogInterface,
        which: Int,
    ) {
        val browserIntent = Intent(Intent.ACTION_VIEW)
        browserIntent.data = Uri.parse("https://bbs.example/m/common/guideline.html")
        startActivity(browserIntent)
    }

    private fun showBlockDialog(
        userName: String, seq: String
    ) {
        val alert = AlertDialog.Builder(this)

        // Asks for confirmation before a block is sent; confirming sends with block = true, so
        // userName is stored in the muted list.
        alert.setMessage(String.format(getString(R.string.alarm_chat), userName))

        alert.setPositiveButton(
            R.string.chatBlocking
        ) { dialog, which -> onBlockConfirm(seq, userName, dialog, which) }

        alert.setNegativeButton(
            R.string.cancel
        ) { dialog, which -> onBlockCancel(dialog, which) }

        alert.create()
        alert.setCancelable(false)
        alert.show()
    }

    private fun onBlockCancel(
        dialog: DialogInterface,
        which: Int,
    ) {
    }

    private fun onBlockConfirm(
        seq: String,
        userName: String,
        dialog: DialogInterface,
        which: Int,
    ) {
        applyUserBlock(seq, userName, true)
    }

    //블록 다이얼로그
    private fun openBlockDialog(
        userName: String,
        seq: String,
    ) {
        showBlockDialog(userName, seq)
    }

    private fun onChatLandResult(result: ActivityResult) {
        // Shows the controls hidden by the chat write buttons again, whatever result comes back.
        viewBinding.chatInputLayout.visibility = View.VISIBLE
        viewBinding.chatHideButton.visibility = View.VISIBLE
    }

    /**
     * Runs on the main thread for every messageHandler message. MSG_CHAT_UPDATE redraws in place
     * and MSG_CHAT_UPDATE_SCROLL also restores the position and loads chat; the other codes show a
     * toast or hide the chat-show button.
     */
    private fun handleUiMessage(message: Message) {
        if (message.what == MSG_HIDE_BUTTON) {
            viewBinding.chatShowButton.visibility = View.GONE
        } else if (message.what == MSG_CHAT_UPDATE) {
            refreshChat(false)
        } else if (message.what == MSG_CHAT_UPDATE_SCROLL) {
            refreshChat(true)
        } else if (message.what == MSG_BLOCK_ERROR) {
            Toast.makeText(
                this@FullBoraActivity, getString(R.string.chat_block_msg), Toast.LENGTH_SHORT
            ).show()
        } else if (message.what == MSG_NOTICE) {
            Toast.makeText(
                this@FullBoraActivity, getString(R.string.chat_notice_msg), Toast.LENGTH_SHORT
            ).show()
        } else if (message.what == MSG_DELETE_ERROR) {
            Toast.makeText(
                this@FullBoraActivity, getString(R.string.chatDeleteError), Toast.LENGTH_SHORT
            ).show()
        }
    }
}
