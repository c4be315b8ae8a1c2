package app.home

import app.compose.getLocalizedString
import com.raldanor.musicplayer.R

/**
 * Plays the tapped index within playlistState.mostPlaySongs as read at click time, under the
 * most-played tab.
 */
internal class MostPlayedClick(
    private val playlistState: RecommendViewModel,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        playlistState.handleAction(
            HomeAction.PlayAction(
                index = index,
                tab = "mostplayer",
                title = getLocalizedString(R.string.most_played),
                list = playlistState.mostPlaySongs
            )
        )
    }
}
