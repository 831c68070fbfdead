package app.schedule;

import app.logging.AppLog;
import app.logging.LogTag;
import presentation.ui.base.BaseActivity;
import kr.co.branetor.kong.KongApp;

import Y4.t_2;

import android.content.Context;
import android.content.res.Configuration;

import com.google.android.gms.ads.MobileAds;

import j2.g_2;
import j2.l_2;
import j2.m_2;

import java.util.Map;
import java.util.Set;

/**
 * Holds at most one interstitial ad. isLoading and isShowing keep loads and shows from
 * overlapping.
 */
public final class AdManager2 {
    private boolean isLoading;
    private boolean isShowing;
    private Configuration lastConfiguration;
    private w2.a_2 interstitialAd;
    private long loadStartTime;
    private long loadedTime;

    private static final void onInitializationComplete(p2.b_2 initializationStatus) {
        t_2.e(initializationStatus, "initializationStatus");
        AppLog appLog = AppLog.INSTANCE;
        LogTag logTag = LogTag.AD_GOOGLE;
        appLog.d(logTag, "Google Mobile Ads SDK 초기화 완료");
        Map adapterStatusMap = initializationStatus.a();
        t_2.d(adapterStatusMap, "getAdapterStatusMap(...)");
        for (Map.Entry entry : (Set<Map.Entry>) adapterStatusMap.entrySet()) {
            String adapterName = (String) entry.getKey();
            p2.a_2 statusData = (p2.a_2) entry.getValue();
            if (statusData.a() == p2.a_2.a_3.READY) {
                AppLog.INSTANCE.i(LogTag.AD_GOOGLE, "로드 된 아답터 : " + adapterName + ", latency : " + statusData.b());
            }
        }
    }

    // The loaded ad stays usable for the given number of hours
    private final boolean isAdValid(long adCacheTimeOut) {
        // adCacheTimeOut is in hours. One hour is 3,600,000 ms, so an ad loaded 59 minutes ago is
        // valid and one loaded 60 minutes ago is not.
        boolean isValid = System.currentTimeMillis() - this.loadedTime < adCacheTimeOut * 3600000L;
        AppLog.INSTANCE.i(LogTag.AD_GOOGLE, "광고 만료 여부 = " + (!isValid));
        return isValid;
    }

    public final boolean isAdReady() {
        return this.interstitialAd != null && isAdValid(1L);
    }

    // uiMode is ignored when comparing with the configuration the ad was loaded for
    public final boolean isSameConfiguration(Configuration configuration) {
        t_2.e(configuration, "configuration");
        Configuration loadedConfiguration = this.lastConfiguration;
        if (loadedConfiguration != null) {
            // This writes into the stored configuration object itself, so a uiMode change alone
            // never forces a reload.
            loadedConfiguration.uiMode = configuration.uiMode;
        }
        return t_2.a(loadedConfiguration, configuration);
    }

    public AdManager2(Context applicationContext) {
        t_2.e(applicationContext, "applicationContext");
        MobileAds.a(applicationContext, initializationStatus -> onInitializationComplete(initializationStatus));
        MobileAds.c(true);
        MobileAds.d(0.0f);
    }

    /**
     * These static accessors let the anonymous load and show callbacks reach the private fields.
     */
    public static final long access$getLoadStartTime$p(AdManager2 adManager2) {
        return adManager2.loadStartTime;
    }

    public static final void access$setInterstitialAd$p(AdManager2 adManager2, w2.a_2 interstitialAd) {
        adManager2.interstitialAd = interstitialAd;
    }

    public static final void access$setLoading$p(AdManager2 adManager2, boolean loading) {
        adManager2.isLoading = loading;
    }

    public static final void access$setLoadedTime$p(AdManager2 adManager2, long time) {
        adManager2.loadedTime = time;
    }

    public static final void access$setShowing$p(AdManager2 adManager2, boolean showing) {
        adManager2.isShowing = showing;
    }

    public final void loadAd(Context context, Configuration configuration) {
        t_2.e(context, "context");
        t_2.e(configuration, "configuration");
        // A reload is skipped only when an unexpired ad exists and the configuration matches the
        // one it was loaded for.
        if (isAdReady() && isSameConfiguration(configuration)) {
            AppLog.INSTANCE.i(LogTag.AD_GOOGLE, "광고를 이미 로드하였습니다.");
            return;
        }
        // isLoading is cleared by either load callback; until one of them runs, further calls
        // return here.
        if (this.isLoading) {
            AppLog.w$default(AppLog.INSTANCE, LogTag.AD_GOOGLE, "광고를 로딩 중입니다.", null, 4, null);
            return;
        }
        KongApp.Companion companion = KongApp.companion;
        AppLog.INSTANCE.d(LogTag.AD_GOOGLE, "광고를 로드합니다. adUnitId = " + companion.getPrefs().getAdConfig().getAdUnitId());
        // The configuration is recorded when the load starts, before the result is known.
        this.lastConfiguration = configuration;
        this.loadStartTime = System.currentTimeMillis();
        this.isLoading = true;
        g_2 adRequest = new g_2.a_2().k();
        t_2.d(adRequest, "build(...)");
        w2.a_2.b(context, companion.getPrefs().getAdConfig().getAdUnitId(), adRequest, new w2.b_2() {
            @Override
            public void a(m_2 loadAdError) {
                t_2.e(loadAdError, "loadAdError");
                // A failed load leaves any previously stored ad in place.
                AdManager2.access$setLoading$p(AdManager2.this, false);
                AppLog.w$default(AppLog.INSTANCE, LogTag.AD_GOOGLE, "광고 로드를 실패하였습니다. 광고 로드 시간 = " + (System.currentTimeMillis() - AdManager2.access$getLoadStartTime$p(AdManager2.this)) + "ms, message : " + loadAdError.c(), null, 4, null);
            }

            @Override
            public void b(Object ad) {
                onAdLoaded((w2.a_2) ad);
            }

            public void onAdLoaded(w2.a_2 ad) {
                t_2.e(ad, "ad");
                AdManager2.access$setInterstitialAd$p(AdManager2.this, ad);
                AdManager2.access$setLoading$p(AdManager2.this, false);
                // The expiry window in isAdValid counts from this moment.
                AdManager2.access$setLoadedTime$p(AdManager2.this, System.currentTimeMillis());
                AppLog.INSTANCE.d(LogTag.AD_GOOGLE, "광고 로드를 완료하였습니다. 광고 로드 시간 = " + (System.currentTimeMillis() - AdManager2.access$getLoadStartTime$p(AdManager2.this)) + "ms, adapter : " + ((j2.j_2) ad.a().a().get(0)).e());
            }
        });
    }

    public final void showAd(BaseActivity activity, final X4.a_2 onShowAdListener, final X4.a_2 onCloseAdListener) {
        t_2.e(activity, "activity");
        t_2.e(onShowAdListener, "onShowAdListener");
        t_2.e(onCloseAdListener, "onCloseAdListener");
        // Both refusals call onCloseAdListener at once, so the caller carries on as if the ad had
        // closed.
        if (this.isShowing) {
            AppLog.INSTANCE.d(LogTag.AD_GOOGLE, "Google 광고를 이미 표시 중입니다.");
            onCloseAdListener.a();
            return;
        }
        if (!isAdReady()) {
            AppLog.w$default(AppLog.INSTANCE, LogTag.AD_GOOGLE, "Google 광고가 로드되지 않았습니다.", null, 4, null);
            onCloseAdListener.a();
            return;
        }
        w2.a_2 ad = this.interstitialAd;
        if (ad != null) {
            ad.c(new l_2() {
                @Override
                public void b() {
                    AppLog.INSTANCE.d(LogTag.AD_GOOGLE, "Google 광고를 닫았습니다.");
                    // The ad is dropped after closing, so each ad is shown at most once. The next
                    // show needs a new loadAd.
                    AdManager2.access$setInterstitialAd$p(AdManager2.this, null);
                    AdManager2.access$setShowing$p(AdManager2.this, false);
                    onCloseAdListener.a();
                }

                @Override
                public void c(j2.b_2 adError) {
                    t_2.e(adError, "adError");
                    AppLog.w$default(AppLog.INSTANCE, LogTag.AD_GOOGLE, "Google 광고를 표시하는데 실패하였습니다. message : " + adError.c(), null, 4, null);
                    // As with closing, a failed show drops the ad and releases isShowing.
                    AdManager2.access$setInterstitialAd$p(AdManager2.this, null);
                    AdManager2.access$setShowing$p(AdManager2.this, false);
                    onCloseAdListener.a();
                }

                @Override
                public void e() {
                    AppLog.INSTANCE.e(LogTag.AD_GOOGLE, "Google 광고를 표시하였습니다.");
                    onShowAdListener.a();
                }
            });
        }
        // This is set before e(activity), so a second showAd while the ad is up is refused. Only
        // the close or failure callback clears it.
        this.isShowing = true;
        w2.a_2 adToShow = this.interstitialAd;
        if (adToShow != null) {
            adToShow.e(activity);
        }
    }
}
