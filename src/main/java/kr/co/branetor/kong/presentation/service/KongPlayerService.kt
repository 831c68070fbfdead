/*
 * Runs playback as a bound media-browser service. It owns one OvenMediaPlayer, a
 * MediaSessionCompat and a foreground media notification, and it shows playback to screens through
 * StateFlows. Each play request (live channel, bora with a surface, AOD or podcast episode, intro
 * ad) sets playMode and playerState, gets a stream URL on the IO dispatcher, and hands it to
 * setDataSourceAndPrepare. onPrepared then asks for audio focus, starts the player and reports the
 * result to the session. Session callbacks, notification buttons that return through
 * onStartCommand, and the broadcast receiver all lead into pausePlayback, playOrShowToastImpl or
 * resumePlayback. While the ad controller's loader is active, pause, skip and notification updates
 * are refused. onCreate must run first, because it creates the player, the audio focus manager and
 * the session that most members rely on.
 */
package kr.co.branetor.kong.presentation.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.AudioManager
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.KeyEvent
import android.view.SurfaceHolder
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ServiceLifecycleDispatcher
import androidx.lifecycle.lifecycleScope
import androidx.media.MediaBrowserServiceCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.pelbedex.android.ovenmediaplayer.OvenCompletionListener
import com.pelbedex.android.ovenmediaplayer.OvenErrorListener
import com.pelbedex.android.ovenmediaplayer.OvenMediaPlayer
import com.pelbedex.android.ovenmediaplayer.OvenPreparedListener
import com.pelbedex.android.ovenmediaplayer.OvenSeekCompleteListener
import com.google.android.gms.ads.AdActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.ads2.ImaAdsController
import app.deeplink.ProgramInfo
import app.logging.AppLog
import app.logging.AppUtils
import app.logging.LogTag
import app.logging.PlayerState
import app.schedule.AodListCache
import app.schedule.ScheduleManager
import app.stats.AdStatsTracker
import app.stats.EventTracker
import app.tv.entity.AodEntity
import app.util.RelationImageResolver
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.data.remote.network.NetworkApi
import kr.co.branetor.kong.data.remote.response.StreamUrlInfo
import kr.co.branetor.kong.presentation.ui.player.main.MainActivity
import kr.co.branetor.kong.presentation.ui.player.playlist.PlayListActivity
import kr.co.branetor.kong.presentation.ui.player.simple.SimpleModeActivity
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL

/**
 * Implements LifecycleOwner through ServiceLifecycleDispatcher, so coroutines started on
 * lifecycleScope are cancelled once the service reaches DESTROYED.
 */
class KongPlayerService : MediaBrowserServiceCompat(), LifecycleOwner {

    /**
     * The onServicePreSuper* calls in onCreate, onBind, onStartCommand and onDestroy feed
     * lifecycle events here. Each call must come before the matching super call for lifecycleScope
     * to see the right state.
     */
    private val lifecycleDispatcher = ServiceLifecycleDispatcher(this)
    override val lifecycle: Lifecycle = lifecycleDispatcher.lifecycle

    /**
     * onBind returns this binder, so in-process clients get the service instance and call its
     * public methods directly.
     */
    inner class LocalBinder : Binder() {
        fun getService() = this@KongPlayerService
    }

    // 현재 재생 모드
    private var previousPlayMode = PLAY_MODE_NONE
    /**
     * Holds one of the PLAY_MODE_* strings. previousPlayMode is written only by updatePlayMode and
     * read only in onPrepared, to tell when playback has left KBS_HOME mode.
     */
    private var playMode = PLAY_MODE_NONE

    private val binder = LocalBinder()

    /**
     * Created in initMediaPlayer during onCreate. duration, seekTo, onPrepared and the noisy-audio
     * branch use it with !!, so they assume onCreate has already run.
     */
    internal var mediaPlayer: OvenMediaPlayer? = null

    // 재생 상태 (화면의 PlayerViewModel이 구독)
    private val _playerState = MutableStateFlow<PlayerState>(PlayerState.IdleState)
    /**
     * Written by startBoraPlayback, playLiveChannel, resolveAod, playIntroAd, updatePlayerState
     * and refreshProgramInfo. currentAod and currentProgram are derived from it, so notification
     * text and stats tracking follow whichever state was set last.
     */
    val playerState: StateFlow<PlayerState> = _playerState.asStateFlow()

    // 재생 중 여부 (미디어 세션 상태가 PLAYING인지)
    private val _isPlaying = MutableStateFlow(false)
    /**
     * Tracks the state last passed to applyPlaybackStateCompat. It is true only for STATE_PLAYING
     * and is never read from the player itself.
     */
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    // 분단위 통계 (라이브, AOD)
    private val statsTracker by lazy { AdStatsTracker { currentPosition / 1000 } }

    // 시크 시 일시정지
    private var pauseAfterSeek = false

    // 플레이어 리스너
    private var playerListener: PlayerListener? = null

    /**
     * Created in onCreate and set to null in onDestroy, so every use goes through a safe call.
     */
    private var mediaSession: MediaSessionCompat? = null
    /**
     * One builder is reused for every state change. setState mutates it, so the actions and custom
     * actions set in onCreate carry into every later PlaybackStateCompat.
     */
    private var playbackStateBuilder: PlaybackStateCompat.Builder? = null

    // 백그라운드 노티피케이션 작업
    private var notificationBuilder: NotificationCompat.Builder? = null
    /**
     * Serializes setDataSourceAndPrepare. That method runs from IO coroutines, and two play
     * requests close together could otherwise reset the player while it is being prepared.
     */
    private val controllerLock = Any()
    /**
     * Filled only on Android O and later, by updateNotification, after it looks up or creates the
     * channel.
     */
    private var notificationChannel: NotificationChannel? = null
    /**
     * Keeps the session state write and the _isPlaying update together, so observers never see the
     * two disagree.
     */
    private val sessionLock = Any()

    /**
     * attachSurface registers this callback on a holder and removeSurface unregisters it. It
     * rebinds the player when the surface changes and detaches the player when the surface is
     * destroyed.
     */
    private val surfaceCallback = object : SurfaceHolder.Callback {
        // Nothing is done here, because attachSurface calls setDisplay right after adding this
        // callback.
        override fun surfaceCreated(holder: SurfaceHolder) {
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            AppLog.d(LogTag.PLAYER, "surfaceChanged. format = $format, width = $width, height = $height")
            // The display is cleared before it is set again, so the player rebinds to the surface
            // with its new size or format.
            mediaPlayer?.clearDisplay()
            mediaPlayer?.setDisplay(holder)
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            AppLog.d(LogTag.PLAYER, "surfaceDestroyed")
            // The callback stays registered. If the same holder later reports surfaceChanged, the
            // display is bound to it again.
            mediaPlayer?.clearDisplay()
        }
    }

    // 플레이어 리스너 인터페이스
    interface PlayerListener {
        /**
         * Implemented by a screen and set through setPlayerListener. onPlayStarted and onSeekDone
         * are called through !!, so a listener must be set before a prepare succeeds or a seek
         * completes.
         */
        fun onPlayerError()
        fun onCompleted()
        fun onSeekDone()
        fun onPlayStarted()
    }

    // 헤드셋 연결 해제 Broadcast
    private var headsetReceiver: BroadcastReceiver? = object : BroadcastReceiver() {
        // Handles the app's own info and start/pause broadcasts as well as system audio-route
        // events. The actions it can receive are exactly those added in registerHeadsetReceiver.
        override fun onReceive(context: Context, intent: Intent) {
            AppLog.debug(LogTag.BROADCAST, "RECV action = " + intent.action)
            // An intent without an action is ignored.
            if(!TextUtils.isEmpty(intent.action)) {
                when (intent.action) {
                    "br_update_program_info" -> {
                        // In KBS_HOME mode the notification shows AOD details, so program schedule
                        // changes do not rebuild it.
                        if(playMode != PLAY_MODE_KBS_HOME) {
                            updateNotification()
                        }
                    }
                    "br_update_aod_info" -> {
                        if(currentAod() != null) {
                            updateNotification()
                        }
                    }
                    "br_file_loading_finished" -> {
                        // These three branches set the drawable for the notification's play/pause
                        // action, then rebuild the notification so the new icon appears.
                        notificationIcon = R.drawable.player_icon_play
                        updateNotification()
                    }
                    "br_player_pause" -> {
                        notificationIcon = R.drawable.player_icon_pause
                        updateNotification()
                    }
                    "br_player_start" -> {
                        notificationIcon = R.drawable.player_icon_play
                        updateNotification()
                    }
                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                        // A missing extra falls back to -1, which never equals STATE_DISCONNECTED,
                        // so no pause happens.
                        val state = intent.getIntExtra(
                                BluetoothProfile.EXTRA_STATE,
                                -1
                        )

                        // Only a completed disconnect pauses. Connecting and disconnecting states
                        // are ignored.
                        if (state == BluetoothProfile.STATE_DISCONNECTED) {
                            pausePlayback()
                        }
                    }
                    Intent.ACTION_HEADSET_PLUG -> {
                        onHeadsetPlugIntent(intent)
                    }
                    AudioManager.ACTION_AUDIO_BECOMING_NOISY -> {
                        // Pauses only when the player reports that it is playing. The Bluetooth
                        // and headset-plug paths call pausePlayback regardless.
                        if (mediaPlayer!!.isPlaying) {
                            pausePlayback()
                        }
                    }
                }
            }

        }
    }

    /**
     * The drawable used for the play/pause action on the next notification that is built. It
     * starts as player_icon_pause and is switched by the start, pause and loading broadcasts.
     */
    private var notificationIcon = R.drawable.player_icon_pause

    /**
     * Resolved lazily on first use and shared by updateNotification, cancelNotification and
     * onDestroy.
     */
    private val notificationManager by lazy { getSystemService(NOTIFICATION_SERVICE) as NotificationManager }

    // 광고 컨트롤러 담당
    private val playbackController by lazy {
        // Built on first use. AdProgressAction holds the service directly, while UrlCallback holds
        // it through a WeakReference. Most checks in this class ask isAdsLoaderActive before
        // acting.
        ImaAdsController(
                applicationContext,
                getSystemService(Context.AUDIO_SERVICE) as AudioManager,
                AdProgressAction(this),
                UrlCallback(this)
        )
    }

    /**
     * Every bind intent, including a media-browser bind, receives the LocalBinder, because
     * super.onBind is never called.
     */
    override fun onBind(intent: Intent): IBinder? {
        AppLog.debug(LogTag.LIFE_CYCLE, "PlayerService : onBind")
        lifecycleDispatcher.onServicePreSuperOnBind()
        return binder
    }

    override fun onCreate() {
        // Dispatches ON_CREATE to the lifecycle before the rest of setup.
        lifecycleDispatcher.onServicePreSuperOnCreate()
        super.onCreate()
        AppLog.info(LogTag.LIFE_CYCLE, "PlayerService : onCreate")

        // 브로드 캐스트 등록
        registerHeadsetReceiver()

        // Creates the player before anything can call prepare on it.
        initMediaPlayer()

        // audioFocusManager is lateinit. pausePlayback, resumePlayback, onPrepared and onDestroy
        // all use it, so it must be created here in onCreate.
        setupAudioFocus()

        // 편성 변경 시 재생 중인 채널 정보 갱신
        ScheduleManager.bindLifecycle(this, FlowCollector { programs -> refreshProgramInfo(programs) })

        // The session is created after the player. Its callbacks are attached below, and
        // togglePlayback and the notification's prev and next buttons reach them through its
        // controller.
        mediaSession = MediaSessionCompat(this, "PlayerService")

        // Advertises prepare, play/pause and skip to next or previous. The two custom actions
        // follow: a placeholder with an empty-button drawable, and close.
        playbackStateBuilder = PlaybackStateCompat.Builder().apply {
            setActions(
                    PlaybackStateCompat.ACTION_PREPARE or
                            PlaybackStateCompat.ACTION_PLAY_PAUSE or
                            PlaybackStateCompat.ACTION_SKIP_TO_NEXT or
                            PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
            )

            // onCustomAction has no branch for CUSTOM_ACTION_NONE, so tapping this button does
            // nothing.
            addCustomAction(
                    CUSTOM_ACTION_NONE,
                    CUSTOM_ACTION_NONE,
                    R.drawable.player_btn_empty
            )
            addCustomAction(
                    CUSTOM_ACTION_APP_CLOSE,
                    CUSTOM_ACTION_APP_CLOSE,
                    R.drawable.player_icon_close_white
            )
        }

        // Every transport control ends up here, whether from the system, togglePlayback or the
        // notification buttons. That puts the buffering, ad and full-screen checks in one place.
        mediaSession?.setCallback(object : MediaSessionCompat.Callback() {
            override fun onPlay() {
                AppLog.debug(LogTag.PLAYER_ACTION, "MediaSession onPlay")

                // 버퍼링 중에는 재생할 수 없음
                if (mediaSession?.controller?.playbackState?.state == PlaybackStateCompat.STATE_BUFFERING) {
                    AppLog.warn(LogTag.PLAYER_ACTION, "버퍼링 중에는 재생할 수 없습니다.")
                    return
                }

                // What "play" means depends on playMode. playOrShowToastImpl chooses between a
                // toast, a resume, a restarted stream and a broadcast to the screen.
                playOrShowToastImpl(applicationContext)
            }

            override fun onPause() {
                AppLog.debug(LogTag.PLAYER_ACTION, "MediaSession onPause")

                // 버퍼링 중에는 일시 정지 할 수 없음
                if (mediaSession?.controller?.playbackState?.state == PlaybackStateCompat.STATE_BUFFERING) {
                    AppLog.warn(LogTag.PLAYER_ACTION, "버퍼링 중에는 일시 정지 할 수 없습니다.")
                    return
                }

                // While the ad loader is active, a pause request is only logged and playback
                // continues.
                if (playbackController.isAdsLoaderActive()) {
                    AppLog.warn(LogTag.PLAYER_ACTION, "광고를 재생 중에는 일시 정지 할 수 없습니다.")
                } else {
                    pausePlayback()
                }
            }

            override fun onSkipToPrevious() {
                AppLog.debug(LogTag.PLAYER_ACTION, "MediaSession onSkipToPrevious")

                if (playbackController.isAdsLoaderActive()) {
                    AppLog.warn(LogTag.PLAYER_ACTION, "광고를 재생 중에는 이전 채널/회차로 넘어갈 수 없습니다.")
                    return
                }

                // Full-screen bora does not allow changing channel from the session.
                if (playMode == PLAY_MODE_BORA_FULL) {
                    AppLog.warn(LogTag.PLAYER_ACTION, "전체화면 보라를 청취 중에는 이전 채널로 넘어갈 수 없습니다.")
                    return
                }

                // In KBS_HOME mode the skip moves between episodes ("essence" broadcasts);
                // otherwise it moves between channels. Setting the package keeps delivery inside
                // the app's own package.
                if (playMode == PLAY_MODE_KBS_HOME) {
                    val intentPrevEssence = Intent("br_prev_essence").apply {
                        `package` = "kr.co.branetor.kong"
                    }
                    AppLog.info(LogTag.BROADCAST, "SEND action = " + intentPrevEssence.action)
                    sendBroadcast(intentPrevEssence)
                } else {
                    val intentPrevBroadcast = Intent("br_prev_channel").apply {
                        `package` = "kr.co.branetor.kong"
                    }
                    AppLog.info(LogTag.BROADCAST, "SEND action = " + intentPrevBroadcast.action)
                    sendBroadcast(intentPrevBroadcast)
                }
            }

            override fun onSkipToNext() {
                AppLog.debug(LogTag.PLAYER_ACTION, "MediaSession onSkipToNext")

                if (playbackController.isAdsLoaderActive()) {
                    AppLog.warn(LogTag.PLAYER_ACTION, "광고를 재생 중에는 다음 채널/회차로 넘어갈 수 없습니다.")
                    return
                }

                if (playMode == PLAY_MODE_BORA_FULL) {
                    AppLog.warn(LogTag.PLAYER_ACTION, "전체화면 보라를 청취 중에는 다음 채널로 넘어갈 수 없습니다.")
                    return
                }

                // next
                if (playMode == PLAY_MODE_KBS_HOME) {
                    val intentNextEssence = Intent("br_next_essence").apply {
                        `package` = "kr.co.branetor.kong"
                    }
                    AppLog.info(LogTag.BROADCAST, "SEND action = " + intentNextEssence.action)
                    sendBroadcast(intentNextEssence)
                } else {
                    val intentNextBroadcast = Intent("br_next_channel").apply {
                        `package` = "kr.co.branetor.kong"
                    }
                    AppLog.info(LogTag.BROADCAST, "SEND action = " + intentNextBroadcast.action)
                    sendBroadcast(intentNextBroadcast)
                }
            }

            // Only APP_CLOSE is acted on. Other action strings are logged and ignored.
            override fun onCustomAction(action: String?, extras: Bundle?) {
                AppLog.debug(LogTag.PLAYER_ACTION, "MediaSession onCustomAction action = $action, extras = $extras")

                when (action) {
                    CUSTOM_ACTION_APP_CLOSE -> {
                        stopServiceAndRelease()
                    }
                }
            }

            // On API 33 and later the typed getParcelableExtra overload is used; older versions
            // use the untyped one.
            override fun onMediaButtonEvent(mediaButtonEvent: Intent?): Boolean {
                val keyEvent = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) mediaButtonEvent?.getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent::class.java)
                else mediaButtonEvent?.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                AppLog.debug(LogTag.PLAYER_ACTION, "MediaSession onMediaButtonEvent action = " + keyEvent?.action + ", keyCode = " + keyEvent?.keyCode)

                // Only ACTION_DOWN is acted on, so one press (down then up) triggers once.
                // Explicit PLAY and PAUSE keys are handled here, and every event is still passed
                // to super.
                if(keyEvent?.action == KeyEvent.ACTION_DOWN) {
                    when(keyEvent.keyCode) {
                        KeyEvent.KEYCODE_MEDIA_PLAY -> {
                            onPlay()
                        }
                        KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                            onPause()
                        }
                    }
                }

                return super.onMediaButtonEvent(mediaButtonEvent)
            }
        })
    }

    /**
     * Notification buttons start the service with these actions. Prev and next go through
     * transportControls so the session callback's ad and mode checks still apply. A null or
     * unknown action only reaches super.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        lifecycleDispatcher.onServicePreSuperOnStart()
        AppLog.debug(LogTag.LIFE_CYCLE, "PlayerService onStartCommand flags = $flags, startId = $startId, action = ${intent?.action}")
        when (intent?.action) {
            NOTIFICATION_ACTION_PREV -> {
                mediaSession?.controller?.transportControls?.skipToPrevious()
            }
            NOTIFICATION_ACTION_PLAY_PAUSE -> {
                togglePlayback()
            }
            NOTIFICATION_ACTION_NEXT -> {
                mediaSession?.controller?.transportControls?.skipToNext()
            }
            NOTIFICATION_ACTION_CLOSE -> {
                stopServiceAndRelease()
            }
        }

        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * 재생/일시정지 전환 (알림창 버튼과 화면의 재생 버튼이 같이 사용)
     */
    fun togglePlayback() {
        // The choice depends on the session's last reported state, not on the player. BUFFERING
        // and STOPPED both lead to play(), and the onPlay callback then refuses BUFFERING.
        if (mediaSession?.controller?.playbackState?.state == PlaybackStateCompat.STATE_PLAYING) {
            mediaSession?.controller?.transportControls?.pause()
        } else {
            mediaSession?.controller?.transportControls?.play()
        }
    }

    override fun onUnbind(intent: Intent): Boolean {
        AppLog.debug(LogTag.LIFE_CYCLE, "PlayerService : onUnbind")
        return super.onUnbind(intent)
    }

    /**
     * Teardown order: give up audio focus, destroy the player, then detach the session so no
     * transport control reaches a released player.
     */
    override fun onDestroy() {
        lifecycleDispatcher.onServicePreSuperOnDestroy()
        AppLog.info(LogTag.LIFE_CYCLE, "PlayerService : onDestroy")
        audioFocusManager.abandonFocus()
        mediaPlayer?.onDestroy()
        // With the builder set to null, applyPlaybackStateCompat receives null from every later
        // state update and ignores it.
        playbackStateBuilder = null
        mediaSession?.isActive = false
        mediaSession?.setCallback(null)
        mediaSession = null

        try {
            // The field is set to null after unregistering, so a second pass skips it.
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, and that exception is caught here.
            if (headsetReceiver != null) {
                unregisterReceiver(headsetReceiver)
                headsetReceiver = null
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        // Removes the notification and drops foreground status before super.onDestroy finishes the
        // lifecycle.
        notificationManager.cancel(NOTIFICATION_ID)
        stopForeground(true)
        super.onDestroy()
    }

    /**
     * Returning null refuses every media-browser client, so browsing never reaches onLoadChildren.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): MediaBrowserServiceCompat.BrowserRoot? {
        AppLog.debug(LogTag.LIFE_CYCLE, "onGetRoot")
        return null
    }

    override fun onLoadChildren(parentId: String, result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        AppLog.debug(LogTag.LIFE_CYCLE, "onLoadChildren parentId = $parentId")
    }

    /**
     * Called from IO coroutines by playStream and playIntroAd. Under controllerLock it clears any
     * pending pause-after-seek, stops the player if it is playing, resets it, sets the new URL at
     * speed 1.0 and prepares. The outcome arrives in the OvenPreparedListener set in
     * initMediaPlayer.
     */
    internal fun setDataSourceAndPrepare(streamUrl: String) {
        synchronized(controllerLock) {
            pauseAfterSeek = false
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.stop()
            }
            mediaPlayer?.reset()
            mediaPlayer?.setDataSource(streamUrl)
            mediaPlayer?.setSpeed(1.0f)
            mediaPlayer?.prepare()
        }
    }

    /**
     * Used before attaching a different holder and when switching to live audio, which has no
     * video.
     */
    fun removeSurface() {
        AppLog.debug(LogTag.PLAYER, "surfaceView 제거")
        mediaPlayer?.displayHolder?.removeCallback(surfaceCallback)
        mediaPlayer?.clearDisplay()
    }

    /**
     * Attaching the same holder again does nothing; a different holder first detaches the old one.
     * The new surface is painted black through lockCanvas. If lockCanvas returns null because the
     * surface is not ready, the painting is skipped and setDisplay still runs.
     */
    private fun attachSurface(holder: SurfaceHolder) {
        if (mediaPlayer?.displayHolder === holder) {
            AppLog.d(LogTag.PLAYER, "이미 설정된 surfaceView로 설정을 하지 않습니다.")
            return
        } else if (mediaPlayer?.displayHolder != null) {
            removeSurface()
        }

        AppLog.d(LogTag.PLAYER, "surfaceView 설정")
        holder.addCallback(surfaceCallback)
        val canvas = holder.lockCanvas()
        if (canvas != null) {
            canvas.drawColor(Color.BLACK)
            holder.unlockCanvasAndPost(canvas)
        }
        mediaPlayer?.setDisplay(holder)
    }

    /**
     * Returns 0 until the player reports that it is initialized. The stats tracker divides this by
     * 1000, so 125400 ms is counted as 125 seconds.
     */
    val currentPosition: Int
        get() = if (mediaPlayer?.isInitalized == true) {
            mediaPlayer?.currentPosition ?: 0
        } else 0

    /**
     * Returns 0 before initialization. The !! requires the player to exist.
     */
    val duration: Int
        get() = if (!mediaPlayer!!.isInitalized) 0 else mediaPlayer!!.duration

    fun seekTo(msec: Int) {
        if (mediaPlayer!!.isInitalized) {
            if (mediaPlayer != null) {
                var pos = msec
                val duration = mediaPlayer!!.duration
                // Clamps targets past the end. For example, with a duration of 60000 ms, a request
                // for 75000 becomes 59999.
                if (pos > duration) pos = duration - 1

                // 일시정지 상태에서 시크하면 시크 완료 후 다시 멈춘다
                if (mediaPlayer?.status == 7) {
                    pauseAfterSeek = true
                }

                // Completion is reported to OvenSeekCompleteListener, which calls onSeekDone and
                // pauses again if pauseAfterSeek is set.
                mediaPlayer?.seekTo(pos)
            }
        }
    }

    /**
     * Read by onSeekComplete, and cleared there after the pause.
     */
    fun isPauseAfterSeek(): Boolean {
        return pauseAfterSeek
    }

    fun setPauseAfterSeek(pauseAfterSeek: Boolean) {
        this.pauseAfterSeek = pauseAfterSeek
    }

    fun setPlayerListener(listener: PlayerListener) {
        playerListener = listener
    }

    /**
     * Asks the player directly, while the isPlaying flow reflects the session state. The two can
     * differ, for example during BUFFERING.
     */
    val isMediaPlaying: Boolean
        get() = mediaPlayer?.isPlaying == true

    /**
     * True while the ad controller's loader is active. This is the same check that blocks pause,
     * skip and notification updates.
     */
    val isControllerActive: Boolean
        get() = playbackController.isAdsLoaderActive()


    fun getPlayMode(): String {
        return playMode
    }

    /**
     * Suspends only as long as the controller's clearAds call does, and clears any ads.
     */
    suspend fun waitForController() {
        playbackController.clearAds()
    }

    /**
     * The mode is changed before the notification call so updateNotification sees it. Full mode
     * removes the notification, and normal bora rebuilds it. The surface is attached last in both
     * cases.
     */
    fun applyDisplayMode(isFull: Boolean, holder: SurfaceHolder) {
        if(isFull) {
            updatePlayMode(PLAY_MODE_BORA_FULL)
            cancelNotification()
        } else {
            updatePlayMode(PLAY_MODE_BORA)
            updateNotification()
        }
        attachSurface(holder)
    }

    /**
     * Returns early in full-screen bora and while ads are active. Otherwise it sets the session
     * title and artist at once, then loads the artwork on IO and posts the notification and
     * foreground state from a coroutine.
     */
    fun updateNotification() {
        if(playMode == PLAY_MODE_BORA_FULL || playbackController.isAdsLoaderActive()) {
            return
        }

        val title = getString(R.string.menu_app_title)
        val channelId = getString(2131951655)
        val description = getString(R.string.player_notify_description)

        // Notification Channel 설정
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On O and later the channel is looked up first, and created with low importance only
            // if it is missing, so repeated updates reuse one channel.
            notificationChannel = notificationManager.getNotificationChannel(channelId)
            if (notificationChannel == null) {
                val channel = NotificationChannel(
                    channelId,
                    title,
                    NotificationManager.IMPORTANCE_LOW
                ).apply {
                    this.description = description
                    vibrationPattern = longArrayOf(0)
                    enableVibration(true)
                }
                notificationManager.createNotificationChannel(channel)
                notificationChannel = channel
            }
        }

        // These defaults stay empty when the mode is not KBS_HOME and no channel state is set, so
        // the notification then has a blank title and text.
        var title2: CharSequence = ""
        var description2: CharSequence = ""
        var imageUrl: String? = ""
        // KBS_HOME shows the AOD title and its date formatted as "yyyy.MM.dd (E)". With no AOD in
        // the state, it shows an empty title and the common_aod_not_head string.
        if (playMode == PLAY_MODE_KBS_HOME) {
            val aodInfo = currentAod()
            if(aodInfo == null) {
                title2 = ""
                description2 = getString(R.string.common_aod_not_head)
            } else {
                title2 = aodInfo.programTitle
                description2 = AppUtils.formatDate(aodInfo.programDate, "yyyy.MM.dd (E)")
                imageUrl = RelationImageResolver.resolveImageUrl(aodInfo.programImages)
            }
        } else if (currentProgram() != null) {
            // An empty program title is replaced with the play_program_title_null string. The
            // channel label becomes the text line.
            title2 = currentProgram()!!.programTitle
            if (title2.isEmpty()) {
                title2 = getString(R.string.play_program_title_null)
            }
            description2 = currentProgram()!!.channelLabel
            imageUrl = RelationImageResolver.resolveImageUrl(currentProgram()!!.programImages)
        }
        AppLog.info(LogTag.PLAYER, "알림창 정보 업데이트 playMode = $playMode, title = $title2")

        // The screen the tap opens depends on the current screen. The flags bring an existing
        // activity forward instead of stacking a new one.
        val intentPi = createContentIntent()
        intentPi.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT

        // 알림창 클릭 시 이동할 PendingIntent 생성
        val pendingIntent = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.getActivity(this, 0, intentPi, 
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE) 
        else PendingIntent.getActivity(this, 0, intentPi, PendingIntent.FLAG_UPDATE_CURRENT)

        // 기존 메타데이터 갱신
        mediaSession?.setMetadata(
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title2.toString())
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, description2.toString())
                .build()
        )

        // The builder is stored in a field because the artwork coroutine finishes it later.
        // Actions are added in the order prev, play/pause, next, close, so indices 0 to 2 appear
        // in the compact view and close appears only when expanded.
        notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.player_noti_icon)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setVibrate(longArrayOf(0))
            .setOnlyAlertOnce(true)
            .addAction(
                NotificationCompat.Action(
                    R.drawable.player_btn_prev,
                    "prev",
                    createPrevIntent()
                )
            )
            .addAction(
                NotificationCompat.Action(
                    notificationIcon,
                    "play/pause",
                    createPlayPauseIntent()
                )
            )
            .addAction(
                NotificationCompat.Action(
                    R.drawable.player_btn_next,
                    "next",
                    createNextIntent()
                )
            )
            .addAction(
                NotificationCompat.Action(
                    R.drawable.player_icon_close_white,
                    "close",
                    createCloseIntent()
                )
            )
            .setContentIntent(pendingIntent)
            .setContentTitle(title2)
            .setContentText(description2)

        // Runs on lifecycleScope, so destroying the service cancels it before anything is posted.
        // The builder is read when the artwork load finishes, so if another update ran meanwhile,
        // the newest builder is the one posted.
        lifecycleScope.launch(Dispatchers.Main) {
            // 앨범 자켓 별도로 로딩하고 업데이트
            val bitmap = withContext(Dispatchers.IO) {
                BitmapLoader.loadBitmap(imageUrl)
            }
            // The bitmap is null when the URL is empty or the load fails, and the metadata is then
            // set without artwork.
            mediaSession?.setMetadata(
                MediaMetadataCompat.Builder()
                    .putBitmap(MediaMetadataCompat.METADATA_KEY_ART, bitmap)
                    .putString(MediaMetadataCompat.METADATA_KEY_TITLE, title2.toString())
                    .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, description2.toString())
                    .build()
            )

            // The mode or ad state may have changed while the image loaded, so the same gate as at
            // the start is checked again.
            if(playMode == PLAY_MODE_BORA_FULL || playbackController.isAdsLoaderActive()) {
                return@launch
            }

            notificationBuilder?.setStyle(MediaStyle().setShowActionsInCompactView(0, 1, 2)
                .setMediaSession(mediaSession?.sessionToken))
            val notification = notificationBuilder?.build()
            if (notification != null) {
                notificationManager.notify(NOTIFICATION_ID, notification)
                // The same notification makes the service a foreground service. cancelNotification
                // and onDestroy undo this.
                startForeground(NOTIFICATION_ID, notification)
            }
        }
    }

    /**
     * Removes the notification and also drops foreground status, which updateNotification restores
     * the next time it posts.
     */
    private fun cancelNotification() {
        AppLog.info(LogTag.PLAYER, "알림창 제거")
        notificationManager.cancel(NOTIFICATION_ID)
        stopForeground(true)
    }

    /**
     * Releases any earlier player before creating the new one, then registers the prepared, error,
     * completion and seek listeners.
     */
    private fun initMediaPlayer() {
        AppLog.debug(LogTag.PLAYER, "MediaPlayer 초기화")
        mediaPlayer?.release()
        mediaPlayer = null

        mediaPlayer = OvenMediaPlayer(applicationContext).apply {
            setScreenOnWhilePlaying(true)
            setAllowBackgroundTask(false)
            setSystemLogDisable(false)

            setInitCompleteListener(PlayerInitListener())

            setOnPreparedListener(object : OvenPreparedListener {
                override fun onPrepared(ovenMediaPlayer: OvenMediaPlayer?, result: Boolean) {
                    AppLog.debug(LogTag.PLAYER, "onPrepared result = $result")
                    // Audio focus is requested on every successful or failed prepare. The session
                    // reports PLAYING and the player starts only when preparation succeeded and
                    // focus was granted; otherwise the state is STOPPED, and focus gained later
                    // plays through the package's ServiceContextAction as the play button does.
                    var audioFocusResult =
                        audioFocusManager.requestFocus(kr.co.branetor.kong.presentation.service.ServiceContextAction(this@KongPlayerService))
                    applyPlaybackStateCompat(
                        playbackStateBuilder?.setState(
                            if (result && audioFocusResult) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_STOPPED,
                            PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN,
                            1f
                        )?.build()
                    )

                    if (result && audioFocusResult) {
                        AppLog.info(LogTag.PLAYER, "로딩을 완료하고 재생합니다.")
                        // Starts playback, then reports it. playerListener must already be set,
                        // because it is called through !!.
                        mediaPlayer!!.start()
                        playerListener!!.onPlayStarted()

                        // 재생 모드가 다른 경우에는 해당 모드 플레이 버튼 클릭 수 로그 전송
                        if (previousPlayMode == PLAY_MODE_KBS_HOME && playMode != previousPlayMode) {
                            EventTracker().logEvent(applicationContext, "play_aod_off", null)
                        }

                        // Controller가 재생 중일 때는 응답 계속
                        if (playbackController.isAdsLoaderActive()) {
                            // 광고는 광고 플레이어가 재생하므로 로그만 남김
                            AppLog.d(LogTag.PLAYER_AD_IMA, "광고 재생 중 콘텐츠 준비 완료")
                        } else {
                            // Bora and live modes start minute stats. KBS_HOME stops any running
                            // tracking and restarts it only for AOD or podcast types.
                            // PLAY_MODE_NONE, the state during an intro ad before any mode is set,
                            // starts none.
                            when (playMode) {
                                PLAY_MODE_BORA, PLAY_MODE_BORA_FULL -> {
                                    statsTracker.startTracking(playerState.value)
                                }
                                PLAY_MODE_LIVE -> {
                                    statsTracker.startTracking(playerState.value)
                                }
                                PLAY_MODE_KBS_HOME -> {
                                    statsTracker.stopTracking()
                                    val aodPlayType = currentAod()?.type
                                    if(aodPlayType == AOD_PLAY_TYPE_AOD) {
                                        statsTracker.startTracking(playerState.value)
                                    } else if(aodPlayType == AOD_PLAY_TYPE_PODCAST) {
                                        statsTracker.startTracking(playerState.value)
                                    }
                                }
                            }
                        }
                    }
                }
            })

            // Errors go only to the listener. The session's playback state is not changed here.
            setOnErrorListener(object : OvenErrorListener {
                override fun onError(
                    ovenMediaPlayer: OvenMediaPlayer?,
                    errorCode: Int,
                    extra: Int,
                    reason: String
                ) {
                    AppLog.error(LogTag.PLAYER, "MediaPlayer onError errorCode = $errorCode, extra = $extra, reason = $reason")
                    playerListener?.onPlayerError()
                }
            })

            // While the ad loader is active the completion is only logged. Otherwise the listener
            // decides what to play next.
            setOnCompletionListener(object : OvenCompletionListener {
                override fun onCompletion(ovenMediaPlayer: OvenMediaPlayer?) {
                    AppLog.debug(LogTag.PLAYER, "MediaPlayer onCompletion")
                    if (playbackController.isAdsLoaderActive()) {
                        // 광고 완료는 광고 플레이어가 알리므로 로그만 남김
                        AppLog.d(LogTag.PLAYER_AD_IMA, "광고 재생 중 콘텐츠 재생 완료")
                    } else {
                        playerListener?.onCompleted()
                    }
                }
            })

            setOnSeekCompleteListener(object : OvenSeekCompleteListener {
                override fun onSeekComplete(ovenMediaPlayer: OvenMediaPlayer?) {
                    AppLog.debug(LogTag.PLAYER, "onSeekComplete " + mediaPlayer?.status)
                    playerListener!!.onSeekDone()
                    if (isPauseAfterSeek()) {
                        mediaPlayer?.pause()
                        setPauseAfterSeek(false)
                    }
                }
            })
        }
    }

    /**
     * The first callback plays through the same checks as the session's onPlay. The second and
     * third callbacks both pause.
     */
    private fun setupAudioFocus() {
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        audioFocusManager = AudioFocusManager(
            audioManager,
            { playOrShowToastImpl(applicationContext) },
            { pausePlayback() },
            { pausePlayback() }
        )
    }

    /**
     * lateinit, so any access before setupAudioFocus throws UninitializedPropertyAccessException.
     */
    private lateinit var audioFocusManager: AudioFocusManager
    /**
     * Checks run in order and the first match wins. Background without background play, or no mode
     * yet, shows a toast. In live mode an overseas-blocked program shows a toast unless isDomestic
     * equals "Y", ignoring case. Active ads are resumed. Bora restarts the stream. KBS_HOME sends
     * a broadcast or resumes. Live requests the stream again rather than resuming.
     */
    internal fun playOrShowToastImpl(context: Context) {
        if (KongApp.backgroundState.value == KongApp.AppState.BACKGROUND
                && !KongApp.prefs.isBackgroundPlay) {
            Toast.makeText(context, R.string.preference_notables_beckground_alert, Toast.LENGTH_SHORT).show()
        } else if (playMode == PLAY_MODE_NONE) {
            Toast.makeText(context, R.string.play_main_first_play_toast, Toast.LENGTH_SHORT).show()
        } else if (playMode == PLAY_MODE_LIVE
                && currentProgram()?.isBlockOverseas == true
                && !KongApp.mConfig.isDomestic.equals("Y", ignoreCase = true)) {
            Toast.makeText(context, R.string.popup_real_live_domestic, Toast.LENGTH_SHORT).show()
        } else if (playbackController.isAdsLoaderActive()) {
            resumePlayback()
        } else {
            // Bora needs a surface. Without one, the screen is asked through a broadcast to start
            // playback. With one, the last channel is restarted on that surface rather than
            // resumed.
            if(playMode == PLAY_MODE_BORA || playMode == PLAY_MODE_BORA_FULL) {
                val surfaceHolder = mediaPlayer?.displayHolder
                if (surfaceHolder == null) {
                    Toast.makeText(context, R.string.play_notify_no_surface_holder, Toast.LENGTH_SHORT).show()
                    val liveBroadcast =
                            Intent("br_play_live_by_media_button").apply { `package` = "kr.co.branetor.kong" }
                    AppLog.info(
                            LogTag.BROADCAST,
                            "SEND action = " + liveBroadcast.action
                    )
                    sendBroadcast(liveBroadcast)
                } else {
                    startBoraPlayback(KongApp.prefs.lastChannelCode, surfaceHolder, playMode == PLAY_MODE_BORA_FULL)
                }
            } else if(playMode == PLAY_MODE_KBS_HOME) {
                // On the AOD screen, play is delegated to that screen's player through a
                // broadcast. Elsewhere the paused player is resumed.
                if(KongApp.currentScreen == KongApp.ScreenType.AOD) {
                    val aodPlayBroadcast =
                            Intent("br_essence_player_play").apply { `package` = "kr.co.branetor.kong" }
                    AppLog.info(
                            LogTag.BROADCAST,
                            "SEND action = " + aodPlayBroadcast.action
                    )
                    sendBroadcast(aodPlayBroadcast)
                } else {
                    resumePlayback()
                }
            } else {
                // 실시간 라이브 재생
                requestLiveStream(KongApp.prefs.lastChannelCode)
            }
        }
    }

    /**
     * A missing "state" extra defaults to 0, so it is handled like an unplug and playback pauses.
     */
    private fun onHeadsetPlugIntent(intent: Intent) {
        val state = intent.getIntExtra("state", 0)
        if (state == 0) /* Headset removed */ {
            pausePlayback()
        }
    }

    /**
     * Calling this with the current mode makes previousPlayMode equal to playMode, which keeps the
     * "play_aod_off" event from firing.
     */
    private fun updatePlayMode(playMode: String) {
        previousPlayMode = this.playMode
        this.playMode = playMode
    }

    /**
     * A null state, which happens once the builder is cleared in onDestroy, is ignored.
     */
    private fun applyPlaybackStateCompat(playbackStateCompat: PlaybackStateCompat?) {
        if (playbackStateCompat != null) {
            synchronized(sessionLock) {
                AppLog.d(LogTag.PLAYER, "setPlaybackState")
                mediaSession?.setPlaybackState(playbackStateCompat)
                _isPlaying.value = playbackStateCompat.state == PlaybackStateCompat.STATE_PLAYING
            }
        }
    }

    //직접 재생한다.
    private suspend fun playStream(streamUrlInfo: StreamUrlInfo) {
        AppLog.debug(LogTag.PLAYER, "playStream. streamUrlInfo = $streamUrlInfo")
        // Any active ad is cleared before content is prepared, so the ad and the content do not
        // both drive playback.
        if (playbackController.isAdsLoaderActive()) {
            playbackController.clearAds()
        }
        val realUrl = streamUrlInfo.realServiceUrl
        setDataSourceAndPrepare(realUrl)
    }

    /**
     * 광고 시작
     */
    suspend fun playUrlOrStop(url: String, onDone: () -> Unit) {
        // An empty URL means there is no ad. The controller is cleared if active and onDone runs
        // immediately.
        if (url.isEmpty()) {
            // URL 파라미터가 없을 때 controller 중지
            if (playbackController.isAdsLoaderActive()) {
                playbackController.clearAds()
            }

            onDone()
            return
        }

        // Content is paused before the ad is requested, and an ad that is already loaded is paused
        // too.
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.pause()
            if (playbackController.isAdsLoaderActive()) {
                playbackController.pauseAds()
            }
        }

        // The notification is removed during ads; updateNotification also refuses to post while
        // the loader is active.
        cancelNotification()
        // onDone is wrapped and handed to the controller, which calls it when the ad finishes. The
        // session shows BUFFERING until then.
        playbackController.requestAds(url, Function0Action(onDone))
        applyPlaybackStateCompat(
            playbackStateBuilder?.setState(PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)
                ?.build()
        )
    }


    /**
     * 광고 Progress : 광고 재생 시 광고의 시작과 끝을 알려주기 위한 Callback
     */
    private class AdProgressAction(val service: KongPlayerService?): () -> Unit {
        /**
         * Pauses any active ad playback and removes the notification, even when content is still
         * playing.
         */
        override fun invoke() {
            service?.let {
                AppLog.debug(LogTag.PLAYER, "광고 음악 재생 시작를 알림")
                if(service.playbackController.isAdsLoaderActive()) {
                    // 버퍼링 광고 멈춤
                    service.playbackController.pauseAds()
                }

                // 현재 재생 중이더라도 광고가 재생 중이면 알림창 제거
                service.cancelNotification()
            }
        }
    }


    /**
     * 광고 컨트롤러 작업 완료 후의 액션
     */
    private class UrlCallback(service: KongPlayerService): (Boolean) -> Unit {
        /**
         * The controller does not keep the service alive through this callback. If the service is
         * already gone, invoke does nothing.
         */
        private val serviceRef = WeakReference<KongPlayerService>(service)

        /**
         * 광고 컨트롤러 작업이 완료됨을 알려주는 콜백 (completed: 광고를 끝까지 재생했는지)
         */
        override fun invoke(completed: Boolean) {
            // Runs on the main thread. In LIVE and KBS_HOME modes the BUFFERING state set by
            // playUrlOrStop is replaced with PLAYING. Bora modes keep their current state.
            val service = serviceRef.get()
            if(service != null) {
                service.lifecycleScope.launch(Dispatchers.Main) {
                    // 컨트롤러 작업이 종료되었지만 실시간 라이브를 재생중이거나 AOD를 재생 중일 때는 버퍼링만 제거
                    if(service.playMode == PLAY_MODE_LIVE || service.playMode == PLAY_MODE_KBS_HOME) {
                        service.applyPlaybackStateCompat(service.playbackStateBuilder?.setState(
                                PlaybackStateCompat.STATE_PLAYING,
                                PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)?.build())
                    }
                }
            }
        }
    }

    /**
     * 광고의 시작과 끝에서 수행할 Function
     */
    private class Function0Action(val function0: () -> Unit): () -> Unit {
        /**
         * Forwards to the wrapped function.
         */
        override fun invoke() {
            function0()
        }
    }

    private class ServiceContextAction(val service: KongPlayerService?): kotlin.Function0<Unit> {
        override fun invoke() {
            service ?: return
        }
    }

    /*
      다시듣기/팟캐스트 회차를 재생한다.
  
      aod 다시듣기 목록 아이템
     */
    fun playAodEpisode(aod: AodEntity) {
        AppLog.info(LogTag.PLAYER, "다시듣기/팟캐스트를 재생합니다. ${aod.programTitle} " + AppUtils.formatDate(aod.programDate, "yyyy.MM.dd (E)"))
        // The mode changes at once, before the stream is fetched, and stays changed even if the
        // type check below aborts.
        updatePlayMode(PLAY_MODE_KBS_HOME)

        lifecycleScope.launch(Dispatchers.IO) {
            // Runs first so currentAod returns this episode by the time stats and the notification
            // look at it.
            resolveAod(aod)

            // The AOD type sends start stats and fetches stream metadata; a null result aborts.
            // The podcast type sends its stats and uses mediaUrl. Any other type is logged and
            // aborts.
            val streamInfo = when (aod.type) {
                AOD_PLAY_TYPE_AOD -> {
                    NetworkApi().sendAodStartStats(aod.programCode, aod.episodeId, aod.channelCode)
                    lifecycleScope.async(Dispatchers.IO) { streamMetadataCoroutine(aod) }.await() ?: return@launch
                }
                AOD_PLAY_TYPE_PODCAST -> {
                    NetworkApi().sendPodcastStartStats(aod.essenceId, aod.programCode)
                    // Podcasts play their file URL directly.
                    StreamUrlInfo(aod.mediaUrl)
                }
                else -> {
                    AppLog.error(LogTag.PLAYER, "AOD 재생 타입이 올바르지 않습니다.")
                    return@launch
                }
            }
            playStream(streamInfo)
            // BUFFERING in the session makes onPlay and onPause refuse requests.
            applyPlaybackStateCompat(playbackStateBuilder?.setState(PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)?.build())
        }
    }

    /*
      보라 프로그램을 재생한다.
  
      channelCode 해당 방송 채널 코드
      holder      view가 보일 surface holder
      isFull      전체 화면 여부
     */
    fun startBoraPlayback(channelCode: String, holder: SurfaceHolder, isFull: Boolean) {
        // The state is set before applyDisplayMode, so the notification built there already shows
        // this channel's program.
        AppLog.info(LogTag.PLAYER, "보이는 라디오를 청취합니다. channelCode = $channelCode, isFull = $isFull")
        _playerState.value = PlayerState.ChannelState.LiveChannelState(ScheduleManager.getProgramInfo(channelCode))
        applyDisplayMode(isFull, holder)

        KongApp.prefs.lastChannelCode = channelCode
        KongApp.mLiveSongManager.startPolling()

        lifecycleScope.launch(Dispatchers.IO) {
            // A null stream result aborts. The mode, state and saved channel set above stay in
            // place.
            val streamInfo = lifecycleScope.async(Dispatchers.IO) { streamStartCoroutine(channelCode) }
                .await() ?: return@launch
            playStream(streamInfo)
            applyPlaybackStateCompat(playbackStateBuilder?.setState(PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)?.build())
        }
    }

    /*
  실시간 라이브를 청취한다.

  channelCode 해당 채널 코드
   */
    fun requestLiveStream(channelCode: String) {
        // playLiveChannel sets the mode, state and notification synchronously, so the UI updates
        // before the stream arrives.
        AppLog.info(LogTag.PLAYER, "실시간 라이브를 청취합니다. channelCode = $channelCode")
        playLiveChannel(channelCode)
        lifecycleScope.launch(Dispatchers.IO) {
            val streamInfo = lifecycleScope.async(Dispatchers.IO) { streamStopCoroutine(channelCode) }
                .await() ?: return@launch
            // Runs only after a non-null stream result and before prepare.
            registerPlaybackService(ScheduleManager.getProgramInfo(channelCode), this@KongPlayerService)
            playStream(streamInfo)
            applyPlaybackStateCompat(playbackStateBuilder?.setState(PlaybackStateCompat.STATE_BUFFERING, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)?.build())
        }
    }

    /**
     * Live has no video, so any bora surface is detached. Stats are stopped here and restarted in
     * onPrepared for LIVE.
     */
    fun playLiveChannel(channelCode: String) {
        // 보라에서 실시간 라이브를 재생하면 removeSurface() 필요
        removeSurface()
        updatePlayMode(PLAY_MODE_LIVE)
        _playerState.value = PlayerState.ChannelState.ScheduledChannelState(ScheduleManager.getProgramInfo(channelCode))
        updateNotification()
        // The chosen channel is saved to preferences, and later play requests reuse it.
        KongApp.prefs.lastChannelCode = channelCode
        KongApp.mLiveSongManager.startPolling()
        statsTracker.stopTracking()
    }

    /**
     * Audio focus is given up before the player pauses. The br_player_pause broadcast also reaches
     * this service's own receiver, which switches the notification icon and rebuilds the
     * notification.
     */
    fun pausePlayback() {
        AppLog.info(LogTag.PLAYER, "일시정지합니다.")
        audioFocusManager.abandonFocus()
        statsTracker.stopTracking()

        mediaPlayer?.pause()
        if (playbackController.isAdsLoaderActive()) {
            playbackController.pauseAds()
        }

        applyPlaybackStateCompat(playbackStateBuilder?.setState(PlaybackStateCompat.STATE_STOPPED, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)?.build())

        val activityIntent = Intent("br_player_pause").apply { `package` = "kr.co.branetor.kong" }
        AppLog.info(LogTag.BROADCAST, "SEND action = " + activityIntent.action)
        sendBroadcast(activityIntent)
    }

    fun resumePlayback() {
        AppLog.info(LogTag.PLAYER, "다시 재생합니다.")
        // If focus is refused, the method returns without touching the player. The lambda passed
        // in calls resumePlayback again.
        if(!audioFocusManager.requestFocus { resumePlayback() }) return

        mediaPlayer?.start()
        if (playbackController.isAdsLoaderActive()) {
            playbackController.resumeAds()
        }
        applyPlaybackStateCompat(playbackStateBuilder?.setState(PlaybackStateCompat.STATE_PLAYING, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 1f)?.build())

        // In BORA mode tracking restarts. Otherwise it restarts only when the state holds an AOD
        // of type AOD or podcast.
        if(playMode == PLAY_MODE_BORA) {
            statsTracker.startTracking(playerState.value)
        } else {
            val aodPlayType = currentAod()?.type
            if(aodPlayType == AOD_PLAY_TYPE_AOD) {
                statsTracker.startTracking(playerState.value)
            } else if(aodPlayType == AOD_PLAY_TYPE_PODCAST) {
                statsTracker.startTracking(playerState.value)
            }
        }

        // Also delivered to this service's receiver, which sets the play icon and rebuilds the
        // notification.
        val activityIntent = Intent("br_player_start").apply { `package` = "kr.co.branetor.kong" }
        AppLog.info(LogTag.BROADCAST, "SEND action = " + activityIntent.action)
        sendBroadcast(activityIntent)
    }

    private fun registerHeadsetReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("br_update_program_info")
        intentFilter.addAction("br_update_aod_info")
        intentFilter.addAction("br_file_loading_finished")
        intentFilter.addAction("br_player_start")
        intentFilter.addAction("br_player_pause")
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG)
        intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        intentFilter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        // On API 33 and later the receiver is not exported. The app's own broadcasts still arrive
        // because they set this package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(headsetReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(headsetReceiver, intentFilter)
        }
    }

    // Notification IntentAction
    // 이전채널 클릭 이벤트에 대한 Intent 생성
    private fun createPrevIntent(): PendingIntent {
        val prevIntent = Intent(this, KongPlayerService::class.java).apply {
            action = NOTIFICATION_ACTION_PREV
        }
        // Each button has its own action and request code (13 to 16), so the four PendingIntents
        // stay distinct and do not overwrite each other.
        return PendingIntent.getService(this, 13, prevIntent, PendingIntent.FLAG_IMMUTABLE)
    }

    // 플레이/일시 정지 클릭 이벤트에 대한 Intent 생성
    private fun createPlayPauseIntent(): PendingIntent {
        val playPauseIntent = Intent(this, KongPlayerService::class.java).apply {
            action = NOTIFICATION_ACTION_PLAY_PAUSE
        }
        return PendingIntent.getService(this, 14, playPauseIntent, PendingIntent.FLAG_IMMUTABLE)
    }

    // 다음채널 클릭 이벤트에 대한 Intent 생성
    private fun createNextIntent(): PendingIntent {
        val nextIntent = Intent(this, KongPlayerService::class.java).apply {
            action = NOTIFICATION_ACTION_NEXT
        }
        return PendingIntent.getService(this, 15, nextIntent, PendingIntent.FLAG_IMMUTABLE)
    }

    // 닫기 클릭 이벤트에 대한 Intent 생성
    private fun createCloseIntent(): PendingIntent {
        val closeIntent = Intent(this, KongPlayerService::class.java).apply {
            action = NOTIFICATION_ACTION_CLOSE
        }
        return PendingIntent.getService(this, 16, closeIntent, PendingIntent.FLAG_IMMUTABLE)
    }

    /**
     * AOD and MAIN_AOD open the playlist with key_continue_play set to true. Any screen type not
     * listed opens SimpleModeActivity.
     */
    private fun createContentIntent(): Intent {
        return when (KongApp.currentScreen) {
            KongApp.ScreenType.MAIN -> {
                Intent(applicationContext, MainActivity::class.java)
            }
            KongApp.ScreenType.AOD, KongApp.ScreenType.MAIN_AOD -> {
                Intent(applicationContext, PlayListActivity::class.java).apply { putExtra("key_continue_play", true) }
            }
            KongApp.ScreenType.AD -> {
                Intent(applicationContext, AdActivity::class.java)
            }
            else -> {
                Intent(applicationContext, SimpleModeActivity::class.java)
            }
        }
    }

    /**
     * The notification is removed first, then app shutdown is left to KongApp.finishAllScreens.
     */
    private fun stopServiceAndRelease() {
        // stopSelf destroys the service only once no clients remain bound.
        cancelNotification()
        KongApp.finishAllScreens()
        stopSelf()
    }

    /**
     * 화면에서 정한 재생 상태 (프리롤 광고 시작, 인트로 광고 종료)
     */
    fun updatePlayerState(state: PlayerState) {
        // Replaces the state without touching playMode or the player.
        _playerState.value = state
    }

    /**
     * 인트로 광고를 재생한다. 재생 모드는 바꾸지 않는다.
     */
    fun playIntroAd(mediaUrl: String) {
        AppLog.info(LogTag.PLAYER, "인트로 광고를 재생합니다. mediaUrl = $mediaUrl")
        // playMode is not changed, so stats started in onPrepared follow whatever mode was set
        // before the ad.
        _playerState.value = PlayerState.AdState(mediaUrl)
        lifecycleScope.launch(Dispatchers.IO) {
            setDataSourceAndPrepare(mediaUrl)
        }
    }

    /**
     * 재생할 AOD를 현재 상태로 두고 재생 기록에 저장한다.
     */
    private suspend fun resolveAod(aod: AodEntity) {
        // The br_update_aod_info broadcast reaches this service's receiver, which rebuilds the
        // notification because currentAod is now non-null.
        _playerState.value = PlayerState.AodState(aod)
        AodListCache.saveItem(this, aod)
        val intent = Intent("br_update_aod_info").apply { `package` = "kr.co.branetor.kong" }
        AppLog.info(LogTag.BROADCAST, "SEND action = " + intent.action)
        sendBroadcast(intent)
    }

    /**
     * 편성이 바뀌면 재생 중인 채널의 프로그램 정보를 갱신한다.
     */
    private fun refreshProgramInfo(programs: List<ProgramInfo>) {
        // Only channel states are refreshed. The program is matched by channelCode, and an equal
        // program leaves the state and the broadcast untouched.
        val state = playerState.value as? PlayerState.ChannelState ?: return
        val program = programs.firstOrNull { it.channelCode == state.programInfo.channelCode } ?: return
        if (program == state.programInfo) return
        // The new state keeps the same subtype. For example, a LiveChannelState stays a
        // LiveChannelState with the new program.
        _playerState.value = when (state) {
            is PlayerState.ChannelState.LiveChannelState -> PlayerState.ChannelState.LiveChannelState(program)
            is PlayerState.ChannelState.ScheduledChannelState -> PlayerState.ChannelState.ScheduledChannelState(program)
            is PlayerState.ChannelState.AdPlayingState -> PlayerState.ChannelState.AdPlayingState(program)
            else -> return
        }
        // This service's receiver gets this too and rebuilds the notification unless the mode is
        // KBS_HOME.
        val intent = Intent("br_update_program_info").apply { `package` = "kr.co.branetor.kong" }
        AppLog.info(LogTag.BROADCAST, "SEND action = " + intent.action)
        sendBroadcast(intent)
    }

    // 재생 중인 AOD (AOD 상태가 아니면 null)
    private fun currentAod(): AodEntity? = (playerState.value as? PlayerState.AodState)?.entity

    // 재생 중인 채널의 프로그램 정보 (채널 상태가 아니면 null)
    private fun currentProgram(): ProgramInfo? = (playerState.value as? PlayerState.ChannelState)?.programInfo

    companion object {
        val CUSTOM_ACTION_NONE: String = "custom_action_none"
        val CUSTOM_ACTION_APP_CLOSE: String = "custom_action_app_close"

        /**
         * The same id is used for notify, startForeground and cancel, so there is only ever one
         * player notification.
         */
        val NOTIFICATION_ID: Int = 1000

        val NOTIFICATION_ACTION_PREV: String = "notification_action_prev"
        val NOTIFICATION_ACTION_PLAY_PAUSE: String = "notification_action_play_pause"
        val NOTIFICATION_ACTION_NEXT: String = "notification_action_next"
        val NOTIFICATION_ACTION_CLOSE: String = "notification_action_close"

        /**
         * Values for playMode. Note that the string "kbs_home" is also used below as an AOD type.
         */
        const val PLAY_MODE_NONE: String = "none"
        const val PLAY_MODE_LIVE: String = "live"
        const val PLAY_MODE_BORA: String = "bora"
        const val PLAY_MODE_BORA_FULL: String = "bora_full"
        const val PLAY_MODE_KBS_HOME: String = "kbs_home"

        /**
         * Compared against AodEntity.type, not playMode, even though it has the same value as
         * PLAY_MODE_KBS_HOME.
         */
        const val AOD_PLAY_TYPE_AOD: String = "kbs_home"
        const val AOD_PLAY_TYPE_PODCAST: String = "podcast"
    }

    object BitmapLoader {
        /**
         * Marked suspend but does blocking network I/O, so callers run it inside
         * withContext(Dispatchers.IO). A null or empty URL, a malformed URL, an I/O error or an
         * undecodable stream all return null.
         */
        suspend fun loadBitmap(url: String?) : Bitmap? {
            try {
                if(!TextUtils.isEmpty(url)) {
                    // use closes the stream after decoding, including when decoding throws.
                    return URL(url).openStream().use { BitmapFactory.decodeStream(it) }
                }
            } catch (e: MalformedURLException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return null
        }
    }
}
