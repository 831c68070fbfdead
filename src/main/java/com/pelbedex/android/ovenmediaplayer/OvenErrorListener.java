package com.pelbedex.android.ovenmediaplayer;

/**
 * Receives the native error code, its extra value and a readable reason.
 */
public interface OvenErrorListener {
    void onError(OvenMediaPlayer ovenMediaPlayer, int errorCode, int extra, String reason);
}
