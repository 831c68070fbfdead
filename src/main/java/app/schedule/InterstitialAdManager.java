/*
 * Loads and shows one AdMob interstitial ad at a time, keeping the loaded ad, the time it arrived
 * and the configuration it was requested under. The constructor starts the Mobile Ads SDK muted.
 * loadAd returns early while a valid ad for the same configuration exists or a request is running;
 * otherwise it sends a request whose callback stores the ad and clears the loading flag. showAd
 * either calls the close listener at once or installs full-screen callbacks and shows the ad.
 * Dismissal or a show failure drops the ad, so another loadAd is needed before the next showAd.
 */
package app.schedule;

import app.logging.AppLog;
import app.logging.LogTag;
import presentation.ui.base.BaseActivity;
import kr.co.branetor.kong.KongApp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.res.Configuration;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.Map;
import java.util.Set;

public final class InterstitialAdManager {
    private boolean isLoading;
    private boolean isShowing;
    private Configuration lastConfiguration;
    private InterstitialAd interstitialAd;
    private long loadStartTime;
    private long loadedTime;

    /**
     * Runs as the MobileAds.initialize callback and logs only adapters whose state is READY, each
     * with its latency; adapters in any other state are skipped without a log line.
     */
    private static final void onInitializationComplete(InitializationStatus initializationStatus) {
        Intrinsics.checkNotNullParameter(initializationStatus, "initializationStatus");
        AppLog appLog = AppLog.INSTANCE;
        LogTag logTag = LogTag.AD_GOOGLE;
        appLog.d(logTag, "Google Mobile Ads SDK 초기화 완료");
        Map adapterStatusMap = initializationStatus.getAdapterStatusMap();
        Intrinsics.checkNotNullExpressionValue(adapterStatusMap, "getAdapterStatusMap(...)");
        for (Map.Entry entry : (Set<Map.Entry>) adapterStatusMap.entrySet()) {
            String adapterName = (String) entry.getKey();
            AdapterStatus statusData = (AdapterStatus) entry.getValue();
            if (statusData.getInitializationState() == AdapterStatus.State.READY) {
                AppLog.INSTANCE.i(LogTag.AD_GOOGLE, "로드 된 아답터 : " + adapterName + ", latency : " + statusData.getLatency());
            }
        }
    }

    // The loaded ad stays usable for the given number of hours
    private final boolean isAdValid(long adCacheTimeOut) {
        // The timeout is in hours, and the comparison is strict. With 1, the limit is 3,600,000
        // ms, so an ad loaded at T is valid until just before T plus one hour.
        boolean isValid = System.currentTimeMillis() - this.loadedTime < adCacheTimeOut * 3600000L;
        // The log shows the expired flag, which is the inverse of the returned value.
        AppLog.INSTANCE.i(LogTag.AD_GOOGLE, "광고 만료 여부 = " + (!isValid));
        return isValid;
    }

    public final boolean isAdReady() {
        // A null ad short-circuits, so the age check and its log run only when an ad is held; the
        // validity window is fixed at one hour here.
        return this.interstitialAd != null && isAdValid(1L);
    }

    // uiMode is ignored when comparing with the configuration the ad was loaded for
    public final boolean isSameConfiguration(Configuration configuration) {
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        // When nothing has been loaded yet this stays null and areEqual returns false.
        Configuration loadedConfiguration = this.lastConfiguration;
        if (loadedConfiguration != null) {
            // The caller's uiMode is written into the stored configuration object itself, so it
            // stays changed after this call.
            loadedConfiguration.uiMode = configuration.uiMode;
        }
        return Intrinsics.areEqual(loadedConfiguration, configuration);
    }

    public InterstitialAdManager(Context applicationContext) {
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        // Initialization completes asynchronously; onInitializationComplete only logs and does not
        // gate loadAd.
        MobileAds.initialize(applicationContext, initializationStatus -> onInitializationComplete(initializationStatus));
        // Ads play muted at zero volume for the whole app.
        MobileAds.setAppMuted(true);
        MobileAds.setAppVolume(0.0f);
    }

    /**
     * Static accessors through which the anonymous load and show callbacks read and write this
     * instance's private fields.
     */
    public static final long access$getLoadStartTime$p(InterstitialAdManager adManager2) {
        return adManager2.loadStartTime;
    }

    public static final void access$setInterstitialAd$p(InterstitialAdManager adManager2, InterstitialAd interstitialAd) {
        adManager2.interstitialAd = interstitialAd;
    }

    public static final void access$setLoading$p(InterstitialAdManager adManager2, boolean loading) {
        adManager2.isLoading = loading;
    }

    public static final void access$setLoadedTime$p(InterstitialAdManager adManager2, long time) {
        adManager2.loadedTime = time;
    }

    public static final void access$setShowing$p(InterstitialAdManager adManager2, boolean showing) {
        adManager2.isShowing = showing;
    }

    public final void loadAd(Context context, Configuration configuration) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(configuration, "configuration");
        // Both conditions are needed to skip. A valid ad loaded under a different configuration is
        // requested again, and the old ad stays in the field until a new one arrives.
        if (isAdReady() && isSameConfiguration(configuration)) {
            AppLog.INSTANCE.i(LogTag.AD_GOOGLE, "광고를 이미 로드하였습니다.");
            return;
        }
        // isLoading is cleared only by the load callbacks, so a call made while a request is
        // running returns here without a second request.
        if (this.isLoading) {
            AppLog.INSTANCE.w(LogTag.AD_GOOGLE, "광고를 로딩 중입니다.");
            return;
        }
        KongApp.Companion companion = KongApp.Companion;
        AppLog.INSTANCE.d(LogTag.AD_GOOGLE, "광고를 로드합니다. adUnitId = " + companion.getPrefs().getServerType().getAdUnitId());
        // The configuration is recorded at request time so that isSameConfiguration can compare
        // against it once the ad arrives.
        this.lastConfiguration = configuration;
        this.loadStartTime = System.currentTimeMillis();
        this.isLoading = true;
        AdRequest adRequest = new AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(adRequest, "build(...)");
        InterstitialAd.load(context, companion.getPrefs().getServerType().getAdUnitId(), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Intrinsics.checkNotNullParameter(loadAdError, "loadAdError");
                // Only the flag is cleared here; any earlier ad and its load time stay as they
                // were, and a later loadAd may send a new request.
                InterstitialAdManager.access$setLoading$p(InterstitialAdManager.this, false);
                AppLog.INSTANCE.w(LogTag.AD_GOOGLE, "광고 로드를 실패하였습니다. 광고 로드 시간 = " + (System.currentTimeMillis() - InterstitialAdManager.access$getLoadStartTime$p(InterstitialAdManager.this)) + "ms, message : " + loadAdError.getMessage());
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                InterstitialAdManager.access$setInterstitialAd$p(InterstitialAdManager.this, ad);
                InterstitialAdManager.access$setLoading$p(InterstitialAdManager.this, false);
                // The arrival time starts the one-hour window that isAdReady checks.
                InterstitialAdManager.access$setLoadedTime$p(InterstitialAdManager.this, System.currentTimeMillis());
                // The log names the adapter of the first entry in the response's adapter list.
                AppLog.INSTANCE.d(LogTag.AD_GOOGLE, "광고 로드를 완료하였습니다. 광고 로드 시간 = " + (System.currentTimeMillis() - InterstitialAdManager.access$getLoadStartTime$p(InterstitialAdManager.this)) + "ms, adapter : " + ((AdapterResponseInfo) ad.getResponseInfo().getAdapterResponses().get(0)).getAdapterClassName());
            }
        });
    }

    public final void showAd(BaseActivity activity, final Function0<Unit> onShowAdListener, final Function0<Unit> onCloseAdListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(onShowAdListener, "onShowAdListener");
        Intrinsics.checkNotNullParameter(onCloseAdListener, "onCloseAdListener");
        // Each early return still calls onCloseAdListener, so the caller goes on as if an ad had
        // been shown and closed.
        if (this.isShowing) {
            AppLog.INSTANCE.d(LogTag.AD_GOOGLE, "Google 광고를 이미 표시 중입니다.");
            onCloseAdListener.invoke();
            return;
        }
        if (!isAdReady()) {
            AppLog.INSTANCE.w(LogTag.AD_GOOGLE, "Google 광고가 로드되지 않았습니다.");
            onCloseAdListener.invoke();
            return;
        }
        InterstitialAd ad = this.interstitialAd;
        if (ad != null) {
            // The callbacks are installed before show so that dismissal, failure and display all
            // reach the listeners.
            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    AppLog.INSTANCE.d(LogTag.AD_GOOGLE, "Google 광고를 닫았습니다.");
                    // The shown ad is dropped, so isAdReady stays false until a new load succeeds.
                    InterstitialAdManager.access$setInterstitialAd$p(InterstitialAdManager.this, null);
                    InterstitialAdManager.access$setShowing$p(InterstitialAdManager.this, false);
                    onCloseAdListener.invoke();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Intrinsics.checkNotNullParameter(adError, "adError");
                    AppLog.INSTANCE.w(LogTag.AD_GOOGLE, "Google 광고를 표시하는데 실패하였습니다. message : " + adError.getMessage());
                    // A failed show is handled like a dismissal: the ad is dropped, the showing
                    // flag is cleared and the close listener runs.
                    InterstitialAdManager.access$setInterstitialAd$p(InterstitialAdManager.this, null);
                    InterstitialAdManager.access$setShowing$p(InterstitialAdManager.this, false);
                    onCloseAdListener.invoke();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    AppLog.INSTANCE.e(LogTag.AD_GOOGLE, "Google 광고를 표시하였습니다.");
                    // onShowAdListener runs only when the SDK reports the ad on screen, not when
                    // show is called.
                    onShowAdListener.invoke();
                }
            });
        }
        // This is set before show(activity), so a second showAd while the ad is up is refused. Only
        // the close or failure callback clears it.
        this.isShowing = true;
        // The field is read again here, after the callback setup; show is skipped if it is null.
        InterstitialAd adToShow = this.interstitialAd;
        if (adToShow != null) {
            adToShow.show(activity);
        }
    }
}
