// Stand-in for com.google.ads.interactivemedia.v3.api.AdDisplayContainer (Google IMA SDK): holds the player that plays the ads.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public interface AdDisplayContainer {
    VideoAdPlayer getPlayer();
}
