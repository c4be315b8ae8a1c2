/*
 * Draws the row for one position of folderSongs. Selection checks and clicks are wired back to the
 * same view model.
 */
package app.hide

import androidx.compose.runtime.Composable

@Composable
fun HideItemsRenderer(state: HideSongByFolderViewModel, index: Int) {
    val info = state.folderSongs[index]
    MusicInfoRow(
        musicInfo = info,
        onClick = IsSelectedPredicate(state),
        onAction = { ActionForwarder(state)(FolderAction.SelectAction(it)) }
    )
}
