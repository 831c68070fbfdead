/*
 * Fetches detail for the channel in mNowProgramInfo. It throws if the channel code or its value is
 * null.
 */
package kr.co.branetor.kong.ui.live

import core.ChannelRepository

internal suspend fun LiveFragment.loadChannelDetail(): Any? {
    return ChannelRepository().fetchChannelDetail(
        requireContext(),
        mNowProgramInfo.channelCodeInfo!!.value!!
    )
}
