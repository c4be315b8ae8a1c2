/*
 * Stores the text as timeText; a time of 0 or -2 also clears isFullPlayer.
 */
package app.musicplay

fun timeTextUpdate(viewModel: MusicPlayViewModel, timeUs: Long?, remaining: String) {
    if ((timeUs == 0L) || (timeUs == -2L)) {
        viewModel.isFullPlayer = false
    }
    with(viewModel) {
        timeText = remaining
    }
}
