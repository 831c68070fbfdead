// Stand-in for com.tnkfactory.ad.pub.NegativeClickListener (TNK pub SDK): "close" in the confirmation dialog closes the ad.
package com.tnkfactory.ad.pub;

import android.content.DialogInterface;

public final class NegativeClickListener implements DialogInterface.OnClickListener {
    private final FullScreenAdView view;
    private final int index;
    private final boolean callback;

    public NegativeClickListener(FullScreenAdView view, int index, boolean callback) {
        this.view = view;
        this.index = index;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // confirmed: close without asking again
        view.confirmOnClose = false;
        view.dismiss(index, callback);
    }
}
