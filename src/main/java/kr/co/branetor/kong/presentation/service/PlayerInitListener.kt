/*
 * Receives the media player's init-complete callback and only writes a log line; the player
 * argument is never used.
 */
package kr.co.branetor.kong.presentation.service

import com.pelbedex.android.ovenmediaplayer.OvenInitCompleteListener
import com.pelbedex.android.ovenmediaplayer.OvenMediaPlayer
import app.logging.AppLog
import app.logging.LogTag

class PlayerInitListener : OvenInitCompleteListener() {
    override fun onInitComplete(player: OvenMediaPlayer) {
        AppLog.log(LogTag.PLAYER, "MediaPlayer onInitComplete")
    }
}
