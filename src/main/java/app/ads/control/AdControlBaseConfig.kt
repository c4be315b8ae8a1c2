package app.ads.control

import app.config4.RemoteConfigSection
import app.json.ConfigReaders

/**
 * Every subclass reads its keys from the functionKey sub-key of the shared "app_ad_control"
 * section.
 */
open class AdControlBaseConfig(functionKey: String) : RemoteConfigSection("app_ad_control", functionKey) {

    /** The reads of this function's keys. */
    fun adConfig(): ConfigReaders = config
}
