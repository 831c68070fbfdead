/*
 * Requests and plays audio ads through the IMA SDK, with an AdPlayback object passed as the player
 * of the audio ad display container and used as the progress source. requestAds builds a new
 * AdsLoader, sends one ads request, and then stores the loader and a content-resume callback. When
 * the loaded event arrives, the ads manager gets its listeners, is initialised and is stored; the
 * LOADED event starts it. The stored callback runs when all ads complete, when content resume is
 * requested, or when the loader reports an error, and it is cleared each time; clearAds drops it
 * without calling it.
 */
package app.ads2

import android.content.Context
import android.media.AudioManager
import app.logging.AppLog
import app.logging.LogTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

/**
 * IMA SDK를 사용하여 광고 재생을 관리하는 컨트롤러
 */
class ImaAdsController(
    private val applicationContext: Context,
    audioManager: AudioManager,
    onAdProgressListener: () -> Unit,
    onPlayListener: (Boolean) -> Unit
) {

    /**
     * Resolved on first use through createImaSettings; getImaSettings is its only reader.
     */
    private val imaSettingsLazy by lazy { createImaSettings() }

    private val adPlayback: AdPlayback = AdPlayback(
        audioManager = audioManager,
        onAdProgressListener = onAdProgressListener,
        onPlayListener = onPlayListener
    )

    /**
     * The loader is non-null from the end of requestAds until an end event, a loader error or
     * clearAds; the manager is non-null from the loaded event until the same points.
     */
    private var adsLoader: AdsLoader? = null
    private var adsManager: AdsManager? = null

    private fun getImaSettings(): ImaSdkFactory {
        return imaSettingsLazy
    }

    /**
     * Each path that invokes this clears it right after, so one request resumes content at most
     * once, even if CONTENT_RESUME_REQUESTED is followed by ALL_ADS_COMPLETED.
     */
    private var contentResumeListener: (() -> Unit)? = null

    /**
     * IMA 설정을 초기화합니다.
     */
    private fun createImaSettings(): ImaSdkFactory {
        return ImaSdkFactory.getInstance()
    }

    /**
     * IMA SDK 에러 이벤트 리스너
     */
    private fun onAdError(errorEvent: AdErrorEvent) {
        AppLog.e(LogTag.PLAYER_AD_IMA, "AdsLoader 광고 로드 실패 Ad Error: ${errorEvent.error}")
        // A loader failure ends the request: the manager reference is dropped without destroy, the
        // loader is released, and the caller's resume callback runs.
        adsManager = null
        adsLoader?.release()
        adsLoader = null
        contentResumeListener?.invoke()
        contentResumeListener = null
    }

    /**
     * 광고 매니저 로드 완료 리스너
     */
    private fun onAdsManagerLoadedListener(loadedEvent: AdsManagerLoadedEvent) {
        val adsManager = loadedEvent.adsManager
        // Both listeners are attached before the manager is set up with init and stored, so no event
        // from it goes unhandled.
        adsManager.addAdErrorListener { errorEvent -> onAdsManagerError(adsManager, errorEvent) }
        adsManager.addAdEventListener { event -> onAdEvent(adsManager, event) }
        // The rendering settings are fresh defaults from the factory; playback only begins later,
        // when the LOADED event calls start.
        adsManager.init(getImaSettings().createAdsRenderingSettings())
        this.adsManager = adsManager
    }

    /**
     * 광고 재생 중 에러 리스너
     */
    private fun onAdsManagerError(manager: AdsManager, errorEvent: AdErrorEvent) {
        AppLog.e(
            LogTag.PLAYER_AD_IMA,
            "adsManager 광고를 로딩 또는 재생하는 동안 발생한 에러 Ad Error: ${errorEvent.error}"
        )

        AppLog.i(
            LogTag.PLAYER_AD_IMA,
            "adsManager Discarding the current ad break with universal ad Ids: ${manager.currentAd?.universalAdIds}"
        )

        // Only the current break is discarded; the manager stays stored with its listeners, and
        // the resume callback is not invoked here.
        manager.discardAdBreak()
    }

    /**
     * 광고 재생 이벤트 리스너
     */
    private fun onAdEvent(manager: AdsManager, event: AdEvent) {
        when (event.type) {
            AdEvent.AdEventType.LOADED -> {
                AppLog.d(LogTag.PLAYER_AD_IMA, "onEvent AdEventType.LOADED")
                // The manager is started only after LOADED, not when it is handed over in the
                // loaded event.
                manager.start()
            }
            AdEvent.AdEventType.CONTENT_RESUME_REQUESTED -> {
                AppLog.d(
                    LogTag.PLAYER_AD_IMA,
                    "onEvent AdEventType.CONTENT_RESUME_REQUESTED"
                )
                // Both references are dropped here without destroy or release, unlike
                // ALL_ADS_COMPLETED, which destroys the manager, and onAdError, which releases the
                // loader.
                adsManager = null
                adsLoader = null
                contentResumeListener?.invoke()
                contentResumeListener = null
            }
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                AppLog.i(
                    LogTag.PLAYER_AD_IMA,
                    "프리롤 광고 재생을 완료하였습니다. onEvent AdEventType.ALL_ADS_COMPLETED"
                )
                manager.destroy()
                adsManager = null
                adsLoader = null
                contentResumeListener?.invoke()
                contentResumeListener = null
            }
            AdEvent.AdEventType.AD_PROGRESS -> {
                // 진행 이벤트는 처리하지 않음
            }
            else -> {
                AppLog.d(LogTag.PLAYER_AD_IMA, "onEvent ${event.type}")
            }
        }
    }

    /**
     * 재생 중인 광고의 현재 재생 위치를 반환
     */
    private fun adPosition(): VideoProgressUpdate {
        // The SDK reads this through the progress provider lambda set in requestAds; for example,
        // a durationMs of 0 yields VIDEO_TIME_NOT_READY, and 30000 returns the progress unchanged.
        val adProgress = adPlayback.getAdProgress()

        // A progress whose duration is zero or negative is replaced by VIDEO_TIME_NOT_READY.
        return if (adProgress.durationMs <= 0) {
            VideoProgressUpdate.VIDEO_TIME_NOT_READY
        } else {
            adProgress
        }
    }

    suspend fun clearAds() {
        // Runs on Main, whatever the caller's dispatcher; the manager is destroyed and the loader
        // released before the references are nulled, and the pending resume callback is dropped
        // without being invoked.
        withContext(Dispatchers.Main) {
            AppLog.i(LogTag.PLAYER_AD_IMA, "clear Ad")
            adsManager?.destroy()
            adsManager = null
            adsLoader?.release()
            adsLoader = null
            contentResumeListener = null
        }
    }

    fun isAdsLoaderActive(): Boolean {
        return adsLoader != null
    }

    fun pauseAds() {
        // pauseAds, resumeAds, releaseAds and stopAds only delegate to AdPlayback and leave the
        // loader, manager and callback untouched.
        adPlayback.pause()
    }

    fun resumeAds() {
        adPlayback.resume()
    }

    fun releaseAds() {
        adPlayback.release()
    }

    suspend fun requestAds(adUrl: String, onContentResume: () -> Unit) {
        AppLog.i(LogTag.PLAYER_AD_IMA, "프리롤 광고 요청 adUrl = $adUrl")
        // An earlier request is torn down first, so its resume callback never runs; this suspends
        // until clearAds finishes on Main.
        if (isAdsLoaderActive()) {
            clearAds()
        }

        AppLog.d(LogTag.PLAYER_AD_IMA, "AdsLoader 생성")
        val adsLoader =
            getImaSettings().createAdsLoader(
                applicationContext,
                getImaSettings().createImaSdkSettings(),
                ImaSdkFactory.createAudioAdDisplayContainer(applicationContext, adPlayback)
            ).apply {
                // Both listeners are attached before requestAds is called, so a loaded or error
                // event from this loader always has a handler.
                addAdErrorListener { errorEvent -> onAdError(errorEvent) }
                addAdsLoadedListener { loadedEvent -> onAdsManagerLoadedListener(loadedEvent) }
            }

        getImaSettings().createAdsRequest().apply {
            adTagUrl = adUrl
            // The SDK takes content progress from adPosition, which reflects the ad player's
            // progress.
            setContentProgressProvider { adPosition() }
        }.let {
            adsLoader.requestAds(it)
        }

        // The loader and listener are stored only after the request has been passed to requestAds, and
        // isAdsLoaderActive reports true from here on.
        this.adsLoader = adsLoader
        contentResumeListener = onContentResume
    }

    fun stopAds() {
        adPlayback.stop()
    }
}
