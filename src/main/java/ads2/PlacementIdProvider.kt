/*
 * Returns the debug ad platform setting from SettingsStore when invoked.
 */
package ads2

import app.util.SettingsStore

object PlacementIdProvider : () -> String {
    override fun invoke(): String {
        return SettingsStore.debugAdPlatform
    }
}
