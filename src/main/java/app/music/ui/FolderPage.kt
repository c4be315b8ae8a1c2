/*
 * Shows the songs of one folder, chosen by its path, under a title bar with a play bar laid over
 * them.
 */
package app.music.ui

import com.raldanor.musicplayer.R
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.CommonLayoutWithTitleBar
import app.compose.getLocalizedString
import app.ui.widget.MusicPlayBar

@Composable
fun FolderPage(
    folderName: String,
    folderPath: String
) {
    Box {
        // An empty folder name falls back to the localized folders label.
        CommonLayoutWithTitleBar(
            title = folderName.ifEmpty { getLocalizedString(R.string.lib_folders) },
        ) {
            MusicListPage(PlaylistType.FOLDER, folderPath)
        }
        // This is placed last in the Box, so it draws above the list.
        MusicPlayBar(Modifier.align(Alignment.BottomCenter).padding(bottom = 15.dp))
    }
}
