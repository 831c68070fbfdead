// Stand-in for com.tnkfactory.ad.AdListener (TNK pub SDK): ad events, each a no-op unless overridden.
package com.tnkfactory.ad;

public abstract class AdListener {
    /** close types passed to onClose */
    public static final int CLOSE_SIMPLE = 0;
    public static final int CLOSE_EXIT = 2;

    public void onError(AdItem adItem, AdError error) {}

    public void onLoad(AdItem adItem) {}

    public void onShow(AdItem adItem) {}

    public void onClick(AdItem adItem) {}

    public void onVideoCompletion(AdItem adItem, int verifyCode) {}

    public void onClose(AdItem adItem, int type) {}
}
