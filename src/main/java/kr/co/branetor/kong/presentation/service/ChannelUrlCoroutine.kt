/*
 * Loads a bitmap from the ref's element, which must be a String.
 */
package kr.co.branetor.kong.presentation.service

import kotlin.jvm.internal.Ref

internal suspend fun channelUrlCoroutine(param: Ref.ObjectRef<*>) = KongPlayerService.BitmapLoader.loadBitmap((param.element as String))
