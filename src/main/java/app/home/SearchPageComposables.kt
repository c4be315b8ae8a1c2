/*
 * Holds column content that renders the song list page for the Recently list type.
 */
package app.home

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import songlist.SongListPage
import songlist.SongListType

object SearchPageComposables {
    val titleBarContent: @Composable ColumnScope.() -> Unit = {
        SongListPage(SongListType.Recently)
    }
}
