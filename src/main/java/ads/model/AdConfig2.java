package ads.model;

import app.ads.adapter.AdapterFactory;

/**
 * All flags start false and the counters and times start at 0.
 */
public final class AdConfig2 {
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
}
