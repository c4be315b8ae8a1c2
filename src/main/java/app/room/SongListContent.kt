/*
 * A lazy list content lambda that emits one item per song, pairing key and content-type mappers
 * with a composable that renders each row.
 */
package app.room

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance

internal class SongListContent(
    private val songState: SelectSongViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        // allSongs is read once, so the count, keys, content types and rows all come from the same
        // list.
        val items = songState.allSongs
        p1.items(
            items.size,
            RoomItemMapper(items, RoomInfoIdLambda),
            SongContentTypeMapper(items, NullResultFunction),
            composableLambdaInstance(
                -632812321,
                true,
                RoomItemComposable(items, songState)
            )
        )
    }
}
