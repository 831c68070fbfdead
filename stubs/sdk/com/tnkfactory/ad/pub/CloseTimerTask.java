// Stand-in for com.tnkfactory.ad.pub.CloseTimerTask (TNK pub SDK): closes a full-screen ad when its time is up.
package com.tnkfactory.ad.pub;

public final class CloseTimerTask implements Runnable {
    private final FullScreenAdView view;

    public CloseTimerTask(FullScreenAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.closeTimer = null;
        view.dismiss(FullScreenAdView.NO_INDEX, true);
    }
}
