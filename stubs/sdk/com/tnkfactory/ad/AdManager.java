// Stand-in for com.tnkfactory.ad.AdManager (TNK pub SDK): loads interstitial items without a network; tests steer it with standInLoads.
package com.tnkfactory.ad;

import android.content.Context;

import com.tnkfactory.ad.pub.AdCore;
import com.tnkfactory.ad.pub.AdCoreFactory;

public final class AdManager {
    /** false: every load reports AdError.FAIL_NO_AD; true: items load, show and then close. */
    public static boolean standInLoads = true;

    private static final AdManager INSTANCE = new AdManager();

    private AdManager() {}

    public static AdManager getInstance() {
        return INSTANCE;
    }

    /** The listener gets onLoad or onError on the main thread. */
    public static void loadInterstitialAd(Context context, String placementId, AdListener listener) {
        InterstitialItem item = new InterstitialItem(context, placementId);
        item.setListener(listener);
        item.load();
    }

    private static final class InterstitialItem implements AdItem {
        private final Context context;
        private final AdCore impl;

        InterstitialItem(Context context, String placementId) {
            this.context = context;
            impl = AdCoreFactory.of(this).create(placementId);
        }

        @Override public String getPlacementId() { return impl.placementId; }
        @Override public String getTransactionId() { return impl.getTransactionId(); }
        @Override public void setListener(AdListener adListener) { impl.listener = adListener; }
        @Override public void load() { impl.load(context, false); }
        @Override public void show() { impl.show(context); }
        @Override public void show(Context context) { impl.show(context); }
        @Override public void close() { impl.close(); }
        @Override public Object getValue(String key) { return impl.values.get(key); }
        @Override public void setValue(String key, Object value) { impl.values.put(key, value); }
        @Override public boolean isInvalidated() { return impl.isInvalidated(); }
        @Override public boolean isEmpty() { return impl.adType == 0; }
        @Override public boolean isLoaded() { return impl.isLoaded(); }
    }
}
