/*
 * Turns an index-only lookup into an (index, item) transform call by reading the item at that
 * index from the snapshot list.
 */
package app.room

import app.music.ui.UIAudioInfo
import androidx.compose.runtime.snapshots.SnapshotStateList as MutableItemList

class IndexedItemMapper3(
    private val list: MutableItemList<UIAudioInfo>,
    private val transform: Function2<Int, UIAudioInfo, Any>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        // The index must be inside the list's current size, as with any List get.
        return transform.invoke(index, list[index])
    }
}
