// Stand-in for com.google.ads.interactivemedia.v3.api.AdsRequest (Google IMA SDK): the ad tag URL and content progress of a request.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public interface AdsRequest {
    String getAdTagUrl();

    void setAdTagUrl(String adTagUrl);

    void setContentProgressProvider(ContentProgressProvider provider);
}
