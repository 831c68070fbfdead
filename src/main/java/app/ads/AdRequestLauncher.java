package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.Yi;
import com.google.android.gms.internal.ads.Yj;
import com.google.android.gms.internal.ads.vr;

import adclient.AdClientFlags;
import adclient.SignalHolder;
import adsdk.RequestConfig;
import adsdk.SignalSource;
import adutil.AdExecutors;

import java.util.concurrent.Executor;

/**
 * Holds the signal produced by an ad request. Requests are started through {@link #load};
 * when both request flags are enabled, the request runs on a background executor through
 * {@link AdLoadTask}.
 */
public class AdRequestLauncher {

  /**
   * Supplied by the caller; getSignal only forwards to it.
   */
  private final SignalHolder delegate;

  public AdRequestLauncher(SignalHolder delegate) {
    this.delegate = delegate;
  }

  /**
   * Starts a request without an ad unit id; the outcome is passed to {@code callback}.
   */
  public static void load(
          Context context,
          RequestConfig requestConfig,
          SignalSource signalSource,
          AdLoadCallback callback) {
    // This entry point always passes a null ad unit id.
    loadInternal(context, requestConfig, signalSource, null, callback);
  }

  /**
   * Runs the request on the background executor when both flags are enabled, otherwise on the
   * calling thread.
   */
  private static void loadInternal(
          Context context,
          RequestConfig requestConfig,
          SignalSource signalSource,
          String adUnitId,
          AdLoadCallback callback) {
    Yi.a(context);

    // When offloaded, signalSource.getSignals() is also deferred to the background thread instead
    // of running here.
    if (((Boolean) Yj.j.e()).booleanValue()) {
      if (((Boolean) AdClientFlags.getStore().get(Yi.Ec)).booleanValue()) {
        Executor executor = AdExecutors.BACKGROUND;

        executor.execute(new AdLoadTask(
                context,
                requestConfig,
                signalSource,
                adUnitId,
                callback
        ));

        // Without this return, the request would also run inline after being queued.
        return;
      }
    }

    // A null signalSource is passed on as null signals.
    new vr(
            context,
            requestConfig,
            signalSource == null ? null : signalSource.getSignals(),
            adUnitId
    ).b(callback);
  }

  public String getSignal() {
    return delegate.getSignal();
  }
}
