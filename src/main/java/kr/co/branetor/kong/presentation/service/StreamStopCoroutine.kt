package kr.co.branetor.kong.presentation.service

/**
 * Same call as streamStartCoroutine, but asks for the audio-only stream (is_bora=N).
 */
internal suspend fun streamStopCoroutine(param: String) = fetchQuietSource(param)
