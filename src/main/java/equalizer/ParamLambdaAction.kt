/*
 * Wraps a preset callback and its preset into an action that takes no arguments.
 */
package equalizer

import app.preset.AppAudioPresetInfo

internal class ParamLambdaAction(
    private val callback: (AppAudioPresetInfo) -> Unit,
    private val argument: AppAudioPresetInfo
) : () -> Unit {
    override fun invoke() {
        callback(argument)
    }
}
