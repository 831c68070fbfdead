package com.pelbedex.android.ovenmediaplayer;

/**
 * Called once the data source is prepared; result is true when the cache is used.
 */
public interface OvenPreparedListener {
    void onPrepared(OvenMediaPlayer ovenMediaPlayer, boolean result);
}
