// Stand-in for com.google.ads.interactivemedia.v3.api.AdsManager (Google IMA SDK): plays the loaded ad break.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {
    void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

    void addAdEventListener(AdEvent.AdEventListener listener);

    void init(AdsRenderingSettings settings);

    void start();

    void discardAdBreak();

    Ad getCurrentAd();

    void destroy();
}
