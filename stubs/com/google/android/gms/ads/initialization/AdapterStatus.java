package com.google.android.gms.ads.initialization;

/** Stand-in for the Google Mobile Ads mediation adapter state (play-services-ads-api is not served). */
public class AdapterStatus {
    public enum State { NOT_READY, READY }

    private final State state;
    private final int latency;

    public AdapterStatus(State state, int latency) {
        this.state = state;
        this.latency = latency;
    }

    public State getInitializationState() {
        return state;
    }

    public int getLatency() {
        return latency;
    }
}
