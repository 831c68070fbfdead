/*
 * Sends a chat message on the IO dispatcher, then turns the server's result code into a handler
 * message for the UI. Only a result of "0" also turns on auto-scroll and reports the sent sequence
 * number, text and token to the chat manager.
 */
package kr.co.branetor.kong.ui.live

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import core.AppInfo
import chat.ChatRepository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal suspend fun LiveFragment.sendChatMessage(
    message: String,
    token: Ref.ObjectRef<String?>
) {
    // async followed at once by await suspends this caller until the send finishes off the main
    // thread. Running it in lifecycleScope ties the job to the fragment's lifecycle.
    val sendResult = lifecycleScope.async(Dispatchers.IO) {
        ChatRepository().sendChatMessage(
            message,
            roomCodeStatic,
            AppInfo.getAppId(),
            AppInfo.getAppVersion(),
            token.element
        )
    }.await()

    // Server result codes are forwarded to the UI handler as message codes
    if (sendResult != null && !TextUtils.isEmpty(sendResult.result)) {
        // Codes map one-to-one: "-1" gives 102, and so on up to "-4", which gives 105. Any other
        // value gives 106, and a null or empty result sends no message.
        when (sendResult.result!!) {
            "0" -> {
                handler.sendEmptyMessage(101)
                setAutoScroll(true)
                mChatManager.notifySent(sendResult.seq, message, token.element)
            }
            "-1" -> handler.sendEmptyMessage(102)
            "-2" -> handler.sendEmptyMessage(103)
            "-3" -> handler.sendEmptyMessage(104)
            "-4" -> handler.sendEmptyMessage(105)
            else -> handler.sendEmptyMessage(106)
        }
    }
}
