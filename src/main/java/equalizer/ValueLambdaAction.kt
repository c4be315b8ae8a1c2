/*
 * Binds a preset to its callback and calls the callback with it when run without arguments.
 */
package equalizer

import app.preset.AppAudioPresetInfo

internal class ValueLambdaAction(
    private val callback: (AppAudioPresetInfo) -> Unit,
    private val argument: AppAudioPresetInfo
) : () -> Unit {
    override fun invoke() {
        callback(argument)
    }
}
