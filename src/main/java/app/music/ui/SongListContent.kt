/*
 * Composable lambda that calls ItemList with its captured title, ids, modifier and click handler,
 * and ignores the Int it is invoked with. It ORs bit 1 into the stored changed value before
 * passing it through updateChangedFlags.
 */
package app.music.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class SongListContent(
    private val title: String,
    private val songIds: List<Int>,
    private val modifier: Modifier,
    private val onItemClick: (Int, List<Int>) -> Unit,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, ignoredFlags: Int) {
        ItemList(
            title = title,
            songIds = songIds,
            modifier = modifier,
            onItemClick = onItemClick,
            composer = composer,
            changed = updateChangedFlags(changed or 1)
        )
    }
}
