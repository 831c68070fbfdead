/*
 * Turns a completed single tap into an ad click: on tap-up it starts a ClickTracker when a
 * tracking URL is set, then passes the target URL to the AdClickHandler held by the owning
 * TapTouchListener, and reports the tap as consumed.
 */
package com.tnkfactory.ad.pub;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class SingleTapListener extends GestureDetector.SimpleOnGestureListener {

    public final TapTouchListener touchHandler;
    public final View view;

    public SingleTapListener(TapTouchListener touchHandler, View view) {
        this.touchHandler = touchHandler;
        this.view = view;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        AdClickHandler handler = touchHandler.clickHandler;
        Context context = view.getContext();
        // 클릭 추적 요청
        if (handler.adInfo.trackingUrl != null) {
            new ClickTracker(handler.adInfo.trackingUrl).start();
        }
        handler.handleClick(context, handler.adInfo.targetUrl);
        return true;
    }
}
