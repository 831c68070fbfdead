package kr.co.branetor.kong.service

import kr.co.branetor.kong.common.AppLogger
import logging.LogCategory

internal class AdProgressAction(private val service: KongPlayerService) : Function0<Pair<Long, Long>?> {
    override fun invoke(): Pair<Long, Long>? {
        // Returns null while no player is available.
        val duration = KongPlayerService.getMediaPlayer(service)?.duration ?: return null
        val current = KongPlayerService.getMediaPlayer(service)?.currentPosition ?: return null
        // The position is clamped into 0..duration, e.g. -50 gives 0, and 31000 with duration
        // 30000 gives 30000.
        val clamped = current.coerceAtLeast(0).coerceAtMost(duration)
        AppLogger.info(LogCategory.PLAYER_AD_IMA, "onAdProgress current = $clamped, duration = $duration")
        return clamped.toLong() to duration.toLong()
    }
}
