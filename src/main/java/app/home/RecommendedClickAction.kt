/*
 * Plays the recommended songs when invoked by passing them to the view model in a play action with
 * source "recommended" and a localized title.
 */
package app.home

import app.compose.getLocalizedString

internal class RecommendedClickAction(private val viewModel: RecommendViewModel) : Function0<Unit> {
    override fun invoke() {
        viewModel.handleAction(
            HomeAction.PlayAction(
                songs = viewModel.recommendSongs,
                source = "recommended",
                title = getLocalizedString(2131952721)
            )
        )
    }
}
