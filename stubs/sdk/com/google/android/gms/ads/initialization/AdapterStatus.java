// Stand-in for com.google.android.gms.ads.initialization.AdapterStatus (Google Mobile Ads SDK): state and latency of one adapter.
package com.google.android.gms.ads.initialization;

public final class AdapterStatus {
    public enum State { NOT_READY, READY }

    private final State initializationState;
    private final int latency;

    public AdapterStatus(State initializationState, int latency) {
        this.initializationState = initializationState;
        this.latency = latency;
    }

    public State getInitializationState() {
        return initializationState;
    }

    public int getLatency() {
        return latency;
    }
}
