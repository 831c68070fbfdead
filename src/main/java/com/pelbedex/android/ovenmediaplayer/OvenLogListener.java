package com.pelbedex.android.ovenmediaplayer;

/**
 * Receives the log lines of the native core with their level.
 */
public interface OvenLogListener {
    void onLog(OvenMediaPlayer ovenMediaPlayer, int level, String log);
}
