/*
 * Holds a chat screen's state as flows: the message list, the emoticon picker's tab and selection,
 * the input text and a sending flag. startRefresh sets chatCode and starts a Timer that runs
 * ChatRefreshTask repeatedly. That task fetches messages after nextSeq and appends them, with date
 * separators from withDateHeaders. loadMoreMessages prepends older pages the same way, and
 * sendMessage appends the sent message locally. The send-time rate limit and blocked user ids live
 * in the companion, so every instance shares them. The load, send, delete and block calls use the
 * chatCode set by startRefresh, so startRefresh must be called first.
 */
package app.chat

import androidx.lifecycle.ViewModel
import app.deeplink.ChatListItem
import app.deeplink.Emoticon
import app.logging.AppLog
import app.logging.AppUtils
import app.logging.EmoticonResources
import app.logging.LogTag
import app.schedule.UserSession
import app.util.isNotEmpty
import com.google.gson.Gson
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.data.remote.network.NetworkApi
import kr.co.branetor.kong.data.remote.response.ChatMessageInfo
import kr.co.branetor.kong.data.remote.response.ChatMessageItem

class ChatViewModel : ViewModel() {
    private val _messages = MutableStateFlow<List<ChatListItem>>(emptyList())
    private val selectedTab = MutableStateFlow<Int?>(null)
    /**
     * The list starts with the first tab's emoticons even though selectedTab starts as null.
     */
    private val _emoticonList = MutableStateFlow(firstEmoticons)
    private val selectedEmoticon = MutableStateFlow<Emoticon?>(null)
    private val _inputText = MutableStateFlow("")
    private val _sending = MutableStateFlow(false)
    /**
     * One extra buffer slot lets tryEmit from the timer thread queue a value for a slow collector
     * instead of failing; with no collector the value is dropped.
     */
    private val _events = MutableSharedFlow<Any?>(extraBufferCapacity = 1)

    private var loadingMore = false
    /**
     * "-1" is sent when nothing has been loaded; a reset restores it, and the refresh task
     * replaces it only after a non-empty successful page.
     */
    private var nextSeq = "-1"
    private var refreshTimer: Timer? = null
    private var chatCode = ""

    /** 채팅 메시지 목록. */
    val messages: MutableStateFlow<List<ChatListItem>>
        get() = _messages

    /** 이모티콘 탭 표시 목록. */
    val emoticonList: StateFlow<List<Emoticon>>
        get() = _emoticonList.asStateFlow()

    /** 전송 요청 처리 중 여부. */
    /** 전송 중 여부 flow. */
    val sending: StateFlow<Boolean>
        get() = _sending.asStateFlow()

    /** 일회성 채팅 이벤트 stream. */
    /** 채팅 일회성 event stream. */
    val events: SharedFlow<Any?>
        get() = _events.asSharedFlow()

    /** 현재 선택된 이모티콘 flow. */
    val selectedEmoticonFlow: StateFlow<Emoticon?>
        get() = selectedEmoticon.asStateFlow()

    /** 현재 선택된 탭 flow. */
    val selectedTabFlow: StateFlow<Int?>
        get() = selectedTab.asStateFlow()

    /** Returns whether an emoticon is selected. */
    /** 이모티콘 선택 여부. */
    val hasSelectedEmoticon: Boolean
        get() = selectedEmoticon.value != null
    /** Returns whether a tab is selected. */
    /** 탭 선택 여부. */
    val hasSelectedTab: Boolean
        get() = selectedTab.value != null

    /** Selects the tab being rendered. */
    /** 선택된 탭을 UI에 반영한다. */
    fun selectTab(tab: Int) {
        // The tab is stored before the switch, so an unknown tab still becomes selected while the
        // emoticon list stays unchanged.
        selectedTab.value = tab
        _emoticonList.value =
            when (tab) {
                // Tab 0 is rebuilt from preferences on each selection, so emoticons sent since the
                // last visit appear.
                0 -> loadRecentEmoticons()
                1 -> firstEmoticons
                2 -> secondEmoticons
                else -> return
            }
    }

    /** Stores the selected emoticon without sending it yet. */
    fun selectEmoticon(emoticon: Emoticon) {
        selectedEmoticon.value = emoticon
    }

    /** Clears the pending text input. */
    /** 현재 입력 중인 text input. */
    fun clearInputText() {
        _inputText.value = ""
    }

    /** Current editable text input snapshot. */
    /** 입력 중인 채팅 text. */
    val inputText: MutableStateFlow<String>
        get() = _inputText

    /** Clears the pending emoticon. */
    /** 현재 입력 중인 emoticon. */
    fun clearEmoticon() {
        selectedEmoticon.value = null
    }

    /** Clears the active tab. */
    /** 현재 활성 emoticon tab. */
    fun clearTab() {
        selectedTab.value = null
    }

    /** Stops and restarts message polling. */
    /** 채팅 정보를 refresh한다. */
    fun startRefresh(
        reset: Boolean,
        chatCode: String,
    ) {
        // Cancelling first keeps a single timer polling.
        stopRefresh()
        if (reset) {
            nextSeq = "-1"
            _messages.value = emptyList()
        }
        // Updating the field lets a task still running for the old code detect the mismatch and
        // discard its result.
        this.chatCode = chatCode
        // The period is refreshCycle seconds times 1000, e.g. "3" gives 3000 ms; a missing or
        // non-numeric value gives 10000 ms. The first run starts with no delay.
        Timer().also {
            it.schedule(
                ChatRefreshTask(chatCode),
                0L,
                KongApp.mChatInfo.refreshCycle?.toIntOrNull()?.times(1000L) ?: 10000L,
            )
            refreshTimer = it
        }
    }

    /** Stops message polling. */
    fun stopRefresh() {
        refreshTimer?.cancel()
        refreshTimer = null
    }

    /** Returns whether polling is currently active. */
    /** 채팅 refresh 동작 여부. */
    fun isRefreshing(): Boolean = refreshTimer != null

    /** Loads older messages before the oldest stored item. */
    /** older chat messages. */
    suspend fun loadMoreMessages() {
        // The flag blocks overlapping loads, and the finally block clears it on every early
        // return.
        if (loadingMore) return
        loadingMore = true
        try {
            // The oldest message is the first non-date item with a sequence; an empty list returns
            // before any request.
            val oldestMessage = _messages.value.firstOrNull { it !is ChatListItem.DateItem && it.sequence.isNotEmpty() } ?: return
            val data = withContext(Dispatchers.IO) { NetworkApi().getChatMoreMessages(chatCode, oldestMessage.sequence) } ?: return
            if (data.result != "0") return

            val additionalMessages =
                data.list?.mapNotNull {
                    if (blockedUsers.contains(it.userSeq)) {
                        null
                    } else {
                        ChatListItem.MessageItem(it, false)
                    }
                } ?: return
            // Comparison starts from today's date, so the first older message gets a header only
            // if it is from another day. If blocking filters out all of them, the list is left
            // untouched.
            val newList = withDateHeaders(AppUtils.formatDate(Date(), "yyyyMMdd HHmmss"), additionalMessages).ifEmpty { return }
            _messages.value =
                _messages.value.toMutableList().apply {
                    // The current list's leading date header is dropped before the older block is
                    // inserted ahead of it.
                    if (firstOrNull() is ChatListItem.DateItem) removeAt(0)
                    addAll(0, newList)
                }
        } finally {
            loadingMore = false
        }
    }

    /** Sends one message or emoticon. */
    /** 채팅 메시지를 전송한다. */
    suspend fun sendMessage(
        message: String,
        emoticon: Emoticon?,
    ): Result<ChatListItem.MessageItem> {
        // The flag stays true for the whole call, including early failures, until the finally
        // block resets it.
        _sending.value = true
        try {
            if (message.isEmpty() && emoticon == null) {
                // Failures carry short codes as the exception message: "empty", "filter_words",
                // "spam", or the server's result.
                return Result.failure(Exception("empty"))
            }

            // Filter words are matched as substrings of the current input flow value, not of the
            // message argument.
            KongApp.mChatInfo.filterList
                ?.takeIf { filterWords -> filterWords.any { _inputText.value.contains(it) } }
                ?.let { return Result.failure(Exception("filter_words")) }

            val now = System.currentTimeMillis()
            // With the defaults of 5 seconds and 2 sends, times older than 5000 ms are pruned; if
            // two sends remain in the window, a third fails with "spam".
            val limitPeriod = (KongApp.mChatInfo.limitPeriod?.toIntOrNull() ?: 5) * 1000
            val limitNumber = KongApp.mChatInfo.limitNumber?.toIntOrNull() ?: 2
            sendTimes.removeAll { isOverPeriod(now, limitPeriod, it) }
            if (sendTimes.size >= limitNumber) {
                return Result.failure(Exception("spam"))
            }
            // The time is recorded before the request and removed again if the server rejects it.
            sendTimes.add(now)

            // The sent emoticon moves to the front of the recent list, capped at 24: sending b
            // from [a, b, c] gives [b, a, c].
            emoticon?.let { selectedEmoticon ->
                KongApp.prefs.emoticonIdList.toMutableList().apply {
                    remove(selectedEmoticon.emoticonId)
                    add(0, selectedEmoticon.emoticonId)
                    if (size > 24) removeAt(lastIndex)
                }.also { KongApp.prefs.emoticonIdList = it }
                // The selection is cleared before the request, so it is gone even if sending
                // fails.
                this.selectedEmoticon.value = null
            }

            return withContext(Dispatchers.IO) {
                val response = NetworkApi().sendChatMessage(chatCode, message, emoticon?.emoticonId)
                // A null response also fails here, because its result is not "0".
                if (response?.result != "0") {
                    sendTimes.remove(now)
                    return@withContext Result.failure(Exception(response?.result))
                }

                val seq = response.seq
                val time = AppUtils.formatDate(Date(), "yyyyMMdd HHmmss")
                // The shown item is built from the session user and the current time, with the
                // returned seq.
                val info = ChatMessageItem(seq, UserSession.getUserSeq(), UserSession.getUserName(), UserSession.getSFlag(), UserSession.getUserId(), message, emoticon?.emoticonId ?: "", time)
                val messageItem = ChatListItem.MessageItem(info, true)
                _messages.update { current ->
                    current.toMutableList().apply {
                        // A date header is added only if the sent message's day differs from the
                        // last item's day, or from today when the list is empty.
                        addAll(withDateHeaders(lastOrNull()?.timestamp, listOf(messageItem)))
                    }
                }
                _inputText.value = ""
                Result.success(messageItem)
            }
        } finally {
            _sending.value = false
        }
    }

    /** Requests deletion of a message and removes it locally on success. */
    /** 채팅 메시지를 삭제한다. */
    suspend fun deleteMessage(
        sequence: String,
        type: String,
    ): Boolean =
        withContext(Dispatchers.IO) {
            val response = NetworkApi().reportUser(chatCode, sequence, type)
            if (response?.result != "0") return@withContext false
            // Every item with a matching sequence is removed.
            _messages.value = _messages.value.filterNot { it.sequence == sequence }
            true
        }

    /** Sends the request and, on success, hides every message of the given user. */
    suspend fun blockUser(
        sequence: String,
        userSeq: String,
        type: String,
    ): Boolean =
        withContext(Dispatchers.IO) {
            val response = NetworkApi().reportUser(chatCode, sequence, type)
            if (response?.result != "0") return@withContext false
            // An empty user id counts as success, but nothing is hidden or stored.
            if (userSeq.isEmpty()) return@withContext true
            // The id is kept in the shared set, so later refreshes and older-page loads also skip
            // this user.
            blockedUsers.add(userSeq)
            _messages.value = _messages.value.filterNot { (it as? ChatListItem.MessageItem)?.message?.userSeq == userSeq }
            true
        }

    /** Background task that polls for newer messages. */
    private inner class ChatRefreshTask(private val chatCode: String) : TimerTask() {
        override fun run() {
            // The request blocks the timer thread; chatCode is checked after it returns, so a
            // switch during the call discards the response.
            val responseText = NetworkApi().getChatMessages(chatCode, nextSeq)
            if (this@ChatViewModel.chatCode != chatCode) {
                AppLog.log(LogTag.CHAT, "API 호출 중 채팅 코드가 변경되었습니다.")
                return
            }

            val cmd =
                try {
                    // A body not starting with "{" is split on the separator and its second part
                    // is parsed. A null body or a missing part throws, is caught and logged, and
                    // the run ends.
                    if (!responseText!!.startsWith("{")) {
                        val json = responseText.split("/!@!!//").toTypedArray()[1]
                        Gson().fromJson(json, ChatMessageInfo::class.java)
                    } else {
                        Gson().fromJson(responseText, ChatMessageInfo::class.java)
                    }
                } catch (e: Exception) {
                    AppLog.logError(LogTag.API, "채팅 정보를 가져오지 못했습니다.", e)
                    return
                }

            // Nothing happens unless nextSeq is non-empty. Result "0" with items appends them and
            // advances nextSeq; result "-2" emits true on events.
            cmd!!.nextSeq?.takeIf { it.isNotEmpty() }?.let { newNextSeq ->
                if (cmd.result == "0") {
                    cmd.list?.let { chatMessageItems ->
                        if (chatMessageItems.isNotEmpty()) {
                            nextSeq = newNextSeq
                            val newMessages =
                                chatMessageItems.mapNotNull {
                                    if (blockedUsers.contains(it.userSeq)) {
                                        null
                                    } else {
                                        ChatListItem.MessageItem(it, false)
                                    }
                                }
                            _messages.update { current ->
                                val newList = current.filterNot { it.isTemporary }.toMutableList()
                                val lastTimestamp = newList.lastOrNull()?.timestamp
                                newList.addAll(withDateHeaders(lastTimestamp, newMessages))
                                newList
                            }
                        }
                    }
                } else if (cmd.result == "-2") {
                    _events.tryEmit(true)
                }
            }
        }
    }

    /** Restores the recently used emoticons tab. */
    /** 최근 사용 이모티콘 목록. */
    private fun loadRecentEmoticons(): List<Emoticon> =
        KongApp.prefs.emoticonIdList
            .mapNotNull { id ->
                EmoticonResources.emoticonMap[id]?.let { resId -> Emoticon(id, resId) }
            }

    /** Inserts day separators into a chat list according to each item's timestamp. */
    private fun withDateHeaders(
        firstTimestamp: String?,
        newMessages: List<ChatListItem>,
    ): List<ChatListItem> {
        // The first 8 characters of a "yyyyMMdd HHmmss" timestamp are its day.
        var currentDate = (firstTimestamp ?: AppUtils.formatDate(Date(), "yyyyMMdd HHmmss")).substring(0, 8)
        return newMessages.fold(mutableListOf<ChatListItem>()) { acc, item ->
            val date = item.timestamp.substring(0, 8)
            // For a list ending on day A and new messages dated A, A, B, the output is A-message,
            // A-message, header B, B-message.
            if (date != currentDate) {
                acc.add(ChatListItem.DateItem(item.timestamp, false))
                currentDate = date
            }
            acc.add(item)
            acc
        }
    }

    companion object {
        /**
         * Send times are shared by every instance, so the rate limit spans them.
         */
        private val sendTimes = mutableListOf<Long>()
        val blockedUsers = linkedSetOf<String>()
        /**
         * The tabs take entries 0–39 and 40–79 of emoticonMap in its iteration order; subList
         * throws at class initialization if the map holds fewer than 80 entries.
         */
        private val firstEmoticons = EmoticonResources.emoticonMap.map { (id, resId) -> Emoticon(id, resId) }.subList(0, 40)
        private val secondEmoticons = EmoticonResources.emoticonMap.map { (id, resId) -> Emoticon(id, resId) }.subList(40, 80)

        /** Returns whether the previous send time is outside the configured limit period. */
        /** 지정된 기간 이후에 전송된 메시지인지 여부. */
        private fun isOverPeriod(
            currentTime: Long,
            limitPeriod: Int,
            sentMillis: Long,
        ): Boolean =
            (currentTime - sentMillis) > limitPeriod
    }
}
