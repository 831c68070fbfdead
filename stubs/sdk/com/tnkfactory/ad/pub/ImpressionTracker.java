// Stand-in for com.tnkfactory.ad.pub.ImpressionTracker (TNK pub SDK): reports impression and click URLs.
package com.tnkfactory.ad.pub;

import java.util.List;

public final class ImpressionTracker {
    private static final ImpressionTracker INSTANCE = new ImpressionTracker();

    private ImpressionTracker() {}

    public static ImpressionTracker getInstance() {
        return INSTANCE;
    }

    public void send(List<String> urls) {
        for (String url : urls) {
            new ClickTracker(url).start();
        }
    }
}
