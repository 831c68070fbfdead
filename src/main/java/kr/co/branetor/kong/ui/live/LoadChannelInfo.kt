/*
 * Fetches channel info for the program passed in, not for the fragment's current program. The
 * double !! throws if the code or its value is missing.
 */
package kr.co.branetor.kong.ui.live

import core.ChannelRepository
import kr.co.branetor.kong.model.NowProgramInfo

internal suspend fun LiveFragment.loadChannelInfo(nowProgramInfo: NowProgramInfo): Any? {
    return ChannelRepository().fetchChannelInfo(
        requireContext(),
        nowProgramInfo.channelCodeInfo!!.value!!
    )
}
