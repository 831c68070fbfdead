package com.pelbedex.android.ovenmediaplayer;

/**
 * Receives the events of a VAST plug-in by name.
 */
public interface OvenVASTEventListener {
    void onVASTEvent(String event);
}
