package app.ads.control

import app.config4.RemoteConfigSection

/**
 * Every subclass reads its keys from the functionKey sub-key of the shared "app_ad_control"
 * section.
 */
open class AdControlBaseConfig(functionKey: String) : RemoteConfigSection("app_ad_control", functionKey)
