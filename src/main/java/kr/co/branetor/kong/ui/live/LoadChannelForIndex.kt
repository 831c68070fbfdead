/*
 * Fetches the schedule for the channel at currentIndex in the list held by channels. It throws if
 * the list is null or the index is outside it.
 */
package kr.co.branetor.kong.ui.live

import core.ChannelRepository
import kotlin.jvm.internal.Ref
import entity.ChannelItem

internal suspend fun LiveFragment.loadChannelForIndex(
    channels: Ref.ObjectRef<List<ChannelItem>>,
    currentIndex: Ref.IntRef
): Any? {
    return ChannelRepository().fetchChannelSchedule(
        requireContext(),
        channels.element!![currentIndex.element].value
    )
}
