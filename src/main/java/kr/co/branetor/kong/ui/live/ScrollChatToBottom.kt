/*
 * Waits 500 ms, then jumps the chat list to its last item. Nothing happens if the list has no
 * layout manager attached.
 */
package kr.co.branetor.kong.ui.live

import kotlinx.coroutines.delay

internal suspend fun LiveFragment.scrollChatToBottom() {
    delay(500)
    binding.chatRecycler.layoutManager?.let { layoutManager ->
        layoutManager.scrollToPosition(mChatListAdapter.itemCount - 1)
    }
}
