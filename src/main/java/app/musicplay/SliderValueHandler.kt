/*
 * Truncates a Number to Int, e.g. 12.9 to 12, and sends it as HasLyric.
 */
package app.musicplay

internal class SliderValueHandler(
    private val viewModel: MusicPlayViewModel
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        val position = (value as Number).toInt()
        viewModel.handleAction(PlayerUiEvent.HasLyric(position))
    }
}
