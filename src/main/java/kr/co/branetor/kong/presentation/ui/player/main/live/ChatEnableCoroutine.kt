/*
 * Loads earlier chat messages first, then starts refreshing for the program's chat code.
 */
package kr.co.branetor.kong.presentation.ui.player.main.live

import app.deeplink.ProgramInfo

internal suspend fun enableChatCoroutine(fragment: LiveFragment, programInfo: ProgramInfo) {
    fragment.chatViewModel.loadMoreMessages()
    fragment.chatViewModel.startRefresh(false, chatCode = programInfo.chatCode)
}
