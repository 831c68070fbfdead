// Stand-in for com.tnkfactory.ad.CloseAdItem (TNK pub SDK): the exit ad; tests steer it with standInLoads / standInConfirm.
package com.tnkfactory.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class CloseAdItem implements AdItem {
    /** false: the item never loads and show() reports onError(). */
    public static boolean standInLoads = true;
    /** After the ad is shown the user picks exit (true: onConfirm) or stay (false: onCancel). */
    public static boolean standInConfirm = true;

    public abstract static class CloseAdListener {
        public void onError() {}

        public void onShow(AdItem adItem) {}

        public void onClickAd(AdItem adItem) {}

        public void onCancel() {}

        public void onConfirm() {}
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private final Map<String, Object> values = new HashMap<>();
    private CloseAdListener listener;
    private String transactionId;
    private boolean loaded;
    private boolean showing;

    public CloseAdItem(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setListener(CloseAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void setListener(AdListener adListener) {}

    /**
     * Sets loaded at once from standInLoads, with no request and no callback, whereas the SDK
     * loads the exit ad from its server.
     */
    @Override
    public void load() {
        loaded = standInLoads;
        transactionId = loaded ? UUID.randomUUID().toString() : null;
    }

    @Override
    public void show() {
        show(context);
    }

    @Override
    public void show(Context context) {
        CloseAdListener l = listener;
        if (l == null || showing) return;
        if (!loaded) {
            l.onError();
            return;
        }
        showing = true;
        l.onShow(this);
        handler.post(() -> {
            showing = false;
            if (standInConfirm) {
                l.onConfirm();
            } else {
                l.onCancel();
            }
        });
    }

    @Override
    public void close() {
        showing = false;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public Object getValue(String key) {
        return values.get(key);
    }

    @Override
    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    @Override
    public boolean isInvalidated() {
        return false;
    }

    @Override
    public boolean isEmpty() {
        return !loaded;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }
}
