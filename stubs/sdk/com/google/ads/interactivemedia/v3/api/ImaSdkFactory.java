// Stand-in for com.google.ads.interactivemedia.v3.api.ImaSdkFactory (Google IMA SDK): fetches the ad tag URL, takes the first VAST MediaFile (or the tag URL itself) and plays it on the app's VideoAdPlayer; a failed fetch or play is reported as an ad error.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImaSdkFactory {
    private static final ImaSdkFactory INSTANCE = new ImaSdkFactory();
    private static final Pattern MEDIA_FILE = Pattern.compile("<MediaFile[^>]*>\\s*(?:<!\\[CDATA\\[)?\\s*([^<\\]\\s]+)");

    private ImaSdkFactory() {
    }

    public static ImaSdkFactory getInstance() { return INSTANCE; }

    public ImaSdkSettings createImaSdkSettings() { return new ImaSdkSettings() { }; }

    public AdsRenderingSettings createAdsRenderingSettings() { return new AdsRenderingSettings() { }; }

    public AdsRequest createAdsRequest() { return new Request(); }

    public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, AdDisplayContainer container) {
        // The context and settings go unused here, whereas the SDK's loader works with both.
        return new Loader(container);
    }

    public static AdDisplayContainer createAudioAdDisplayContainer(Context context, VideoAdPlayer player) {
        return () -> player;
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final class Request implements AdsRequest {
        private String adTagUrl;

        @Override public String getAdTagUrl() { return adTagUrl; }

        @Override public void setAdTagUrl(String adTagUrl) { this.adTagUrl = adTagUrl; }

        /**
         * The provider is dropped here; the SDK polls it to time ad breaks such as midrolls.
         */
        @Override public void setContentProgressProvider(ContentProgressProvider provider) { }
    }

    private static final class Loader implements AdsLoader {
        private final AdDisplayContainer container;
        private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
        private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();
        private volatile boolean released;

        Loader(AdDisplayContainer container) { this.container = container; }

        @Override public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) { errorListeners.add(listener); }

        @Override public void addAdsLoadedListener(AdsLoadedListener listener) { loadedListeners.add(listener); }

        @Override public void release() { released = true; }

        /** The tag is fetched off the main thread; listeners are called on the main thread, as the SDK does. */
        @Override
        public void requestAds(AdsRequest request) {
            String tagUrl = request.getAdTagUrl();
            new Thread(() -> {
                String mediaUrl;
                try {
                    mediaUrl = mediaUrlOf(tagUrl);
                } catch (Exception e) {
                    AdError error = new AdError("ad request failed: " + e.getMessage());
                    MAIN.post(() -> {
                        if (released) return;
                        for (AdErrorEvent.AdErrorListener l : new ArrayList<>(errorListeners)) l.onAdError(() -> error);
                    });
                    return;
                }
                Manager manager = new Manager(container.getPlayer(), new AdMediaInfo(mediaUrl), tagUrl);
                MAIN.post(() -> {
                    if (released) return;
                    for (AdsLoadedListener l : new ArrayList<>(loadedListeners)) l.onAdsManagerLoaded(() -> manager);
                });
            }, "ima-stand-in").start();
        }

        private static String mediaUrlOf(String tagUrl) throws Exception {
            if (tagUrl == null || tagUrl.isEmpty()) throw new IllegalArgumentException("empty ad tag url");
            HttpURLConnection connection = (HttpURLConnection) new URL(tagUrl).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try {
                int code = connection.getResponseCode();
                if (code != 200) throw new IllegalStateException("HTTP " + code);
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                    Matcher m = MEDIA_FILE.matcher(new String(out.toByteArray(), StandardCharsets.UTF_8));
                    // Only the first MediaFile is taken, with no wrapper followed or choice by
                    // type, and a body without one plays the tag URL itself, where the SDK reports
                    // a malformed VAST error.
                    return m.find() ? m.group(1) : tagUrl;
                }
            } finally {
                connection.disconnect();
            }
        }
    }

    private static final class Manager implements AdsManager, VideoAdPlayer.VideoAdPlayerCallback {
        private final VideoAdPlayer player;
        private final AdMediaInfo mediaInfo;
        private final UniversalAdId[] adIds;
        private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
        private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
        private boolean finished;

        Manager(VideoAdPlayer player, AdMediaInfo mediaInfo, String tagUrl) {
            this.player = player;
            this.mediaInfo = mediaInfo;
            // There is always one ad, whose universal id pairs a fixed registry with the tag URL,
            // where the SDK reads ids from the VAST response.
            this.adIds = new UniversalAdId[]{new UniversalAdId("stand-in", tagUrl)};
        }

        @Override public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) { errorListeners.add(listener); }

        @Override public void addAdEventListener(AdEvent.AdEventListener listener) { eventListeners.add(listener); }

        @Override public void init(AdsRenderingSettings settings) { MAIN.post(() -> fire(AdEvent.AdEventType.LOADED)); }

        @Override
        public void start() {
            player.addCallback(this);
            player.loadAd(mediaInfo, null);
            fire(AdEvent.AdEventType.CONTENT_PAUSE_REQUESTED);
            player.playAd(mediaInfo);
        }

        @Override
        public void discardAdBreak() {
            player.stopAd(mediaInfo);
            finish(false);
        }

        @Override public Ad getCurrentAd() { return () -> adIds; }

        @Override
        public void destroy() {
            if (!finished) player.stopAd(mediaInfo);
            finished = true;
            player.removeCallback(this);
        }

        private void fire(AdEvent.AdEventType type) {
            for (AdEvent.AdEventListener l : new ArrayList<>(eventListeners)) l.onAdEvent(() -> type);
        }

        private void finish(boolean completed) {
            if (finished) return;
            finished = true;
            player.removeCallback(this);
            if (completed) fire(AdEvent.AdEventType.COMPLETED);
            fire(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
            if (completed) fire(AdEvent.AdEventType.ALL_ADS_COMPLETED);
        }

        @Override public void onLoaded(AdMediaInfo info) { }

        /**
         * Only STARTED comes from play; the SDK also polls getAdProgress and fires AD_PROGRESS,
         * which this stub never fires.
         */
        @Override public void onPlay(AdMediaInfo info) { fire(AdEvent.AdEventType.STARTED); }

        /**
         * Pause and resume fire nothing here, while the SDK fires its PAUSED and RESUMED events.
         */
        @Override public void onPause(AdMediaInfo info) { }

        @Override public void onResume(AdMediaInfo info) { }

        @Override public void onEnded(AdMediaInfo info) { finish(true); }

        @Override
        public void onError(AdMediaInfo info) {
            AdError error = new AdError("ad playback failed: " + info.getUrl());
            for (AdErrorEvent.AdErrorListener l : new ArrayList<>(errorListeners)) l.onAdError(() -> error);
        }
    }
}
