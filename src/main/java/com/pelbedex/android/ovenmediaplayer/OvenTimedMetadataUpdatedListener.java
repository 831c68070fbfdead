/*
 * No-op implementation of the metadata callback. Subclasses override onTimedMetadataUpdate to
 * react, since the default ignores both arguments.
 */
package com.pelbedex.android.ovenmediaplayer;

public class OvenTimedMetadataUpdatedListener implements OvenTimedMetadataUpdated {
    @Override // com.pelbedex.android.ovenmediaplayer.OvenTimedMetadataUpdated
    public void onTimedMetadataUpdate(OvenMediaPlayer ovenMediaPlayer, OvenTimedMetadata ovenTimedMetadata) {
    }
}
