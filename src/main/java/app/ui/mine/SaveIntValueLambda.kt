/*
 * Parses the input as an Int; if it parses, it is stored as debugBucket, a toast is shown and
 * remote config is reset, and otherwise nothing happens.
 */
package app.ui.mine

import app.util.SettingsStore
import app.util.toast
import remote.config.RemoteConfig

object SaveIntValueLambda : (String) -> Unit {
    override fun invoke(value: String) {
        value.toIntOrNull()?.let {
            SettingsStore.debugBucket = it
            toast("save success", toastShort = true)
            RemoteConfig.resetConfig()
        }
    }
}
