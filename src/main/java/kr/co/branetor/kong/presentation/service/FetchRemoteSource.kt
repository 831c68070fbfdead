package kr.co.branetor.kong.presentation.service

import app.tv.entity.AodEntity
import kr.co.branetor.kong.data.remote.network.NetworkApi

/**
 * Resolves the AOD stream URL for [item] from the remote API.
 */
internal suspend fun fetchRemoteSource(item: AodEntity) =
    NetworkApi().getAodStreamUrl(item.episodeId, item.mediaUrl)
