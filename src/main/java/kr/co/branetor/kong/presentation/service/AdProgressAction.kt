/*
 * Returns the player's current position and duration as longs for ad progress, or null when there
 * is no player.
 */
package kr.co.branetor.kong.presentation.service

import app.logging.AppLog
import app.logging.LogTag

internal class AdProgressAction(private val service: KongPlayerService) : Function0<Pair<Long, Long>?> {
    override fun invoke(): Pair<Long, Long>? {
        val duration = service.mediaPlayer?.duration ?: return null
        val current = service.mediaPlayer?.currentPosition ?: return null
        // Keeps the position inside the duration; for example, -50 becomes 0 and 3200 becomes 3000
        // when the duration is 3000.
        val clamped = current.coerceAtLeast(0).coerceAtMost(duration)
        AppLog.info(LogTag.PLAYER_AD_IMA, "onAdProgress current = $clamped, duration = $duration")
        return clamped.toLong() to duration.toLong()
    }
}
