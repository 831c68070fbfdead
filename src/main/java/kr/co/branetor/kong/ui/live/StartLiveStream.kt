/*
 * After a 500 ms pause, requests the live stream for the current channel. The request is skipped
 * when playerService is null.
 */
package kr.co.branetor.kong.ui.live

import kotlinx.coroutines.delay

internal suspend fun LiveFragment.startLiveStream() {
    delay(500)
    playerService?.requestLiveStream(mNowProgramInfo.channelCodeInfo!!.value!!)
}
