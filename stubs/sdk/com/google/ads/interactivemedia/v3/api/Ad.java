// Stand-in for com.google.ads.interactivemedia.v3.api.Ad (Google IMA SDK): the ad being played.
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
    UniversalAdId[] getUniversalAdIds();
}
