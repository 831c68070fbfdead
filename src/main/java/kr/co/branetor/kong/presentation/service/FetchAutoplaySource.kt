package kr.co.branetor.kong.presentation.service

import kr.co.branetor.kong.data.remote.network.NetworkApi

/**
 * Resolves the live stream URL for [codeChannel] with the flag set.
 *
 * Differs from [fetchQuietSource] only in the boolean passed to [NetworkApi].
 */
internal suspend fun fetchAutoplaySource(codeChannel: String) =
    NetworkApi().getLiveStreamUrl(codeChannel, true)
