package ads.model;

import app.ads.adapter.AdapterFactory;

/**
 * All flags start false and the counters and times start at 0.
 */
public final class AdSdkConfig {
    public String adUnitId;                   // 广告位ID
    public AdapterFactory adapter;            // 使用的广告加载器
    public boolean isShowing;                 // 是否正在展示
    public boolean isClosed = false;
    public boolean isLoaded;
    public int retryCount;
    public long loadStartTime;

    // The settings AdManager hands the mediation SDK at init.
    public boolean debug;
    public String serverUrl;
    /** Run by the SDK once its placements are set up. */
    public Runnable listener;
    public boolean reportEnabled;
    /** Seconds. */
    public int refreshInterval;
    /** Seconds. */
    public long loadTimeout;
    public boolean switchEnabled;

    // The names that AdManagerImp reads the settings by.
    public boolean isTest() { return debug; }

    public String getBaseUrl() { return serverUrl; }

    /** Whether the mediation events are reported. */
    public boolean getEnabled() { return reportEnabled; }

    public long getTimeoutSec() { return loadTimeout; }

    /** How long a loaded ad stays cached, in seconds. */
    public int getExpireSec() { return refreshInterval; }

    /** Whether only ready ads are handed out. */
    public boolean getFlag() { return switchEnabled; }

    /** Makes the network loaders of the placements' sources. */
    public AdapterFactory getAdapterFactory() { return adapter; }
}
