// Stand-in for com.google.ads.interactivemedia.v3.api.AdEvent (Google IMA SDK): ad lifecycle events of an AdsManager.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    AdEventType getType();

    enum AdEventType {
        LOADED, CONTENT_PAUSE_REQUESTED, STARTED, AD_PROGRESS, COMPLETED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent adEvent);
    }
}
