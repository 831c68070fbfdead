/*
 * Non-view reward ad item that keeps the Context given at construction and an AdCore created for
 * the placement id, then forwards loading, showing, closing and the key-value store to that core.
 * show() uses the stored context, while show(Context) uses the caller's. A listener is stored only
 * when it is a RewardVideoAdListener.
 */
package com.tnkfactory.ad;

import android.content.Context;

import androidx.annotation.Keep;

import com.tnkfactory.ad.pub.AdCore;
import com.tnkfactory.ad.pub.AdCoreFactory;

/** 리워드 광고 아이템 */
@Keep
public final class RewardVideoAdItem implements AdItem {

    private Context context;

    // 핵심 로직은 AdCore에서 처리
    private AdCore implObj;

    public RewardVideoAdItem(Context context, String placementId) {
        this.context = context;
        implObj = AdCoreFactory.of(this).create(placementId);
    }

    @Override
    public String getPlacementId() {
        return implObj != null ? implObj.placementId : null;
    }

    @Override
    public String getTransactionId() {
        if (implObj != null) {
            String id = implObj.getTransactionId();
            // A core with no transaction id yields an empty string, while a missing core yields
            // null, so callers can tell the two cases apart.
            return id != null ? id : "";
        }

        return null;
    }

    @Override
    public Object getValue(String key) {
        return implObj != null ? implObj.values.get(key) : null;
    }

    @Override
    public void setValue(String key, Object value) {
        if (implObj != null) {
            implObj.values.put(key, value);
        }
    }

    @Override
    public void setListener(AdListener adListener) {
        // A listener of any other type is not stored and instead receives
        // FAIL_MUST_SET_REWARD_VIDEO_LISTENER through its own onError; a null listener falls into
        // this branch and is ignored, which leaves the current listener in place.
        if (!(adListener instanceof RewardVideoAdListener)) {
            if (adListener != null) {
                adListener.onError(null, AdError.FAIL_MUST_SET_REWARD_VIDEO_LISTENER);
            }
        } else {
            if (implObj != null) {
                implObj.listener = adListener;
            }
        }
    }

    @Override
    public void load() {
        if (implObj != null) {
            implObj.load(context, true);
        }
    }

    @Override
    public void show() {
        if (implObj != null) {
            implObj.show(context);
        }
    }

    @Override
    public void show(Context activity) {
        if (implObj != null) {
            implObj.show(activity);
        }
    }

    @Override
    public void close() {
        implObj.close();
    }

    @Override
    public boolean isInvalidated() {
        return implObj == null || implObj.isInvalidated();
    }

    @Override
    public boolean isEmpty() {
        return implObj == null || implObj.adType == 0;
    }

    @Override
    public boolean isLoaded() {
        return implObj != null && implObj.isLoaded();
    }
}
