// Stand-in for com.google.ads.interactivemedia.v3.api.AdPodInfo (Google IMA SDK): position of an ad in its break.
package com.google.ads.interactivemedia.v3.api;

public interface AdPodInfo {
}
