// Stand-in for com.tnkfactory.ad.pub.LayoutChangeListener (TNK pub SDK): re-pads a full-screen ad by the insets when its bounds change.
package com.tnkfactory.ad.pub;

import android.view.View;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    private final FullScreenAdView view;

    public LayoutChangeListener(FullScreenAdView view) {
        this.view = view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            FullScreenAdView.applyWindowInsets(view);
        }
    }
}
