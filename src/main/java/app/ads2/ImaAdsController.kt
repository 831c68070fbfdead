package app.ads2

import android.content.Context
import android.media.AudioManager
import app.logging.AppLog
import app.logging.LogTag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import S1.d_2
import S1.e_2
import S1.h_2
import S1.i_2
import S1.j_2
import S1.s_2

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
     * Created once on first use, so every getImaSettings call shares one settings object.
     */
    private val imaSettingsLazy by lazy { createImaSettings() }

    private val adPlayback: AdPlayback = AdPlayback(
        audioManager = audioManager,
        onAdProgressListener = onAdProgressListener,
        onPlayListener = onPlayListener
    )

    private var adsLoader: h_2? = null
    private var adsManager: i_2? = null

    private fun getImaSettings(): s_2 {
        return imaSettingsLazy
    }

    private var contentResumeListener: (() -> Unit)? = null

    /**
     * IMA 설정을 초기화합니다.
     */
    private fun createImaSettings(): s_2 {
        return s_2.f()
    }

    /**
     * IMA SDK 에러 이벤트 리스너
     */
    private fun onAdError(errorEvent: d_2) {
        AppLog.e(LogTag.PLAYER_AD_IMA, "AdsLoader 광고 로드 실패 Ad Error: ${errorEvent.a()}")
        adsManager = null
        adsLoader = null
        // Content resumes at most once per request because the listener is cleared right after it
        // runs.
        contentResumeListener?.invoke()
        contentResumeListener = null
    }

    /**
     * 광고 매니저 로드 완료 리스너
     */
    private fun onAdsManagerLoadedListener(loadedEvent: j_2) {
        val adsManager = loadedEvent.a()
        // Both listeners are attached before the manager is set up with d and stored, so no event
        // from it goes unhandled.
        adsManager.b { errorEvent -> onAdsManagerError(adsManager, errorEvent) }
        adsManager.g { event -> onAdEvent(adsManager, event) }
        adsManager.d(getImaSettings().b())
        this.adsManager = adsManager
    }

    /**
     * 광고 재생 중 에러 리스너
     */
    private fun onAdsManagerError(manager: i_2, errorEvent: d_2) {
        AppLog.e(
            LogTag.PLAYER_AD_IMA,
            "adsManager 광고를 로딩 또는 재생하는 동안 발생한 에러 Ad Error: ${errorEvent.a()}"
        )

        AppLog.i(
            LogTag.PLAYER_AD_IMA,
            "adsManager Discarding the current ad break with universal ad Ids: ${manager.a().a()}"
        )

        manager.e()
    }

    /**
     * 광고 재생 이벤트 리스너
     */
    private fun onAdEvent(manager: i_2, event: e_2) {
        when (event.getType()) {
            e_2.b_2.LOADED -> {
                AppLog.d(LogTag.PLAYER_AD_IMA, "onEvent AdEventType.LOADED")
                manager.start()
            }
            // Unlike ALL_ADS_COMPLETED, this drops the references without calling destroy.
            e_2.b_2.CONTENT_RESUME_REQUESTED -> {
                AppLog.d(
                    LogTag.PLAYER_AD_IMA,
                    "onEvent AdEventType.CONTENT_RESUME_REQUESTED"
                )
                adsManager = null
                adsLoader = null
                contentResumeListener?.invoke()
                contentResumeListener = null
            }
            e_2.b_2.ALL_ADS_COMPLETED -> {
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
            e_2.b_2.AD_PROGRESS -> {
                // 진행 이벤트는 처리하지 않음
            }
            else -> {
                AppLog.d(LogTag.PLAYER_AD_IMA, "onEvent ${event.getType()}")
            }
        }
    }

    /**
     * 재생 중인 광고의 현재 재생 위치를 반환
     */
    private fun adPosition(): T1.d_2 {
        val adProgress = adPlayback.getAdProgress()

        // A progress whose d() is zero or negative is replaced by T1.d_2.c.
        return if (adProgress.d() <= 0) {
            T1.d_2.c
        } else {
            adProgress
        }
    }

    suspend fun clearAds() {
        // Runs on the main dispatcher, whatever thread the caller is on.
        withContext(Dispatchers.Main) {
            AppLog.i(LogTag.PLAYER_AD_IMA, "clear Ad")
            adsManager?.destroy()
            adsManager = null
            adsLoader?.a()
            adsLoader = null
            // The resume listener is dropped without being invoked, so clearing never resumes
            // content by itself.
            contentResumeListener = null
        }
    }

    fun isAdsLoaderActive(): Boolean {
        return adsLoader != null
    }

    fun pauseAds() {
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
        // A loader left from an earlier request is torn down first; its pending resume listener is
        // discarded, not called.
        if (isAdsLoaderActive()) {
            clearAds()
        }

        AppLog.d(LogTag.PLAYER_AD_IMA, "AdsLoader 생성")
        val adsLoader =
            getImaSettings().a(
                applicationContext,
                getImaSettings().e(),
                s_2.d(applicationContext, adPlayback)
            ).apply {
                b { errorEvent -> onAdError(errorEvent) }
                d { loadedEvent -> onAdsManagerLoadedListener(loadedEvent) }
            }

        getImaSettings().c().apply {
            b(adUrl)
            f { adPosition() }
        }.let {
            adsLoader.c(it)
        }

        // The loader and listener are stored only after the request has been passed to c, and
        // isAdsLoaderActive reports true from here on.
        this.adsLoader = adsLoader
        contentResumeListener = onContentResume
    }

    fun stopAds() {
        adPlayback.stop()
    }
}
