package com.pelbedex.android.ovenmediaplayer;

/**
 * Called when a seek has finished.
 */
public interface OvenSeekCompleteListener {
    void onSeekComplete(OvenMediaPlayer ovenMediaPlayer);
}
