package app.share

// Simple function wrapper for list item access
class ListItemGetter(val items: List<Any?>) : (Int) -> Any? {
    /**
     * An out-of-range index throws; otherwise the item is discarded and null is returned.
     */
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
