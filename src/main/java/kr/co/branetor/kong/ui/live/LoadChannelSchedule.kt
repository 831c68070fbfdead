/*
 * Fetches the schedule for the channel of a program chosen by the caller. It fails at once if that
 * program's channel code or value is null.
 */
package kr.co.branetor.kong.ui.live

import core.ChannelRepository
import kr.co.branetor.kong.model.NowProgramInfo

internal suspend fun LiveFragment.loadChannelSchedule(selectedData: NowProgramInfo): Any? {
    return ChannelRepository().fetchChannelSchedule(
        requireContext(),
        selectedData.channelCodeInfo!!.value!!
    )
}
