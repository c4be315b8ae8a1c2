/*
 * Sends a dismiss action to the view model only when the song list holds more than ten items.
 */
package app.home

import app.music.ui.UIAudioInfo

private class ListOverflowCheck(private val songs: MutableItemList<UIAudioInfo>, private val viewModel: RecommendViewModel) : Function0<Unit> {
    override fun invoke() {
        // A list of exactly ten or fewer items sends nothing.
        if (songs.size > 10) {
            viewModel.handleAction(HomeAction.DismissAction)
        }
    }

}
