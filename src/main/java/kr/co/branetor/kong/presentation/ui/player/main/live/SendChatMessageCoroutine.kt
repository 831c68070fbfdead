/*
 * Sends the trimmed input text and the selected emoticon through the chat view model. A failure's
 * message code is mapped to a toast. Success shows nothing.
 */
package kr.co.branetor.kong.presentation.ui.player.main.live

import android.content.Intent
import kr.co.branetor.kong.R
import kr.co.branetor.kong.presentation.ui.web.LoginWebViewActivity

internal suspend fun sendChatMessageCoroutine(fragment: LiveFragment) {
    val chatViewModel = fragment.chatViewModel
    val text =
        fragment.binding?.searchInput?.text.toString().trim()
    // The emoticon is read from the flow's current value at send time, not collected.
    val emoticon = chatViewModel.selectedEmoticonFlow.value

    val result = chatViewModel.sendMessage(text, emoticon)

    // Only a failure with a non-null message reaches this mapping, and unknown codes get the
    // generic send-failed toast.
    result.exceptionOrNull()?.message?.let { error ->
        when (error) {
            "-1" -> {
                fragment.showStringToast(R.string.chat_blocked_reject)
            }

            "-2" -> {
                fragment.showStringToast(R.string.chat_blocked)
                // Code "-2" also opens the login web view after its toast.
                fragment.startActivity(
                    Intent(
                        fragment.requireContext(),
                        LoginWebViewActivity::class.java
                    )
                )
            }

            "-3" -> {
                fragment.showStringToast(R.string.chat_not_room)
            }

            "-4" -> {
                fragment.showStringToast(R.string.chat_load_fail_message)
            }

            "spam" -> {
                fragment.showStringToast(R.string.chat_spamming_pattern_message)
            }

            "filter_words" -> {
                fragment.showStringToast(R.string.chat_filter_words)
            }

            "empty" -> {
                // do nothing
            }

            else -> {
                fragment.showStringToast(R.string.chat_send_failed)
            }
        }
    }
}
