package com.pelbedex.android.ovenmediaplayer;

/**
 * Receives the new video width and height.
 */
public interface OvenDisplayChangeListener {
    void onDisplayChange(OvenMediaPlayer ovenMediaPlayer, int width, int height);
}
