/*
 * Toggle callback that writes the given boolean to SettingsStore.debugMode.
 */
package app.ui.mine

import app.util.SettingsStore
import kotlin.jvm.functions.Function1

object SetPrefBooleanLambda : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        SettingsStore.debugMode = enabled
    }
}
