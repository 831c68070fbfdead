// Stand-in for com.tnkfactory.ad.pub.BaseAdLayout (TNK pub SDK): the base layout of a full-screen ad that FullScreenAdView extends.
package com.tnkfactory.ad.pub;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public abstract class BaseAdLayout extends FrameLayout {
    public interface CloseListener {
        void onClose(int index);
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final AdConfig config;
    public final ViewRegistry viewRegistry = new ViewRegistry();
    /** ask before closing */
    public boolean confirmOnClose;
    public boolean animating;
    public View closeButton;
    public CloseListener closeListener;

    public BaseAdLayout(Context context, int width, int height, AdConfig config, boolean focusable) {
        super(context);
        this.config = config;
        setFocusable(focusable);
        setFocusableInTouchMode(focusable);
        attachLayoutListener();
    }

    public void attachLayoutListener() {}

    public void start() {
        animating = true;
        requestFocus();
    }

    public abstract void dismiss(int index, boolean callback);
}
