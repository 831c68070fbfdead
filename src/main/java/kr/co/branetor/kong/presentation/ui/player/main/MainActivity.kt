/*
 * Runs the main player screen: a bottom navigation bar over a NavHostFragment, plus a play bar
 * whose live and AOD sections are redrawn from the view model's playerState and isPlaying flows
 * and the live song manager's songState flow. onCreate sets up navigation, click listeners and
 * flow observers in that order, shows the startup ads only on a fresh launch with ads enabled, and
 * always loads the CloseAdItem that a back press on the home tab shows. Play clicks pass a
 * network-type check before reaching handlePlayClick or the AOD helpers, while onPlayerStarted may
 * open SimpleModeActivity and auto-play the last channel. KongApp's screen type is updated around
 * ads and on resume, and finishing the activity stops song polling, clears the web deep link and,
 * without a token, wipes web cache, cookies and the session.
 */
package kr.co.branetor.kong.presentation.ui.player.main

import app.stats.EventTracker
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import androidx.navigation.ui.setupWithNavController
import kong.player.base.BasePlayerActivity
import com.google.android.gms.ads.AdActivity
import com.tnkfactory.ad.AdError
import com.tnkfactory.ad.AdItem
import com.tnkfactory.ad.AdListener
import com.tnkfactory.ad.AdManager
import com.tnkfactory.ad.CloseAdItem
import app.logging.AppLog
import app.logging.AppUtils
import app.logging.LogTag
import app.logging.PlayerState
import kr.co.branetor.kong.databinding.ActivityMainBinding
import ui.dialog.AdWebDialog
import app.util.collectOnStarted
import app.util.showConfirmDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.FlowCollector
import kr.co.branetor.kong.KongApp
import kr.co.branetor.kong.R
import kr.co.branetor.kong.data.remote.response.Song
import kr.co.branetor.kong.presentation.ui.player.playlist.PlayListActivity
import kr.co.branetor.kong.presentation.ui.player.simple.SimpleModeActivity
import kr.co.branetor.kong.presentation.ui.web.WebViewActivity
import app.schedule.AodListCache
import app.schedule.UserSession

/**
 * 메인 재생 화면 Activity.
 */
class MainActivity : BasePlayerActivity<ActivityMainBinding>(ActivityMainBinding::inflate) {

    /**
     * Set at the end of setupCloseAd; while it is null, a back press on the home tab simply
     * finishes the activity.
     */
    private var closeAdItem: CloseAdItem? = null
    /**
     * Assigned in setupNavigation, which onCreate runs first; the back handler and the nav
     * listeners read it, so using it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var navController: NavController
    /**
     * Only one sleep timer is pending at a time, because scheduleSleepTimer cancels this job
     * before it starts or clears a timer.
     */
    private var sleepTimerJob: Job? = null

    /**
     * The current destination's route is compared with the nav_home string; only on home is the
     * exit ad shown, and any other destination also finishes the activity instead of popping back.
     */
    override val onBackPressedAction: OnBackPressedCallback.() -> Unit = {
        val currentDest = navController.currentDestination?.route
        if (currentDest == getString(R.string.nav_home)) {
            // 홈 화면에서 뒤로가기 → 종료 광고 표시, 광고가 없으면 앱 종료
            closeAdItem?.let {
                // The activity is not finished here; onConfirm, or the close button in onError, in
                // setupCloseAd finishes it.
                it.show()
            } ?: (finish())
        } else {
            finish()
        }
    }

    override fun applyWindowInsets(insets: WindowInsetsCompat): WindowInsetsCompat {
        // While the full-screen start ad (MAIN_TNK_AD) is the current screen, the insets are
        // reported as consumed so nothing is padded for system bars; otherwise they are returned
        // unchanged.
        return if (KongApp.currentScreen == KongApp.ScreenType.MAIN_TNK_AD) WindowInsetsCompat.CONSUMED else insets
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupNavigation()
        setupClickListeners()
        observeViewModel()
        // savedInstanceState is null only on a fresh launch, so recreation such as a rotation does
        // not show the event banner or startup ad again.
        if (savedInstanceState == null) {
            AppLog.log(LogTag.AD, "광고 표시 모드 : ${KongApp.isAdEnabled}")
            if (KongApp.isAdEnabled) {
                initAds()
            }
        }
        // Runs on every creation, including recreation, so a new CloseAdItem is created and loaded
        // each time.
        setupCloseAd()

        // In landscape the nav view takes the bottom system-bar inset as its bottom padding and
        // consumes the insets; the orientation is checked only here, so in portrait no listener is
        // installed.
        if (screenOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            ViewCompat.setOnApplyWindowInsetsListener(binding.navView) { v, insets ->
                val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
                v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom)
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        AppLog.log(LogTag.LIFE_CYCLE, "onConfigurationChanged = $newConfig")
        // KongApp.currentActivity can be the ad library's AdActivity shown over this one, so the
        // check targets that activity rather than this.
        val activity = KongApp.currentActivity
        // 광고 화면이 새 화면 구성을 지원하지 않으면 닫음
        if (activity is AdActivity && !KongApp.interstitialAdManager.isSameConfiguration(newConfig)) {
            activity.finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // isFinishing separates a real exit from a destroy caused by recreation, so polling and
        // session cleanup run only on exit.
        if (isFinishing) {
            // Web cache, cookies and UserSession are cleared only when there is no token.
            if (UserSession.hasNoToken()) {
                clearWebCache()
                UserSession.clear()
            }
            KongApp.mLiveSongManager.stopPolling()
            KongApp.prefs.webDeepLink = ""
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back from another screen restores the screen type: MAIN when a channel state
        // exists, else MAIN_AOD when an AOD state exists; with neither, the previous type stays.
        when (KongApp.currentScreen) {
            KongApp.ScreenType.MAIN -> {}
            else -> {
                if (viewModel.channelState.value != null) {
                    app.setScreenType(KongApp.ScreenType.MAIN)
                } else if (viewModel.aodState.value != null) {
                    app.setScreenType(KongApp.ScreenType.MAIN_AOD)
                }
            }
        }
    }

    /** 웹뷰 캐시와 쿠키를 삭제 */
    private fun clearWebCache() {
        // A temporary WebView is created only to call clearCache(true), which also removes disk
        // files, and is destroyed right after.
        WebView(this).apply {
            clearCache(true)
            destroy()
        }
        CookieManager.getInstance().apply {
            // A null callback removes cookies without reporting completion; flush then writes the
            // cookie store to persistent storage.
            removeAllCookies(null)
            flush()
        }
    }

    /** Navigation Component 설정 */
    private fun setupNavigation() {
        val navHostFragment = supportFragmentManager
            .findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController

        // A null tint list keeps the menu icons in their own colors instead of the default tint.
        binding.navView.itemIconTintList = null
        binding.navView.setupWithNavController(navController)

        // This listener replaces the item listener set by setupWithNavController, so tab selection
        // is handled here, and returning true keeps the tapped item selected.
        binding.navView.setOnItemSelectedListener {
            if (it.itemId == R.id.navigation_home) {
                // 홈 탭 선택 시: 백스택을 홈까지 정리
                navController.popBackStack(R.id.navigation_home, false)
            } else {
                // popUpTo home, not inclusive, keeps home at the bottom so tabs never pile up; for
                // example home, A, then B leaves home and B.
                navController.navigate(it.itemId, null, navOptions {
                    popUpTo(R.id.navigation_home)
                })
            }
            true
        }
    }

    /** 대기 중인 웹 딥링크 초기화 */
    private fun clearPendingSong() {
        // The write is skipped when the link is already empty.
        if (KongApp.prefs.webDeepLink.isNotEmpty()) {
            KongApp.prefs.webDeepLink = ""
        }
    }

    /** ViewModel 상태 관찰 */
    private fun observeViewModel() {
        // The live section shows for Idle, Channel and Ad states, the AOD section only for
        // AodState, and the live tag only for ChannelState.
        viewModel.playerState.collectOnStarted(this, object : FlowCollector<PlayerState> {
            override suspend fun emit(value: PlayerState) {
                binding.lLiveSection.visibility =
                    if (value is PlayerState.IdleState || value is PlayerState.ChannelState || value is PlayerState.AdState) View.VISIBLE else View.GONE
                binding.lAodSection.visibility = if (value is PlayerState.AodState) View.VISIBLE else View.GONE
                binding.tvLiveTag.visibility = if (value is PlayerState.ChannelState) View.VISIBLE else View.GONE

                when (value) {
                    is PlayerState.ChannelState -> {
                        val program = value.programInfo
                        // An empty program title falls back to the live_title string; with a
                        // current song the text reads like "Title   |   Song  -  Artist".
                        val programTitle = program.programTitle.ifEmpty { getString(R.string.live_title) }
                        val songInfo = KongApp.mLiveSongManager.songState.value
                        binding.songInfo.text = if (songInfo != null) {
                            "$programTitle   |   ${songInfo.songTitle}  -  ${songInfo.artist}"
                        } else {
                            programTitle
                        }
                        binding.playButton.isSelected = isPlaying()
                        // While a pre-roll ad plays, the play button is disabled and dimmed to
                        // half opacity.
                        binding.playButton.isEnabled = !isPreRollAdPlaying()
                        binding.playButton.alpha = if (isPreRollAdPlaying()) 0.5f else 1.0f

                        // The next button opens the song list, so it is enabled and fully opaque
                        // only when isSelectSong is true and is dimmed to 0.3 otherwise.
                        binding.nextButton.alpha = if (program.isSelectSong) 1.0f else 0.3f
                        binding.nextButton.isEnabled = program.isSelectSong
                    }

                    is PlayerState.AodState -> {
                        val aod = value.entity
                        binding.aodTitle.text = "${aod.programTitle} - ${AppUtils.formatDate(aod.programDate, "yyyy.MM.dd (E)")}"
                        // Only the two known type strings get a label; any other type shows an
                        // empty label.
                        binding.aodType.text = when (aod.type) {
                            "kbs_home" -> getString(R.string.aod_kbs_home)
                            "podcast" -> getString(R.string.aod_podcast)
                            else -> ""
                        }
                        binding.aodButton.isSelected = isPlaying()
                    }

                    is PlayerState.AdState -> {
                        binding.songInfo.text = getString(R.string.ad_playing)
                        binding.playButton.isSelected = isPlaying()
                    }

                    else -> {}
                }
            }
        })
        viewModel.channelState.collectOnStarted(this, FlowCollector { })
        viewModel.aodState.collectOnStarted(this, FlowCollector { })
        // isPlaying can change with no new playerState, so selection is recomputed from the latest
        // playerState: the play button shows playback only in channel or ad states, the AOD button
        // only in AodState.
        viewModel.isPlaying.collectOnStarted(this, object : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                val state = viewModel.playerState.value
                binding.playButton.isSelected = (state is PlayerState.ChannelState || state is PlayerState.AdState) && value
                binding.aodButton.isSelected = state is PlayerState.AodState && value
                binding.playButton.isEnabled = !isPreRollAdPlaying()
                binding.playButton.alpha = if (isPreRollAdPlaying()) 0.5f else 1.0f
            }
        })
        // Keeps the song line current between playerState emissions; it returns when there is no
        // channel state, so AOD or ad text is not overwritten.
        KongApp.mLiveSongManager.songState.collectOnStarted(this, object : FlowCollector<Song?> {
            override suspend fun emit(value: Song?) {
                val state = viewModel.channelState.value ?: return
                val programTitle = state.programInfo.programTitle.ifEmpty { getString(R.string.live_title) }
                binding.songInfo.text = if (value != null) {
                    "$programTitle   |   ${value.songTitle}  -  ${value.artist}"
                } else {
                    programTitle
                }
            }
        })
    }

    /** 클릭 리스너 설정 */
    private fun setupClickListeners() {
        binding.aodTitle.setOnClickListener {
            // While AodListCache is still empty, a toast is shown and the play list is not opened.
            if (AodListCache.getCachedItems().isEmpty()) {
                Toast.makeText(this, R.string.aod_still_receiving, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }

            startActivity(
                Intent(this, PlayListActivity::class.java)
            )
        }
        binding.aodButton.setOnClickListener {
            toggleAodPlayback()
        }
        binding.prevButton.setOnClickListener {
            playAodByProgram()
        }
        binding.stopButton.setOnClickListener {
            playAodByChannel()
        }
        binding.playButton.setOnClickListener {
            // In an ad state the network check is skipped: a playing ad is stopped and a stopped
            // one is resumed with togglePlayback.
            if (viewModel.playerState.value is PlayerState.AdState) {
                if (isPlaying()) stopPlayback() else togglePlayback()
                return@setOnClickListener
            }
            when (getNetworkType()) {
                // With networkType 0 and mobile-data play not allowed, the user must confirm before playing.
                0 -> {
                    if (!KongApp.prefs.isPlayInLteMode) {
                        showConfirmDialog {
                            handlePlayClick()
                        }
                    } else {
                        handlePlayClick()
                    }
                }

                else -> handlePlayClick()
            }
        }
        binding.nextButton.setOnClickListener {
            // Nothing happens if the config has no song-list web view entry or no channel is
            // active.
            val url = KongApp.mConfig.webViewList?.songList ?: return@setOnClickListener
            val program = (viewModel.channelState.value ?: return@setOnClickListener).programInfo
            // The first configured parameter name carries the program code, followed by parent and
            // rerun codes; for example param[0] "code" and program code P1 give
            // ...?code=P1&parent_code=...&rerun_classification_code=....
            val newUrl = Uri.parse(url.url).buildUpon().apply {
                appendQueryParameter(url.param[0], program.programCode)
                appendQueryParameter("parent_code", program.parentCode)
                appendQueryParameter("rerun_classification_code", program.rerunCode)
            }.build()

            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("key_new_web_url", newUrl.toString())
            // An analytics event with the program code is logged before the web view opens.
            EventTracker().logEvent(this, "song_list", bundleOf("program_code" to program.programCode))
            startActivity(intent)
        }
    }

    /** AOD 재생 중이면 정지, 아니면 현재 AOD 재생 (첫 항목이 거의 끝난 경우 제외) */
    private fun toggleAodPlayback() {
        if (isPlaying()) {
            stopPlayback()
            return
        }
        // Without a current AOD entity the click does nothing.
        val aod = viewModel.aodState.value?.entity ?: return
        val position = playbackPosition()
        // Playback is skipped only when this entity is the first cached item and less than 1000 ms
        // remain; for example duration 300000 and position 299500 leave 500 ms, so the click is
        // ignored.
        if (aod != AodListCache.getCachedItems().firstOrNull() || playbackDuration() - position >= 1000) {
            togglePlayback()
        }
    }

    /** 재생 중이면 정지, 플레이어가 준비되어 있으면 재생, 아니면 기본 채널 재생 */
    private fun handlePlayClick() {
        if (isPlaying()) {
            stopPlayback()
        } else if (isPreRollAdPlaying()) {
            togglePlayback()
        } else {
            // Otherwise the last saved channel code is played audio-only.
            playChannelAudioOnly(KongApp.prefs.lastChannelCode)
        }
    }

    /**
     * 앱 실행 시 이벤트 배너와 시작 광고 표시
     */
    private fun initAds() {
        showEventBanner()
        loadStartupAd()
    }

    private fun loadStartupAd() {
        // A ready interstitial is shown with callbacks that set the screen type to AD and back to
        // MAIN; only when none is ready does showStartAd run.
        val success = KongApp.interstitialAdManager.isAdReady()
        if (success) {
            KongApp.interstitialAdManager.showAd(
                this,
                { app.setScreenType(KongApp.ScreenType.AD) },
                { app.setScreenType(KongApp.ScreenType.MAIN) })
        } else {
            showStartAd()
        }
    }

    /**
     * TNK 광고 로드 및 표시
     */
    private fun showStartAd() {
        // Any exception, including the NullPointerException from adInfo!! when the config has no
        // ad info, is caught and only printed, so startup continues without an ad.
        try {
            var unitId = ""
            if (!TextUtils.isEmpty(KongApp.mConfig.adInfo!!.tnkAd.start)) {
                unitId = KongApp.mConfig.adInfo!!.tnkAd.start
            }

            // With an empty start unit id no ad request is made.
            if (!TextUtils.isEmpty(unitId)) {
                AdManager.getInstance()
                AdManager.loadInterstitialAd(this, unitId, object : AdListener() {
                    override fun onError(adItem: AdItem, e: AdError) {
                        super.onError(adItem, e)
                        AppLog.log(LogTag.AD_TNK, "TNK 시작 광고 : 에러 발생 = ${e.message}")
                    }

                    override fun onLoad(adItem: AdItem) {
                        super.onLoad(adItem)
                        AppLog.log(LogTag.AD_TNK, "TNK 시작 광고 : 로드 완료")
                        // The ad is shown as soon as it loads; onShow then marks the screen as
                        // MAIN_TNK_AD, so applyWindowInsets consumes insets until onClose restores
                        // MAIN.
                        adItem.show()
                    }

                    override fun onShow(adItem: AdItem) {
                        super.onShow(adItem)
                        AppLog.logError(LogTag.AD_TNK, "TNK 시작 광고 : 광고 표시")
                        app.setScreenType(KongApp.ScreenType.MAIN_TNK_AD)
                    }

                    override fun onClick(adItem: AdItem) {
                        super.onClick(adItem)
                        AppLog.log(LogTag.AD_TNK, "TNK 시작 광고 : 광고 클릭")
                    }

                    override fun onVideoCompletion(adItem: AdItem, playTime: Int) {
                        super.onVideoCompletion(adItem, playTime)
                    }

                    override fun onClose(adItem: AdItem, playTime: Int) {
                        super.onClose(adItem, playTime)
                        AppLog.log(LogTag.AD_TNK, "TNK 시작 광고 : 닫기")
                        app.setScreenType(KongApp.ScreenType.MAIN)
                    }
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 이벤트 배너 표시
     */
    private fun showEventBanner() {
        // The banner needs a configured banner URL and API level 28 (P) or higher; otherwise
        // nothing is shown.
        if (KongApp.mSConfig.adBannerUrl.isNullOrEmpty()) return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return
        val banner = AdWebDialog()
        banner.show(supportFragmentManager, "event")
    }

    /**
     * 새로운 방송을 시작할때 동작 구현
     */
    override fun onPlayerStarted() {
        // Returns at once unless playerState is IdleState.
        if (viewModel.playerState.value != PlayerState.IdleState) return
        // A channel code set by an alarm start is passed to simple mode and saved as the last
        // channel, then cleared so that it applies only once.
        val channelCode = KongApp.prefs.startChannelByAlarm
        // SimpleModeActivity is opened for simple mode or TalkBack, yet the rest of this method
        // still runs in this activity.
        if (KongApp.prefs.isSimpleMode || KongApp.isTalkbackEnabled) {
            val intent = Intent(this, SimpleModeActivity::class.java)
            if (!TextUtils.isEmpty(channelCode)) {
                intent.putExtra("key_channel_code", channelCode)
            }
            startActivity(intent)
        }

        if (!TextUtils.isEmpty(channelCode)) {
            KongApp.prefs.setLastChannelCode(channelCode)
            KongApp.prefs.startChannelByAlarm = ""
        }

        // Auto-play needs no program playing and auto-play on; network type 2 never auto-plays,
        // and type 0 needs isPlayInLteMode, the same rule the play button asks to confirm.
        if (!this.isPlayingProgram() && KongApp.prefs.isAutoPlay) {
            when {
                getNetworkType() == 2 -> return
                getNetworkType() == 0 && !KongApp.prefs.isPlayInLteMode -> return
            }
            playChannelAudioOnly(KongApp.prefs.lastChannelCode)
        }

        // The early returns in the auto-play branch above skip this, so the pending web deep link
        // stays set in those cases.
        clearPendingSong()
    }

    /**
     * Public so other code can show or hide the play bar; GONE also removes it from the layout.
     */
    fun setPlayBarVisible(visible: Boolean) {
        binding.lPlayBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setNavViewVisible(visible: Boolean) {
        binding.navView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A zero or negative value only cancels the pending timer; otherwise, for example, 1800
     * seconds waits 1,800,000 ms and then KongApp.finishAllScreens runs.
     */
    fun scheduleSleepTimer(seconds: Int) {
        if (seconds <= 0) {
            AppLog.log(LogTag.SLEEP, "취침 예약 해제")
            sleepTimerJob?.cancel()
            return
        }
        sleepTimerJob?.cancel()
        // The job lives in lifecycleScope, so destroying this activity cancels a pending timer.
        sleepTimerJob = lifecycleScope.launch {
            AppLog.log(LogTag.SLEEP, "취침 예약 : ${seconds}초 후 종료")
            // Multiplying by 1000L makes the product a Long, so large second counts do not
            // overflow Int.
            delay(seconds * 1000L)
            AppLog.logError(LogTag.SLEEP, "취침 예약 : 종료")
            KongApp.finishAllScreens()
        }
    }

    private fun setupCloseAd() {
        AppLog.log(LogTag.AD_TNK, "TNK 종료 광고 : 로딩 중")
        // Loading starts at creation; the back handler on the home tab later calls show() on this
        // item.
        val item = CloseAdItem(this, "btn_end_app")
        item.load()
        item.setListener(object : CloseAdItem.CloseAdListener() {
            // On a load or show error a dialog lets the user continue, which does nothing, or
            // close, which finishes the activity.
            override fun onError() {
                AppLog.logException(LogTag.AD_TNK, "TNK 종료 광고 : 에러")
                val closeText = getString(R.string.ad_close)
                AlertDialog.Builder(this@MainActivity)
                    .setMessage(getString(R.string.ad_event_notice))
                    .setPositiveButton(getString(R.string.ad_notice_continue)) { _, _ -> }
                    .setNegativeButton(closeText) { _, _ -> finish() }
                    .show()
            }

            override fun onShow(adItem: AdItem) {
                super.onShow(adItem)
                AppLog.log(LogTag.AD_TNK, "TNK 종료 광고 : 광고 표시")
            }

            override fun onClickAd(adItem: AdItem) {
                super.onClickAd(adItem)
                AppLog.log(LogTag.AD_TNK, "TNK 종료 광고 : 광고 클릭")
            }

            override fun onCancel() {
                super.onCancel()
                AppLog.log(LogTag.AD_TNK, "TNK 종료 광고 : 취소")
            }

            // Confirming exit in the close ad is what finishes the activity after a back press on
            // the home tab.
            override fun onConfirm() {
                AppLog.log(LogTag.AD_TNK, "TNK 종료 광고 : 종료 버튼 선택")
                finish()
            }
        })
        closeAdItem = item
    }
}
