/*
 * Callback that receives a player and a timed metadata object when metadata is updated.
 */
package com.pelbedex.android.ovenmediaplayer;

interface OvenTimedMetadataUpdated {
    void onTimedMetadataUpdate(OvenMediaPlayer ovenMediaPlayer, OvenTimedMetadata ovenTimedMetadata);
}
