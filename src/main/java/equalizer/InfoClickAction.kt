/*
 * Binds one preset to a callback as a no-argument click handler.
 */
package equalizer

import app.preset.AppAudioPresetInfo

/** 应用按钮点击回调——把 info 传给 onClick */
class InfoClickAction(val onClick: (AppAudioPresetInfo) -> Unit, val info: AppAudioPresetInfo) : () -> Unit {
    override fun invoke() { onClick(info) }
}
