package app.ads.adapter;

import ads.model.AdExtras;

/**
 * Mutable holder passed to AdLoader.load. Nothing here validates or defaults its fields.
 */
public final class AdSlotConfig {
    public String adNetworkName;
    public String placementKey;
    public String requestToken;
    public AdExtras adSize;
}
