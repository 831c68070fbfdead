package kr.co.branetor.kong.service

import api.StreamApi

/**
 * Same call as streamStartCoroutine, but passes false to mark the stream stopped.
 */
internal suspend fun streamStopCoroutine(param: String) = StreamApi().updateStream(param, false)
