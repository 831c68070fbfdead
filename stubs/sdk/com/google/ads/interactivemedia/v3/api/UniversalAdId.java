// Stand-in for com.google.ads.interactivemedia.v3.api.UniversalAdId (Google IMA SDK): registry and id of an ad creative.
package com.google.ads.interactivemedia.v3.api;

public final class UniversalAdId {
    private final String adIdRegistry;
    private final String adIdValue;

    public UniversalAdId(String adIdRegistry, String adIdValue) {
        this.adIdRegistry = adIdRegistry;
        this.adIdValue = adIdValue;
    }

    @Override
    public String toString() { return adIdRegistry + ":" + adIdValue; }
}
