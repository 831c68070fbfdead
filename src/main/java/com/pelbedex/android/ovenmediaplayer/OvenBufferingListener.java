package com.pelbedex.android.ovenmediaplayer;

/**
 * Receives the buffering progress in percent.
 */
public interface OvenBufferingListener {
    void onBuffering(OvenMediaPlayer ovenMediaPlayer, int percent);
}
