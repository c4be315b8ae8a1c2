/*
 * On invocation, builds a HomeAction.PlayAction from 0, the string "lastadd", the localized
 * last-played title and the song list, then passes it to the view model's handleAction.
 */
package app.home

import app.compose.getLocalizedString
import app.music.ui.UIAudioInfo
import com.raldanor.musicplayer.R

private class AddLastAction(private val songs: MutableItemList<UIAudioInfo>, private val viewModel: RecommendViewModel) : Function0<Unit> {
    override fun invoke() {
        val title = getLocalizedString(R.string.home_recommend_last_played)
        HomeAction.PlayAction(
            0,
            "lastadd",
            title,
            songs
        ).let {
            viewModel.handleAction(it)
        }
    }
}
