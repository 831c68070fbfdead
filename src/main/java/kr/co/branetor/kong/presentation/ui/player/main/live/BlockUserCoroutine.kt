/*
 * Logs a block request and asks the chat view model to block the user behind a chat message,
 * passing an API key name from resources. It shows a confirmation toast only on success and
 * dismisses the dialog either way.
 */
package kr.co.branetor.kong.presentation.ui.player.main.live

import android.content.DialogInterface
import app.logging.AppLog
import app.logging.LogTag
import kr.co.branetor.kong.R

internal suspend fun blockUserCoroutine(
    name: String,
    userSeq: String,
    chatSeq: String,
    fragment: LiveFragment,
    dialog: DialogInterface,
) {
    AppLog.log(LogTag.CHAT, "차단 사용자 name : $name, userSeq : $userSeq, chatSeq : $chatSeq")

    val result = fragment.chatViewModel.blockUser(
        chatSeq,
        userSeq,
        fragment.getString(R.string.user_help_api_key_name)
    )

    if (result) {
        fragment.showStringToast(R.string.chat_blocked_report)
    }
    dialog.dismiss()
}
