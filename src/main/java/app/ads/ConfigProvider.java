/*
 * Single-method source of AdConfig.Settings, usable as a lambda wherever settings are needed.
 */
package app.ads;

public interface ConfigProvider {
    AdConfig.Settings getConfig();
}
