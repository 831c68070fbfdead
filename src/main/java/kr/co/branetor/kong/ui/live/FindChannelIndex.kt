/*
 * Loads the stored home channel list into the shared Ref and records, in the second Ref, the
 * position of the channel now playing. Callers read both results back through the Refs.
 */
package kr.co.branetor.kong.ui.live

import kotlin.jvm.internal.Ref
import kr.co.branetor.kong.common.KongApp
import kr.co.branetor.kong.database.AppDatabase
import entity.ChannelItem

internal suspend fun LiveFragment.findChannelIndex(
    channels: Ref.ObjectRef<List<ChannelItem>>,
    currentIndex: Ref.IntRef
) {
    channels.element = AppDatabase.getDatabase(requireContext())!!.getHomeChannelDao().getAll()
    for (i in channels.element!!.indices) {
        // Matches on the channel code value, and the first match wins. If no channel matches,
        // currentIndex keeps whatever value the caller set.
        if (KongApp.nowProgramInfo.channelCodeInfo!!.value == channels.element!![i].value) {
            currentIndex.element = i
            break
        }
    }
}
