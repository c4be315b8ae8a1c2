/*
 * Draws one share grid cell by index as a ShareMusicItem, with vertical padding, a theme-dependent
 * text color and a remembered click wrapper.
 */
package app.share

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.currentTextStyle
import app.theme.isDarkTheme

class ShareMusicGridItem(val items: SnapshotStateList<ShareAppInfo>, val onClick: (ShareAppInfo) -> Unit) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The index must lie within items. Dark theme takes the secondary text color and light
        // theme the tertiary. remember(onClick) reuses one ShareInfoForwarder until onClick
        // changes.
        ShareMusicItem(
            modifier = Modifier.padding(vertical = 16.dp),
            shareApp = items[index],
            textColor = if (isDarkTheme()) currentTextStyle().secondary else currentTextStyle().tertiary,
            onClick = remember(onClick) { ShareInfoForwarder(onClick) }
        )
    }
}
