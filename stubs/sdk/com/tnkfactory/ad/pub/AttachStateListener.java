// Stand-in for com.tnkfactory.ad.pub.AttachStateListener (TNK pub SDK): pads a full-screen ad by the insets once it is attached.
package com.tnkfactory.ad.pub;

import android.view.View;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    @Override
    public void onViewAttachedToWindow(View v) {
        v.removeOnAttachStateChangeListener(this);
        FullScreenAdView.applyWindowInsets(v);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {}
}
