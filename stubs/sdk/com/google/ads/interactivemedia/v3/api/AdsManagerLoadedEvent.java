// Stand-in for com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent (Google IMA SDK): hands over the loaded AdsManager.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();
}
