/*
 * A callback that stores the received boolean into SettingsStore.testVip.
 */
package app.ui.mine

import app.util.SettingsStore

object PlaybackFlagSetter : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        SettingsStore.testVip = it
    }
}
