package app.ads4;

import java.util.Map;

/**
 * Shared by every ad format here. Options and extras are plain string key-value pairs.
 */
public interface BaseAd2 {
    String getNetworkName();

    Map<String, String> getExtras();

    String getRequestId();

    String getAdSource();

    String getAction();

    String getAdUnitId();

    String getFormat();

    void setOption(String key, String value);

    Object getNativeAdData();

    boolean isReady();

    void release();
}
