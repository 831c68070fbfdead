// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.HashMap;

public final class MobileAds {
    private MobileAds() {}

    /** Reports completion on the main thread; the stand-in has no mediation adapters. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus(new HashMap<>())));
    }

    public static void setAppMuted(boolean muted) {}

    public static void setAppVolume(float volume) {}

    public static void registerWebView(WebView webView) {}
}
