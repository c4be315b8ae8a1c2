/*
 * Toggle callback that writes the given boolean to SettingsStore.debugApi.
 */
package app.ui.mine

import app.util.SettingsStore
import kotlin.jvm.functions.Function1

object SetPrefFlagLambda : Function1<Boolean, Unit> {
    override fun invoke(enabled: Boolean) {
        SettingsStore.debugApi = enabled
    }
}
