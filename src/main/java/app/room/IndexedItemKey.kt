/*
 * Builds a list item key from the index and the item id, e.g. index 3 and id 42 give "3-42".
 */
package app.room

import app.music.ui.UIAudioInfo

object IndexedItemKey : Function2<Int, UIAudioInfo, Any> {
    override fun invoke(index: Int, item: UIAudioInfo): Any {
        return "$index-${item.id}"
    }
}
