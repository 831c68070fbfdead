package kr.co.branetor.kong.presentation.service

/**
 * Same call as streamStartCoroutine, but passes false to mark the stream stopped.
 */
internal suspend fun streamStopCoroutine(param: String) = fetchQuietSource(param)
