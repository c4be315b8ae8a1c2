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

    /** The ad unit id of the request: the network-side name of the slot. */
    public String getUnitid() {
        return adNetworkName;
    }

    /** The id of the load round, as the mediation loaders call it. */
    public String getReqId() {
        return requestToken;
    }

    public void setReqId(String reqId) {
        requestToken = reqId;
    }

    /** The unit id and the extras, as the AdMob wrappers call them. */
    public String getAdUnitId() {
        return adNetworkName;
    }

    public AdExtras getAdExtras() {
        return adSize;
    }

    /** The slot's JSON settings (placementKey), such as banner_height. */
    public String getExtra() {
        return placementKey;
    }
}
