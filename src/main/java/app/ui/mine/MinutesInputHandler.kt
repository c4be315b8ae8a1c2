package app.ui.mine

import app.util.SettingsStore
import app.util.toast

object MinutesInputHandler : (String) -> Unit {
    override fun invoke(s: String) {
        // Minutes to milliseconds, falling back to one minute on invalid input
        val minute = try {
            s.toFloatOrNull()
        } catch (e: NumberFormatException) {
            null
        } ?: 1.0F
        // For example, "2.5" stores 150000 ms, and empty or non-numeric input stores 60000.
        SettingsStore.debugPushTime = (minute * 60000L).toLong()
        toast("save success", true)
    }
}
