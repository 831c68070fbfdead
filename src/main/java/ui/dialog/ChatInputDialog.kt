/*
 * Provides a bottom sheet for writing a chat message with an optional emoticon, backed by the
 * activity-scoped ChatViewModel that also holds the selected tab and emoticon. onViewCreated
 * expands the sheet, binds the view model, then runs setupInput, observeState and setupListeners
 * in that order. onCreateDialog installs a window-insets listener that records the keyboard height
 * and sizes lInputArea to match, so a tab panel can take the keyboard's place. Sending runs
 * viewModel.sendMessage in a coroutine: success closes the sheet, and failure messages are mapped
 * to toasts. Dismissing clears the emoticon selection in the shared view model.
 */
package ui.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.presentation.ui.web.LoginWebViewActivity
import app.chat.ChatViewModel
import app.chat.EmoticonAdapter
import app.schedule.UserSession
import app.ui.binding.SearchFragmentBinding
import app.util.collectOnStarted
import app.util.hideKeyboard
import app.util.isAcceptingText2

class ChatInputDialog : BaseDialog<SearchFragmentBinding>(R.layout.dialog_chat_input) {
    /**
     * The view model is shared with the host activity, so its tab and emoticon state outlive this
     * dialog; this is why onDismiss clears the emoticon.
     */
    private val viewModel: ChatViewModel by activityViewModels()
    private val messageAdapter by lazy { EmoticonAdapter() }
    /**
     * Stays 0 until an IME inset taller than navigation_bar_height is seen. After that it holds
     * the last such height and is never reset; it sizes lInputArea and steers the focus listener.
     */
    private var keyboardHeight = 0

    /**
     * Back press unwinds one level at a time: a selected emoticon is cleared first, then an open
     * tab (hiding its panel), and only then dismiss() runs.
     */
    override val backPressedHandler: OnBackPressedCallback.() -> Unit = {
        when {
            viewModel.hasSelectedEmoticon -> viewModel.clearEmoticon()
            viewModel.hasSelectedTab -> {
                viewModel.clearTab()
                binding.lInputArea.visibility = View.GONE
            }
            else -> dismiss()
        }
    }

    // ----------------- UI 셋업 ----------------- //
    private fun setupInput() {
        binding.resultList.adapter = messageAdapter
        if(!viewModel.hasSelectedTab){
            binding.etChat.hideKeyboard()
        }
        // A non-numeric limitMsgLength such as "abc" falls back to 64 characters, and the result
        // caps input through a LengthFilter.
        val limitMsgLength = KongApp.mChatInfo.limitMsgLength.toIntOrNull() ?: 64
        binding.etChat.filters = arrayOf(InputFilter.LengthFilter(limitMsgLength))
    }

    private fun observeState() {
        // Every tab change scrolls the list back to its first item.
        viewModel.selectedTabFlow.collectOnStarted(this) {
            binding.resultList.scrollToPosition(0)
        }
        viewModel.emoticonList.collectOnStarted(this) { list ->
            messageAdapter.submitList(list)
        }
    }

    private fun setupListeners() {
        binding.etChat.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val currentText = s.toString()
                // Runs after every edit, so the toast repeats on each change while the text is
                // longer than 127 characters; the LengthFilter from setupInput applies separately.
                if (currentText.length > 127) {
                    showToast(R.string.message_max_length_exceeded)
                }
            }
        })

        // Acts as a toggle. With a tab open, it clears the tab. Otherwise it hides the keyboard if
        // it is taking text, shows the panel area and opens the emoticon tab.
        binding.sendButton.setOnClickListener {
            if(viewModel.hasSelectedTab){
                viewModel.clearTab()
            }else{
                if(binding.etChat.isAcceptingText2) {
                    binding.etChat.hideKeyboard()
                }
                binding.lInputArea.visibility = View.VISIBLE
                viewModel.selectTab(TAB_EMOTICON)
            }
        }

        // Focusing the field closes any tab. The panel is hidden here only while the keyboard
        // height is still unknown; once it is known, visibility is left to the insets listener.
        binding.etChat.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus){
                viewModel.clearTab()
                if (keyboardHeight == 0) {
                    binding.lInputArea.visibility = View.GONE
                }
            }
        }

        // 탭, 아이콘 select
        with(binding){
            // this@ChatInputDialog is required because, inside with(binding), a bare viewModel
            // would resolve to binding.viewModel.
            micButton.setOnClickListener { this@ChatInputDialog.viewModel.selectTab(TAB_TX) }
            clearButton.setOnClickListener { this@ChatInputDialog.viewModel.selectTab(TAB_EMOTICON) }
            backButton.setOnClickListener { this@ChatInputDialog.viewModel.selectTab(TAB_SHARE) }

            // 리스트 아이템 클릭 시 이벤트
            messageAdapter.selectEmoticonListener { emoticon ->
                this@ChatInputDialog.viewModel.selectEmoticon(emoticon)
            }

            // 지우기
            trailingIcon.setOnClickListener {
                this@ChatInputDialog.viewModel.clearEmoticon()
            }

            statusText.setOnClickListener {
                // Logged-out users get the login prompt and nothing is sent.
                if (UserSession.isLoggedOut()) {
                    showLoginDialog()
                    return@setOnClickListener
                }

                // The input text and the selected emoticon are read when the coroutine starts, and
                // both go to sendMessage, which returns a Kotlin Result.
                lifecycleScope.launch {
                    val input = binding.etChat.text.toString().trim()
                    val selectedEmoticonFlow = this@ChatInputDialog.viewModel.selectedEmoticonFlow.value

                    val result = this@ChatInputDialog.viewModel.sendMessage(input, selectedEmoticonFlow)
                    val errorMsg = result.exceptionOrNull()?.message
                    // On success errorMsg is null, so only dismiss() runs. On failure the
                    // exception message picks the toast: "-3" shows the duplicate-message toast,
                    // an unlisted message such as "timeout" shows data_process_fail, "empty" shows
                    // nothing, and a failure with a null message shows nothing either.
                    if(result.isSuccess){
                        dismiss()
                    }

                    if (errorMsg != null) {
                        when(errorMsg){
                            "filter_words" -> showToast(R.string.filter_words)
                            "spam" -> showToast(R.string.spam)
                            "empty" -> {}
                            "-1" -> showToast(R.string.post_login_error)
                            "-2" -> {
                                showToast(R.string.post_session_timeout)
                                // A session timeout also opens the login screen after the toast.
                                startActivity(Intent(requireContext(), LoginWebViewActivity::class.java))
                            }
                            "-3" -> showToast(R.string.post_duplicate_message)
                            "-4" -> showToast(R.string.post_rejected)
                            else -> showToast(R.string.data_process_fail)
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a non-cancelable prompt: the positive button opens LoginWebViewActivity and closes the
     * prompt, and the negative button only closes it.
     */
    private fun showLoginDialog() {
        AlertDialog.Builder(requireContext())
            .setMessage(getString(R.string.post_not_login))
            .setPositiveButton(R.string.post_not_login_ok) { dialog, _ ->
                val intent = Intent(requireContext(), LoginWebViewActivity::class.java)
                startActivity(intent)
                dialog.dismiss()
            }
            .setNegativeButton(R.string.common_close, null)
            .setCancelable(false)
            .show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parent = requireView().parent as View
        BottomSheetBehavior.from(parent).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }

        // Gives the layout's data bindings the view model, and the view lifecycle as their
        // lifecycle owner.
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner

        // Input UI Setup
        setupInput()
        // 상태 관찰
        observeState()
        // setupInput runs before observeState, so the adapter is attached before the first list is
        // submitted.
        setupListeners()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext()).apply {
            setOnShowListener {
                val bottomSheet = findViewById<View>(R.id.design_bottom_sheet)
                bottomSheet?.let { sheet ->
                    val behavior = BottomSheetBehavior.from(sheet)
                    behavior.isDraggable = false // 드래그 비활성화

                    sheet.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            sheet.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // Removing the sheet's own insets listener after its first layout
                            // leaves inset handling to the decor-view listener installed below.
                            ViewCompat.setOnApplyWindowInsetsListener(sheet, null)
                        }
                    })
                }

                val decorView = window?.decorView

                decorView?.let { decor ->
                    ViewCompat.setOnApplyWindowInsetsListener(decor) { _, insets ->
                        val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                        val isKeyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())

                        val baseBarHeight = resources.getDimensionPixelSize(R.dimen.navigation_bar_height)

                        // Insets no taller than the bar dimension are treated as no keyboard. For
                        // example, with a 126 px bar, an IME inset of 126 is ignored, while 900
                        // sets keyboardHeight to 900.
                        if (imeHeight > baseBarHeight) {
                            keyboardHeight = imeHeight
                        }

                        if (keyboardHeight > 0) {
                            val targetHeight = keyboardHeight

                            // The height is reassigned only when it differs, so requestLayout is
                            // not triggered on every inset pass.
                            if (binding.lInputArea.height != targetHeight) {
                                binding.lInputArea.apply {
                                    layoutParams.height = targetHeight
                                    requestLayout()
                                }
                            }

                            // Once the height is known, the panel stays visible while either the
                            // keyboard is up or a tab is open, so switching between the two keeps
                            // the same space.
                            binding.lInputArea.visibility = if (isKeyboardVisible || viewModel.hasSelectedTab) View.VISIBLE else View.GONE
                        } else {
                            // Before any keyboard height is known, a keyboard appearing while a
                            // tab is open closes that tab. The main view is then padded by the IME
                            // height so its content sits above the keyboard.
                            if (isKeyboardVisible && viewModel.hasSelectedTab) {
                                binding.lInputArea.visibility = View.GONE
                                viewModel.clearTab()
                            }

                            binding.lMainView.apply {
                                setPadding(paddingLeft, paddingTop, paddingRight, imeHeight)
                            }
                        }

                        // The insets are returned unconsumed, so other views still receive them.
                        return@setOnApplyWindowInsetsListener insets
                    }
                }
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The view model outlives the dialog, so without this the selected emoticon would still be
        // set the next time the dialog opens.
        viewModel.clearEmoticon()
    }

    companion object {
        /**
         * Tab IDs passed to selectTab by the mic, clear, send and back buttons.
         */
        private const val TAB_TX = 0
        private const val TAB_EMOTICON = 1
        private const val TAB_SHARE = 2
    }
}
