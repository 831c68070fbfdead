// Stand-in for com.google.ads.interactivemedia.v3.api.AdErrorEvent (Google IMA SDK): carries an AdError to its listeners.
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {
    AdError getError();

    interface AdErrorListener {
        void onAdError(AdErrorEvent adErrorEvent);
    }
}
