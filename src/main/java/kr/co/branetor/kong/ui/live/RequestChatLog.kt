/*
 * Requests chat logs of the given type for the current program's room. It passes the chat_count
 * string resource as the count.
 */
package kr.co.branetor.kong.ui.live

import chat.ChatRepository
import kr.co.branetor.kong.R

internal suspend fun LiveFragment.requestChatLog(logType: String): Any? {
    return ChatRepository().requestChatLog(
        mNowProgramInfo.roomCode,
        logType,
        getString(R.string.chat_count)
    )
}
