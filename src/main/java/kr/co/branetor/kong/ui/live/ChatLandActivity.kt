/*
 * Runs the chat input screen for the current program: the user types a message, optionally picks
 * an emoticon, and the message is sent to the chat server. onCreate must call setupInput,
 * setupEmoticonList and setupListeners in that order, because the listeners use the adapter and
 * the emoticon names that the first two create. Before the send button calls ChatApi on the IO
 * dispatcher, it checks login, the program code, blocked words and a send-rate limit. The server's
 * result code becomes a Message on ActivityHandler, and handleSendResult handles it on the main
 * thread. The recent-emoticon list lives in two SparseIntArrays and is saved to prefs as one
 * underscore-joined string.
 */
package kr.co.branetor.kong.ui.live

import account.AppInfo
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.util.SparseIntArray
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import api.ChatApi
import base.BaseActivity
import databinding.ChatLandBinding
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kr.co.branetor.kong.R
import kr.co.branetor.kong.common.AppLogger
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.common.TimeUtils
import kr.co.branetor.kong.ui.activity.LoginWebViewActivity
import kr.co.branetor.kong.ui.views.BackPressEditText
import util.LogCategory

/**
 * 채팅 입력 액티비티
 */
class ChatLandActivity : BaseActivity() {
    /**
     * Inflated on first access, which is the setContentView call in onCreate; NONE skips locking
     * because only the main thread touches the views.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ChatLandBinding.inflate(layoutInflater) }

    /**
     * 등록버튼 클릭 후 서버에 전송완료 후 결과 메세지 핸들러
     */
    private val handler = ActivityHandler(this)

    /**
     * 이모티콘 adapter
     */
    private lateinit var emoticonAdapter: EmoticonListAdapter

    /**
     * 등록 수
     */
    private var sendCount = 0

    /**
     * 등록이 제한되었는지 여부
     */
    private var sendLimited = false

    /**
     * 이모티콘 이름 배열
     */
    private lateinit var emoticonNames: Array<String>


    /**
     * 최근 사용한 이모티콘 인덱스
     */
    private val recentIndexes: SparseIntArray = SparseIntArray()

    /**
     * 최근 사용한 이모티콘 리소스값
     */
    private var recentEmoticons: SparseIntArray = SparseIntArray()

    /**
     * 방송코드
     */
    private val chatCode
        get() = KongApp.nowProgramInfo.let {
            // Uses the room code when the current program has one and falls back to the program
            // code otherwise, so this is the code the server receives.
            if (!TextUtils.isEmpty(it.roomCode)) it.roomCode else it.programCode
        }

    /**
     * 선택한 이모티콘 번호
     */
    private var selectedEmoticon = -1

    /**
     * This screen has no view model, so the BaseActivity property is set to null.
     */
    override val viewModel: Nothing? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // emoticonNames is assigned in setupInput and emoticonAdapter in setupEmoticonList, and
        // setupListeners reads both lateinit fields.
        setupInput()
        setupEmoticonList()
        setupListeners()
    }

    /**
     * 채팅 등록에 대한 결과 메세지 처리
     * @param message 처리할 메세지 객체
     */
    private fun handleSendResult(message: Message) {
        when (message.what) {
            // Arrives limitPeriod seconds after the first send of a window, clearing the flag and
            // the counter so a new window can start.
            sendDelayWhat ->
                /**
                 * 일정 시간지나면 다시 등록가능
                 */
                sendLimited = false.also {
                    sendCount = 0
                }
            // On success only the text is cleared; the emoticon selection was already reset before
            // the request went out.
            101 -> /* 채팅등록 성공 */
                binding.input.text.clear()

            102 -> /* 채팅등록 실패 */
                Toast.makeText(this, R.string.chat_msg_fail, Toast.LENGTH_SHORT).show()
            103 -> /* 개콘계정 문제로 인한 실패 */ {
                Toast.makeText(this, R.string.chat_msg_account, Toast.LENGTH_SHORT).show()
                // After the toast, the login web view is opened so the user can sign in again.
                startActivity(Intent(this, LoginWebViewActivity::class.java))
            }
            104 -> /* 비속어 포함 */
                Toast.makeText(this, R.string.chat_msg_dirtyword, Toast.LENGTH_SHORT).show()
            105 -> /* 10초 이내 중복등록 */
                Toast.makeText(this, R.string.toast_msg_chat_not_duplicate, Toast.LENGTH_SHORT)
                    .show()
            106 -> /* 기타 문제로 채팅등록 실패 */
                Toast.makeText(this, R.string.chat_send_msg_error, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * 채팅 메세지 입력파트 설정
     */
    private fun setupInput() {
        // true면 채팅 입력시 자동으로 화면 아래에 키보드 보이게
        if (intent.getBooleanExtra("key_chat_mode", true)) {
            // With key_chat_mode absent or true, the screen opens in typing mode with focus on the
            // input.
            binding.input.requestFocus()

            val inputMethodManager =
                getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            lifecycleScope.launch {
                // Asks for the keyboard 300 ms later instead of inside onCreate; the coroutine is
                // tied to lifecycleScope, so it is cancelled if the activity is destroyed first.
                delay(300)
                inputMethodManager.showSoftInput(binding.input, 0)
            }

        } else {
            // With key_chat_mode false, the screen opens with the emoticon panel showing and the
            // first emoticon tab selected; a selected keyboardToggle marks this panel state.
            binding.inputPanel.visibility = View.VISIBLE
            binding.keyboardToggle.isSelected = true
            binding.tabFirst.isSelected = true
            binding.input.requestFocus()
        }

        // The send path looks up the emoticon name sent to the server by grid position in this
        // array.
        emoticonNames = resources.getStringArray(R.array.array_emoticon)
    }

    /**
     * 이모티콘 목록 설정
     */
    private fun setupEmoticonList() {
        binding.emoticonList.layoutManager = GridLayoutManager(this, 6)
        emoticonAdapter = EmoticonListAdapter().apply {
            // The grid starts on emoticon set 1, matching tabFirst's selection when the screen
            // opens with the panel.
            showCategory(1, null)
        }
        binding.emoticonList.adapter = emoticonAdapter

        val limitMsg = KongApp.sConfig.limitMsgLength
        // Uses the configured maximum length, or 64 characters when the config value is empty; a
        // non-numeric value would throw from Integer.valueOf.
        val limit = if (!TextUtils.isEmpty(limitMsg)) Integer.valueOf(limitMsg) else 64
        binding.input.filters = arrayOf(InputFilter.LengthFilter(limit))
    }

    /**
     * 채팅 등록시 유저가 로그인 상태인지 체크
     */
    private fun checkLogin(): Boolean =
        if (TextUtils.isEmpty(AppInfo.getUserId())) {
            // The dialog does not block, so the function returns false right away and the send is
            // abandoned; the user must press send again after logging in.
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.toast_msg_chat_not_login))
                .setPositiveButton(R.string.login_login) { dialog, _ ->
                    startActivity(Intent(this, LoginWebViewActivity::class.java))
                    dialog.cancel()
                }
                .setNegativeButton(R.string.common_cancel) { _, _ -> }
                .apply {
                    create()
                    setCancelable(false)
                    show()
                }
            false
        } else
            true

    private fun setupListeners() {
        binding.input.addTextChangedListener(
            InputWatcher()
        )

        /*
         * 이모티콘 아이템 클릭시 미리보기 이미지 표시
         */
        emoticonAdapter.setEmoticonClickListener(object : EmoticonListAdapter.EmoticonClickListener {
            override fun onClick(v: View, position: Int, section: Int) {
                binding.emoticonPanel.visibility = View.VISIBLE
                // The preview image is looked up by the same grid position that is stored in
                // selectedEmoticon and later used to index emoticonNames.
                binding.emoticonPreview.setImageResource(TimeUtils().emoticonResources()[position]!!)
                selectedEmoticon = position
            }
        })

        binding.closeButton.setOnClickListener {
            binding.emoticonPanel.visibility = View.GONE
            // -1 means no emoticon is selected, and the send button checks for this value.
            selectedEmoticon = -1
        }

        /**
         * 백버튼
         */
        binding.input.setOnBackPressListener(object : BackPressEditText.OnBackPressListener {
            override fun onBackPress() {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })

        binding.input.setOnClickListener {
            // Tapping the text field while the emoticon panel is open closes the panel and goes
            // back to typing.
            if (binding.keyboardToggle.isSelected) {
                binding.keyboardToggle.isSelected = false
                binding.inputPanel.visibility = View.GONE
            }
            binding.input.requestFocus()
        }
        /* 키보드 토글 버튼 */
        binding.keyboardToggle.setOnClickListener {

            // When the panel is open, pressing the toggle closes the screen with RESULT_OK.
            // Otherwise it hides the keyboard and opens the panel on set 1.
            if (binding.keyboardToggle.isSelected) {
                binding.keyboardToggle.isSelected = false
                binding.inputPanel.visibility = View.GONE
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                val inputMethodManager =
                    getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(
                    binding.input.windowToken,
                    0
                )

                binding.keyboardToggle.isSelected = true
                binding.inputPanel.visibility = View.VISIBLE
                binding.tabFirst.isSelected = true
            }
        }
        /* 최근 사용한 이모티콘 목록 클릭 */
        binding.tabRecent.setOnClickListener {
            // The saved string lists emoticon positions oldest first. For example, "3_7_12" gives
            // recentEmoticons {0:3, 1:7, 2:12}, and recentIndexes gets the reverse order {0:12,
            // 1:7, 2:3}, so the newest appears first in the grid.
            val emoticon = KongApp.prefs.loadRecentEmoticons()
            if (!TextUtils.isEmpty(emoticon)) {
                if (emoticon.contains("_")) {
                    val e = emoticon.split("_").toTypedArray()

                    // A single saved value without "_" only fills recentIndexes, and the send path
                    // then reloads recentEmoticons from prefs when it is empty.
                    for (i in e.indices) {
                        val index = e[e.size - 1 - i].toInt()
                        recentEmoticons.put(i, e[i].toInt())
                        recentIndexes.put(i, index)
                    }
                } else recentIndexes.put(0, emoticon.toInt())
            }

            binding.tabRecent.isSelected = true
            binding.tabFirst.isSelected = false
            binding.tabSecond.isSelected = false

            // Category 0 shows the recent list, using recentIndexes for the newest-first order.
            emoticonAdapter.showCategory(0, recentIndexes)
            emoticonAdapter.notifyDataSetChanged()
            binding.emoticonList.layoutManager!!.scrollToPosition(0)
        }
        /* 이모티콘 1 목록 클릭 */
        binding.tabFirst.setOnClickListener {
            binding.tabRecent.isSelected = false
            binding.tabFirst.isSelected = true
            binding.tabSecond.isSelected = false

            emoticonAdapter.showCategory(1, null)
            emoticonAdapter.notifyDataSetChanged()
            binding.emoticonList.layoutManager!!.scrollToPosition(0)
        }
        /* 이모티콘 2 목록 클릭 */
        binding.tabSecond.setOnClickListener {
            binding.tabRecent.isSelected = false
            binding.tabFirst.isSelected = false
            binding.tabSecond.isSelected = true

            emoticonAdapter.showCategory(2, null)
            emoticonAdapter.notifyDataSetChanged()
            binding.emoticonList.layoutManager!!.scrollToPosition(0)
        }

        /* 등록하기 버튼 */
        binding.sendButton.setOnClickListener {
            // The checks run in this order, and each failure returns before the rate limiter, so a
            // rejected message does not use up any of the allowance.
            if (!checkLogin()) return@setOnClickListener
            // The program code must be present even when chatCode would use the room code.
            if (TextUtils.isEmpty(KongApp.nowProgramInfo.programCode)) {
                Toast.makeText(this, R.string.msg_prog_not_available, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            val msg = binding.input.text.toString().trim()
            // 메세지 입력도, 이모티콘 선택도 안한경우 암것도 않함
            if (msg.isEmpty() && selectedEmoticon == -1) return@setOnClickListener

            // 필터링 할 글자 리스트
            if (KongApp.sConfig.filterList != null) {
                // The trimmed message is blocked if it contains any configured entry as a
                // substring.
                if (KongApp.sConfig.filterList!!.isNotEmpty()) {
                    for (i in KongApp.sConfig.filterList!!.indices)
                        if (msg.contains(KongApp.sConfig.filterList!![i])) {
                            Toast.makeText(this, R.string.chat_msg_have_word, Toast.LENGTH_SHORT)
                                .show()
                            return@setOnClickListener
                        }
                }
            }

            // Rate limit with the defaults (5 seconds, limit 2): the first send opens the window
            // and schedules the reset. The next three sends pass while sendCount goes 0→1, 1→2 and
            // 2→3. The fifth send sees 3 > 2 and is refused until the reset message arrives. A
            // send counts here even if the server later rejects it.
            if (!sendLimited) {
                sendLimited = true
                val limitPeriod =
                    if (!TextUtils.isEmpty(KongApp.sConfig.limitPeriod)) Integer.valueOf(KongApp.sConfig.limitPeriod) else 5
                handler.sendEmptyMessageDelayed(sendDelayWhat, (limitPeriod * 1000).toLong())
            } else {
                val limitNum =
                    if (!TextUtils.isEmpty(KongApp.sConfig.limitNumber)) Integer.valueOf(KongApp.sConfig.limitNumber) else 2
                if (sendCount > limitNum) {
                    Toast.makeText(this, R.string.chat_msg_limit, Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                sendCount++
            }

            // Stays empty when no emoticon is selected; otherwise it takes the emoticon's name
            // from emoticonNames.
            var emoticon = ""
            if (selectedEmoticon != -1) {
                val array = SparseIntArray()
                // This fills the in-memory list from prefs when the recent tab has not populated
                // it yet in this session.
                if (recentEmoticons.size() == 0) {
                    val saved = KongApp.prefs.loadRecentEmoticons()
                    if (!TextUtils.isEmpty(saved))
                        saved.split("_").forEachIndexed { i, s -> recentEmoticons.put(i, s.toInt()) }
                }
                val len = recentEmoticons.size()
                emoticon = emoticonNames[selectedEmoticon]

                // The first emoticon ever used is stored directly, and the rebuild below skips it
                // because the size is 1.
                if (len == 0) {
                    recentEmoticons.put(0, selectedEmoticon)
                    recentIndexes.put(0, selectedEmoticon)
                    KongApp.prefs.saveRecentEmoticons(selectedEmoticon.toString())
                } else {
                    // The list holds at most 24 entries, ordered oldest to newest.
                    if (len == 24) {
                        var dup = false
                        var pos = -1
                        for (i in 0 until 24) {
                            if (selectedEmoticon == recentEmoticons[i]) {
                                dup = true
                                pos = i
                                break
                            }
                        }
                        if (!dup) {
                            // When the list is full and the pick is new, the oldest entry at key 0
                            // is dropped, keys 1..23 shift down to 0..22, and the pick goes to 23.
                            recentEmoticons.delete(0)
                            for (i in 0..22) array.put(i, recentEmoticons[i + 1])
                            array.put(array.size(), selectedEmoticon)
                            recentEmoticons.clear()
                            recentEmoticons = array
                        } else {
                            // When the list is full and the pick is already in it, every other
                            // entry is copied in order and the pick moves to the end, so the size
                            // stays 24.
                            for (i in 0 until 24) if (i != pos) array.put(array.size(), recentEmoticons[i])
                            array.put(array.size(), selectedEmoticon)
                            recentEmoticons = array
                        }
                    } else {
                        // Below the cap, entries after a duplicate shift down one key. For
                        // example, [3,7,12] with 7 picked gives 3 at 0, skips 7, puts 12 at 1, and
                        // then appends 7, giving [3,12,7].
                        var dup = false
                        for (i in 0 until len) {
                            if (selectedEmoticon == recentEmoticons[i]) dup = true
                             else if (!dup) array.put(i, recentEmoticons[i])
                             else array.put(i - 1, recentEmoticons[i])
                        }
                        array.put(array.size(), selectedEmoticon)
                        recentEmoticons = array
                    }
                }
                // Rebuilds the newest-first display list and saves the oldest-first string, for
                // example "3_12_7".
                if (recentEmoticons.size() > 1) {
                    val sb = StringBuilder()
                    recentIndexes.clear()
                    for (i in 0 until recentEmoticons.size()) {
                        val index =
                            recentEmoticons[recentEmoticons.size() - 1 - i]
                        recentIndexes.put(i, index)
                        if (i != 0) sb.append("_")
                        sb.append(recentEmoticons[i])
                    }
                    KongApp.prefs.saveRecentEmoticons(sb.toString())
                    sb.setLength(0)
                }
            }

            // The selection is cleared before the request, so a failed send needs the emoticon
            // picked again.
            selectedEmoticon = -1
            binding.emoticonPanel.visibility = View.GONE

            // The network call runs on the IO dispatcher, and the result is handled back on the
            // main-thread scope.
            lifecycleScope.launch {

                val chatData =
                    lifecycleScope.async(Dispatchers.IO) {
                        ChatApi().sendChatMessage(msg, chatCode, AppInfo.getUserId(), AppInfo.getUserKey(), emoticon)
                    }.await()

                // A null response or an empty result code shows nothing to the user.
                if (chatData != null && !TextUtils.isEmpty(chatData.result)) {
                    when (chatData.result) {
                        "0" -> {
                            /* 채팅 등록 성공 */
                            handler.sendEmptyMessage(101)
                            // Tells other parts of this app, and only this package, the new
                            // message's sequence number, text and emoticon name.
                            val intent = Intent("br_bora_chat_send").apply {
                                putExtra("key_chat_seq", chatData.seq)
                                putExtra("key_chat_msg", msg)
                                putExtra("key_chat_emoticon", emoticon)
                                setPackage("kr.co.branetor.kong")
                            }
                            AppLogger.e(LogCategory.BROADCAST, "SEND action = ${intent.action}")
                            sendBroadcast(intent)
                        }
                        "-1" ->
                            /* 채팅 등록 실패 */
                            handler.sendEmptyMessage(102)

                        "-2" ->
                            /* 개콘계정 문제 */
                            handler.sendEmptyMessage(103)

                        "-3" ->
                            /* 비속어 문제 */
                            handler.sendEmptyMessage(104)

                        "-4" ->
                            /* 중복 등록  */
                            handler.sendEmptyMessage(105)

                        else -> // 그 외
                            handler.sendEmptyMessage(106)
                    }
                }
            }
        }
    }

    /**
     * Watches edits to the input field to warn the user about message length.
     */
    inner class InputWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            // The toast appears when an edit begins at offset 127.
            if (start == 127) // 127자 까지만
                Toast.makeText(this@ChatLandActivity, R.string.input_msg_length, Toast.LENGTH_SHORT)
                    .show()
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {}
    }

    /**
     * 등록버튼 클릭 후 서버에 전송완료 후 결과 메세지 핸들러
     */
    private class ActivityHandler internal constructor(
        activity: ChatLandActivity
    ) : Handler(Looper.getMainLooper()) {
        /**
         * A weak reference lets a delayed reset or a late result posted after the activity is gone
         * be dropped instead of keeping the activity alive.
         */
        private val mActivity =
            WeakReference(activity)

        override fun handleMessage(msg: Message) {
            val activity = mActivity.get()
            activity?.handleSendResult(msg)
        }
    }

    /**
     * The what code for the rate-limit reset, kept apart from the server result codes 101 to 106.
     */
    private val sendDelayWhat = 11

}
