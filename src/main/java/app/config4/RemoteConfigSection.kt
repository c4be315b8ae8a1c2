/*
 * Reads one remote config section, looked up by section name and function key when config is first
 * accessed and reused afterward.
 */
package app.config4

import app.json.ConfigReaders
import app.remoteconfig.RcHolder

open class RemoteConfigSection(
    val sectionName: String,
    val functionKey: String,
) {

    val config: ConfigReaders by lazy {
        RcHolder.realConfig.getConfig(sectionName, functionKey)
    }
}
