/*
 * Stores the given string as SettingsStore.debugChannel, then shows a save toast.
 */
package app.ui.mine

import app.util.SettingsStore
import app.util.toast

object SaveSettingHandler : (String) -> Unit {
    override fun invoke(value: String) {
        SettingsStore.debugChannel = value
        toast("save success", true)
    }
}
