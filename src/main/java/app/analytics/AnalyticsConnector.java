/*
 * Defines the contract for logging analytics events under an origin and for registering a callback
 * for an origin; a successful registration returns a Registration handle.
 */
package app.analytics;

import android.os.Bundle;

public interface AnalyticsConnector {
    public interface Registration {
    }

    public interface EventCallback {
        /**
         * The event type arrives here as an int, unlike the String origin given to
         * registerListener.
         */
        void onEvent(int eventType, Bundle eventBundle);
    }

    Registration registerListener(String eventType, EventCallback callback);

    void logEvent(String eventType, String eventName, Bundle eventParams);
}
