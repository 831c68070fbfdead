// Stand-in for com.tnkfactory.ad.pub.AdClickHandler (TNK pub SDK): opens the target of a tapped ad.
package com.tnkfactory.ad.pub;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class AdClickHandler {
    public static final class AdInfo {
        public String trackingUrl;
        public String targetUrl;
    }

    public final AdInfo adInfo;

    public AdClickHandler(AdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void handleClick(Context context, String url) {
        if (url == null || url.isEmpty()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // nothing handles the link
        }
    }
}
