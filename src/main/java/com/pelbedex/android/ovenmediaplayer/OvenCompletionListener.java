package com.pelbedex.android.ovenmediaplayer;

/**
 * Called when playback reaches the end of the source.
 */
public interface OvenCompletionListener {
    void onCompletion(OvenMediaPlayer ovenMediaPlayer);
}
