package kr.co.branetor.kong.presentation.service

import app.tv.entity.AodEntity

/**
 * Fetches the AOD stream URL for the item through the remote API.
 */
internal suspend fun streamMetadataCoroutine(param: AodEntity) = fetchRemoteSource(param)
