package kr.co.branetor.kong.presentation.service

/**
 * Resolves the channel's live stream URL as bora (is_bora=Y); the audio-only variant asks with N.
 */
internal suspend fun streamStartCoroutine(param: String) = fetchAutoplaySource(param)
