package app.room

import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlin.jvm.internal.Lambda

// Content-type lambda of the song list: reads the item at the index and yields no content type.
class ItemsLambda(items: SnapshotStateList<*>) : Lambda<Any?>(1), (Int) -> Any? {
    @JvmField
    val items: List<*> = items

    override fun invoke(index: Int): Any? {
        // An index past the end throws here instead of yielding null.
        items[index]
        return null
    }
}
