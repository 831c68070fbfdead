/*
 * Tells whether a Uri uses the content scheme, ignoring case. A null Uri or a null scheme gives
 * false.
 */
package com.pelbedex.android.ovenmediaplayer;

import android.net.Uri;

/**
 * Helpers for content:// sources.
 */
public final class OvenContentUriUtils {
    private OvenContentUriUtils() {
    }

    public static boolean isContentUri(Uri uri) {
        return uri != null && "content".equalsIgnoreCase(uri.getScheme());
    }
}
