/*
 * Forwards analytics events and listener registrations to one AppMeasurementSdk that is built once
 * per process. getInstance creates the connector lazily under a class lock, building the SDK from
 * the context and a Bundle of start-up options. logEvent and registerListener then pass calls that
 * clear their checks through to that SDK. Listeners are kept per origin in a concurrent map, so
 * each origin holds at most one.
 */
package app.analytics;

import K3.f_2;

import N2.n_2;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.E5_2;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import l4.d_2;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
    /**
     * Volatile so the unlocked read in getInstance sees a fully built connector published by
     * another thread.
     */
    private static volatile AnalyticsConnector instance = null;
    final AppMeasurementSdk measurementSdk;
    final Map listeners;

    AnalyticsConnectorImpl(AppMeasurementSdk appMeasurementSdk) {
        n_2.l(appMeasurementSdk);
        this.measurementSdk = appMeasurementSdk;
        this.listeners = new ConcurrentHashMap();
    }

    public static AnalyticsConnector getInstance(f_2 firebaseApp, Context context, d_2 component) {
        n_2.l(firebaseApp);
        n_2.l(context);
        n_2.l(component);
        n_2.l(context.getApplicationContext());
        // The unlocked check skips the lock once the connector exists, and the second check inside
        // the lock stops two racing threads from both building an SDK.
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                if (instance == null) {
                    // The Bundle stays empty unless u() on firebaseApp returns true, in which case
                    // t() supplies the dataCollectionDefaultEnabled value.
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.u()) {
                        component.a(K3.b_2.class, Runnable::run, event -> {
                            throw null;
                        });
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.t());
                    }
                    instance = new AnalyticsConnectorImpl(E5_2.q(context, bundle).r());
                }
            }
        }
        return instance;
    }

    private final boolean hasListener(String str) {
        return (str.isEmpty() || !this.listeners.containsKey(str) || this.listeners.get(str) == null) ? false : true;
    }

    @Override
    public void logEvent(String origin, String name, Bundle data) {
        if (data == null) {
            data = new Bundle();
        }
        // All three checks on origin, name and params must pass; otherwise the event is dropped
        // without any error.
        if (com.google.firebase.analytics.connector.internal.b_2.a(origin)
                && com.google.firebase.analytics.connector.internal.b_2.b(name, data)
                && com.google.firebase.analytics.connector.internal.b_2.d(origin, name, data)) {
            // Only origin "clx" with name "_ae" gets the long "_r" set to 1, and this writes into
            // the caller's Bundle when one was passed.
            if ("clx".equals(origin) && "_ae".equals(name)) {
                data.putLong("_r", 1L);
            }
            this.measurementSdk.logEvent(origin, name, data);
        }
    }

    @Override
    public AnalyticsConnector.Registration registerListener(String str, AnalyticsConnector.EventCallback eventCallback) {
        n_2.l(eventCallback);
        // Returns null instead of throwing, so a second registration for an origin never replaces
        // the first.
        if (!com.google.firebase.analytics.connector.internal.b_2.a(str) || hasListener(str)) {
            return null;
        }
        AppMeasurementSdk appMeasurementSdk = this.measurementSdk;
        // Only "fiam" and "clx" have listener types, each wrapping the SDK and the callback; any
        // other origin yields null and nothing is stored.
        Object listener = "fiam".equals(str)
                ? new com.google.firebase.analytics.connector.internal.d_2(appMeasurementSdk, eventCallback)
                : "clx".equals(str)
                        ? new com.google.firebase.analytics.connector.internal.f_2(appMeasurementSdk, eventCallback)
                        : null;
        if (listener == null) {
            return null;
        }
        this.listeners.put(str, listener);
        return new AnalyticsConnector.Registration() {
            {
                Objects.requireNonNull(AnalyticsConnectorImpl.this);
            }
        };
    }
}
