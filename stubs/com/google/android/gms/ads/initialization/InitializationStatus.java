package com.google.android.gms.ads.initialization;

import java.util.Map;

/** Stand-in for the Google Mobile Ads init result (play-services-ads-api is not served): the state of each mediation adapter. */
public class InitializationStatus {
    private final Map<String, AdapterStatus> adapterStatusMap;

    public InitializationStatus(Map<String, AdapterStatus> adapterStatusMap) {
        this.adapterStatusMap = adapterStatusMap;
    }

    public Map<String, AdapterStatus> getAdapterStatusMap() {
        return adapterStatusMap;
    }
}
