/*
 * Shows one artist's tracks in a title-bar layout whose body is the artist music list, keyed by
 * the artist name. An empty name shows the localized unknown-artist title but is still passed on
 * as the list id. Both the system back press and the title bar's back call onBack.
 */
package app.album

import com.raldanor.musicplayer.R
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.CommonLayoutWithTitleBar
import app.compose.getLocalizedString
import app.music.ui.MusicListPage
import app.music.ui.PlaylistType
import app.ui.widget.MusicPlayBar

@Composable
fun ArtistListScreen(artistName: String, onBack: () -> Unit) {
    BackHandler { onBack() }
    Box(modifier = Modifier) {
        CommonLayoutWithTitleBar(
            title = if (artistName.isEmpty()) getLocalizedString(R.string.unknown_artist) else artistName,
            onBack = onBack,
            content = {
                MusicListPage(
                    listType = PlaylistType.ArtistList,
                    listId = artistName
                )
            }
        )
        // Drawn after the layout, so the play bar sits over the list, 15 dp above the bottom.
        MusicPlayBar(
            modifier = Modifier.Companion
                .align(Alignment.Companion.BottomCenter)
                .padding(bottom = 15.dp)
        )
    }
}
