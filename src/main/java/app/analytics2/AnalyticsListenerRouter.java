/*
 * Receives analytics callbacks, takes the event name and its "params" bundle out of the extras,
 * and routes each event by the "_o" value inside those params. "clx" goes to the clx receiver and
 * anything else goes to the crash receiver. Events with null extras or no name are ignored, and an
 * event whose receiver has not been set yet is dropped.
 */
package app.analytics2;

import app.analytics2.bridge.EventReceiver;
import app.logging.AppLogger;

import app.analytics.AnalyticsConnector;

import android.os.Bundle;

import java.util.Locale;

class AnalyticsListenerRouter implements AnalyticsConnector.EventCallback {
  private EventReceiver crashListener;
  private EventReceiver clxListener;

  /** Forward events to corresponding {@link EventReceiver} */
  private static void dispatch(EventReceiver receiver, String name, Bundle extras) {
    if (receiver == null) {
      return;
    }
    receiver.onEvent(name, extras);
  }

  private void route(String name, Bundle extras) {
    EventReceiver receiver =
        "clx".equals(extras.getString("_o")) ? clxListener : crashListener;
    dispatch(receiver, name, extras);
  }

  @Override
  public void onEvent(int id, Bundle extras) {
    AppLogger.getInstance()
        .debug(String.format(Locale.US, "Analytics listener received message. ID: %d, Extras: %s", id, extras));
    if (null != extras) {
      String eventName = extras.getString("name");
      if (eventName != null) {
        Bundle params = extras.getBundle("params");
        // A missing params bundle becomes an empty Bundle, so route can read "_o" from it without
        // a null check.
        route(eventName, params == null ? new Bundle() : params);
      }
    }
  }

  public void setCrashListener(EventReceiver eventListener) {
    this.crashListener = eventListener;
  }

  public void setClxListener(EventReceiver eventListener) {
    this.clxListener = eventListener;
  }
}
