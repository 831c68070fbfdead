package kr.co.branetor.kong.service

import api.StreamApi

/**
 * Sends a stream update with true; the stop variant sends false instead.
 */
internal suspend fun streamStartCoroutine(param: String) = StreamApi().updateStream(param, true)
