package kr.co.branetor.kong.presentation.service

/**
 * Sends a stream update with true; the stop variant sends false instead.
 */
internal suspend fun streamStartCoroutine(param: String) = fetchAutoplaySource(param)
