package com.pelbedex.android.ovenmediaplayer;

/**
 * Empty implementation; subclasses override the callback to learn that the native core is ready.
 */
public class OvenInitCompleteListener {
    public void onInitComplete(OvenMediaPlayer ovenMediaPlayer) {
    }
}
