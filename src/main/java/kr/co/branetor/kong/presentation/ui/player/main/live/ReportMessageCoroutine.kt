/*
 * Logs a report and asks the chat view model to delete the message by chat sequence, using a
 * resource API key name. It toasts only on success and always dismisses the dialog.
 */
package kr.co.branetor.kong.presentation.ui.player.main.live

import android.content.DialogInterface
import app.logging.AppLog
import app.logging.LogTag
import kr.co.branetor.kong.R

internal suspend fun reportMessageCoroutine(
    chatSeq: String,
    displayName: String,
    fragment: LiveFragment,
    dialog: DialogInterface,
) {
    AppLog.log(LogTag.CHAT, "신고 메시지 chatSeq : $chatSeq, displayName : $displayName")

    val result = fragment.chatViewModel.deleteMessage(
        chatSeq,
        fragment.getString(R.string.user_help_api_key_name)
    )

    if (result) {
        fragment.showStringToast(R.string.chat_deleted_report)
    }
    dialog.dismiss()
}
