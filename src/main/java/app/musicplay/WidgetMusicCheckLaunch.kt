/*
 * For non-widget music, launches OptionBarMusicCoroutine in the supplied scope with the current
 * playInfo.
 */
package app.musicplay

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class WidgetMusicCheckLaunch(
    private val viewModel: MusicPlayViewModel,
    private val scope: CoroutineScope
) : () -> Unit {
    override fun invoke() {
        val isWidget = viewModel.playInfo?.isWidgetMusic() == true
        if (!isWidget) {
            // playInfo is read again after the check; when it is null, nothing is launched, unlike
            // the Tap action.
            val musicInfo = viewModel.playInfo
            if (musicInfo != null) {
                scope.launch {
                    OptionBarMusicCoroutine(musicInfo, viewModel).run()
                }
            }
        }
    }
}
