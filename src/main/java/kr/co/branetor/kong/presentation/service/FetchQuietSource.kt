package kr.co.branetor.kong.presentation.service

import kr.co.branetor.kong.data.remote.network.NetworkApi

/**
 * Resolves the live stream URL for [codeChannel] with the flag cleared.
 */
internal suspend fun fetchQuietSource(codeChannel: String) =
    NetworkApi().getLiveStreamUrl(codeChannel, false)
