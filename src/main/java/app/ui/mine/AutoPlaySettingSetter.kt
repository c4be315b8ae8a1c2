/*
 * A callback that stores the given boolean into SettingsStore.debugGdpr when invoked.
 */
package app.ui.mine

import app.util.SettingsStore

object AutoPlaySettingSetter : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        SettingsStore.debugGdpr = it
    }
}
