/*
 * Turns a grid index into a content type by passing that entry to NullKeyFactory, so the result is
 * always null.
 */
package app.share

import androidx.compose.runtime.snapshots.SnapshotStateList

class ShareImageItemLookup(val items: SnapshotStateList<ShareAppInfo>, val mapper: NullKeyFactory) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return mapper.invoke(items[index])
    }
}
