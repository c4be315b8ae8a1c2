/*
 * Plays the most-played songs when invoked by sending the view model a play action with source
 * "mostplayer" and a localized title.
 */
package app.home

import app.compose.getLocalizedString

internal class MostPlayedClickAction(private val viewModel: RecommendViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.handleAction(
            HomeAction.PlayAction(
            songs = viewModel.mostPlaySongs,
            source = "mostplayer",
            title = getLocalizedString(2131952342)
        )
        )
    }
}
