/*
 * Unwraps the chat item held in the Ref and passes it to the fragment's chat manager. The cast
 * throws if the Ref's element is null.
 */
package kr.co.branetor.kong.ui.live

import kotlin.jvm.internal.Ref
import kr.co.branetor.kong.model.ChatMessageItem

internal suspend fun LiveFragment.addChatMessage(message: Ref.ObjectRef<ChatMessageItem>) {
    mChatManager.addMessage(message.element as ChatMessageItem)
}
