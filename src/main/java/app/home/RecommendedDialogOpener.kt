/*
 * Plays from the view model's recommended songs when invoked. It sends a PlayAction with source
 * "recommended" and the localized recommend-tab title.
 */
package app.home

import com.raldanor.musicplayer.R
import app.compose.getLocalizedString

class RecommendedDialogOpener(
    private val dialogState: RecommendViewModel,
    private val recommendedIndex: Int
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // The position comes from the constructor, so the index passed to invoke does not change
        // which song plays.
        val dialogSong = recommendedIndex
        val context = getLocalizedString(R.string.tab_recommend)
        val songList = dialogState.recommendSongs
        dialogState.handleAction(
            HomeAction.PlayAction(
                index = dialogSong,
                source = "recommended",
                title = context,
                songs = songList
            )
        )
    }
}
