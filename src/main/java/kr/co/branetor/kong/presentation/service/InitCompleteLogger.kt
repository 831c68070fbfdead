package kr.co.branetor.kong.presentation.service

import com.pelbedex.android.ovenmediaplayer.OvenInitCompleteListener
import com.pelbedex.android.ovenmediaplayer.OvenMediaPlayer
import app.logging.AppLog
import app.logging.LogTag

/**
 * Receives initialization completion callbacks from the player engine
 * and logs them.
 */
class InitCompleteLogger : OvenInitCompleteListener() {

    /**
     * Only logs the event; the player instance passed in is not used.
     */
    override fun onInitComplete(player: OvenMediaPlayer) {
        AppLog.d(LogTag.PLAYER, "MediaPlayer onInitComplete")
    }

}
