package kr.co.branetor.kong.presentation.service

import app.deeplink.ProgramInfo
import kr.co.branetor.kong.data.remote.network.NetworkApi
import app.stats.EventTracker

/**
 * Notifies the remote service that playback for the current channel has started
 * (only when a program code is present) and emits the corresponding tracking event.
 */
internal suspend fun registerPlaybackService(info: ProgramInfo, context: KongPlayerService) {
    // The stats call is skipped without a program code, but the tracking event below is always
    // emitted.
    if (info.programCode.isNotEmpty()) {
        NetworkApi().sendLiveStartStats(info.channelCode, info.programCode)
    }
    val tracker = EventTracker()
    tracker.trackChannel(context, info.channelCode)
}
