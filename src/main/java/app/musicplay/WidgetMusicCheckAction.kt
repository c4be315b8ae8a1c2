/*
 * Sends Tap unless playInfo is widget music; a null playInfo still sends Tap.
 */
package app.musicplay

internal class WidgetMusicCheckAction(
    private val viewModel: MusicPlayViewModel
) : () -> Unit {
    override fun invoke() {
        val isWidget = viewModel.playInfo?.isWidgetMusic() == true
        if (!isWidget) {
            viewModel.handleAction(PlayerUiEvent.Tap)
        }
    }
}
