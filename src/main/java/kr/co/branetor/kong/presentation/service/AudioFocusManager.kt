/*
 * Requests and releases media audio focus and turns the system's focus changes into the three
 * callbacks given to the constructor. On API 26 and later, requestFocus builds one
 * AudioFocusRequest and keeps it, so abandonFocus releases that same request. Older versions use
 * the stream-based calls with the same listener. When focus is not granted at once, the action
 * passed to requestFocus runs instead of onGain on the next gain, only once; abandonFocus drops
 * it.
 */
package kr.co.branetor.kong.presentation.service

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import app.logging.AppLog
import app.logging.LogTag

/**
 * 오디오 포커스 요청과 해제
 *
 * onGain: 포커스를 다시 얻었을 때, onLoss: 포커스를 잃었을 때, onLossTransient: 잠시 잃었을 때
 */
class AudioFocusManager(
    private val audioManager: AudioManager,
    private val onGain: () -> Unit,
    private val onLoss: () -> Unit,
    private val onLossTransient: () -> Unit
) {
    private var focusRequest: AudioFocusRequest? = null

    // 포커스를 받지 못했을 때 나중에 포커스를 얻으면 실행할 동작
    private var pendingAction: (() -> Unit)? = null

    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        AppLog.d(LogTag.PLAYER, "onAudioFocusChange focusChange = $focusChange")
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Taking and clearing the action before running it makes it one-shot; later gains
                // call onGain.
                val action = pendingAction
                pendingAction = null
                if (action != null) action() else onGain()
            }
            AudioManager.AUDIOFOCUS_LOSS -> onLoss()
            // A loss that allows ducking gets the same callback as a transient loss.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> onLossTransient()
        }
    }

    /**
     * 포커스를 요청하고 받았는지 반환. 받지 못하면 [onFocusLater]를 두었다가 포커스를 얻을 때 실행
     */
    fun requestFocus(onFocusLater: () -> Unit): Boolean {
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A stored request is reused, so every call before abandonFocus passes the same
            // object.
            val request = focusRequest ?: AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()
                )
                // 통화 중처럼 지금 받지 못하면(DELAYED) 나중에 AUDIOFOCUS_GAIN 이 온다
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(focusChangeListener)
                .build()
            focusRequest = request
            audioManager.requestAudioFocus(request)
        } else {
            @Suppress("DEPRECATION")
            audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }

        val granted = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        // Any result other than GRANTED stores onFocusLater, replacing an earlier one; a grant
        // clears it.
        pendingAction = if (granted) null else onFocusLater
        return granted
    }

    fun abandonFocus() {
        pendingAction = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        } else {
            @Suppress("DEPRECATION")
            audioManager.abandonAudioFocus(focusChangeListener)
        }
        focusRequest = null
    }
}
