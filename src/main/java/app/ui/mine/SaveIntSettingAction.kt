/*
 * Parses the text as an Int and stores it in SettingsStore.debugPushStep, then shows a success
 * toast.
 */
package app.ui.mine

import app.util.SettingsStore
import app.util.toast

object SaveIntSettingAction : (String) -> Unit {
    override fun invoke(value: String) {
        // "12" stores 12, while "abc" or "1.5" stores -1.
        val parsed = value.toIntOrNull() ?: -1
        SettingsStore.debugPushStep = parsed
        toast("save success", true)
    }
}
