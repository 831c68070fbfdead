// Stand-in for com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider (Google IMA SDK): progress of the content.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
