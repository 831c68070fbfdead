// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd (Google Mobile Ads SDK): loads and shows without a network; tests steer it with standInLoads / standInShows.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Collections;

public final class InterstitialAd {
    /** false: every load fails with "no fill". */
    public static boolean standInLoads = true;
    /** false: show() fails; true: the ad is shown and then closed, as if the user closed it. */
    public static boolean standInShows = true;
    /** Ad unit ids of the ads shown so far (tests read it). */
    public static final java.util.List<String> shown = new java.util.concurrent.CopyOnWriteArrayList<>();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private final ResponseInfo responseInfo;
    private FullScreenContentCallback fullScreenContentCallback;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
        this.responseInfo = new ResponseInfo(Collections.singletonList(new AdapterResponseInfo(InterstitialAd.class.getName())));
    }

    /** The result arrives later on the main thread, as with the real SDK. */
    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        mainHandler.post(() -> {
            if (standInLoads) {
                loadCallback.onAdLoaded(new InterstitialAd(adUnitId));
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback == null) return;
        if (!standInShows || activity == null || activity.isFinishing()) {
            callback.onAdFailedToShowFullScreenContent(new AdError(0, "The ad could not be shown.", "com.google.android.gms.ads"));
            return;
        }
        shown.add(adUnitId);
        callback.onAdShowedFullScreenContent();
        mainHandler.post(callback::onAdDismissedFullScreenContent);
    }
}
