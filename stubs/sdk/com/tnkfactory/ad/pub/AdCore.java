// Stand-in for com.tnkfactory.ad.pub.AdCore (TNK pub SDK): load/show state of one placement, without a network; AdManager.standInLoads decides loads.
package com.tnkfactory.ad.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.tnkfactory.ad.AdError;
import com.tnkfactory.ad.AdItem;
import com.tnkfactory.ad.AdListener;
import com.tnkfactory.ad.AdManager;
import com.tnkfactory.ad.NativeViewBinder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class AdCore {
    /** Placement ids of the ads shown so far (tests read it). */
    public static final java.util.List<String> shown = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object owner;

    public String placementId;
    public AdListener listener;
    public final Map<String, Object> values = new HashMap<>();
    /** 0 while nothing is loaded */
    public int adType;

    private String transactionId;
    private boolean loaded;
    private boolean invalidated;
    private boolean showing;
    private boolean paused;

    AdCore(Object owner, String placementId) {
        this.owner = owner;
        this.placementId = placementId;
    }

    private AdItem item() {
        return owner instanceof AdItem ? (AdItem) owner : null;
    }

    public void attach(ViewGroup parent, NativeViewBinder viewBinder) {
        if (owner instanceof View && ((View) owner).getParent() == null) {
            parent.addView((View) owner);
        }
    }

    public String getTransactionId() {
        return transactionId;
    }

    /** The result goes to the listener on the main thread. */
    public void load(Context context, boolean visible) {
        invalidated = false;
        handler.post(() -> {
            if (AdManager.standInLoads) {
                loaded = true;
                adType = 1;
                transactionId = UUID.randomUUID().toString();
                if (listener != null) listener.onLoad(item());
            } else {
                loaded = false;
                adType = 0;
                if (listener != null) listener.onError(item(), AdError.FAIL_NO_AD);
            }
        });
    }

    /** Shows the loaded ad; it closes again on the next main-loop turn, as if the user closed it. */
    public void show(Context context) {
        if (!isLoaded()) {
            if (listener != null) listener.onError(item(), AdError.FAIL_NOT_LOADED);
            return;
        }
        if (showing) return;
        showing = true;
        shown.add(placementId);
        if (listener != null) listener.onShow(item());
        handler.post(this::close);
    }

    public void close() {
        if (!showing) return;
        showing = false;
        invalidated = true;
        if (listener != null) listener.onClose(item(), AdListener.CLOSE_SIMPLE);
    }

    public boolean isInvalidated() {
        return invalidated;
    }

    public boolean isLoaded() {
        return loaded && !invalidated;
    }

    public void onDetached() {
        pause();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public int[] measure(int widthMeasureSpec, int heightMeasureSpec) {
        return new int[]{View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec)};
    }
}
