/*
 * Plays IMA audio ads through one MediaPlayer and reports each state change to the registered IMA
 * callbacks. loadAd first releases any previous player, then builds a new one and prepares it
 * asynchronously. playAd only records a request, so playback starts when both preparation and the
 * request have happened, in whichever order. Completion, or any error while opening or playing, is
 * also reported through onPlayListener: true for a finished ad and false for a failure.
 */
package app.ads2

import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import app.logging.AppLog
import app.logging.LogTag
import com.google.ads.interactivemedia.v3.api.AdPodInfo
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

/**
 * IMA 광고(오디오)를 재생하는 플레이어
 *
 * onAdProgressListener: 광고 재생을 시작할 때, onPlayListener: 광고가 끝났을 때 (true: 끝까지 재생, false: 오류)
 */
class AdPlayback(
    private val audioManager: AudioManager,
    private val onAdProgressListener: () -> Unit,
    private val onPlayListener: (Boolean) -> Unit
) : VideoAdPlayer {

    private val callbacks = mutableListOf<VideoAdPlayer.VideoAdPlayerCallback>()
    private var mediaPlayer: MediaPlayer? = null
    private var mediaInfo: AdMediaInfo? = null
    /**
     * Set only by the prepared listener. Until then, playback, resume and progress reads are held
     * back.
     */
    private var prepared = false
    /**
     * Lets a playAd that arrives before preparation finishes start the ad once the player is
     * prepared.
     */
    private var playRequested = false

    override fun addCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
        callbacks.add(callback)
    }

    override fun removeCallback(callback: VideoAdPlayer.VideoAdPlayerCallback) {
        callbacks.remove(callback)
    }

    override fun loadAd(adMediaInfo: AdMediaInfo, adPodInfo: AdPodInfo?) {
        AppLog.d(LogTag.PLAYER_AD_IMA, "광고 로드 url = ${adMediaInfo.url}")
        // Every load starts from a clean state, so a second loadAd drops the earlier player and
        // its request flag.
        release()
        mediaInfo = adMediaInfo
        mediaPlayer = MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            setOnPreparedListener {
                prepared = true
                // Each callback loop iterates over a copy, so a callback that adds or removes
                // callbacks does not disturb the loop.
                callbacks.toList().forEach { it.onLoaded(adMediaInfo) }
                if (playRequested) startAd()
            }
            setOnCompletionListener {
                callbacks.toList().forEach { it.onEnded(adMediaInfo) }
                onPlayListener(true)
            }
            setOnErrorListener { _, what, extra ->
                AppLog.e(LogTag.PLAYER_AD_IMA, "광고 재생 오류 what = $what, extra = $extra")
                callbacks.toList().forEach { it.onError(adMediaInfo) }
                onPlayListener(false)
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener, and onPlayListener runs once with false.
                true
            }
            try {
                setDataSource(adMediaInfo.url)
                prepareAsync()
            } catch (e: Exception) {
                AppLog.e(LogTag.PLAYER_AD_IMA, "광고를 열 수 없습니다. url = ${adMediaInfo.url}", e)
                callbacks.toList().forEach { it.onError(adMediaInfo) }
                onPlayListener(false)
                // This return exits loadAd before the assignment, so mediaPlayer stays null and
                // onAdProgressListener is not called.
                this@apply.release()
                return
            }
        }
        // 광고 재생 시작을 알림
        onAdProgressListener()
    }

    override fun playAd(adMediaInfo: AdMediaInfo) {
        // If preparation is still running, the prepared listener sees this flag and starts the ad.
        playRequested = true
        if (prepared) startAd()
    }

    private fun startAd() {
        val player = mediaPlayer ?: return
        if (player.isPlaying) return
        player.start()
        // The return inside forEach leaves startAd, so when mediaInfo is null no callback gets
        // onPlay.
        callbacks.toList().forEach { it.onPlay(mediaInfo ?: return) }
    }

    override fun pauseAd(adMediaInfo: AdMediaInfo) {
        pause()
    }

    override fun stopAd(adMediaInfo: AdMediaInfo) {
        stop()
    }

    override fun getAdProgress(): VideoProgressUpdate {
        val player = mediaPlayer
        // Before preparation, IMA gets VIDEO_TIME_NOT_READY instead of a position from an
        // unprepared player.
        return if (player != null && prepared) {
            VideoProgressUpdate(player.currentPosition.toLong(), player.duration.toLong())
        } else {
            VideoProgressUpdate.VIDEO_TIME_NOT_READY
        }
    }

    // 음악 볼륨 (0~100)
    override fun getVolume(): Int {
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        // Integer percent of the music stream, for example volume 7 of max 15 gives 700 / 15 = 46.
        // A max of 0 or less returns 0 instead of dividing by zero.
        return if (max <= 0) 0 else audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / max
    }

    fun pause() {
        val player = mediaPlayer ?: return
        if (!player.isPlaying) return
        player.pause()
        mediaInfo?.let { info -> callbacks.toList().forEach { it.onPause(info) } }
    }

    fun resume() {
        val player = mediaPlayer ?: return
        if (!prepared || player.isPlaying) return
        player.start()
        mediaInfo?.let { info -> callbacks.toList().forEach { it.onResume(info) } }
    }

    fun stop() {
        playRequested = false
        // MediaPlayer.stop is called only after preparation. The player is kept, not released.
        mediaPlayer?.let { if (prepared) it.stop() }
    }

    override fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        mediaInfo = null
        prepared = false
        playRequested = false
    }
}
