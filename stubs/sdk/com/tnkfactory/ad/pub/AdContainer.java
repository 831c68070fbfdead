// Stand-in for com.tnkfactory.ad.pub.AdContainer (TNK pub SDK): the screen-level frame a full-screen ad is put in.
package com.tnkfactory.ad.pub;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AdContainer extends FrameLayout {
    /** the ad keeps the size of getViewSizeSdk35 instead of filling the container */
    public boolean fixedSize;

    public AdContainer(Context context) {
        super(context);
    }

    /** width and height inside the padding (system bars on SDK 35) */
    public int[] getViewSizeSdk35() {
        return new int[]{
            getWidth() - getPaddingLeft() - getPaddingRight(),
            getHeight() - getPaddingTop() - getPaddingBottom()
        };
    }

    public void close() {
        removeAllViews();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
