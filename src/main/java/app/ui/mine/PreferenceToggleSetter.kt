package app.ui.mine

import app.util.SettingsStore

/**
 * Stores the toggled value in [SettingsStore].
 */
object PreferenceToggleSetter : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // Stores the given value as is. It does not flip the current setting.
        SettingsStore.debugLimitNewsData = enabled
    }
}
