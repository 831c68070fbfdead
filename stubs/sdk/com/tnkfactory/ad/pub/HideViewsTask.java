// Stand-in for com.tnkfactory.ad.pub.HideViewsTask (TNK pub SDK): finishes a close once the animated views are hidden.
package com.tnkfactory.ad.pub;

public final class HideViewsTask implements Runnable {
    private final FullScreenAdView view;
    private final int index;

    public HideViewsTask(FullScreenAdView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void run() {
        AdContainer container = FullScreenAdView.findContainer(view.getParent());
        if (container != null) {
            container.close();
        }
        if (view.closeListener != null) {
            view.closeListener.onClose(index);
        }
    }
}
