/*
 * Saves the given string into SettingsStore.debugSubChannel, then shows a "save success" toast.
 */
package app.ui.mine

import app.util.SettingsStore
import app.util.toast

object SaveSettingAction : Function1<String, Unit> {
    override fun invoke(value: String) {
        SettingsStore.debugSubChannel = value
        toast("save success", true)
    }
}
