package kr.co.branetor.kong.service

import api.StreamApi
import model.PlaylistItem

/**
 * Fetches metadata for the item's channel and program codes through a new StreamApi.
 */
internal suspend fun streamMetadataCoroutine(param: PlaylistItem) = StreamApi().fetchMetadata(param.channelCode(), param.programCode())
