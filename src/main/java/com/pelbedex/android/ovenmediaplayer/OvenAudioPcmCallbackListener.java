package com.pelbedex.android.ovenmediaplayer;

/**
 * Receives each decoded PCM buffer on the audio thread: size, channel count, sample rate and encoding.
 */
public interface OvenAudioPcmCallbackListener {
    void onPcm(OvenMediaPlayer ovenMediaPlayer, byte[] buffer, int size, int channels, int sampleRate, int encoding);
}
