/*
 * Connects a deferred analytics connector to crash-reporting consumers. It starts with a
 * placeholder listener registrar and a no-op logger, and asks the Deferred to run a callback once
 * the connector exists. That callback registers a router under the "clx" origin, falling back to
 * "crash". On success it swaps in a ListenerDispatcher, fed with every listener queued so far, and
 * a throttled logger. On failure it keeps the placeholders. The getters return wrappers that read
 * the current fields on each call, so wrappers obtained before the swap still reach the new
 * objects.
 */
package app.analytics2;

import app.analytics2.bridge.ConnectorEventLogger;
import app.analytics2.bridge.DeferredListenerRegistrar;
import app.analytics2.bridge.EventLogger;
import app.analytics2.bridge.ListenerDispatcher;
import app.analytics2.bridge.NoOpEventLogger;
import app.analytics2.bridge.ThrottledEventLogger;
import app.analytics2.listeners.ListenerRegistrar;
import app.analytics2.listeners.PendingListener;
import app.logging.AppLogger;

import app.analytics.AnalyticsConnector;
import com.google.firebase.inject.Deferred;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Represents a bridge between implementation which receives events from Analytics SDK and the
 * consumer of those events.
 */
public class FirebaseAnalyticsBridge {
  private final Deferred connector;
  /**
   * Listeners registered while the placeholder registrar is active, replayed into the dispatcher
   * once the connector arrives; guarded by this object's monitor.
   */
  private final List pendingListeners;

  /**
   * Volatile because the connector callback replaces both fields while wrappers from the getters
   * may be reading them.
   */
  private volatile ListenerRegistrar listener;
  private volatile EventLogger eventLogger;

  public FirebaseAnalyticsBridge(Deferred connector) {
    this(connector, new DeferredListenerRegistrar(), new NoOpEventLogger());
  }

  public FirebaseAnalyticsBridge(
      Deferred connector, ListenerRegistrar listener, EventLogger eventLogger) {
    this.connector = connector;
    this.listener = listener;
    pendingListeners = new ArrayList<>();
    this.eventLogger = eventLogger;
    // Runs last so every field is set before the callback, which may run at any point after this
    // call, reads them.
    registerAnalyticsListener();
  }

  private void registerAnalyticsListener() {
    connector.whenAvailable(
        deferred -> {
          AppLogger.getInstance().info("AnalyticsConnector now available.");
          AnalyticsConnector analytics = (AnalyticsConnector) deferred.get();
          ConnectorEventLogger connectorEventLogger = new ConnectorEventLogger(analytics);
          AnalyticsListenerRouter eventListener = new AnalyticsListenerRouter();
          if (registerListener(analytics, eventListener) != null) {
            AppLogger.getInstance().info("Registered Firebase Analytics listener.");
            ListenerDispatcher listenerDispatcher = new ListenerDispatcher();
            ThrottledEventLogger logger =
                new ThrottledEventLogger(connectorEventLogger, 500, TimeUnit.MILLISECONDS);
            // Replay and swap take the same lock as the getListener wrapper, so a listener added
            // concurrently is either queued before the replay or registered straight with the
            // dispatcher.
            synchronized (this) {
              for (Object l : pendingListeners) {
                listenerDispatcher.register((PendingListener) l);
              }
              eventListener.setCrashListener(listenerDispatcher);
              eventListener.setClxListener(logger);
              listener = listenerDispatcher;
              eventLogger = logger;
            }
            return;
          }
          AppLogger.getInstance()
              .warn(
                  "Could not register Firebase Analytics listener; a listener is already registered.");
        });
  }

  /**
   * Returns null only when both the "clx" and "crash" registrations fail, which the caller reports
   * as a listener already being registered.
   */
  private static AnalyticsConnector.Registration registerListener(
      AnalyticsConnector analytics, AnalyticsListenerRouter eventListener) {

    AnalyticsConnector.Registration registration =
        analytics.registerListener("clx", eventListener);

    if (registration == null) {
      AppLogger.getInstance()
          .info("Could not register AnalyticsConnectorListener with Crashlytics origin.");
      registration = analytics.registerListener("crash", eventListener);
      if (registration != null) {
        AppLogger.getInstance()
            .warn(
                "A new version of the Google Analytics for Firebase SDK is now available. "
                    + "For improved performance and compatibility with Crashlytics, please update "
                    + "to the latest version.");
      }
    }

    return registration;
  }

  public EventLogger getEventLogger() {
    // Reads eventLogger at call time: events logged before the swap go to the initial logger,
    // later ones to the throttled logger.
    return (name, extras) -> eventLogger.logEvent(name, extras);
  }

  public ListenerRegistrar getListener() {
    return listener -> {
      synchronized (FirebaseAnalyticsBridge.this) {
        // Only a listener added while the placeholder is active is queued for replay; after the
        // swap it goes only to the dispatcher.
        if (FirebaseAnalyticsBridge.this.listener instanceof DeferredListenerRegistrar) {
          pendingListeners.add(listener);
        }
        FirebaseAnalyticsBridge.this.listener.register(listener);
      }
    };
  }
}
