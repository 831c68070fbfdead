package kr.co.branetor.kong.service

import com.pelbedex.android.ovenmediaplayer.OvenInitCompleteListener
import com.pelbedex.android.ovenmediaplayer.OvenMediaPlayer
import kr.co.branetor.kong.common.AppLogger
import logging.LogCategory

class PlayerInitListener : OvenInitCompleteListener() {
    /**
     * Only logs completion; the player passed in is not used here.
     */
    override fun onInitComplete(player: OvenMediaPlayer) {
        AppLogger.log(LogCategory.PLAYER, "MediaPlayer onInitComplete")
    }
}
