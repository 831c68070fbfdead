/*
 * Fetches the channel code config object for the fragment's current program from
 * ChannelRepository; that program's channelCodeInfo and its value must be non-null.
 */
package kr.co.branetor.kong.ui.live

import repository.ChannelRepository

class ChannelCodeLoader (private val liveFragment : LiveFragment) {
    suspend fun load() : Any? {
        val activity = liveFragment.requireContext()
        var programInfo = liveFragment.mNowProgramInfo
        var result = ChannelRepository().getChannelCodeConfigObject (activity, programInfo.channelCodeInfo!!.value!!)
        return result
    }
}
