/*
 * Exposes a column-scoped composable lambda that draws the LyricsColumnContent song, singer and
 * search-button form.
 */
package app.ui.mine

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

object DebugLyricsSearchContent {

    val lyricsContentLambda: @Composable ColumnScope.() -> Unit = {
        LyricsColumnContent()
    }
}
