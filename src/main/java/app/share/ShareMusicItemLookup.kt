/*
 * Maps a grid index to a content type through NullContentTypeFactory, which gives null for every
 * entry.
 */
package app.share

import androidx.compose.runtime.snapshots.SnapshotStateList

class ShareMusicItemLookup(val items: SnapshotStateList<ShareAppInfo>, val mapper: NullContentTypeFactory) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return mapper.invoke(items[index])
    }
}
