// Stand-in for com.tnkfactory.ad.pub.ClickTracker (TNK pub SDK): requests one tracking URL on its own thread.
package com.tnkfactory.ad.pub;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ClickTracker extends Thread {
    private final String url;

    public ClickTracker(String url) {
        this.url = url;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.getResponseCode();
        } catch (IOException | RuntimeException ignored) {
            // tracking is best effort
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
