package app.ads4;

import java.util.Map;

/**
 * Shared by every ad format here. Options and extras are plain string key-value pairs.
 *
 * <p>The network wrappers name some of these members in their own way (putExtra for setOption,
 * destroy for release, and so on). Each such name is a default that leads round a ring back to
 * the member it stands for, so a wrapper gives one name of each ring and the others reach it.
 */
public interface BaseAd2 {
    default String getNetworkName() {
        return getPlatform();
    }

    Map<String, String> getExtras();

    /** The network that served the ad, as the mediation loaders call it. */
    default String getType() {
        return getNetworkName();
    }

    default String getRequestId() {
        return getAdId();
    }

    default String getAdSource() {
        return getSdkPackage();
    }

    String getAction();

    String getAdUnitId();

    String getFormat();

    default void setOption(String key, String value) {
        putExtra(key, value);
    }

    default Object getNativeAdData() {
        return getAdObject();
    }

    boolean isReady();

    default void release() {
        destroy();
    }

    // The network name, as some wrappers call it.
    default String getPlatform() {
        return getNetwork();
    }

    default String getNetwork() {
        return getGroupName();
    }

    default String getGroupName() {
        return getNetworkName();
    }

    // The request id, as some wrappers call it.
    default String getAdId() {
        return getUuid();
    }

    default String getUuid() {
        return getUniqueId();
    }

    default String getUniqueId() {
        return getId();
    }

    default String getId() {
        return getRequestId();
    }

    // The SDK the ad comes from, as some wrappers call it.
    default String getSdkPackage() {
        return getSdkPackageName();
    }

    default String getSdkPackageName() {
        return getSdkName();
    }

    default String getSdkName() {
        return getSource();
    }

    default String getSource() {
        return getAdSource();
    }

    default void putExtra(String key, String value) {
        setOption(key, value);
    }

    // The network's own ad object, as some wrappers call it.
    default Object getAdObject() {
        return getAd();
    }

    default Object getAd() {
        return getRawAd();
    }

    default Object getRawAd() {
        return getNativeAd();
    }

    default Object getNativeAd() {
        return getNativeHandler();
    }

    default Object getNativeHandler() {
        return getAdView();
    }

    default Object getAdView() {
        return getNativeAdData();
    }

    // Releasing the ad, as some wrappers call it.
    default void destroy() {
        onDestroy();
    }

    default void onDestroy() {
        onReset();
    }

    default void onReset() {
        onRelease();
    }

    default void onRelease() {
        release();
    }
}
