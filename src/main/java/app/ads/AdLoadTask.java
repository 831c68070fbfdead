/*
 * Holds the arguments of one ad request so it can run later on another thread; run builds a vr
 * from them and calls b with the stored callback, which receives the outcome.
 */
package app.ads;

import android.content.Context;

import com.google.android.gms.internal.ads.vr;

import adclient.Signals;
import adsdk.RequestConfig;
import adsdk.SignalSource;

/** Runs an ad request on the executor it is submitted to. */
final class AdLoadTask implements Runnable {
  private final Context context;
  private final SignalSource signalSource;
  private final RequestConfig requestConfig;
  private final String adUnitId;
  private final AdLoadCallback callback;

  AdLoadTask(
          Context context,
          RequestConfig requestConfig,
          SignalSource signalSource,
          String adUnitId,
          AdLoadCallback callback
  ) {
    this.context = context;
    this.requestConfig = requestConfig;
    this.signalSource = signalSource;
    this.adUnitId = adUnitId;
    this.callback = callback;
  }

  @Override
  public final void run() {
    // Signals are read when run executes, not when the task is built; a null source passes null
    // signals.
    Signals signals = signalSource == null ? null : signalSource.getSignals();
    new vr(context, requestConfig, signals, adUnitId).b(callback);
  }
}
